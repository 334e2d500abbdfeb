/*
 * Thin wrapper over the default SharedPreferences with two string keys. getInstance builds a new
 * wrapper on each call, and every instance reads and writes the same stored values.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The one store of the lock passwords: the pattern (cell digits) and the number passcode, kept in
 * the default preferences beside the keypad type the wizard writes.
 */
public class PasswordStorage {
    private final SharedPreferences sp;

    private PasswordStorage(Context context) {
        // Uses the application context, so a wrapper never holds an activity.
        sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static PasswordStorage getInstance(Context context) {
        return new PasswordStorage(context);
    }

    public void savePattern(String pattern) {
        // commit() writes synchronously and blocks the calling thread until the write is done.
        sp.edit().putString("gesture_password", pattern).commit();
    }

    public void savePasscode(String passcode) {
        sp.edit().putString("number_password", passcode).commit();
    }

    public String getGesturePassword() {
        // Null when nothing has been saved under the key.
        return sp.getString("gesture_password", null);
    }

    public String getNumberPassword() {
        return sp.getString("number_password", null);
    }
}
