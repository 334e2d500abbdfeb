/*
 * Reports whether a package is still installed by delegating to MarketLauncher.isPackageInstalled,
 * so a false result means it has been uninstalled.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk;

import android.content.Context;

import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.MarketLauncher;

public class PackageDeletionChecker {

    /**
     * True while the package is installed; false once it is uninstalled.
     */
    public static boolean isPackagePresent(Context context, String pkg) {
        return MarketLauncher.isPackageInstalled(context, pkg);
    }
}
