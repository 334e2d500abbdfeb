/*
 * Shows a full-screen unlock page above the keyguard with the current time and date, and hosts
 * either a gesture or a number entry fragment in R.id.container. onCreate picks the fragment type
 * from a stored keypad preference, or, if none is stored, from whether a gesture password exists.
 * The fragment passes what the user typed to onPasswordEntered, which checks it against the
 * matching password from PasswordStorage. On a match it broadcasts a pass result carrying the
 * locked package name from the launching intent and finishes; on a mismatch it asks the fragment
 * to show an error.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.AdBannerHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.util.PasswordStorage;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment.LockFragment;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment.LockScreenGestureFragment;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment.LockScreenNumberFragment;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment.PasswordFragment;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.TimeFormatUtils;

/**
 * Acts as the PasswordValidateListener for its hosted lock fragment, so the fragment never
 * compares passwords itself.
 */
public class LockScreenActivity extends UnLockActivity implements PasswordValidateListener {
    private ImageView photoView;
    private TextView timeText;
    private TextView dateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //the below three statements are useful for locked the phone
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear over the keyguard, and
        // FLAG_DISMISS_KEYGUARD asks the system to drop a non-secure keyguard once the window is
        // shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock_screen_photo_lock);
        timeText = (TextView) findViewById(R.id.tv_time_lock_screen);
        dateText = (TextView) findViewById(R.id.tv_data_lock_screen);
        // Time and date are written once here and are not refreshed while the page stays open.
        timeText.setText(TimeFormatUtils.formatTime(System.currentTimeMillis()));
        dateText.setText(TimeFormatUtils.formatWeekDate(AntiVirusApplication.appContext,System.currentTimeMillis(),true));
        photoView = (ImageView) findViewById(R.id.imageView3);
        String gesturePassword = PasswordStorage.getInstance(this).getGesturePassword();
        LockFragment fragment = null;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "default_keypad_type_cx" holds the keypad type last used, written by onPasswordEntered.
        // A stored 0x66 gives the gesture fragment and any other stored value gives the number
        // fragment; the 0x66 default is never used because contains() was checked first. With no
        // stored type, a null or empty gesture password falls back to numbers, for example ""
        // gives LockScreenNumberFragment.
        if (preferences.contains("default_keypad_type_cx")) {
            if (preferences.getInt("default_keypad_type_cx", 0X66) == 0X66){
                fragment = new LockScreenGestureFragment();
            }else {
                fragment = new LockScreenNumberFragment();
            }
         } else if (gesturePassword == null || gesturePassword.isEmpty()) {
            fragment = new LockScreenNumberFragment();
        } else {
            fragment = new LockScreenGestureFragment();

        }
        Bundle bundle = new Bundle();
        // Every fragment this activity creates gets white_theme set to true.
        bundle.putBoolean("white_theme", true);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        // commitAllowingStateLoss keeps the transaction from throwing if the activity state was
        // already saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onPasswordEntered(String password) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        String storedPassword;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        if (fragment instanceof LockScreenGestureFragment) {
            storedPassword = PasswordStorage.getInstance(this).getGesturePassword();
            // The keypad type is saved before the check, so even a wrong attempt makes the next
            // onCreate open the same keypad type.
            editor.putInt("default_keypad_type_cx",0X66);
        } else {
            storedPassword = PasswordStorage.getInstance(this).getNumberPassword();
            editor.putInt("default_keypad_type_cx",0X65);
        }
        editor.apply();
        // password is the receiver of equals, so a null storedPassword simply fails the match. A
        // null password would throw here.
        if (password.equals(storedPassword)) {
            // The same intent goes out both as a system-wide broadcast and through
            // LocalBroadcastManager, so receivers registered either way see the pass.
            Intent intent = new Intent().setAction("com.androapplite.applock.applicationpassedtest").putExtra("com.androapplite.applock.extra.package.name", getIntent().getStringExtra("locked package name"));
            sendBroadcast(intent);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
            EventTracker.getInstance(getApplicationContext()).trackScreen("屏幕浏览", "密码锁屏界面");
        } else {
            // The error is shown only when the current fragment is a PasswordFragment; for other
            // fragments a wrong entry changes nothing on screen.
            if (fragment instanceof PasswordFragment) {
                ((PasswordFragment) fragment).showPasswordError();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lock_screen_activity, menu);
        MenuItem menuItem = menu.findItem(R.id.action_change);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof LockScreenGestureFragment) {
            menuItem.setTitle(R.string.applock_numeric_keypad);
        } else {
            menuItem.setTitle(R.string.applock_gesture_keypad);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_SYM:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof LockScreenGestureFragment) {
        }
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume, not just on first creation.
        AdBannerHelper.showBanner((FrameLayout) findViewById(R.id.adView_lock_screen), "锁屏", 2);
        com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).b();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
