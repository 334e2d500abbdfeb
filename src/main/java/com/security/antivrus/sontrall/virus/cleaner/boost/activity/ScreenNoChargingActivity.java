/*
 * Shows a lock screen over the keyguard while the device is not charging, with a clock, an ad
 * banner, a wallpaper toggle, shortcuts to other screens and a background theme read from a local
 * JSON file. onCreate binds the views, applies the saved toggle state, wires the slide gestures
 * and registers one receiver for time ticks and battery changes, which onDestroy unregisters.
 * onResume and each time tick call updateTime, which redraws the clock and, in random mode, swaps
 * the theme once per hour through loadThemeAt. The preference keys SELECTED_THEME_ID,
 * sp_random_lock and sp_random_lock_hour carry the theme choice between these methods and across
 * launches. Each shortcut and each slide gesture also finishes the activity.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.ScreenThemeEntity;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.AdBannerHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.lock.LocalThemeFile;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.TimeFormatUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.SildingFinishLayout;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class ScreenNoChargingActivity extends BaseActivity implements com.bestgo.adsplugin.ads.activity.a_2 {


    @Bind(R.id.iv_asnc_setting)
    ImageView ivAsncSetting;
    @Bind(R.id.tv_asnc_time_h1)
    TextView tvAsncTimeH1;
    @Bind(R.id.tv_asnc_time_other1)
    TextView tvAsncTimeOther1;
    @Bind(R.id.tv_asnc_time_other2)
    TextView tvAsncTimeOther2;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;
    @Bind(R.id.slide_finsh_layout)
    SildingFinishLayout slideFinshLayout;
    @Bind(R.id.ll_asnc_antivirus)
    LinearLayout llAsncAntivirus;
    @Bind(R.id.ll_asnc_junkclean)
    LinearLayout llAsncJunkclean;
    @Bind(R.id.imageView4)
    ImageView imageView4;
    @Bind(R.id.ll_asnc_boost)
    LinearLayout llAsncBoost;
    @Bind(R.id.sc_srceen_toggle)
    SwitchCompat scSrceenToggle;


    /**
     * One receiver serves both actions registered in onCreate. ACTION_BATTERY_CHANGED is a sticky
     * broadcast, so the current state arrives right after registration, and if the device is
     * already charging this screen closes at once.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // A missing status extra reads as 0, which matches neither charging nor full, so
                // the screen stays open.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

                if (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL) {

                    // With smart_charge on, the charging lock screen is opened in place of this
                    // one; otherwise this screen just finishes.
                    boolean smartCharge = PreferenceManager.getDefaultSharedPreferences(ScreenNoChargingActivity.this).getBoolean("smart_charge",false);
                    if (smartCharge) {
                        startActivity(new Intent(ScreenNoChargingActivity.this, ScreenChargeActivity.class));
                    }
                    finish();
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the window show above the lock screen and ask for the keyguard to be
        // dismissed when the window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView(R.layout.activity_screen_no_charging);
        // Views must be bound here, before loadSwitchState and initSwitch use scSrceenToggle, or
        // those calls would reach null fields.
        ButterKnife.bind(this);

        EventTracker.trackEvent("没充锁屏页面", "页面开启");

        com.bestgo.adsplugin.ads.a_2.a(AntiVirusApplication.appContext).e(1);
        // The stored state is applied before the listener is attached, so setting the initial
        // value does not count as a user toggle and logs no event.
        loadSwitchState();
        initSwitch();

        initSlideListeners();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
    }

    private void initSwitch() {
        // The new value comes from the stored flag, not from isChecked: the preference is inverted
        // and the switch is set to match it. The user's tap has already put the switch in that
        // state, so setChecked changes nothing and CompoundButton does not call the listener
        // again.
        scSrceenToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PrefsUtils.getBoolean("isHomeScreenLock", false)) {
                    EventTracker.with(getApplicationContext()).logEvent("壁纸关闭", "点击");
                    PrefsUtils.putBoolean("isHomeScreenLock", false);
                    scSrceenToggle.setChecked(false);
                } else {
                    EventTracker.with(getApplicationContext()).logEvent("壁纸开启", "点击");
                    PrefsUtils.putBoolean("isHomeScreenLock", true);
                    scSrceenToggle.setChecked(true);
                }
            }
        });
    }

    private void loadSwitchState() {
        boolean isHomeScreenLock = PrefsUtils.getBoolean("isHomeScreenLock", false);
        scSrceenToggle.setChecked(isHomeScreenLock);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate. Without it the receiver stays registered
        // and keeps calling into the destroyed activity.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdBannerHelper.showBanner(flGoogleMar10, "正常锁屏界面", 1);

        // In random mode the background is chosen by updateTime when the hour changes; within the
        // stored hour the saved theme is that hour's pick.
        if (!PrefsUtils.getBoolean("sp_random_lock", false)
                || Calendar.getInstance().get(Calendar.HOUR) == PrefsUtils.getInt("sp_random_lock_hour", -1)) {
            loadThemeBackground();
        }
        // Time ticks arrive only at minute boundaries, so the clock is refreshed here so that it
        // is correct as soon as the screen comes back.
        updateTime();

    }


    private void updateTime() {
        // While the receiver is registered, TIME_TICK calls this every minute, and each call
        // rewrites all three text fields from the current time.
        tvAsncTimeH1.setText(TimeFormatUtils.formatTime(System.currentTimeMillis()));
        tvAsncTimeOther1.setText(TimeFormatUtils.formatPeriod(true));
        tvAsncTimeOther2.setText(TimeFormatUtils.formatDate(System.currentTimeMillis(),AntiVirusApplication.appContext, false));
        // When no value is stored, this flag falls back to AppConfig.DEBUG.
        if (PrefsUtils.getBoolean("sp_random_lock", AppConfig.DEBUG)) {
            // Calendar.HOUR is the hour on a 12-hour clock, from 0 to 11. A new pick happens
            // whenever it differs from the stored hour, for example when it moves from 3 to 4.
            int hour = Calendar.getInstance().get(Calendar.HOUR);
            if (hour != PrefsUtils.getInt("sp_random_lock_hour", -1)) {
                //每小时风格
                PrefsUtils.putInt("sp_random_lock_hour", hour);
                Random random = new Random();
                //换肤规则
                int index = random.nextInt(7);
                while (index == selectedIndex) {
                    index = random.nextInt(7);
                }
                selectedIndex = index;
                //6 为默认背景
                if (index == 6) {
                    slideFinshLayout.setBackgroundResource(R.mipmap.lock_1);
                    PrefsUtils.putString("SELECTED_THEME_ID", "");
                } else {
                    // Indices 0 to 5 read the theme list by position, so the file must hold at
                    // least index + 1 entries.
                    loadThemeAt(index);
                }
            }
        }
    }

    private void initSlideListeners() {
        slideFinshLayout.setOnSildingRightFinishListener(new SildingFinishLayout.OnSildingRightFinishListener() {
            @Override
            public void onSildingRightFinish() {
                EventTracker.trackEvent("没充电右边滑动正常解锁", "滑动");
                ScreenNoChargingActivity.this.finish();
            }
        });
        slideFinshLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                EventTracker.trackEvent("没充电左边滑动进入应用", "滑动");
                // Sliding the other way opens MainActivity before closing the lock screen.
                ScreenNoChargingActivity.this.startActivity(new Intent(ScreenNoChargingActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This returns false for every key without calling super, so Activity's default key
        // handling is not run here.
        return false;
    }

    /**
     * Position of the theme shown, saved or picked; used only so the hourly random pick avoids
     * repeating it.
     */
    private int selectedIndex;

    private void loadThemeBackground() {
        // The theme file holds a JSON array of ScreenThemeEntity. With no file, the background is
        // left as it is.
        File tmpFile = LocalThemeFile.getFile();
        if (tmpFile.exists()) {
            FileReader tmpReader = null;
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                tmpReader = new FileReader(tmpFile);
                JsonReader reader = new JsonReader(tmpReader);
                // Gson builds the list through the TypeToken, so its elements come out as
                // ScreenThemeEntity objects rather than generic maps.
                ArrayList<ScreenThemeEntity> tmpThemes = gson.fromJson(reader, type);
                reader.close();
                String themeId = PrefsUtils.getString("SELECTED_THEME_ID", "");

                // An empty stored id means the built-in lock_1 background. A non-empty id that
                // matches no theme leaves the background unchanged.
                if ("".equals(themeId)) {
                    this.slideFinshLayout.setBackgroundResource(R.mipmap.lock_1);
                }

                if (!TextUtils.isEmpty(themeId))
                    for (int i = 0; i < tmpThemes.size(); i++) {
                        if (themeId.equals(tmpThemes.get(i).getThemeId())) {

                            selectedIndex = i;

                            // The image loads asynchronously into a ViewTarget because it becomes
                            // the layout's background, not an ImageView's source.
                            // DiskCacheStrategy.ALL keeps it on disk for later loads.
                            Glide.with(ScreenNoChargingActivity.this)
                                    .load(tmpThemes.get(i).getImgUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new ViewTarget<SildingFinishLayout, GlideDrawable>(this.slideFinshLayout) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                            slideFinshLayout.setBackgroundDrawable(resource);
                                        }
                                    });

                            break;
                        }
                    }
            } catch (IOException e) {

            }
        }
    }

    private void loadThemeAt(final int index) {
        // This reads the same theme file as loadThemeBackground, but picks the theme by list
        // position instead of by id.
        File tmpFile = LocalThemeFile.getFile();
        if (tmpFile.exists() && tmpFile.exists()) {
            FileReader tmpReader = null;
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                tmpReader = new FileReader(tmpFile);
                JsonReader reader = new JsonReader(tmpReader);
                // The list is final so that the Glide callback can still read the entry's id after
                // the load finishes.
                final ArrayList<ScreenThemeEntity> tmpThemes = gson.fromJson(reader, type);
                reader.close();

                Glide.with(ScreenNoChargingActivity.this)
                        .load(tmpThemes.get(index).getImgUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new ViewTarget<SildingFinishLayout, GlideDrawable>(this.slideFinshLayout) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                slideFinshLayout.setBackgroundDrawable(resource);
                                // The id is saved only once the image is ready, so a load that
                                // never completes leaves the previous SELECTED_THEME_ID in place.
                                PrefsUtils.putString("SELECTED_THEME_ID", tmpThemes.get(index).getThemeId());
                            }
                        });

            } catch (IOException e) {

            }
        }
    }

    @OnClick({R.id.iv_asnc_setting, R.id.ll_asnc_antivirus, R.id.ll_asnc_junkclean, R.id.ll_asnc_boost})
    public void onViewClicked(View view) {
        // Each shortcut logs its event, opens its screen and finishes the lock screen, so leaving
        // that screen does not return here.
        switch (view.getId()) {
            case R.id.iv_asnc_setting:
                EventTracker.trackEvent("锁屏_换肤界面", "点击");
                startActivity(new Intent(this, LockScreenSkinActvitiy.class));
                finish();
                break;
            case R.id.ll_asnc_antivirus:
                EventTracker.trackEvent("锁屏_杀毒", "点击");
                startActivity(new Intent(this, MD5Activity.class));
                finish();
                break;
            case R.id.ll_asnc_junkclean:
                EventTracker.trackEvent("锁屏_junkClean", "点击");
                startActivity(new Intent(this, JunkCleanActivity.class));
                finish();
                break;
            case R.id.ll_asnc_boost:
                EventTracker.trackEvent("锁屏_boost", "点击");
                startActivity(new Intent(this, CleanMemoryActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean a() {
        return false;
    }
}
