/*
 * Widens the installed-app scan so the same hashing and lookup also cover APK files anywhere under
 * external storage. collectEntities takes the parent's list and appends one entity per APK file
 * that parses without damage. Each file gets a hand-built ApplicationInfo, so MD5Activity hashes
 * it through sourceDir and the result screens show it like an app.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup.ApkInfo;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.ApkScanner;

import java.io.File;
import java.util.List;

/**
 * Full scan: the installed apps and the APK files on external storage, through the same scan.
 */
public class NewFullScanActivity extends MD5Activity {

    @Override
    protected List<MD5Entity> collectEntities() {
        List<MD5Entity> list = super.collectEntities();
        // collectEntities is called from MD5Activity's worker thread, so this recursive walk of
        // the whole storage tree stays off the UI thread.
        addApkFiles(Environment.getExternalStorageDirectory(), list);
        return list;
    }

    private void addApkFiles(File dir, List<MD5Entity> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for a directory that cannot be read or on an I/O error. That
        // branch is skipped rather than failing the whole walk.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addApkFiles(file, list);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                ApkInfo apkInfo = ApkScanner.parseApkFile(this, file);
                // Damaged files are left out entirely, so they add nothing to the progress count
                // or the results.
                if (apkInfo.isDamaged) {
                    continue;
                }
                ApplicationInfo info = new ApplicationInfo();
                info.packageName = apkInfo.packageName;
                // sourceDir is the path MD5Activity hashes, so it points at the file itself.
                // setApkFile below makes MD5ResultActivity offer to delete the file rather than
                // uninstall a package.
                info.sourceDir = info.publicSourceDir = apkInfo.apkPath;
                info.nonLocalizedLabel = apkInfo.appName;
                MD5Entity entity = new MD5Entity();
                entity.setApplicationInfo(info);
                entity.setApkFile(apkInfo.apkPath);
                list.add(entity);
            }
        }
    }
}
