package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.MarketLauncher;

import java.io.File;

/**
 * Installed-app checks, store and browser pages, and the device's memory and storage sizes (bytes).
 */
public class AppInstallChecker {

    public static boolean isAppInstalled(Context context, String pkg) {
        return MarketLauncher.isPackageInstalled(context, pkg);
    }

    public static void openApp(Context context, String pkg) {
        MarketLauncher.openApp(pkg);
    }

    /** Opens the app's page in the Play Store app; false when that app is not there. */
    public static boolean openInMarket(Context context, String pkg, String appName) {
        if (!isAppInstalled(context, "com.android.vending")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openInBrowser(Context context, String pkg, String appName) {
        MarketLauncher.openStorePage(context, pkg, appName);
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** Free space of the storage that holds the app's data. */
    public static long getAvailableSize(Context context) {
        return getInternalAvailableSize();
    }

    public static long getTotalSize(Context context) {
        return getInternalTotalSize();
    }

    public static boolean isInternalStorageReady() {
        return Environment.getDataDirectory().exists();
    }

    public static long getInternalAvailableSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getInternalTotalSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getExternalAvailableSize() {
        File dir = externalDirectory();
        return dir == null ? 0 : new StatFs(dir.getPath()).getAvailableBytes();
    }

    public static long getExternalTotalSize() {
        File dir = externalDirectory();
        return dir == null ? 0 : new StatFs(dir.getPath()).getTotalBytes();
    }

    private static File externalDirectory() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : null;
    }
}
