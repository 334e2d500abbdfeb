/*
 * A long-lived listener for two system broadcasts: one receiver, registered once in onCreate and
 * removed in onDestroy, maps each event to a screen when its flag is on and starts it. Flags are
 * read from their stores on every broadcast, so changes made in BatterySettingActivity apply at
 * once.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.security.antivrus.sontrall.virus.cleaner.boost.activity.ScreenChargeActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.ScreenNoChargingActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;

/**
 * Opens the charging screen when power connects while "smart_charge" is on, and the lock screen
 * when the screen turns off while "isHomeScreenLock" is on. SCREEN_OFF reaches only receivers
 * registered in code, hence this service.
 */
public class BatteryService extends Service {

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent screen = null;
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("smart_charge", false)) {
                    screen = new Intent(context, ScreenChargeActivity.class);
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (PrefsUtils.getBoolean("isHomeScreenLock", false)) {
                    screen = new Intent(context, ScreenNoChargingActivity.class);
                }
            }
            // Either flag off, or any other action, leaves screen null and starts nothing.
            if (screen != null) {
                // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, as
                // there is no calling task to join.
                screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(screen);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registering here rather than in onStartCommand keeps one registration however often the
        // service is started.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only: there is no binder to bind to.
        return null;
    }
}
