package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;

/**
 * Usage events. There is no analytics server: each event goes to the Android log, tag "EventTracker".
 */
public class EventTracker {

    private static EventTracker tracker;

    public static synchronized EventTracker getInstance(Context context) {
        if (tracker == null) {
            tracker = new EventTracker();
        }
        return tracker;
    }

    public static EventTracker with(Context context) {
        return getInstance(context);
    }

    public static void logEvent(String category, String action) {
        log(category, action);
    }

    public static void logEvent(String action) {
        log(action);
    }

    public static void logCategoryEvent(String category, String action) {
        log(category, action);
    }

    public static void trackEvent(String category, String action) {
        log(category, action);
    }

    public static void sendSimpleEvent(String action) {
        log(action);
    }

    public void logEventWithLabel(String category, String action, String label) {
        log(category, action, label);
    }

    public void sendAction(String category, String action) {
        log(category, action);
    }

    public void sendEvent(String category, String action) {
        log(category, action);
    }

    public void sendEvent(String category, String action, String label) {
        log(category, action, label);
    }

    public void sendEventWithLabel(String category, String action, String label) {
        log(category, action, label);
    }

    public void track(String category, String action) {
        log(category, action);
    }

    public void trackEvent(String category, String action, String label) {
        log(category, action, label);
    }

    public void trackScreen(String screen, String action) {
        log(screen, action);
    }

    private static void log(String... parts) {
        if (AppConfig.trackingEnabled) {
            Log.i("EventTracker", TextUtils.join(" / ", parts));
        }
    }
}
