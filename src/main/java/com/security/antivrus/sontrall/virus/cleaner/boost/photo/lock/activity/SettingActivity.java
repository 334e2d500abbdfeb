package com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.activity;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.activity.UserPreferenceActivity;

/**
 * The private photos' settings: the same lock settings as the app lock's.
 */
public class SettingActivity extends UserPreferenceActivity {
}
