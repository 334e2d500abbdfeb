/*
 * Version checks keyed to API level 21; shouldSkipRecents gives the same answer as isNewRecents.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util;

import android.os.Build;

/**
 * Android 5.0 brought the recents screen that shows each app's last picture.
 */
public class RecentsChecker {

    public static boolean isNewRecents() {
        // True on API 21 and above, false on any earlier release.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * On the new recents screen the lock stays up, so the locked app's picture stays covered.
     */
    public static boolean shouldSkipRecents() {
        return isNewRecents();
    }
}
