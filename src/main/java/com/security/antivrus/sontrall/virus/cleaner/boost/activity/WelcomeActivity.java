/*
 * Shows a splash screen, then moves on to MainActivity after a wait that depends on the ad plugin.
 * onCreate records the start time and posts message 1000 one second later. The handler then either
 * opens MainActivity or posts the message again every 200 ms, until c(0) returns true or the
 * elapsed time reaches adConfig.m.m milliseconds. onDestroy removes any pending message.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bestgo.adsplugin.ads.activity.a_2;
import com.bestgo.adsplugin.ads.b_2;
import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.ActionBarStyler;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

public class WelcomeActivity extends UnLockActivity implements a_2 {

    long startTime;

    Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                if (!com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).c(0)) {
                    b_2 adConfig = com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).d();
                    // For example, with adConfig.m.m at 3000 and c(0) staying false, checks run at
                    // about 1000, 1200 and so on, and the jump happens on the first check at or
                    // past 3000 ms.
                    if (System.currentTimeMillis() - startTime < adConfig.m.m) {
                        jumpHandler.sendEmptyMessageDelayed(1000, 200);
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ActionBarStyler.setStatusBarColor(this, Color.parseColor("#E165FC"));

        // startTime must be set before the first message is posted, because the handler measures
        // elapsed time from it.
        startTime = System.currentTimeMillis();
        jumpHandler.sendEmptyMessageDelayed(1000, 1000);

        com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).v();
        EventTracker.with(getApplicationContext()).logEvent("屏幕浏览", "欢迎页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops a pending 1000 message, so a destroyed splash screen cannot start
        // MainActivity afterwards.
        jumpHandler.removeMessages(1000);
    }

    @Override
    public boolean a() {
        return false;
    }
}
