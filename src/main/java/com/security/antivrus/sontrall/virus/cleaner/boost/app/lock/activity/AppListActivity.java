/*
 * Hosts AppLockFragment full-screen behind whatever LockActivity applies. Each time the screen
 * goes to the background, it tells other screens through a local broadcast.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.security.antivrus.sontrall.virus.cleaner.boost.base.LockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.fragment.AppLockFragment;

/**
 * The app list on its own. On leaving it asks the other lists to reload ("AppListActivity.need_refresh").
 */
public class AppListActivity extends LockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AppLockFragment()).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent on every pause, not only on finish, so listeners may reload more than once.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(AppListActivity.class.getSimpleName() + ".need_refresh"));
    }
}
