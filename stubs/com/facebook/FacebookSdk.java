package com.facebook;

import android.content.Context;

import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;

/**
 * Stand-in for the Facebook SDK: only the application context it was set up with.
 */
public class FacebookSdk {

    public static Context getApplicationContext() {
        // No uninitialized-SDK exception, unlike Facebook's.
        return AntiVirusApplication.appContext;
    }
}
