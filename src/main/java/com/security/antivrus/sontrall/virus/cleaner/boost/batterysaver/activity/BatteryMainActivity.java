/*
 * Shows the battery readings in a ring and text views. The receiver registered in onCreate for
 * ACTION_BATTERY_CHANGED first gets the current sticky intent and then each change, and each
 * onReceive rewrites every view from that intent alone, keeping nothing between updates. It is
 * unregistered only in onDestroy, so updates continue while the screen is stopped but still alive.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.ColorfulRingProgressView;

/**
 * Battery state from the (sticky) battery broadcast: level, charging state, health, temperature
 * and voltage. The extra "long_dispaly_notication_bt" only marks the notification as the source.
 */
public class BatteryMainActivity extends AppCompatActivity {

    private ColorfulRingProgressView crpvBattery;
    private TextView tvLevel;
    private TextView tvStatus;
    private TextView tvHealth;
    private TextView tvTemperature;
    private TextView tvVoltage;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Level is relative to scale, with integer division: 45 of 50 gives 90, 2 of 3 gives
            // 66, and a scale of 0 or less gives 0 instead of dividing by zero.
            int percent = scale > 0 ? level * 100 / scale : 0;
            String[] states = getResources().getStringArray(R.array.battery_status);
            String[] healths = getResources().getStringArray(R.array.battery_health);
            // Example: BATTERY_STATUS_CHARGING (2) selects states[1]; a value outside 1..length,
            // such as one beyond the array, falls back to entry 0.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            crpvBattery.setPercent(percent);
            tvLevel.setText(percent + "%");
            // The constants count from 1 (unknown) in the order of the arrays.
            tvStatus.setText(states[status >= 1 && status <= states.length ? status - 1 : 0]);
            tvHealth.setText(healths[health >= 1 && health <= healths.length ? health - 1 : 0]);
            // The extra is in tenths of a degree Celsius, so 312 shows as 31.2.
            tvTemperature.setText(getString(R.string.battery_temperature,
                    intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f));
            // The raw integer from the broadcast is passed to the format string unscaled.
            tvVoltage.setText(getString(R.string.battery_voltage,
                    intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_main);
        crpvBattery = (ColorfulRingProgressView) findViewById(R.id.crpv_battery);
        tvLevel = (TextView) findViewById(R.id.tv_battery_level);
        tvStatus = (TextView) findViewById(R.id.tv_battery_status);
        tvHealth = (TextView) findViewById(R.id.tv_battery_health);
        tvTemperature = (TextView) findViewById(R.id.tv_battery_temperature);
        tvVoltage = (TextView) findViewById(R.id.tv_battery_voltage);
        // The sticky intent is delivered soon after registering, so the views onReceive writes to
        // must already be found.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
    }
}
