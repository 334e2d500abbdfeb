/*
 * Tests how the messaging service reacts to the two kinds of push message. A message with only
 * data must start the gallery service and post nothing. A message with only a body must post a
 * notification whose tap opens the welcome screen, and it must start nothing when the gallery
 * service is already listed as running. Each test builds and creates the service itself, calls
 * onMessageReceived directly, and then reads the results from the shadows of the application and
 * the notification manager.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.WelcomeActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.GalleryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The runner gives each test a fresh application, so started services and posted notifications
     * never carry over from one test to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void dataMessageStartsGalleryServiceWithoutANotification() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("wake", "1");
        // Only a data map is passed and the second argument is null, so the service sees a message
        // with data and no body.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, null));

        assertEquals(GalleryService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // An empty list shows that the data path posted no notification at all.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void notificationMessageShowsItsBodyOpeningTheAppAndLeavesARunningGalleryService() {
        // Listing GalleryService as running in the shadow ActivityManager sets up the case where
        // the assertion below expects no second start.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GalleryService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(null, "Time for a scan"));

        assertNull(shadowOf(app).getNextStartedService());
        // This looks up the notification posted with id 0 and no tag; if none was posted under
        // that id, the next line fails with a null dereference.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Time for a scan", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
