/*
 * When Firebase refreshes the instance token, it reads the new token and sends it to EventTracker
 * as a user_id event; the debug log line leaves the token out.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token");
        saveUserId(token);
    }

    private void saveUserId(String userId){
        EventTracker.getInstance(this).logEvent("user_id",userId);
    }
}
