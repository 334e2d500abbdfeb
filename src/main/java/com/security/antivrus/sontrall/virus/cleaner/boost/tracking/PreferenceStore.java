package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that run out: a value put with a hold time (in seconds) reads as the default once
 * that time has passed. The expiry is stored beside the value under key + "_expire".
 */
public class PreferenceStore {
    private SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public void putBoolean(String key, boolean value, int holdTime) {
        prefs.edit().putBoolean(key, value)
                .putLong(key + "_expire", System.currentTimeMillis() + holdTime * 1000L).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (System.currentTimeMillis() >= prefs.getLong(key + "_expire", Long.MAX_VALUE)) {
            prefs.edit().remove(key).remove(key + "_expire").commit();
        }
        return prefs.getBoolean(key, defValue);
    }
}
