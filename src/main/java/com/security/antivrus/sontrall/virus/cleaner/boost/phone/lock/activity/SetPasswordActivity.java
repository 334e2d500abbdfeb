/*
 * Runs a two-step lock-screen setup wizard. A pattern step is shown first, and each step reports
 * back through onResult. The first report swaps in the security email step. The second report
 * saves the credential, the email and a relock timeout into default shared preferences, then
 * broadcasts locally. The PasswordInput from step one is kept in a field so the later save can
 * read it, and the save succeeds only if that step has reported. The Up button and every key-down
 * event set a preference flag, send a tracking event and start DetectorService.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.model.LockStep;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.step.PasswordInput;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.callback.PasswordCallback;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.util.PasswordStorage;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment.PatternFragment;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment.SecurityEmailFragment;

public class SetPasswordActivity extends UnLockActivity implements PasswordCallback {
    private Toolbar toolbar;
    /**
     * Set when the first step reports through onResult. saveLockSettings returns false while this
     * is still null.
     */
    private PasswordInput passwordInput;
    /**
     * Assigned only when the email step reports. The fragment built in onResult's first branch is
     * a local variable, so this field stays null until the second report.
     */
    private SecurityEmailFragment emailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Writes the same int under the same key that the success path of onResult writes again.
        PreferenceHelper.saveInt("MDFIVEACTIVITY", this, 111);

        initToolbar();

        // The toolbar must exist before steps run, because onResult later retitles it.
        showPatternStep();
    }


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.applock_lock_screen);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * 图案步骤
     */
    private void showPatternStep() {
        // The title set here is the step-one string. The email step gets the step-two string.
        PatternFragment patternFragment = new PatternFragment();
        patternFragment.setStepTitle(R.string.applock_wizard_step_1);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The first step uses replace without addToBackStack, so it sits at the bottom and Back
        // from the email step pops back to it. commitAllowingStateLoss lets the commit go ahead
        // even after state is saved, at the cost of the transaction possibly not being restored.
        fragmentManager.beginTransaction().
                replace(R.id.container_set_password, patternFragment).commitAllowingStateLoss();

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

            }
        });
    }


    /**
     * Up button. It takes the same exit path as a key press: flag, tracking event, start
     * DetectorService (which registers StartupServiceReceiver), then finish. Any other item returns false so default
     * handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;

        switch (menuItem.getItemId()) {

            case android.R.id.home:

                PreferenceHelper.saveInt("SPAONKEYDOWN", this, 112);

                EventTracker.getInstance(this).sendEvent("锁屏界面", "应用滑动锁屏");
                startService(new Intent(this, DetectorService.class));

                finish();
                handled = true;
                break;

        }
        return handled;
    }


    @Override
    public void onResult(LockStep step) {

        // Steps are told apart by type alone. Any PasswordInput advances the wizard, and only a
        // SecurityEmailFragment triggers the save.
        if (step instanceof PasswordInput) {
            passwordInput = (PasswordInput) step;
            SecurityEmailFragment emailFragment = new SecurityEmailFragment();
            emailFragment.setStepTitle(R.string.applock_wizard_step_2);

            // Adding to the back stack means Back returns to the pattern step. The held
            // passwordInput field is not cleared when that happens.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_set_password, emailFragment)
                    .addToBackStack(null).commitAllowingStateLoss();

            // The toolbar is retitled from the new step, and setSupportActionBar is applied again.
            toolbar.setTitle(emailFragment.getStepTitle());
            setSupportActionBar(toolbar);


        } else if (step instanceof SecurityEmailFragment) {
            emailFragment = (SecurityEmailFragment) step;
            // Depends on the first branch having run earlier. Otherwise passwordInput is null and
            // the else branch shows the error toast.
            if (saveLockSettings()) {


                // A missing "from" extra also takes this branch, because equals is called on the
                // literal. Example: a launch without extras opens ScanResultActivity and finishes.
                // QuestionActivity is then started in every success case.
                if (!"applock".equals(getIntent().getStringExtra("from"))) {
                    PreferenceHelper.saveInt("MDFIVEACTIVITY", this, 111);
                    PreferenceHelper.saveInt("lockscreenactivity", this, 111);

                    EventTracker.getInstance(this).sendEvent("锁屏界面", "应用密码锁屏");
                    Intent intent = new Intent(this, ScanResultActivity.class);
                    startActivity(intent);
                    finish();
                }
                startActivity(new Intent(this, QuestionActivity.class));

            } else {

                // On failure the activity stays open. It repeats the exit bookkeeping of onKeyDown
                // and shows the save-error toast.
                PreferenceHelper.saveInt("MDFIVEACTIVITY", this, 111);
                PreferenceHelper.saveInt("SPAONKEYDOWN", this, 112);
                EventTracker.getInstance(this).sendEvent("锁屏界面", "应用滑动锁屏");
                startService(new Intent(this, DetectorService.class));
                Toast.makeText(this, R.string.applock_errror_save_password, Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * Returns false without writing anything when no first step has reported. Otherwise it stores
     * the credential through PasswordStorage. A PatternFragment is saved as a pattern with keypad
     * type 102, and any other input as a passcode with 101. It then writes the optional email and
     * a relock timeout, commits, and broadcasts.
     */
    private boolean saveLockSettings() {

        boolean saved = false;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SetPasswordActivity.this);
        SharedPreferences.Editor editor = sp.edit();

        if ((saved = passwordInput != null)) {
            String password = passwordInput.getPassword();
            if (passwordInput instanceof PatternFragment) {
                PasswordStorage.getInstance(SetPasswordActivity.this).savePattern(password);

                editor.putInt("default_keypad_type_cx", 102);
            } else {
                PasswordStorage.getInstance(SetPasswordActivity.this).savePasscode(password);
                editor.putInt("default_keypad_type_cx", 101);
            }

            if (emailFragment != null) {
                String email = emailFragment.getEmail();
                // A null email leaves any earlier stored "security_email" value untouched.
                if (email != null) {
                    editor.putString("security_email", email);

                }
            }

            // The timeout is stored as the string "1", not as an int.
            editor.putString("relock_timeout", "1");
            // commit writes synchronously, so the local "theme" broadcast sent next reaches
            // receivers after the new values are on disk.
            editor.commit();
            // 发送广播。
            Intent intent = new Intent();
            intent.setAction("theme");
            LocalBroadcastManager.getInstance(SetPasswordActivity.this)
                    .sendBroadcast(intent);

            // Reached only inside the non-null branch, so the result is true exactly when
            // passwordInput was set.
            saved = true;
        }

        return saved;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Runs for every key, not only Back. Delegating to super keeps the default handling, such
        // as Back finishing the activity.
        PreferenceHelper.saveInt("SPAONKEYDOWN", this, 112);
        EventTracker.getInstance(this).sendEvent("锁屏界面", "应用滑动锁屏");
        startService(new Intent(this, DetectorService.class));
        return super.onKeyDown(keyCode, event);
    }
}
