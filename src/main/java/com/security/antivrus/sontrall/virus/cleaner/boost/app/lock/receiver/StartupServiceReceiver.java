/*
 * Handles three system broadcasts for the lock features. At boot it starts the battery service
 * and, according to AppLockManager's flags, the detector and relock controller. At screen on it
 * restarts detector monitoring and may offer a memory-cleanup dialog. At screen off it may open a
 * password or sliding lock screen, then tells DetectorService to stop its polling thread.
 * DetectorService registers an instance of this receiver at runtime, so screen on and screen off
 * start and stop its poller in turn.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.LockChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockServiceController;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.service.BatteryService;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity.CleanMemoryDialogActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.LockScreenActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.SlidingLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.util.CleanMemoryPrefs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class StartupServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Detector", "Auto Start" + AppLockManager.getInstance(context).isEnabled());
        String action = intent.getAction();
        System.out.println("StartupServiceReceiver " + action);

        AppLockManager manager = AppLockManager.getInstance(context);
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            context.startService(new Intent(context, BatteryService.class));
            int keyDownFlag = PreferenceHelper.getInt("SPAONKEYDOWN", context);
            int allFirstFlag = PreferenceHelper.getInt("ALL_FIRST", context);
            int click = PreferenceHelper.getInt("CLICK", context);
            // Only when the "CLICK" preference is 0 is an event logged. The password-lock label is
            // used unless either flag holds the value it is compared with.
            if (click == 0) {
                if (keyDownFlag != 112 && allFirstFlag != 111) {
                    EventTracker.getInstance(context).logEvent("展示锁屏界面", "密码锁屏");
                } else {
                    EventTracker.getInstance(context).logEvent("展示锁屏界面", "滑动锁屏界面");
                }
            }
            // Detector service
            if (manager.isEnabled()) {
                // If app lock is on but its service flag is off, app lock is switched off instead
                // of starting the detector. A SecurityException from startService is only printed.
                if (manager.isServiceEnabled()) {
                    try {
                        Intent detector = new Intent(context, DetectorService.class);
                        context.startService(detector);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    manager.setEnabled(false);
                }

                // Service controller
                if (manager.isRelockEnabled()) {
                    if (manager.isServiceEnabled()) {
                        AppLockServiceController.start(context);
                    } else {
                        AppLockServiceController.restart(context);
                    }
                } else {
                    manager.setServiceEnabled(false);
                    AppLockServiceController.stop(context);
                }
            }
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // A plain start intent makes DetectorService start a new monitor thread, replacing the
            // one the screen-off branch stopped.
            LockChecker.screenOn = true;
        /* 启动 DetectorService 服务 */
            Intent detector = new Intent(context, DetectorService.class);
            context.startService(detector);

            long lastShowTime = CleanMemoryPrefs.getInstance(context).getLong("LAST_CLEAN_MEMORY_DIALOG_SHOW_TIME", 0);
            long showCount = CleanMemoryPrefs.getInstance(context).getLong("CLEAN_MEMORY_DIALOG_SHOW_COUNT", 0);
            // The dialog is throttled by a stored time and count, and each show adds 2 to the
            // count. Starting from 0, a show sets the count to 2. An hour later, 2 <= 2 allows a
            // second show and sets 4. After that only the branch below, once a day has passed,
            // resets the count to 0 and may show again. Nothing is stored when memory use is 70%
            // or less, so the check repeats on the next screen on.
            if ((System.currentTimeMillis() - lastShowTime > DateUtils.HOUR_IN_MILLIS && showCount <= 2)) {
                int memoryUsage = getMemoryUsagePercent(context);
                // The threshold is strict, so exactly 70% shows nothing.
                if (memoryUsage > 70) {
                    CleanMemoryPrefs.getInstance(context).putLong("LAST_CLEAN_MEMORY_DIALOG_SHOW_TIME", System.currentTimeMillis());
                    CleanMemoryPrefs.getInstance(context).putLong("CLEAN_MEMORY_DIALOG_SHOW_COUNT", showCount + 2);

                    Intent dialogIntent = new Intent(context, CleanMemoryDialogActivity.class);
                    dialogIntent.putExtra("memory_value", memoryUsage);
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialogIntent);

                }

            } else if ((System.currentTimeMillis() - lastShowTime > DateUtils.DAY_IN_MILLIS)) {
                CleanMemoryPrefs.getInstance(context).putLong("CLEAN_MEMORY_DIALOG_SHOW_COUNT", 0);
                showCount = 0;
                int memoryUsage = getMemoryUsagePercent(context);
                if (memoryUsage > 70) {
                    CleanMemoryPrefs.getInstance(context).putLong("LAST_CLEAN_MEMORY_DIALOG_SHOW_TIME", System.currentTimeMillis());
                    CleanMemoryPrefs.getInstance(context).putLong("CLEAN_MEMORY_DIALOG_SHOW_COUNT", showCount + 2);
                    Intent dialogIntent = new Intent(context, CleanMemoryDialogActivity.class);
                    dialogIntent.putExtra("memory_value", memoryUsage);
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialogIntent);
                }
            }
        }
        else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            int keyDownFlag = PreferenceHelper.getInt("SPAONKEYDOWN", context);
            int allFirstFlag = PreferenceHelper.getInt("ALL_FIRST", context);
            int click = PreferenceHelper.getInt("CLICK", context);
            if (click == 0) {
                // This uses the same flag test as at boot, but here the matching lock screen is
                // also opened.
                if (keyDownFlag != 112 && allFirstFlag != 111) {
                    EventTracker.getInstance(context).logEvent("展示锁屏界面", "密码锁屏");
                    showLockScreenActivity();
                } else {
                    EventTracker.getInstance(context).logEvent("展示锁屏界面", "滑动锁屏界面");
                    handleSlideLock();
                }

            }

        /* 停掉后台线程 */
            Intent detector = new Intent(context, DetectorService.class);
            detector.putExtra("stop_thread", true);
            context.startService(detector);
        }
    }

    public void handleSlideLock() {
        // It starts through the application context held by AntiVirusApplication.
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
        // context.
        Intent slideLock = new Intent(AntiVirusApplication.appContext, SlidingLockActivity.class);
        slideLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AntiVirusApplication.appContext.startActivity(slideLock);
    }

    /**
     * 弹出锁屏界面
     */
    public void showLockScreenActivity() {
        int lockScreenFlag = PreferenceHelper.getInt("lockscreenactivity", AntiVirusApplication.appContext);
        // The password lock screen opens only while the "lockscreenactivity" preference is not 0.
        if (lockScreenFlag != 0) {
            Intent lockScreen = new Intent(AntiVirusApplication.appContext, LockScreenActivity.class);
            lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AntiVirusApplication.appContext.startActivity(lockScreen);
        }


    }

    /**
     * MemTotal is taken in kB from the first line of /proc/meminfo by stripping every non-digit.
     * availMem from ActivityManager, in bytes, is divided by 1024 to match. The used share is then
     * truncated to a whole percent. For example, 4000000 kB total with 1000000 kB available gives
     * 75. An IOException leaves the result at 0, which never passes the 70% check.
     */
    public int getMemoryUsagePercent(Context context) {
        int memoryUsage = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 2048);
            String line = br.readLine();
            line = line.substring(line.indexOf("MemTotal:"));
            br.close();
            long totalMemory = Integer.parseInt(line.replaceAll("\\D+", ""));
            long available = getAvailableMemory(context) / 1024;
            long used = totalMemory - available;
            memoryUsage = (int) (((float) used / (float) totalMemory) * 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return memoryUsage;
    }

    private long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // This value is in bytes.
        return memoryInfo.availMem;
    }

}
