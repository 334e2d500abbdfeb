/*
 * Shows SettingFragment as the whole content of the screen, using the framework fragment manager
 * rather than the support one.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.fragment.SettingFragment;

/**
 * Settings screen: hosts SettingFragment (smart charge, persistent notification, hourly random
 * theme, lock screen themes).
 */
public class MySettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the existing fragment itself. Replacing it
        // again would only build a second copy for nothing.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingFragment())
                    .commit();
        }
    }
}
