/*
 * Shows a charging screen over the lock screen with the clock, date, battery level and shortcuts
 * to boost, the main screen and junk cleaning. onCreate binds the views and restores the smart
 * charge switch from default shared preferences before attaching its listener. It then registers
 * one receiver for minute ticks and battery changes, which refreshes time and memory or redraws
 * the battery ring, and closes the screen once charging stops. Swipes, the settings icon and the
 * shortcut rows each start another activity or just finish this one, and the receiver stays
 * registered until onDestroy.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.activity.a_2;
import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.MySettingActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.AdBannerHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.AppInstallChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.TimeFormatUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.ColorfulRingProgressView;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.GradientShaderTextView;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.SildingFinishLayout;

/**
 * 充电界面
 */
public class ScreenChargeActivity extends UnLockActivity implements a_2 {

    @Bind(R.id.iv_setting)
    ImageView ivSetting;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_data)
    TextView tvData;
    @Bind(R.id.ll_sr_bost)
    LinearLayout llSrBost;
    @Bind(R.id.crpv_electricity)
    ColorfulRingProgressView crpvElectricity;
    @Bind(R.id.tv_electricity)
    TextView tvElectricity;
    @Bind(R.id.fl_activity_screen_elec)
    FrameLayout flActivityScreenElec;
    @Bind(R.id.ll_sr_battery)
    LinearLayout llSrBattery;
    @Bind(R.id.ll_sr_junkclean)
    LinearLayout llSrJunkclean;
    @Bind(R.id.adView)
    FrameLayout adView;
    @Bind(R.id.tv_bootom_anim)
    GradientShaderTextView tvBootomAnim;
    @Bind(R.id.ll_activity_screen)
    LinearLayout llActivityScreen;
    /**
     * The battery fields are rewritten on every battery broadcast and the memory fields on every
     * refresh.
     */
    private int batteryLevel;
    private int batteryScale;
    private int batteryPercent;
    private long availMemory;
    private long totalMemory;
    private long usedMemory;
    private int usedMemoryPercent;
    @Bind(R.id.sildingFinishLayout)
    SildingFinishLayout sildingFinishLayout;
    @Bind(R.id.sc_charge_toggle)
    SwitchCompat scChargeToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if the feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets this screen show over the keyguard instead of behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.screen_layout);
        // Binding has to follow setContentView and precede initSmartChargeToggle and
        // setupListeners, which use the bound switch and layout.
        ButterKnife.bind(this);
        com.bestgo.adsplugin.ads.a_2.a(AntiVirusApplication.appContext).e(1);
        sildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.sildingFinishLayout);
        // The saved state is applied before setupListeners attaches the change listener, so
        // restoring it does not run the listener and flip the stored value.
        initSmartChargeToggle();
        setupListeners();
        // Fills the clock and date right away, because the first minute tick may arrive up to a
        // minute later.
        refreshTimeAndMemory(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Battery changed is a sticky broadcast, so registering delivers the current battery state
        // at once and the percentage shows without waiting for a change.
        registerReceiver(batteryReceiver, intentFilter);

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both activities start as one stack with the settings screen on top, so leaving
                // settings returns to the main screen rather than here.
                Intent[] intents = {new Intent(ScreenChargeActivity.this, MainActivity.class),
                        new Intent(ScreenChargeActivity.this, MySettingActivity.class)};
                startActivities(intents);
                finish();
            }
        });
        EventTracker.getInstance(getApplicationContext()).sendEvent("屏幕浏览", "充电锁屏页面");
    }

    /**
     * 充电壁纸按钮初始化
     */
    private void initSmartChargeToggle() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as off, so the switch starts unchecked until the preference has been
        // written.
        boolean isSmartChargeEnable = preference.getBoolean("smart_charge", false);
        scChargeToggle.setChecked(isSmartChargeEnable);
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        // This swipe direction opens the main screen and closes this one.
        sildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                EventTracker.logEvent("充电锁屏进入主页");
                startActivity(new Intent(ScreenChargeActivity.this, MainActivity.class));
                finish();
            }
        });

        // A right swipe only closes this screen, starting nothing.
        sildingFinishLayout.setOnSildingRightFinishListener(new SildingFinishLayout.OnSildingRightFinishListener() {
            @Override
            public void onSildingRightFinish() {
                EventTracker.logEvent("充电锁屏解锁");
                finish();
            }
        });

        scChargeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The stored flag, not isChecked, decides the new state: it is inverted, written
                // with commit and mirrored onto the switch. Example: stored false, the user turns
                // it on, true is written, and setChecked(true) changes nothing because the switch
                // already shows that state, so the listener does not fire again.
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.appContext);
                boolean isSmartChargeEnable = preference.getBoolean("smart_charge", false);
                if (isSmartChargeEnable) {
                    EventTracker.getInstance(getApplicationContext()).sendEvent("充电壁纸关闭", "点击");
                    PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.appContext).edit().putBoolean("smart_charge", false).commit();
                    scChargeToggle.setChecked(false);
                } else {
                    EventTracker.getInstance(getApplicationContext()).sendEvent("充电壁纸开启", "点击");
                    PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.appContext).edit().putBoolean("smart_charge", true).commit();
                    scChargeToggle.setChecked(true);
                }
            }
        });
    }

    /**
     * 设置时间和数据
     */
    private void refreshTimeAndMemory(Context context) {
        // Time and date both come from the current clock; the memory figures come from
        // AppInstallChecker.
        tvTime.setText(TimeFormatUtils.formatTime(System.currentTimeMillis()));
        tvData.setText(TimeFormatUtils.formatWeekDate(context, System.currentTimeMillis(), true));
        availMemory = AppInstallChecker.getAvailableMemory(context);
        totalMemory = AppInstallChecker.getTotalMemory(context);
        usedMemory = totalMemory - availMemory;
        // Truncated share of memory in use: total 4000 and available 1000 give used 3000, and
        // 3000*100/4000 = 75. The product is computed in long, so large byte counts do not
        // overflow before dividing.
        usedMemoryPercent = (int) (usedMemory * 100 / totalMemory);
    }

    /**
     * 监听 电池数据和时间变化
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // Handles both registered actions; the time tick arrives once a minute, the battery action
        // on each change in battery state.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                //时间和内存
                refreshTimeAndMemory(context);
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                //获取 电池的当前电量和刻度,并计算出电量的百分比
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                // Level becomes a percent by integer division: level 45 of scale 100 gives 45,
                // level 90 of scale 200 also gives 45, and fractions are dropped.
                batteryPercent = batteryLevel * 100 / batteryScale;

                //当前电力设置
                tvElectricity.setText(batteryPercent + "%");
                crpvElectricity.setPercent(batteryPercent);

                //获取手机充电状态
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // Only the charging and full statuses keep the screen up; any other status closes
                // it, first opening the no-charging screen if the isHomeScreenLock preference is
                // on.
                if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
                    if (PrefsUtils.getBoolean("isHomeScreenLock", false)) {
                        startActivity(new Intent(ScreenChargeActivity.this, ScreenNoChargingActivity.class));
                    }
                    finish();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home closes the screen, Back is consumed so it cannot dismiss it, and any other key gets
        // the default handling; returning true marks the first two as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                finish();
                break;
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested into the adView container on every resume, not just the first.
        AdBannerHelper.loadBanner((FrameLayout) findViewById(R.id.adView), "充电锁屏", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate, so the destroyed activity is no
        // longer reached through the receiver.
        super.onDestroy();
        //解绑 电池广播接收者
        unregisterReceiver(batteryReceiver);
    }

    /**
     * One method serves four layouts; the debounced listeners pass the tapped view, and the switch
     * below picks the action by its id.
     */
    @OnClick({R.id.ll_sr_bost, R.id.ll_sr_battery, R.id.ll_sr_junkclean, R.id.ll_activity_screen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sr_bost:
                EventTracker.logCategoryEvent("锁屏界面", "boost");
                Intent boost = new Intent(ScreenChargeActivity.this, CleanMemoryActivity.class);
                // The boost screen starts in a new task, and finish then removes this screen so it
                // is not shown again behind it.
                boost.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(boost);
                finish();
                break;
            case R.id.ll_sr_battery:
                EventTracker.logCategoryEvent("锁屏界面", "点击电池进入主页");
                Intent main = new Intent(ScreenChargeActivity.this, MainActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(main);
                finish();
                break;
            case R.id.ll_sr_junkclean:
                EventTracker.logCategoryEvent("锁屏界面", "junk_clean");
                // MainActivity sits under JunkCleanActivity, so backing out of junk cleaning lands
                // on the main screen.
                Intent[] intents = {new Intent(ScreenChargeActivity.this, MainActivity.class),
                        new Intent(ScreenChargeActivity.this, JunkCleanActivity.class)

                };
                intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivities(intents);
                finish();
                break;
            // Taps on the root layout are bound but do nothing.
            case R.id.ll_activity_screen:
                break;
        }
    }
}
