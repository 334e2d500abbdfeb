/*
 * Either asks DetectorService to show its lock screen over this app's own package, or turns app
 * lock on and starts its services. The "isRun" boolean extra picks the path, and a missing extra
 * counts as false.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockServiceController;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("isRun", false)) {
            Intent showLock = new Intent(context, DetectorService.class);
            showLock.putExtra("show_lock_screen", true);
            showLock.putExtra("locked package name", context.getPackageName());
            // An empty activity name and the package from the given context make this app itself
            // the lock target, and "from" tags the request as coming from the notification.
            showLock.putExtra("locked activity name", "");
            showLock.putExtra("from", "notification");
            context.startService(showLock);
        } else {
            AppLockManager manager = AppLockManager.getInstance(context);
            // App lock is switched on before the controller and detector start.
            manager.setEnabled(true);
            AppLockServiceController.start(context);
            // The plain intent carries none of the extras DetectorService checks for, so its
            // handler falls through to starting the foreground-app monitor thread.
            startDetectorService(context);
        }
    }

    private void startDetectorService(Context context) {
        Intent detector = new Intent(context, DetectorService.class);
        context.startService(detector);
    }

}
