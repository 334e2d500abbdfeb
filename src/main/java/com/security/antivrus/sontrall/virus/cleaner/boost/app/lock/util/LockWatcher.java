/*
 * Callback contract for the lock feature; implementations get each foreground package and activity
 * name through onAppChanged and supply resetTimeout and stop.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util;

/**
 * Receives the foreground app from DetectorService's poll and decides when to ask for the lock.
 */
public interface LockWatcher {

    void onAppChanged(String packageName, String activityName);

    /**
     * Drops every unlock, so the next locked app in front is asked again.
     */
    void resetTimeout();

    void stop();
}
