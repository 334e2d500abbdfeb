/*
 * For each FCM message, the data payload and the notification payload are checked separately, so a
 * message carrying both logs both receipt events. Every message, whatever its payload, also logs
 * the current token as user_id. showNotification builds a notification that opens WelcomeActivity.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.WelcomeActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.NotificationHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.GalleryService;

/**
 * Logs FCM receipts and starts GalleryService if it is not running. When
 * remoteMessage.getNotification() is non-null, it also posts a notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService{

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Checked before the notification payload, so a message carrying both payloads may start
        // GalleryService from here first.
        if (remoteMessage.getData().size() > 0) {
            EventTracker.getInstance(this).logEvent("FCM通知", "接收到data");
            if (!NotificationHelper.isServiceRunning(this, GalleryService.class.getName())){
                EventTracker.getInstance(this).logEvent("FCM唤醒","FCMdata唤醒");
                startService(new Intent(this, GalleryService.class));
            }
        }
        if (remoteMessage.getNotification() != null) {
            EventTracker.getInstance(this).logEvent("FCM通知", "接收到消息");
            if (!NotificationHelper.isServiceRunning(this, GalleryService.class.getName())){
                EventTracker.getInstance(this).logEvent("FCM唤醒","FCM唤醒");
                startService(new Intent(this, GalleryService.class));
            }
            showNotification(remoteMessage.getNotification().getBody());
        }
        // Runs for every message, even one with neither payload, so user_id is logged once per
        // received message.
        String token = FirebaseInstanceId.getInstance().getToken();
        EventTracker.getInstance(this).logEvent("user_id",token);
    }

    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // CLEAR_TOP finishes any activities above an existing WelcomeActivity instead of stacking
        // a new copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once; request code 0 makes every call
        // target the same PendingIntent slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.san_cx)
                .setLargeIcon(BitmapFactory.decodeResource(AntiVirusApplication.appContext.getResources(), R.drawable.ic_launcher))
                .setContentTitle(getResources().getString(R.string.activity_remote_antivirus_text))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
