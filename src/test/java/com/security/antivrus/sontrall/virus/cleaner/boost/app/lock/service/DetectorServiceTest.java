/*
 * Exercises DetectorService, which follows the app in front through UsageStatsManager events and
 * asks for the lock by starting a service intent with show_lock_screen set, which the tests hand
 * back to the service. Without the overlay permission, that request opens LockScreenActivity. With
 * the permission, the service adds a lock view as a window, which showOverlay fetches from the
 * shadow window manager. moveToFront feeds foreground events, awaitLockRequest polls the started
 * services because the detector works on its own thread, and drawFor runs view animations. Every
 * test must assign detector, because the @After method destroys it.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.LockScreenActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.util.PasswordStorage;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetectorServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DetectorService> detector;

    @After
    public void stopDetector() {
        // running is static, so it outlives the service instance and is cleared here before the
        // service is destroyed.
        DetectorService.running = false;
        detector.destroy();
    }

    @Test
    public void lockedAppInFrontIsLockedUntilTheRightPasswordAndAgainAfterItLeaves() throws Exception {
        // "1235" is the only password the lock screen below accepts.
        PasswordStorage.getInstance(app).savePattern("1235");
        AppLockManager.getInstance(app).setLocked("com.example.bank", true);
        moveToFront("com.example.bank");
        // Flags 0 and start id 1; later commands to the same service use ids 2 and 3.
        detector = Robolectric.buildService(DetectorService.class).create().startCommand(0, 1);

        // The detector polls on its own thread, so the request may arrive later; up to 3000 ms are
        // allowed.
        Intent ask = awaitLockRequest(3000);
        assertNotNull(ask);
        assertEquals("com.example.bank", ask.getStringExtra("locked package name"));
        assertEquals("com.example.bank.Main", ask.getStringExtra("locked activity name"));

        // Without the overlay permission the lock is the lock activity.
        detector.withIntent(ask).startCommand(0, 2);
        Intent lockIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals("com.example.bank", lockIntent.getStringExtra("locked package name"));

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, lockIntent).setup().get();
        // A wrong password leaves the lock screen open; only "1235" finishes it.
        lock.onPasswordEntered("9999");
        assertFalse(lock.isFinishing());
        lock.onPasswordEntered("1235");
        assertTrue(lock.isFinishing());
        // Idling lets work posted when the right password was entered run before the stored flag
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsUtils.getBoolean("islockAppUnlock", false));

        // The app that passed stays open while it is in front.
        assertNull(awaitLockRequest(600));

        moveToFront("com.example.launcher");
        // The pause gives the detector's poll time to see the launcher in front, so the bank app's
        // return counts as arriving anew.
        Thread.sleep(400);
        moveToFront("com.example.bank");
        Intent again = awaitLockRequest(3000);
        assertNotNull(again);
        assertEquals("com.example.bank", again.getStringExtra("locked package name"));
    }

    @Test
    public void showDuringTheHideFadeKeepsTheOverlayShown() {
        View lockView = showOverlay();
        // A hide request, with show_lock_screen false, starts the fade; 100 ms of frames run only
        // part of it.
        detector.withIntent(new Intent().putExtra("show_lock_screen", false)).startCommand(0, 2);
        drawFor(lockView, 100);
        // A show request arrives during the fade; after 1000 ms more of frames, any remaining fade
        // would have finished, so VISIBLE shows that the show request won.
        detector.withIntent(lockRequest()).startCommand(0, 3);
        drawFor(lockView, 1000);
        assertEquals(View.VISIBLE, lockView.getVisibility());
    }

    @Test
    public void themeOfTheOtherKeypadKeepsTheStoredTheme() throws Exception {
        File themeDir = new File(app.getFilesDir(), "theme/n");
        // A real 4×4 PNG is written at theme/n/a.png, so every image path in both themes points to
        // a file that exists.
        themeDir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(themeDir, "a.png"));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String numberTheme = "{\"themeId\":\"n\",\"bgImagePath\":\"a.png\",\"numberInfo\":{\"cancelNormalfilePath\":\"a.png\","
                + "\"cancelPressfilePath\":\"a.png\",\"indicatorInfos\":[],\"numberInfos\":[]}}";
        // The keypad type and number theme are stored before the overlay is built, so the lock
        // view reads them when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("default_keypad_type", 0).putString("num_theme", numberTheme).commit();
        showOverlay();

        // A theme for the other keypad is broadcast; after delivery, the stored number theme must
        // be exactly the string written above.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("theme").putExtra("pattern_theme",
                "{\"themeId\":\"p\",\"bgImagePath\":\"a.png\",\"numberInfo\":{\"defaultbgfilePath\":\"a.png\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(numberTheme, PreferenceManager.getDefaultSharedPreferences(app).getString("num_theme", null));
    }

    /**
     * Draws the view frame by frame, which is what runs its animations.
     */
    private static void drawFor(View view, int millis) {
        // A 1×1 canvas is enough, because only the draw calls matter, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // One frame per 50 ms: 100 gives 2 frames and 1000 gives 20; any remainder under 50 is
        // dropped.
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The view's drawing time is set to the advanced clock through reflection on its
            // AttachInfo, so animations read the new time at each draw.
            ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            view.draw(canvas);
        }
    }

    /**
     * With the overlay permission the lock is a window of the service.
     */
    private View showOverlay() {
        // Granting overlay permission makes the service use its window path instead of starting
        // LockScreenActivity.
        ShadowSettings.setCanDrawOverlays(true);
        detector = Robolectric.buildService(DetectorService.class).create().withIntent(lockRequest()).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The lock view is the first view the service added to the window manager; the method
        // returns it to the caller.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().get(0);
    }

    private static Intent lockRequest() {
        return new Intent().putExtra("show_lock_screen", true)
                .putExtra("locked package name", "com.example.bank")
                .putExtra("locked activity name", "com.example.bank.Main");
    }

    private void moveToFront(String packageName) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The class is the package name plus ".Main", which is why the tests expect
        // "com.example.bank.Main" as the locked activity name.
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName).setClass(packageName + ".Main")
                .setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    /**
     * The detector's poll runs on its own thread; its requests arrive as started services.
     */
    private Intent awaitLockRequest(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each call takes one queued service start. Other starts are skipped without sleeping,
            // so the queue drains quickly; the loop sleeps only when the queue is empty and
            // returns null once the time runs out.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getBooleanExtra("show_lock_screen", false)) {
                return started;
            }
            if (started == null) {
                Thread.sleep(50);
            }
        }
        return null;
    }
}
