package com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup.ApkInfo;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup.JunkItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks external storage on a worker thread and sorts the junk it finds: files in "cache" and
 * ".cache" folders, the cache folders of installed apps (Android/data/<package>/cache), ".tmp" and
 * ".temp" files, files in ".thumbnails" folders, everything under Android/data/<package> of apps
 * no longer installed, and ".apk" files (handed to JunkRepository when the scan ends).
 * The worker calls onProgress for each folder and onTick every 200 ms; once it is done or stopped
 * it reports its last progress and then onComplete, both on the main thread, so the end comes
 * after the last sizes shown and after setListener, which may follow start().
 */
public class JunkScanner {
    private static final long TICK_INTERVAL = 200;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ScanListener listener;
    private volatile boolean stopped;
    private volatile String currentPath = "";
    private volatile long cacheFileSize, appCacheSize, tempFileSize, residualSize, thumbnailSize, apkSize;
    private final List<File> cacheFiles = new ArrayList<File>();
    private final List<JunkItem> appCacheItems = new ArrayList<JunkItem>();
    private final List<File> tempFiles = new ArrayList<File>();
    private final List<File> residualFiles = new ArrayList<File>();
    private final List<File> thumbnailFiles = new ArrayList<File>();
    private final List<ApkInfo> apks = new ArrayList<ApkInfo>();
    private List<String> installedPackages;
    private long lastTick;

    public interface ScanListener {
        void onTick();

        void onProgress();

        void onComplete();
    }

    public JunkScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public void start() {
        stopped = false;
        JunkRepository.saveApkList(new ArrayList<ApkInfo>());
        new Thread() {
            @Override
            public void run() {
                File root = Environment.getExternalStorageDirectory();
                installedPackages = ApkScanner.getInstalledPackageNames(context);
                walk(root, new File(root, "Android/data"));
                JunkRepository.saveApkList(apks);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onComplete();
                                }
                            }
                        });
                    }
                });
            }
        }.start();
    }

    public void stop() {
        stopped = true;
    }

    private void walk(File dir, File appData) {
        File[] children = dir.listFiles();
        if (children == null || stopped) {
            return;
        }
        currentPath = dir.getAbsolutePath();
        report();
        for (File child : children) {
            if (stopped) {
                return;
            }
            String name = child.getName();
            if (child.isDirectory()) {
                if (dir.equals(appData)) {
                    scanAppData(child);
                } else if (name.equals(".thumbnails")) {
                    thumbnailSize += collect(child, thumbnailFiles);
                } else if (name.equals("cache") || name.equals(".cache")) {
                    cacheFileSize += collect(child, cacheFiles);
                } else {
                    walk(child, appData);
                }
            } else if (name.endsWith(".apk")) {
                apks.add(ApkScanner.parseApkFile(context, child));
                apkSize += child.length();
            } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
                tempFiles.add(child);
                tempFileSize += child.length();
            }
        }
    }

    /** The folder of one package under Android/data: residual when it is not installed. */
    private void scanAppData(File dir) {
        String packageName = dir.getName();
        if (!installedPackages.contains(packageName)) {
            residualSize += collect(dir, residualFiles);
            return;
        }
        File cache = new File(dir, "cache");
        long size = collect(cache, null);
        if (size > 0) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                appCacheItems.add(new JunkItem(pm.getApplicationLabel(info).toString(),
                        cache.getAbsolutePath(), pm.getApplicationIcon(info), size));
            } catch (PackageManager.NameNotFoundException e) {
                appCacheItems.add(new JunkItem(packageName, cache.getAbsolutePath(), null, size));
            }
            appCacheSize += size;
        }
    }

    /** Adds every file under dir to files (when given) and returns their total size. */
    private long collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        long size = 0;
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                size += collect(child, files);
            } else {
                size += child.length();
                if (files != null) {
                    files.add(child);
                }
            }
        }
        return size;
    }

    private void report() {
        ScanListener current = listener;
        if (current == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastTick >= TICK_INTERVAL) {
            lastTick = now;
            current.onTick();
        }
        current.onProgress();
    }

    /** Empties the cache folders of the installed apps, keeping the folders. */
    public void cleanAppCache() {
        for (JunkItem item : appCacheItems) {
            File[] children = new File(item.path).listFiles();
            if (children != null) {
                for (File child : children) {
                    FileSizeFormatter.deleteFile(child);
                }
            }
        }
    }

    public long getTotalSize() {
        return cacheFileSize + appCacheSize + tempFileSize + residualSize + thumbnailSize + apkSize;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public long getCacheFileSize() {
        return cacheFileSize;
    }

    public long getAppCacheSize() {
        return appCacheSize;
    }

    public long getTempFileSize() {
        return tempFileSize;
    }

    public List<File> getCacheFiles() {
        return cacheFiles;
    }

    public List<JunkItem> getAppCacheItems() {
        return appCacheItems;
    }

    public List<File> getTempFiles() {
        return tempFiles;
    }

    public long getResidualSize() {
        return residualSize;
    }

    public List<File> getResidualFiles() {
        return residualFiles;
    }

    public long getThumbnailSize() {
        return thumbnailSize;
    }

    public List<File> getThumbnailFiles() {
        return thumbnailFiles;
    }
}
