/*
 * Checks the notifications GalleryService posts. One is a scan reminder, posted once the last scan
 * time in CleanTimePrefs is old enough; the other is a high-memory notice whose tap opens home and
 * the boost screen. Creating the service starts checks that run on the main looper. Each test
 * moves the scan time or memory state, then advances the looper clock so the next check can post,
 * or not post, under id 256 or 100. Destroying the service stops those checks.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.ExcessiveActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.CleanTimePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalleryServiceReminderTest {

    /**
     * One hour in milliseconds as a long, so scannedHoursAgo's product stays in long arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void scanReminderComesAfter48HoursThenWaitsADayLonger() {
        scannedHoursAgo(47);
        // At 47 hours the scan is still too recent, so nothing is posted right after creation.
        Robolectric.buildService(GalleryService.class).create();
        assertNull(shadowOf(manager).getNotification(256));

        scannedHoursAgo(49);
        // Forty seconds of looper time lets the service's repeating check run again and see the
        // new 49-hour age.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        Notification reminder = shadowOf(manager).getNotification(256);
        assertNotNull(reminder);
        // The saved intent is what the notification's PendingIntent starts on a tap.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(ExcessiveActivity.class.getName(), tap.getComponent().getClassName());
        ExcessiveActivity excessive = Robolectric.buildActivity(ExcessiveActivity.class, tap).setup().get();
        // ExcessiveActivity forwards straight to MD5Activity.
        assertEquals(MD5Activity.class.getName(),
                shadowOf(excessive).getNextStartedActivity().getComponent().getClassName());

        // On another day the next reminder needs 72 hours.
        manager.cancel(256);
        PreferenceHelper.saveString("Timer_Now", app, "");
        // The scan time is still 49 hours old here, short of 72, so this check posts nothing.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertNull(shadowOf(manager).getNotification(256));
        scannedHoursAgo(73);
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertNotNull(shadowOf(manager).getNotification(256));
    }

    @Test
    public void aDestroyedServiceChecksNoMore() {
        scannedHoursAgo(47);
        // Destroyed right after creation, so the aged time set below is never checked.
        Robolectric.buildService(GalleryService.class).create().destroy();
        scannedHoursAgo(49);
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertNull(shadowOf(manager).getNotification(256));
    }

    @Test
    public void highMemoryNotificationOpensHomeAndBoostAndWaitsAnHour() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With no free memory at all, the first check posts the high-memory notification.
        memory.availMem = 0;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Robolectric.buildService(GalleryService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(manager).getNotification(100);
        assertNotNull(notification);

        // The one PendingIntent starts two activities together.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first: the boost opens above home.
        assertEquals(CleanMemoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        manager.cancel(100);
        // A minute later nothing is posted again, although memory is still full.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNull(shadowOf(manager).getNotification(100));
    }

    private void scannedHoursAgo(int hours) {
        // With hours at 49, this subtracts 176,400,000 ms from the current time.
        CleanTimePrefs.saveLastScanTime(app, System.currentTimeMillis() - hours * HOUR);
    }
}
