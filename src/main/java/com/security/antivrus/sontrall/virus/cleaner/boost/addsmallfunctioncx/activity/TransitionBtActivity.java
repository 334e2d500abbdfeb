/*
 * Serves as the tap target of the battery icon in the persistent notification. It opens
 * BatteryMainActivity with the extra long_dispaly_notication_bt set to 11.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.activity.BatteryMainActivity;

public class TransitionBtActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_bt);
        Intent intent=new Intent(TransitionBtActivity.this,BatteryMainActivity.class);
        intent.putExtra ("long_dispaly_notication_bt", 11);
        startActivity(intent);
        // Finishing right after startActivity leaves only the battery screen, with nothing of this
        // one on the back stack.
        finish();
    }
}
