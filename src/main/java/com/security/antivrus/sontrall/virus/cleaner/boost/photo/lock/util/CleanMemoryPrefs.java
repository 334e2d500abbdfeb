package com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the high-memory notification and dialog were last shown, and how often.
 */
public class CleanMemoryPrefs {
    private SharedPreferences prefs;

    private CleanMemoryPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("clean_memory", Context.MODE_PRIVATE);
    }

    public static CleanMemoryPrefs getInstance(Context context) {
        return new CleanMemoryPrefs(context);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }
}
