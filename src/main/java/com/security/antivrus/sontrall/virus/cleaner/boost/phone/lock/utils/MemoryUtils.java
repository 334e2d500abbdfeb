/*
 * Forwards to AppInstallChecker with the context from the static Application field, so it only
 * works after the Application's onCreate has run.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.utils;

import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.AppInstallChecker;

public class MemoryUtils {

    /** Free memory of the device in bytes. */
    public static long getAvailableMemory() {
        return AppInstallChecker.getAvailableMemory(AntiVirusApplication.appContext);
    }
}
