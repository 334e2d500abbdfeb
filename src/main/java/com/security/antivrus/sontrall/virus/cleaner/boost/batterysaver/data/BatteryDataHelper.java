/*
 * A single memory threshold in bytes, by integer division: 3,000,000,000 bytes of total memory
 * give 600,000,000.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.data;

import android.content.Context;

import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.AppInstallChecker;

public class BatteryDataHelper {

    /**
     * Free memory in bytes above which a screen may load a full-screen ad: a fifth of the device's
     * memory.
     */
    public static long getThreshold(Context context) {
        return AppInstallChecker.getTotalMemory(context) / 5;
    }
}
