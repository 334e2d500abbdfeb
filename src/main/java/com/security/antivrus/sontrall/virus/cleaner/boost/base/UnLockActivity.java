/*
 * Base activity that logs an event keyed by the concrete subclass name and starts a theme-list
 * download on every creation. It closes on the home/up item and calls into an ad plugin on pause
 * and resume.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.security.antivrus.sontrall.virus.cleaner.boost.lock.ThemeListDownloader;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

public class UnLockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent(this.getClass().getSimpleName(),"页面开启");

        ThemeListDownloader.downloadThemeList();

     }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so items other than home are consumed with no action.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).c();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).b();
    }
}
