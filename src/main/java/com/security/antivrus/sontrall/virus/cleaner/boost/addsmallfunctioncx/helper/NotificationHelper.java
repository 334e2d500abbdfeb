/*
 * Builds the app's two notifications and checks whether a named service is running.
 * showBatteryNotification posts a persistent custom notification under id 1100, and
 * cancelBatteryNotification removes that same id. Each of its four tap areas opens a Transition
 * activity, which forwards to the real screen with a marker extra. showScanReminderNotification
 * posts a dismissible reminder under id 256 that opens ExcessiveActivity. Because the ids differ,
 * both notifications can be shown at once, and cancelling one leaves the other.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.crashlytics.android.Crashlytics;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.ExcessiveActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionBtActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionClActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionMaActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionMdActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

import java.util.List;

public class NotificationHelper
{


    /**
     * Builds and posts the persistent notification under id 1100. batteryLevel picks the battery
     * icon, elapsedSeconds picks the badge shape and gaugeBitmap fills the first image. When
     * toggleOn is false, the notification is cancelled again right after it is posted.
     */
    public static void showBatteryNotification(Context context,  long availableMb,  float availableRatio, int elapsedSeconds, Bitmap gaugeBitmap, int batteryLevel, boolean toggleOn) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

            // All icons and click targets below are set on this RemoteViews, which becomes the
            // whole notification body through setContent.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.remote);


            // The level picks one of five icons in steps of 20, with the upper bound inclusive: 20
            // gives battery_cx_20, 21 gives battery_cx_40 and 55 gives battery_cx_60. A level of
            // 0, a negative level or one above 100 matches no branch, so remote_iv3 keeps whatever
            // image the layout gives it.
            if (batteryLevel<=20&& batteryLevel>=1) {
               remoteViews.setImageViewResource(R.id.remote_iv3,R.drawable.battery_cx_20);
            } else if (batteryLevel<=40&& batteryLevel>20) {
                remoteViews.setImageViewResource(R.id.remote_iv3,R.drawable.battery_cx_40);
            } else if (batteryLevel<=60&& batteryLevel>40) {
                remoteViews.setImageViewResource(R.id.remote_iv3,R.drawable.battery_cx_60);
            }else if (batteryLevel<=80&& batteryLevel>60) {
                remoteViews.setImageViewResource(R.id.remote_iv3,R.drawable.battery_cx_80);
            }else if (batteryLevel<=100&& batteryLevel>80 ){
                remoteViews.setImageViewResource(R.id.remote_iv3,R.drawable.battery_cx_100);
            }

            remoteViews.setImageViewBitmap(R.id.remote_iv1, gaugeBitmap);

            // Only a value above 172800 turns the badge red; 172800 itself still gets shape_bg. As
            // seconds, 172800 is 48 hours.
            if (elapsedSeconds > 172800){
                remoteViews.setImageViewResource(R.id.remote_iv4,R.drawable.red_oval_shape);
            }else {
                remoteViews.setImageViewResource(R.id.remote_iv4, R.drawable.shape_bg);
            }
            Intent intentMain = new Intent(context, CleanMemoryActivity.class);
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // All four PendingIntents use request code 0 with FLAG_CANCEL_CURRENT. Each one
            // targets a different activity class, so the Intents do not compare equal, and
            // creating one does not cancel the others.
            PendingIntent homeIntent = PendingIntent.getActivity(context, 0, new Intent(context, TransitionMaActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
            // Taps are routed as follows: rl_remote goes to TransitionMaActivity, remote_iv1 to
            // TransitionClActivity, remote_iv2 to TransitionMdActivity and remote_iv3 to
            // TransitionBtActivity.
            remoteViews.setOnClickPendingIntent(R.id.rl_remote, homeIntent);

            PendingIntent memoryIntent = PendingIntent.getActivity(context, 0, new Intent(context, TransitionClActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.remote_iv1, memoryIntent);

            PendingIntent scanIntent = PendingIntent.getActivity(context, 0, new Intent(context, TransitionMdActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.remote_iv2, scanIntent);

            PendingIntent batteryIntent = PendingIntent.getActivity(context, 0, new Intent(context, TransitionBtActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.remote_iv3, batteryIntent);

            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setSmallIcon(R.drawable.san_cx);

            mBuilder.setContent(remoteViews);

            Notification buildNotification = mBuilder.build();
            // The flag is set on the built Notification so that clearing all notifications leaves
            // it in place; only cancel with id 1100 removes it.
            buildNotification.flags |= Notification.FLAG_NO_CLEAR;

            // Posting again with 1100 replaces the shown notification, so repeated calls update
            // one entry rather than adding more.
            notificationManager.notify(1100, buildNotification);

        } catch (Exception e) {
            // Any exception above is only reported to Crashlytics and is not rethrown, so the
            // caller cannot tell that posting failed.
            Crashlytics.getInstance();
            Crashlytics.logException(e);
        }
        // This runs even when building failed above, so the event and the cancel still happen
        // whenever toggleOn is false.
        if (!toggleOn){
            EventTracker.getInstance(context).trackEvent("常驻通知栏","弹通知");
            cancelBatteryNotification(notificationManager);
        }
    }


    /**
     * Removes only notification 1100; the reminder under 256 stays.
     */
    public static void cancelBatteryNotification(NotificationManager notificationManager) {
        notificationManager.cancel(1100);
    }

    /**
     * Posts the reminder under id 256, and setAutoCancel removes it once tapped. The tap opens
     * ExcessiveActivity, which forwards to MD5Activity. Calling this again replaces the reminder
     * shown rather than adding a second one.
     */
    public static void showScanReminderNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getResources().getString(R.string.activity_remote_antivirus_text))
                .setContentText(context.getResources().getString(R.string.You_have_not_scanned_the_virus_for_two_days))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)//设置通知重要程度等级
                .setAutoCancel(true)//是否能够自动取消通知栏
                .setSmallIcon(R.drawable.san_cx)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        Intent intent = new Intent(context, ExcessiveActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        //获取现有通知控制器
        NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        manager.notify(256, builder.build());
    }

    /**
     * Returns true when a running service's class name equals serviceName exactly, so callers must
     * pass the fully qualified class name. Only the first 40 entries the system returns are
     * checked, so a match beyond them, or an empty list, gives false. From Android 8.0 on, the
     * system lists only the calling app's own services.
     */
    public static boolean isServiceRunning(Context ctx, String serviceName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> servicesList = am.getRunningServices(40);
        if (servicesList.size() > 0) {
            for (int i = 0; i < servicesList.size(); i++) {

                if (servicesList.get(i).service.getClassName().toString()
                        .equals(serviceName)) {
                    isRunning = true;
                    break;

                }
            }

        }
        return isRunning;
    }

}
