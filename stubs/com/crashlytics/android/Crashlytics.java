package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash-report service (no report server here): a logged exception goes to the
 * Android log, tag "Crashlytics".
 */
public class Crashlytics {

    private static Crashlytics instance;

    public static synchronized Crashlytics getInstance() {
        if (instance == null) {
            instance = new Crashlytics();
        }
        return instance;
    }

    public static void logException(Throwable throwable) {
        // Crashlytics records a non-fatal report; this only logs.
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
