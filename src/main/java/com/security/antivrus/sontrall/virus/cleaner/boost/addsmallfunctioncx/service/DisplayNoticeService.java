/*
 * Posts a notification through NotificationHelper with battery level, free storage, time since the
 * last clean and a storage gauge image. onCreate registers a receiver for battery broadcasts. Each
 * broadcast stores the level and starts this service again. onStartCommand then rereads the show
 * flag, rebuilds the gauge from used storage and reposts the notification. The settings screen
 * triggers the same path after its toggle.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.support.annotation.Nullable;

import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.NotificationHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.progress.CircleProgressRenderer;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.AppInstallChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.CleanTimePrefs;

public class DisplayNoticeService extends Service {
   private boolean toggleOn;
   private int toggleState;
   private BatteryLevelReceiver batteryReceiver;
   /**
    * Stays 0 until the first battery broadcast arrives; ACTION_BATTERY_CHANGED is sticky, so one
    * normally arrives right after registration.
    */
   private int batteryLevel;
   private boolean started = true;
   private long freeSpace;
   private long totalSpace;
   private long usedSpace;
   private Bitmap gaugeBitmap;

   @Nullable
   @Override
   public IBinder onBind(Intent intent) {
       return null;
   }

   @Override
   public void onCreate() {
       // The receiver keeps the application context, so its startService calls do not depend on
       // the context passed to onReceive.
       batteryReceiver = new BatteryLevelReceiver(getApplicationContext());
       registerReceiver(batteryReceiver, createBatteryFilter());
       super.onCreate();
   }

   @Override
   public void onDestroy() {
       if (batteryReceiver != null) unregisterReceiver(batteryReceiver);
       super.onDestroy();
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
       toggleOn = PreferenceHelper.getShowEqualBoolean(getApplicationContext());
       // Read and stored but not used later in this class.
       toggleState = PreferenceHelper.getShowEqualInt(getApplicationContext());
       refreshGauge();
       updateNotification(batteryLevel, toggleOn);
       return super.onStartCommand(intent, flags, startId);
   }

   public void updateNotification(int percent, boolean toggleOn){
       NotificationHelper.showBatteryNotification(this, getAvailableMb(), getAvailableRatio(), getElapsedSeconds(), gaugeBitmap, percent, toggleOn);
   }

   public void refreshGauge(){
       freeSpace = AppInstallChecker.getAvailableSize(this);
       totalSpace = AppInstallChecker.getTotalSize(this);
       usedSpace = totalSpace - freeSpace;
       // Example: total 32000, free 9600, used 22400 gives 22400×100/32000 = 70, which reaches the
       // threshold and turns the arc orange.
       int percent = (int)(usedSpace*100/totalSpace);

       // A new renderer, and so a new bitmap, is built on every start command.
       CircleProgressRenderer renderer = new CircleProgressRenderer(this);
       if(percent >= 70){
           renderer.setColorListener(new CircleProgressRenderer.ProgressColorPredicate() {
               @Override
               public boolean shouldHighlight(boolean refresh) {
                   return true;
               }
           });
       }else {
           renderer.setColorListener(new CircleProgressRenderer.ProgressColorPredicate() {
               @Override
               public boolean shouldHighlight(boolean refresh) {
                   return false;
               }
           });
       }
       renderer.setProgress(percent);
       gaugeBitmap =  renderer.render();
   }

   private int getElapsedSeconds() {
       long elapsedMillis = System.currentTimeMillis() - CleanTimePrefs.getLastCleanTime(getApplicationContext());
       // Elapsed milliseconds since the stored last-clean time, divided down to whole seconds.
       return new Long(elapsedMillis / 1000).intValue();
   }


   public float getAvailableRatio() {
       // 1048576 bytes make one MB; both sizes are cut to whole MB before dividing, so 2048 MB
       // free of 8192 MB gives 0.25.
       long availableMb = getAvailableBytes()/1048576;
       long totalMb = getTotalBytes()/1048576;
       return availableMb*1.0f/totalMb*1.0f;
   }

   public long getAvailableMb(){
       return getAvailableBytes()/1048576;
   }

   public long getAvailableBytes() {
       StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
       // Both sizes come from StatFs on the data directory, not from AppInstallChecker, so the
       // text values and the gauge may use different sources.
       long blockSize = stat.getBlockSize();
       long availableBlocks = stat.getAvailableBlocks();
       return availableBlocks * blockSize;
   }

   public long getTotalBytes() {
       StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
       long blockSize = stat.getBlockSize();
       long totalBlocks = stat.getBlockCount();
       return totalBlocks * blockSize;
   }

   private IntentFilter createBatteryFilter() {
       IntentFilter batteryFilter = new IntentFilter();
       batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
       batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
       batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
       return batteryFilter;
   }

   /**
    * Not static, so onReceive writes the enclosing service's batteryLevel directly.
    */
   public class BatteryLevelReceiver extends BroadcastReceiver {
       private Context appContext;

       BatteryLevelReceiver(Context context) {
           appContext = context;
       }

       @Override
       public void onReceive(Context context, Intent intent) {
           // The last level is kept when the intent carries none (battery low or okay). Restarting
           // the service reissues the notification with the new value.
           batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, batteryLevel);
           Intent gaugeService = new Intent(context, DisplayNoticeService.class);
           appContext.startService(gaugeService);
       }
   }
}
