/*
 * Decides when a locked app needs the lock screen. Every foreground change is reported to
 * onAppChanged. After a successful unlock, a local broadcast records that package as passed, so it
 * is not asked for again while it stays in front. When it leaves, the time is noted and compared
 * with the relock timeout when it returns. The asked flag limits requests to one per visit. The
 * methods that touch this state are synchronized, so a pass and an app change cannot interleave.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.LockScreenActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;

/**
 * Asks DetectorService for the lock when a locked app comes to the front. An app that passed the
 * lock ("com.androapplite.applock.applicationpassedtest") stays open while it is in front, and
 * after it leaves for "relock_timeout" minutes (0 = locked again at once).
 */
public class LockChecker implements LockWatcher {
    public static final String ACTION_PASSED = "com.androapplite.applock.applicationpassedtest";
    public static final String EXTRA_PACKAGE = "com.androapplite.applock.extra.package.name";
    /**
     * Set when the screen turns on: the app in front is looked at again.
     */
    public static boolean screenOn;

    private final Context context;
    private final BroadcastReceiver passReceiver;
    /**
     * The package last seen in front.
     */
    private String currentPackage;
    /**
     * The most recently unlocked package, or null when there is none.
     */
    private String passedPackage;
    /**
     * When the passed package last left the front, in milliseconds since the epoch.
     */
    private long leftTime;
    /**
     * True once the lock has been requested for the current visit, so repeated reports of the same
     * app do not start the service again.
     */
    private boolean asked;

    public LockChecker(Context context) {
        this.context = context.getApplicationContext();
        passReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPassed(intent.getStringExtra(EXTRA_PACKAGE));
            }
        };
        // Stays registered for the object's life until stop unregisters it.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(passReceiver, new IntentFilter(ACTION_PASSED));
    }

    private synchronized void onPassed(String packageName) {
        // This app's own package is never recorded as passed.
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return;
        }
        passedPackage = packageName;
        asked = false;
        PrefsUtils.putBoolean("islockAppUnlock", true);
    }

    @Override
    public synchronized void onAppChanged(String packageName, String activityName) {
        // The lock screen itself does not count as leaving; this app's other screens do.
        if (packageName.equals(context.getPackageName()) && LockScreenActivity.class.getName().equals(activityName)) {
            return;
        }
        long now = System.currentTimeMillis();
        // A different package in front, or the same one after the screen came on, counts as a new
        // visit.
        if (!packageName.equals(currentPackage) || screenOn) {
            // Leaving the passed app starts its relock clock.
            if (passedPackage != null && passedPackage.equals(currentPackage)) {
                leftTime = now;
            }
            // With relock_timeout "5", the limit is 300000 ms: returning 2 minutes after leaving
            // keeps the pass, and returning after 6 minutes clears it. When the screen comes on
            // with the passed app still in front, leftTime was just set to now. The gap is then 0,
            // so only a timeout of 0 clears the pass.
            if (packageName.equals(passedPackage) && now - leftTime >= getRelockTimeout()) {
                passedPackage = null;
            }
            currentPackage = packageName;
            asked = false;
            screenOn = false;
        }
        // Nothing more happens if the lock was already asked for on this visit or the app is still
        // passed.
        if (asked || packageName.equals(passedPackage)) {
            return;
        }
        AppLockManager manager = AppLockManager.getInstance(context);
        if (manager.isEnabled() && manager.isLocked(packageName)) {
            // Set before starting the service, so the next report of the same app does not ask
            // again.
            asked = true;
            Intent intent = new Intent(context, DetectorService.class);
            intent.putExtra("show_lock_screen", true);
            intent.putExtra("locked package name", packageName);
            intent.putExtra("locked activity name", activityName);
            context.startService(intent);
        }
    }

    private long getRelockTimeout() {
        // The timeout is stored as a string of minutes; "0" is used when nothing is stored.
        String minutes = PreferenceManager.getDefaultSharedPreferences(context).getString("relock_timeout", "0");
        try {
            // For example, "5" gives 5 * 60 * 1000 = 300000 ms. An unparsable value counts as 0,
            // which relocks at once.
            return Long.parseLong(minutes) * 60 * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A restarted poll looks at the app in front again.
     */
    public synchronized void reset() {
        asked = false;
    }

    @Override
    public synchronized void resetTimeout() {
        // Forgets the passed app, so the next report of that app asks for the lock even within the
        // timeout.
        passedPackage = null;
        asked = false;
    }

    @Override
    public void stop() {
        // After this, passes are no longer recorded.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(passReceiver);
    }
}
