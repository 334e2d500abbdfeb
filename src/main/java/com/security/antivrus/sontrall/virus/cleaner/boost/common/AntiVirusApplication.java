/*
 * Application subclass that publishes itself through static Context fields at startup and
 * initialises preferences. It also offers a method that logs one fixed tracking event.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.common;

import android.app.Application;
import android.content.Context;

import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;

public class AntiVirusApplication extends Application {

    // The code reads the application under each of these names.
    public static Context appContext;
    public static Context context;
    public static Context instance;
    public static Context app;
    public static Context application;

    public static boolean featureFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initPrefs, so the static fields are already filled for anything that
        // call reaches. They stay null until onCreate runs.
        appContext = context = instance = app = application = this;
        PrefsUtils.initPrefs(this);
    }

    public void onLockScreenBack() {
        // Logs a fixed category and action pair and changes no state.
        EventTracker.getInstance(this).logEvent("应用锁界面", "返回键");
    }
}
