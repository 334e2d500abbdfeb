/*
 * Asks DetectorService to hide the lock screen without its animation. It uses the same
 * "show_lock_screen" extra that LockChecker uses to show it.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util;

import android.content.Context;
import android.content.Intent;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;

/**
 * Takes the lock overlay down at once when the user leaves it for the launcher.
 */
public class LockResetHelper {

    /**
     * The request goes through startService, so the service is started first if it is not already
     * running.
     */
    public static void reset(Context context) {
        Intent intent = new Intent(context, DetectorService.class);
        intent.putExtra("show_lock_screen", false);
        intent.putExtra("hide_lock_screen_no_animation", true);
        context.startService(intent);
    }
}
