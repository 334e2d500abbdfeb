package com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk;

import com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup.ApkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The APK files found by the last junk scan. JunkScanner empties it when a scan starts and fills
 * it when the scan ends, so the APK page reads a whole list.
 */
public class JunkRepository {
    private static List<ApkInfo> apkList = new ArrayList<ApkInfo>();

    static synchronized void saveApkList(List<ApkInfo> list) {
        apkList = new ArrayList<ApkInfo>(list);
    }

    public static synchronized List<ApkInfo> loadApkList() {
        return new ArrayList<ApkInfo>(apkList);
    }
}
