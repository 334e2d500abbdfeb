/*
 * Typed put and get helpers over one private preferences file named "config", opened lazily. Every
 * method first calls initPrefs, so the file is opened on first use from either a passed Context or
 * AntiVirusApplication.instance; once it is open, later Context arguments have no effect. Writes
 * use commit, which blocks until the value is saved.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;

public class PrefsUtils {
    
    /**
     * Shared by all methods; null until the first initPrefs call.
     */
    private static SharedPreferences prefs;
    
    public static void initPrefs(Context context) {
        // Only the first call opens the file; a later call with another Context reuses the
        // existing instance.
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
    }
    
    public static void putString(String key, String value) {
        initPrefs(AntiVirusApplication.instance);
        prefs.edit().putString(key, value).commit();
    }
    
    public static String getString(String key, String defValue) {
        initPrefs(AntiVirusApplication.instance);
        return prefs.getString(key, defValue);
    }
    
    public static void putInt(String key, int value) {
        initPrefs(AntiVirusApplication.instance);
        prefs.edit().putInt(key, value).commit();
    }
    
    public static int getInt(String key, int defValue) {
        initPrefs(AntiVirusApplication.instance);
        return prefs.getInt(key, defValue);
    }
    
    public static void putBoolean(Context context, String key, boolean value) {
        initPrefs(context);
        prefs.edit().putBoolean(key, value).commit();
    }
    
    public static void putBoolean(String key, boolean value) {
        initPrefs(AntiVirusApplication.instance);
        prefs.edit().putBoolean(key, value).commit();
    }
    
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        initPrefs(context);
        return prefs.getBoolean(key, defValue);
    }
    
    public static boolean getBoolean(String key, boolean defValue) {
        initPrefs(AntiVirusApplication.instance);
        return prefs.getBoolean(key, defValue);
    }
    
    public static void putLong(Context context, String key, Long value) {
        initPrefs(context);
        // The Long is unboxed for putLong, so a null value throws NullPointerException.
        prefs.edit().putLong(key, value).commit();
    }
    
}
