/*
 * Runs a background thread that checks the foreground app every 100 ms and passes each result to a
 * LockChecker. It also shows or hides a full-screen LockScreenView overlay on request. Callers
 * drive it only through start intents, whose extras pick one action in handleIntent: show or hide
 * the lock, reset the relock timeout, stop the poller, or otherwise start it. That last case
 * includes the null intent of a sticky restart. The poller reads this service's homePackages and
 * lockView, and a screen receiver registered in onCreate stops and restarts polling. While running
 * is true, onDestroy starts the service again.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.LockScreenActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.LockChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.LockWatcher;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.RecentsChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.receiver.StartupServiceReceiver;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view.LockScreenView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class DetectorService extends Service {
    private LockWatcher lockWatcher;
    private LockScreenView lockView;
    /**
     * Identifies the current fade-out so a finishing fade can tell whether it was superseded by a
     * later show.
     */
    private Animation hideAnimation;
    private int overlayWindowType;
    /**
     * Holds the packages of every home launcher, filled in onCreate. The poller uses it to notice
     * the user returning to the home screen.
     */
    private HashSet<String> homePackages = new HashSet<>();
    private BroadcastReceiver screenReceiver;
    /**
     * It is static, set true in every onCreate, and read by onDestroy to decide whether to restart
     * the service.
     */
    public static boolean running = true;

    /**
     * Only the newest MonitorThread is referenced here; older ones are interrupted before being
     * replaced.
     */
    private Thread monitorThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new StartupServiceReceiver();
        // Screen on and off broadcasts reach only receivers registered at runtime, so this
        // registration is how StartupServiceReceiver gets them. It is unregistered in onDestroy.
        registerReceiver(screenReceiver, theFilter);
        // The overlay window type is fixed here by what RecentsChecker reports and is used for
        // every later overlay.
        if (RecentsChecker.isNewRecents()) {
            overlayWindowType = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            overlayWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        running = true;

        loadHomePackages();
    }

    private void loadHomePackages() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfo != null) {
            for (ResolveInfo resolve : resolveInfo) {
                // The set collapses duplicates when several home activities share a package.
                homePackages.add(resolve.activityInfo.packageName);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (monitorThread != null) {
            // The interrupt ends the poll loop at its next check or sleep. stopChecker then calls
            // stop on the watcher the thread holds.
            monitorThread.interrupt();
            ((MonitorThread) monitorThread).stopChecker();
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (lockView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(lockView);
        }
        if (running) {
            Intent intent = new Intent(this, DetectorService.class);
            startService(intent);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent);
        System.out.println("DetectorService.onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        System.out.println("DetectorService.onStartCommand");
        // START_STICKY has the system recreate the service after a kill and deliver a null intent,
        // which handleIntent treats as a request to start monitoring.
        return START_STICKY;
    }

    /**
     * Handles the incoming intent.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            startMonitor();
            return;
        }

        // The extras are checked in a fixed order and only the first one present is acted on. A
        // present but false "show_lock_screen" means hide.
        if (intent.hasExtra("show_lock_screen")) {
            if (intent.getBooleanExtra("show_lock_screen", false)) {
                String packageName = intent.getStringExtra("locked package name");
                String activityName = intent.getStringExtra("locked activity name");
                String from = intent.getStringExtra("from");
                // On API 23 and later without overlay permission, the lock activity is used
                // instead of the overlay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    startLockActivity(activityName, packageName);
                } else {
                    // The overlay is built once and reused, and later shows only retarget it. If
                    // adding it fails, createLockView returns null and has already started the
                    // lock activity.
                    if (lockView == null) {
                        lockView = createLockView(intent);
                    }
                    if (lockView != null) {
                        // Clearing this makes any fade already running leave the view visible when
                        // it ends.
                        hideAnimation = null;
                        lockView.setTarget(packageName, activityName);
                        lockView.setVisibility(View.VISIBLE);
                        lockView.setTag(R.id.applock_show_lock_view_from, from);
                    }
                }
            } else {
                // A hide request does nothing unless the overlay exists and is on screen.
                if (lockView != null && lockView.isShown()) {
                    boolean noAnimation = intent.getBooleanExtra("hide_lock_screen_no_animation", false);
                    if (noAnimation) {
                        lockView.setVisibility(View.GONE);
                    } else {
                        // This is a 500 ms fade to transparent. Alpha goes back to 1 at the end so
                        // the next show is opaque; a show during the fade keeps the view shown.
                        final AnimationSet animationSet = new AnimationSet(true);
                        hideAnimation = animationSet;
                        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setDuration(500);
                        animationSet.setAnimationListener(
                                new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (hideAnimation == animationSet) {
                                            lockView.setVisibility(View.GONE);
                                        }
                                        lockView.setAlpha(1);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                        // The fade runs as a layout animation started from a posted runnable, so
                        // it begins after the current message is handled.
                        LayoutAnimationController controller = new LayoutAnimationController(animationSet);
                        lockView.setLayoutAnimation(controller);
                        lockView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lockView.startLayoutAnimation();
                            }
                        }, 0);
                        lockView.invalidate();
                    }
                }
            }
        } else if (intent.hasExtra("reset_relock_timeout")) {
            if (intent.getBooleanExtra("reset_relock_timeout", false)
                    && lockWatcher != null) {
                lockWatcher.resetTimeout();
            }
        } else if (intent.hasExtra("stop_thread")) {
            if (intent.getBooleanExtra("stop_thread", false)) {
                stopMonitor();
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(this);
                // A missing preference reads as "", which matches neither value, so the timeout is
                // left alone.
                String relockTimeout = prefs.getString("relock_timeout", "");
                if (relockTimeout.equals("1000") || relockTimeout.equals("0")) {
                    if (lockWatcher != null) {
                        lockWatcher.resetTimeout();
                    }
                }
            }
        } else {
            startMonitor();
        }
    }

    private void startMonitor() {
        // The old thread is interrupted so two pollers never run at once. The single LockChecker
        // is kept and reset rather than rebuilt, and the cast holds because only a LockChecker is
        // ever assigned to it.
        if (monitorThread != null) {
            monitorThread.interrupt();
        }
        if (lockWatcher == null) {
            lockWatcher = new LockChecker(this);
        } else {
            ((LockChecker) lockWatcher).reset();
        }
        monitorThread = new MonitorThread(lockWatcher);
        monitorThread.start();
    }

    private void stopMonitor() {
        // Unlike onDestroy, this does not call stopChecker, so the watcher is kept for the next
        // startMonitor.
        if (monitorThread != null) {
            monitorThread.interrupt();
            monitorThread = null;
        }
    }

    /**
     * Creates the lock view.
     *
     * @param intent The given intent.
     * @return The lock view.
     */
    private LockScreenView createLockView(Intent intent) {
        // The overlay fills the screen in the window type chosen in onCreate, with a transparent
        // pixel format and portrait orientation.
        final WindowManager.LayoutParams lockViewParams =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT, overlayWindowType,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSPARENT);
        lockViewParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        lockViewParams.gravity = Gravity.CENTER;
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LockScreenView view = new LockScreenView(this);
        try {
            // If the window manager rejects the view, the caller gets null and the lock activity
            // is started for the intent's target instead.
            windowManager.addView(view, lockViewParams);
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
            startLockActivity(intent.getStringExtra("locked activity name"),
                    intent.getStringExtra("locked package name"));
        }

        return view;
    }

    /**
     * Starts the lock activity.
     *
     * @param activityName The current activity name.
     * @param packageName  The current package name.
     */
    private void startLockActivity(String activityName, String packageName) {
        Intent lockIntent = new Intent(this, LockScreenActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task to start into.
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lockIntent.putExtra("locked activity name", activityName)
                .putExtra("locked package name", packageName);
        startActivity(lockIntent);
    }

    /**
     * One thread is created per startMonitor call. On Lollipop and later, the hidden processState
     * field is looked up once; if it is missing it stays null, which disables the process-list
     * fallback.
     */
    private class MonitorThread extends Thread {
        LockWatcher lockChecker;
        PackageManager packageManager;
        final int priority = 2;
        Field processStateField = null;

        public MonitorThread(LockWatcher lockChecker) {
            packageManager = getPackageManager();
            this.lockChecker = lockChecker;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            while (true) {
                // An interrupt set between sleeps is caught here, while one arriving during sleep
                // surfaces as InterruptedException.
                if (isInterrupted()) {
                    break;
                }

                try {
                    Thread.sleep(100);
                    String packageName = null;
                    String activityName = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                        long time = System.currentTimeMillis();
                        // Only MOVE_TO_FOREGROUND events from the last 30 seconds are kept, keyed
                        // by timestamp in a TreeMap, so lastKey is the newest. For example, app A
                        // at 20 s ago and app B at 5 s ago gives B. A later event with an equal
                        // timestamp replaces the earlier one. With no foreground event in the
                        // window, both names stay null and nothing is reported this round.
                        UsageEvents usageEvents = usageStatsManager.queryEvents(time - 1000 * 30, time);
                        SortedMap<Long, UsageEvents.Event> sortedMap = new TreeMap<>();
                        if (usageEvents != null && usageEvents.hasNextEvent()) {
                            do {
                                UsageEvents.Event event = new UsageEvents.Event();
                                usageEvents.getNextEvent(event);
                                if (UsageEvents.Event.MOVE_TO_FOREGROUND == event.getEventType()) {
                                    sortedMap.put(event.getTimeStamp(), event);
                                }
                            } while (usageEvents.hasNextEvent());
                            if (!sortedMap.isEmpty()) {
                                UsageEvents.Event lastEvent = sortedMap.get(sortedMap.lastKey());
                                if (lastEvent != null) {
                                    packageName = lastEvent.getPackageName();
                                    activityName = lastEvent.getClassName();
                                }
                            }
                        } else {
                            // This fallback runs only when the query returned null or no events at
                            // all.
                            try {
                                if (processStateField != null) {
                                    List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) DetectorService.this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                                    if (appProcesses != null) {
                                        for (ActivityManager.RunningAppProcessInfo app : appProcesses) {
                                            // A process is taken when its importance is at most
                                            // foreground, its reason code is unknown, processState
                                            // reads 2, its uid lies outside 1000 to 9999, and its
                                            // name has no ":" (which marks a secondary process).
                                            // It also needs a launch intent. The first match wins,
                                            // with an empty activity name so it passes the null
                                            // check below.
                                            if (app.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && app.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN && processStateField.getInt(app) == 2) {
                                                if ((app.uid < 1000 || app.uid > 9999) && !app.processName.contains(":")) {
                                                    try {
                                                        if (packageManager.getLaunchIntentForPackage(app.processName) != null) {
                                                            packageName = app.processName;
                                                            activityName = "";
                                                            break;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Before Lollipop, the top activity of the single most recent task gives
                        // both names.
                        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getBaseContext()
                                .getSystemService(Context.ACTIVITY_SERVICE))
                                .getRunningTasks(1);
                        if (tasks != null && tasks.size() > 0) {
                            packageName = tasks.get(0).topActivity.getPackageName();
                            activityName = tasks.get(0).topActivity.getClassName();
                        }
                    }
                    // Both names must be known before the watcher is told. Landing on a home
                    // launcher while an overlay exists clears the static LockScreenView.unlocked
                    // flag.
                    if (lockChecker != null
                            && packageName != null
                            && activityName != null) {
                        lockChecker.onAppChanged(packageName, activityName);
                        if (homePackages.contains(packageName)) {
                            if (lockView != null) {
                                if (LockScreenView.unlocked) {
                                    LockScreenView.unlocked = false;
                                }
                            }

                        }
                    }
                } catch (InterruptedException e) {
                    // sleep clears the interrupt status when it throws, so the status is set again
                    // before the loop exits.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        public void stopChecker() {
            // It assumes the thread was built with a watcher, as startMonitor always does.
            lockChecker.stop();
        }
    }

}
