/*
 * Serves as the tap target of the gauge image in the persistent notification. It opens
 * CleanMemoryActivity with long_dispaly_notication_cl set to 11.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;

public class TransitionClActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_cli);

        Intent intent = new Intent(TransitionClActivity.this, CleanMemoryActivity.class);
        intent.putExtra("long_dispaly_notication_cl", 11);
        startActivity(intent);
        // finish comes after startActivity, so the memory screen replaces this one and back does
        // not return here.
        finish();
    }
}
