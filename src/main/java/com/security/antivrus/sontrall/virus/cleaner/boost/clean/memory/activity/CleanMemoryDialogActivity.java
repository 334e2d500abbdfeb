/*
 * Reads one int extra in onCreate, writes it into the layout's text, and sends both button clicks
 * through the activity's single onClick.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

/**
 * High-memory prompt opened on screen-on: shows the used-memory percentage from the extra
 * memory_value; Boost opens CleanMemoryActivity, Later only closes the prompt.
 */
public class CleanMemoryDialogActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_memory_dialog);
        // A missing extra shows as 0%. The value is not clamped, so 120 would show as 120%.
        int percent = getIntent().getIntExtra("memory_value", 0);
        ((TextView) findViewById(R.id.tv_memory_value)).setText(percent + "%");
        findViewById(R.id.bt_boost).setOnClickListener(this);
        findViewById(R.id.bt_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_boost) {
            startActivity(new Intent(this, CleanMemoryActivity.class));
        }
        // Runs for either button. After Boost the prompt is already finished, so Back from the
        // next screen does not return to it.
        finish();
    }
}
