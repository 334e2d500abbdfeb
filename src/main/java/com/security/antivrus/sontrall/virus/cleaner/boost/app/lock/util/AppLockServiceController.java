/*
 * Shows the app lock's single notification, always under NOTIFICATION_ID, so each post replaces
 * the previous one. start marks the service enabled and posts the running form. showNotification
 * and restart post the paused form. stop only removes the notification and leaves every stored
 * flag untouched.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.receiver.NotificationClickReceiver;

/**
 * The app lock's notification control. While the lock runs, tapping the notification asks for the
 * password and pauses the lock (NotificationClickReceiver with "isRun"); while it is paused,
 * tapping it turns the lock on again.
 */
public class AppLockServiceController {
    public static final int NOTIFICATION_ID = 0x617;

    public static void start(Context context) {
        AppLockManager.getInstance(context).setServiceEnabled(true);
        notify(context, true);
    }

    /**
     * Puts back the notification of a paused lock, e.g. after a reboot.
     */
    public static void restart(Context context) {
        showNotification(context);
    }

    public static void stop(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification is removed; the service-enabled flag that start set stays true.
        manager.cancel(NOTIFICATION_ID);
    }

    public static void showNotification(Context context) {
        notify(context, false);
    }

    private static void notify(Context context, boolean running) {
        // The running state travels as the "isRun" extra, so the receiver can tell which form was
        // tapped.
        Intent click = new Intent(context, NotificationClickReceiver.class).putExtra("isRun", running);
        // Request codes 1 for running and 0 for paused keep two separate PendingIntents.
        // FLAG_UPDATE_CURRENT refreshes the extras of whichever one is reused.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, running ? 1 : 0, click,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(running ? R.string.applock_notification_on : R.string.applock_notification_off))
                .setContentText(context.getString(running ? R.string.applock_notification_on_text : R.string.applock_notification_off_text))
                .setOngoing(running)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
