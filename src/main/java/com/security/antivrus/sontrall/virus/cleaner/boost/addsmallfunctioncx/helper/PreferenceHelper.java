/*
 * Reads and writes values in the one preferences file antivirus_shared, both for the notification
 * state and for any key a caller passes. Each save uses commit, which writes synchronously. A
 * value is therefore stored before the method returns, so a service started right afterwards reads
 * it.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    public static void saveShowEqualBoolean(Context context, boolean equal) {

        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("show_equal_boolean", equal);
        editor.commit();
    }

    public static boolean getShowEqualBoolean(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        // An unset flag reads as true, which lines up with an unset show_equal_int reading 0.
        return preferences.getBoolean("show_equal_boolean", true);
    }


    public static void saveShowEqualInt(Context context, int equal) {

        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("show_equal_int", equal);
        editor.commit();

    }

    public static int getShowEqualInt(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        return preferences.getInt("show_equal_int", 0);

    }

    public static void saveString(String key, Context mContext, String value) {

        SharedPreferences antivirus_shared = mContext.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);

        SharedPreferences.Editor edit = antivirus_shared.edit();

        edit.putString(key, value);

        edit.commit();

    }

    /**
     * A missing key returns an empty string rather than null, so callers need no null check.
     */
    public static String getString(String key, Context mContext) {

        SharedPreferences antivirus_shared = mContext.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);

        return antivirus_shared.getString(key, "");

    }

    public static void saveInt(String key, Context context, int value) {

        SharedPreferences sp = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);

        SharedPreferences.Editor edit = sp.edit();

        edit.putInt(key, value);

        edit.commit();

    }

    /**
     * The generic keys share the file with the fixed ones, so getInt with show_equal_int returns
     * the same value as getShowEqualInt. A missing key gives 0.
     */
    public static int getInt(String key, Context context) {

        SharedPreferences sp = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);

        return sp.getInt(key, 0);

    }

}
