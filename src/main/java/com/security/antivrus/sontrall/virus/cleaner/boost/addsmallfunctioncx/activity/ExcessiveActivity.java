/*
 * Opens MD5Activity with the extra dispaly_notication set to 11 and then finishes, so it never
 * stays on the back stack. NotificationHelper.showScanReminderNotification uses it as the
 * reminder's tap target.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5Activity;

public class ExcessiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excessive);
        Intent intent = new Intent(ExcessiveActivity.this, MD5Activity.class);
        intent.putExtra("dispaly_notication", 11);
        startActivity(intent);
        finish();
    }
}
