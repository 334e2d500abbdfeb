/*
 * Loads the app lock preferences and listens for changes to every top-level preference. The enable
 * switch starts or stops both the notification control and DetectorService. Any other boolean
 * change is broadcast locally, so that an open lock screen can react without rereading
 * preferences.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockServiceController;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockPreferActivity;

/**
 * The app lock settings. A switch change is broadcast locally under its key, with the new value
 * as an extra of the same name, for a lock screen that is up (LockScreenView).
 */
public class UserPreferenceActivity extends UnLockPreferActivity implements Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.applock_preferences);
        PreferenceScreen screen = getPreferenceScreen();
        // Only the screen's direct children get the listener. Preferences inside nested categories
        // or screens are not reached.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            screen.getPreference(i).setOnPreferenceChangeListener(this);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if (AppLockManager.KEY_ENABLED.equals(key)) {
            // KEY_ENABLED is assumed to be a switch, so its value is cast to Boolean.
            if ((Boolean) newValue) {
                AppLockServiceController.start(this);
                startService(new Intent(this, DetectorService.class));
            } else {
                AppLockServiceController.stop(this);
                // The static DetectorService.running flag is cleared here in addition to stopping
                // the service.
                DetectorService.running = false;
                stopService(new Intent(this, DetectorService.class));
            }
        } else if (newValue instanceof Boolean) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(key).putExtra(key, (Boolean) newValue));
        }
        // Returning true lets the preference store the new value in every case.
        return true;
    }
}
