/*
 * Shows the settings screen and keeps its three switches in line with stored values. On each click
 * it writes the new value, logs an event, and for the notification switch starts
 * DisplayNoticeService so the notification is redrawn. onCreate inflates the XML first, then looks
 * up the preferences by key and registers this fragment as their click listener. onResume rereads
 * random lock from PrefsUtils, smart charge from the default SharedPreferences and the
 * notification flag from PreferenceHelper, so the switches match storage whenever the screen
 * returns.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.facebook.FacebookSdk;
import com.lb.material_preferences_library.custom_preferences.SwitchPreference;
import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.LockScreenSkinActvitiy;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.service.DisplayNoticeService;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;

public class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    private Activity activity;
    private PreferenceScreen screen;
    private SwitchPreference smartChargeSwitch;
    private SwitchPreference notificationSwitch;
    private SwitchPreference randomLockSwitch;

    private int smartChargeState = 0;//1--打开   0--关闭
    private int smartChargeMode = 0;
    /**
     * Counter for the notification switch, saved as the show-notice int. Starting from 0 with a
     * stored 0, a click saves 1; the next click reads 1 and saves 0 again.
     */
    private int toggleCount = 0;
    private Preference lockScreenPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Must run before setupPreferences, because findPreferences reads getPreferenceScreen,
        // which has no entries until the XML is inflated.
        addPreferencesFromResource(R.xml.setting_activity_preference);
        setupPreferences();
    }

    private void setupPreferences() {//初始化
        findPreferences();
        registerClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up values changed while another screen was
        // in front.
        refreshSwitchStates();
    }

    private void findPreferences() {
        screen = this.getPreferenceScreen();
        // Each key must exist in setting_activity_preference, or the lookup gives null and
        // registerClickListeners fails.
        smartChargeSwitch = (SwitchPreference) screen.findPreference("MY_SETTING_ACTIVITY_SMART");
        notificationSwitch = (SwitchPreference) screen.findPreference("MY_SETTING_ACTIVITY_TOGGLE");
        randomLockSwitch = (SwitchPreference) screen.findPreference("SETTING_ONE_HOUR_CHANGE");
        lockScreenPref = screen.findPreference("MY_SETTING_ACTIVITY_LOCK_SREEN");
    }

    private void registerClickListeners() {
        randomLockSwitch.setOnPreferenceClickListener(this);
        smartChargeSwitch.setOnPreferenceClickListener(this);
        notificationSwitch.setOnPreferenceClickListener(this);
        lockScreenPref.setOnPreferenceClickListener(this);
    }

    private void refreshSwitchStates() {
        boolean randomLockOn = PrefsUtils.getBoolean("sp_random_lock", AppConfig.DEFAULT_RANDOM_LOCK_VALUE);
        randomLockSwitch.setChecked(randomLockOn);

        // The switch shows only the stored smart_charge flag; CONTROL_SCREEN_ACTIVITY plays no
        // part in what is displayed.
        boolean smartChargeOn = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("smart_charge", false);
        if (smartChargeOn) {
            smartChargeSwitch.setChecked(true);
        } else {
            smartChargeSwitch.setChecked(false);
        }
        notificationSwitch.setChecked(PreferenceHelper.getShowEqualBoolean(activity));

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Stays true for the four known keys and becomes false only when the key matches none of
        // them.
        boolean handled = true;

        String key = preference.getKey();

        if(key.equals("MY_SETTING_ACTIVITY_LOCK_SREEN")){
            startActivity(new Intent(getActivity(), LockScreenSkinActvitiy.class));
            // Finishing the host activity means pressing back from the skin screen does not return
            // to these settings.
            this.getActivity().finish();
        } else if (key.equals("SETTING_ONE_HOUR_CHANGE")) {
            // The stored flag, not the switch's own checked state, decides the new value: the
            // opposite is stored and the switch is set to match.
            if (PrefsUtils.getBoolean("sp_random_lock", AppConfig.DEFAULT_RANDOM_LOCK_VALUE)) {
                EventTracker.getInstance(FacebookSdk.getApplicationContext()).logEvent("随机壁纸关闭", "点击");
                randomLockSwitch.setChecked(false);
                PrefsUtils.putBoolean("sp_random_lock", false);
            } else {
                EventTracker.getInstance(FacebookSdk.getApplicationContext()).logEvent("随机壁纸打开", "点击");
                randomLockSwitch.setChecked(true);
                PrefsUtils.putBoolean("sp_random_lock", true);
            }
        } else if (key.equalsIgnoreCase("MY_SETTING_ACTIVITY_SMART")) {
            int controlScreenState = PreferenceHelper.getInt("CONTROL_SCREEN_ACTIVITY",
                    AntiVirusApplication.appContext);
            // Whichever branch runs, smart_charge is flipped the same way; the branches differ
            // only in the int saved under CONTROL_SCREEN_ACTIVITY.
            boolean smartChargeOn = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("smart_charge", false);
            if (controlScreenState == 0) {
                // CONTROL_SCREEN_ACTIVITY toggles through smartChargeState: 1 when it reads 0,
                // else 0.
                smartChargeState = 1;
                PreferenceHelper.saveInt("CONTROL_SCREEN_ACTIVITY", activity, smartChargeState);
                // commit() writes synchronously, so the read in refreshSwitchStates on the next
                // resume sees the new value.
                if (!smartChargeOn) {
                    EventTracker.getInstance(activity).logEvent("充电锁屏", "打开");
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("smart_charge", true).commit();
                } else {
                    EventTracker.getInstance(activity).logEvent("充电锁屏", "关闭");
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("smart_charge", false).commit();
                }
            } else {
                smartChargeState = 0;
                PreferenceHelper.saveInt("CONTROL_SCREEN_ACTIVITY", activity, smartChargeState);
                if (!smartChargeOn) {
                    EventTracker.getInstance(activity).logEvent("充电锁屏", "打开");
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("smart_charge", true).commit();
                } else {
                    EventTracker.getInstance(activity).logEvent("充电锁屏", "关闭");
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("smart_charge", false).commit();
                }
            }

        } else if (key.equalsIgnoreCase("MY_SETTING_ACTIVITY_TOGGLE")) {
            // Zero means the notification is currently shown: this click hides it by saving a
            // nonzero int and false. Any other value shows it again by saving 0 and true.
            int showEqualInt = PreferenceHelper.getShowEqualInt(activity);
            if (showEqualInt == 0) {
                EventTracker.getInstance(activity).logEvent("控制常驻通知栏", "关闭");
                toggleCount++;
                PreferenceHelper.saveShowEqualInt(activity, toggleCount);
                PreferenceHelper.saveShowEqualBoolean(activity, false);
                Intent serviceIntent = new Intent(activity, DisplayNoticeService.class);
                // The service rereads both saved values in onStartCommand, so it must start after
                // they are saved.
                activity.startService(serviceIntent);
            } else {
                EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("控制常驻通知栏", "打开");
                toggleCount = 0;
                PreferenceHelper.saveShowEqualInt(activity, toggleCount);
                PreferenceHelper.saveShowEqualBoolean(activity, true);
                Intent serviceIntent = new Intent(activity, DisplayNoticeService.class);
                activity.startService(serviceIntent);
            }
        } else {
            handled = false;
        }

        return handled;
    }

}
