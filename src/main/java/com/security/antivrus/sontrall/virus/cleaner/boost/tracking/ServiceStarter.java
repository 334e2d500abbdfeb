/*
 * Starts the app's background services for app lock, gallery, call detection and battery.
 * startAllServices runs the four starters in that order. The gallery, call and battery services
 * are started with startService without checks, while the app-lock path reads AppLockManager flags
 * and may start the detector, start, restart or stop the lock controller, and clear flags.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import android.content.Context;
import android.content.Intent;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockServiceController;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.service.BatteryService;
import com.security.antivrus.sontrall.virus.cleaner.boost.call.blacker.service.CallDetectService;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.GalleryService;

public class ServiceStarter {

    public static void startAllServices(Context context){
        startAppLockService(context);
        startGalleryService(context);
        startCallDetectService(context);
        startBatteryService(context);
    }

    public static void startAppLockService(Context context){
        AppLockManager appLockManager = AppLockManager.getInstance(context);
        // When app lock is disabled nothing is started or stopped, and the controller is left as
        // it is.
        if(appLockManager.isEnabled()){
            if(appLockManager.isServiceEnabled()){
                // The numbered println tags show which of the five branches ran.
                System.out.println("AppListActivity.onStart1");
                context.startService(new Intent(context, DetectorService.class));
            }else{
                // Without the service flag, app lock is switched off, yet the secondary check
                // below still runs in this same call.
                System.out.println("AppListActivity.onStart2");
                appLockManager.setEnabled(false);
            }


            if(appLockManager.isSecondaryEnabled()) {
                if(appLockManager.isServiceEnabled()){
                    System.out.println("AppListActivity.onStart3");
                    AppLockServiceController.start(context);
                }else{
                    // Secondary on but service flag off takes restart instead of start.
                    System.out.println("AppListActivity.onStart4");
                    AppLockServiceController.restart(context);
                }
            }else{
                // With the secondary option off, the service flag is cleared and the controller is
                // stopped.
                System.out.println("AppListActivity.onStart5");
                appLockManager.setServiceEnabled(false);
                AppLockServiceController.stop(context);
            }
        }
    }

    public static void startGalleryService(Context context){
        Intent galleryIntent = new Intent(context, GalleryService.class);
        context.startService(galleryIntent);
    }

    public static void startCallDetectService(Context context){
        Intent intent = new Intent(context, CallDetectService.class);
        context.startService(intent);
    }

    public static void startBatteryService(Context context){
        Intent intent = new Intent(context, BatteryService.class);
        context.startService(intent);
    }
}
