/*
 * A started service with no work of its own: there is no onStartCommand override and onBind
 * returns null, so it cannot be bound.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.call.blacker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the app's other services; it keeps running and blocks nothing.
 */
public class CallDetectService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
