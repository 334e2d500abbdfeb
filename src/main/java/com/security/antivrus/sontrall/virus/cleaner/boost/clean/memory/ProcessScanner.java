/*
 * Works in two passes: scan first sums each process's PSS under its package names, then turns each
 * entry into a RunningProcessInfo with label and icon, dropping names the package manager does not
 * know. getMemSize makes one getProcessMemoryInfo call per process.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.model.RunningProcessInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the running apps, this one left out, one entry per package with the summed memory (PSS,
 * in bytes) of its processes. Processes that belong to no installed app are skipped.
 */
public class ProcessScanner {

    /**
     * Takes the packages from each process's package list, so a process named "pkg:remote" or
     * shared by several apps counts for each of its packages.
     */
    public static List<RunningProcessInfo> getRunningProcessesLollipop(Context context) {
        return scan(context, true);
    }

    /**
     * Takes the package from the process name, up to a ':'.
     */
    public static List<RunningProcessInfo> getRunningProcesses(Context context) {
        return scan(context, false);
    }

    private static List<RunningProcessInfo> scan(Context context, boolean usePkgList) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        // LinkedHashMap keeps packages in the order their first process was listed.
        Map<String, Long> sizes = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the result is then empty.
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo process : running) {
                // Without the package list, "com.a:remote" and "com.a" both count as "com.a"; a
                // null pkgList also falls back to the process name.
                String[] packages = usePkgList && process.pkgList != null ? process.pkgList
                        : new String[]{process.processName.split(":")[0]};
                long size = getMemSize(am, process.pid);
                for (String pkg : packages) {
                    // This app is left out of every sum, under either naming.
                    if (pkg.equals(context.getPackageName())) {
                        continue;
                    }
                    Long old = sizes.get(pkg);
                    // Sums across processes: com.a at 10,000 kB and com.a:remote at 5,000 kB total
                    // 15,000 kB, stored as 15,360,000 bytes.
                    sizes.put(pkg, old == null ? size : old + size);
                }
            }
        }

        List<RunningProcessInfo> result = new ArrayList<>();
        for (Map.Entry<String, Long> entry : sizes.entrySet()) {
            try {
                ApplicationInfo app = pm.getApplicationInfo(entry.getKey(), 0);
                result.add(new RunningProcessInfo(entry.getKey(), pm.getApplicationLabel(app).toString(),
                        pm.getApplicationIcon(app), entry.getValue()));
            } catch (PackageManager.NameNotFoundException e) {
                // system processes such as "system" have no app behind them
            }
        }
        return result;
    }

    /**
     * Returns one process's PSS in bytes, or 0 when the system gives no info; multiplying by 1024L
     * works in long, so values above 2,097,151 kB do not overflow int.
     */
    private static long getMemSize(ActivityManager am, int pid) {
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        if (infos == null || infos.length == 0) {
            return 0;
        }
        // getTotalPss is in kB
        return infos[0].getTotalPss() * 1024L;
    }
}
