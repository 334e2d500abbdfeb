package com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageDeletionChecker {

    /**
     * True while the package is installed; false once it is uninstalled.
     */
    public static boolean isPackagePresent(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
