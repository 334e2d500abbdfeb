/*
 * Serves as the tap target of the notification's rl_remote view. It opens MainActivity with
 * long_dispaly_notication_ma set to 11.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;

public class TransitionMaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_ma);

        Intent intent = new Intent(TransitionMaActivity.this, MainActivity.class);
        intent.putExtra("long_dispaly_notication_ma", 11);
        startActivity(intent);
        // Closing at once means only MainActivity remains from this tap.
        finish();
    }
}
