/*
 * Home screen that sends each tapped entry to its feature screen and starts the app's services.
 * onCreate points every entry view at the one onClick handler, which picks the target class by
 * view id. Each onResume may open NoScanDialogActivity once per instance of this activity.
 * onRestart opens the password lock prompt on every return until the MDFIVEACTIVITY preference
 * holds 111. relaunchMain lets another activity bring an existing home screen back to the front
 * and close itself.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.security.antivrus.sontrall.virus.cleaner.boost.activity.JunkCleanActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.LockScreenSkinActvitiy;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.PhoneAndImageLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.MySettingActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.NoScanDialogActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.activity.BatteryMainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.PromptPasswordlockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.CleanTimePrefs;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.ServiceStarter;

/**
 * The home screen: one entry to each feature.
 */
public class MainActivity extends UnLockActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int[] entries = {R.id.main_scan, R.id.main_junk, R.id.main_boost, R.id.main_lock,
                R.id.main_theme, R.id.main_battery, R.id.main_setting};
        // Every id in entries must exist in activity_main, because a null from findViewById would
        // throw a NullPointerException here. All the entries share this activity as their
        // listener.
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        // The extra defaults to 0, so only an intent that carries exactly 11 logs the event.
        // Ordinary launches skip it.
        if (getIntent().getIntExtra("long_dispaly_notication_ma", 0) == 11) {
            EventTracker.logEvent("常驻通知栏", "打开主页");
        }
        // This runs on every creation of the activity, not only on the first launch of the app.
        ServiceStarter.startAllServices(this);
    }

    /**
     * This is an instance field, so it starts false again whenever the activity is re-created, and
     * the dialog can then appear once more.
     */
    private boolean noScanPrompted;

    @Override
    protected void onResume() {
        super.onResume();
        // No virus scan for the 48 hours GalleryService's reminder uses: offer one, once per visit.
        if (!noScanPrompted && System.currentTimeMillis() - CleanTimePrefs.getLastScanTime(this) >= 48 * 60 * 60 * 1000L) {
            // The flag is set before the dialog starts, so coming back from the dialog to onResume
            // does not open it again. The threshold is 48 * 60 * 60 * 1000 = 172,800,000 ms; a
            // last scan 50 hours ago passes it, and one 47 hours ago does not.
            noScanPrompted = true;
            startActivity(new Intent(this, NoScanDialogActivity.class));
        }
    }

    /**
     * Back on the home screen after a scan or another feature: asks for the password lock until
     * the prompt or the wizard has written MDFIVEACTIVITY as answered.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity comes back from being stopped, never on first
        // creation. Any stored value other than 111 opens the prompt again on each such return.
        if (PreferenceHelper.getInt("MDFIVEACTIVITY", this) != 111) {
            startActivity(new Intent(this, PromptPasswordlockActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        // Any id without its own case falls to default and opens MySettingActivity; here that is
        // only main_setting. A new entry added to the entries array without a case would also open
        // settings.
        switch (v.getId()) {
            case R.id.main_scan:
                target = MD5Activity.class;
                break;
            case R.id.main_junk:
                target = JunkCleanActivity.class;
                break;
            case R.id.main_boost:
                target = CleanMemoryActivity.class;
                break;
            case R.id.main_lock:
                target = PhoneAndImageLockActivity.class;
                break;
            case R.id.main_theme:
                target = LockScreenSkinActvitiy.class;
                break;
            case R.id.main_battery:
                target = BatteryMainActivity.class;
                break;
            default:
                target = MySettingActivity.class;
                break;
        }
        // Every target is started with a plain intent that carries no extras.
        startActivity(new Intent(this, target));
    }

    /** Back from a feature screen: home again, above what is left of the task. */
    public static void relaunchMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task. SINGLE_TOP
        // hands the intent to that instance instead of creating a new one. The caller then
        // finishes, so it does not stay in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
