/*
 * Stores and reads the times of the last clean and the last scan in the preferences file
 * "antivirus_shared". The readers fall back to the current time when nothing is stored, so an
 * event that never happened reads as just now.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import android.content.Context;
import android.content.SharedPreferences;

public class CleanTimePrefs {
    public static void saveLastCleanTime(Context context, String time) {
        SharedPreferences prefs = context.getSharedPreferences("antivirus_shared",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_clean_time", time);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is not used.
        editor.commit();
    }

    public static long getLastCleanTime(Context context) {
        long currentTime = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences("antivirus_shared",
                Context.MODE_APPEND);
        // Reads the long key that saveLastCleanTimeLong writes; the string stored by
        // saveLastCleanTime sits under a different key and is not seen here.
        return prefs.getLong("last_clean_time_long", currentTime);
    }

    /**
     * When the last virus scan finished (saveLastScanTime); the current time when none is stored.
     */
    public static long getLastScanTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("antivirus_shared",
                Context.MODE_APPEND);
        return prefs.getLong("last_scan_time_long", System.currentTimeMillis());
    }

    public static void saveLastScanTime(Context context, long time) {
        context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND).edit()
                .putLong("last_scan_time_long", time).commit();
    }

    public static void saveLastCleanTimeLong(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("antivirus_shared",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_clean_time_long", time);
        editor.commit();
    }
}
