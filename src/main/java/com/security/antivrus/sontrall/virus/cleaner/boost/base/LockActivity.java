/*
 * Gates a subclassed screen behind the app lock from onResume, with passed as the only record of
 * success. A local broadcast receiver, registered for the activity's whole life, sets passed when
 * LockChecker reports this app's package, so the next onResume lets the screen through, and passed
 * survives recreation through the saved state. settingUp marks a trip to SetPasswordActivity so
 * the return is judged by whether a password now exists.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.LockChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.LockScreenActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.SetPasswordActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

/**
 * A screen behind the lock password (UnLockActivity is the one without). Each time it comes to the
 * front before the password passed, it asks for it on LockScreenActivity; with no password stored
 * it opens the wizard first, and leaving the wizard without a password closes the screen.
 */
public class LockActivity extends AppCompatActivity {
    private boolean passed;
    private boolean settingUp;
    private BroadcastReceiver passReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent(this.getClass().getSimpleName(), "页面开启");
        if (savedInstanceState != null) {
            // Keeps a screen recreated after rotation or process death from asking again.
            passed = savedInstanceState.getBoolean("passed");
        }
        passReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passes for other packages are ignored; only this app's own package name counts.
                if (getPackageName().equals(intent.getStringExtra(LockChecker.EXTRA_PACKAGE))) {
                    passed = true;
                }
            }
        };
        // Registered in onCreate rather than onResume so it still hears the broadcast while
        // another activity is in front; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(passReceiver, new IntentFilter(LockChecker.ACTION_PASSED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (passed) {
            return;
        }
        AppLockManager manager = AppLockManager.getInstance(this);
        // Either kind of password counts; empty or null strings for both mean none is set.
        boolean hasPassword = !TextUtils.isEmpty(manager.getPatternPassword())
                || !TextUtils.isEmpty(manager.getNumberPassword());
        if (settingUp) {
            // Back from the wizard: a password just set needs no asking.
            passed = hasPassword;
            // Leaving the wizard with no password closes the screen instead of opening the wizard
            // again.
            if (!hasPassword) {
                finish();
            }
        } else if (!hasPassword) {
            settingUp = true;
            startActivity(new Intent(this, SetPasswordActivity.class).putExtra("from", "applock"));
        } else {
            // Every onResume without a pass opens LockScreenActivity again, so a failed or
            // cancelled unlock asks again on return.
            startActivity(new Intent(this, LockScreenActivity.class).putExtra("locked package name", getPackageName()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("passed", passed);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(passReceiver);
        super.onDestroy();
    }
}
