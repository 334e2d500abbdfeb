/*
 * Binds two switches to the two flags that BatteryService checks on each broadcast. Each switch is
 * set from its stored value before its listener is attached, then every toggle writes straight
 * back, so the service sees the change at its next broadcast without a restart.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;

/**
 * Switches for the charging screen ("smart_charge", default preferences) and the lock screen
 * ("isHomeScreenLock", PrefsUtils), the keys those screens and BatteryService read.
 */
public class BatterySettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_setting);
        SwitchCompat scSmartCharge = (SwitchCompat) findViewById(R.id.sc_smart_charge);
        SwitchCompat scScreenLock = (SwitchCompat) findViewById(R.id.sc_home_screen_lock);
        scSmartCharge.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("smart_charge", false));
        scScreenLock.setChecked(PrefsUtils.getBoolean("isHomeScreenLock", false));
        // Listeners come after setChecked so loading the initial values does not write them back.
        scSmartCharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously; the two flags live in different stores, so each
                // must be read back through the same store it was written to.
                PreferenceManager.getDefaultSharedPreferences(BatterySettingActivity.this).edit()
                        .putBoolean("smart_charge", isChecked).commit();
            }
        });
        scScreenLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtils.putBoolean("isHomeScreenLock", isChecked);
            }
        });
    }
}
