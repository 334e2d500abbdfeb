/*
 * Serves as the tap target of the second image in the persistent notification. It opens
 * MD5Activity with long_dispaly_notication_md set to 11.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5Activity;

public class TransitionMdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_md);

        Intent intent = new Intent(TransitionMdActivity.this, MD5Activity.class);
        intent.putExtra("long_dispaly_notication_md", 11);
        startActivity(intent);
        // Finishing after the start leaves MD5Activity in place of this screen.
        finish();
    }
}
