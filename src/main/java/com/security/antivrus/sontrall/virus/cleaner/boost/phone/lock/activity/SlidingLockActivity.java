/*
 * Shows a screen over the keyguard with the time, date, RAM-use, storage and battery rings, a
 * native ad slot and three shortcut tiles. onCreate binds the views and registers one receiver.
 * That receiver refreshes the clock, RAM and storage on each minute tick, and the battery ring on
 * each battery change. onResume places an ad, and onDestroy unregisters the receiver. A swipe, a
 * tile tap or the settings icon finishes the screen.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdsManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.activity.BatteryMainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.activity.BatterySettingActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.AppInstallChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.TimeFormatUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.ColorfulRingProgressView;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.SildingFinishLayout;

public class SlidingLockActivity extends UnLockActivity implements View.OnClickListener {

    @Bind(R.id.iv_setting_lock)
    ImageView mIvSettingLock;
    @Bind(R.id.tv_time_lock)
    TextView mTvTimeLock;
    @Bind(R.id.tv_data_lock)
    TextView mTvDataLock;
    @Bind(R.id.crpv_ram_lock)
    ColorfulRingProgressView mCrpvRamLock;
    @Bind(R.id.fl_activity_screen_ram_lock)
    FrameLayout mFlActivityScreenRamLock;
    @Bind(R.id.battery_lock)
    ColorfulRingProgressView mBattery_view;
    @Bind(R.id.tv_battery_lock)
    TextView mTvBatteryLock;
    @Bind(R.id.fl_activity_screen_elec_lock)
    FrameLayout mFlActivityScreenElecLock;
    @Bind(R.id.crpv_storage_lock)
    ColorfulRingProgressView mCrpvStorageLock;
    @Bind(R.id.fl_activity_screen_stor_lock)
    FrameLayout mFlActivityScreenStorLock;
    @Bind(R.id.adView_lock)
    FrameLayout mAdViewLock;
    @Bind(R.id.ll_activity_screen_lock)
    LinearLayout mLlActivityScreenLock;

    /**
     * ramPercent is the used share. Example: total 4000 and available 1000 give used 3000, so 3000
     * * 100 / 4000 = 75.
     */
    private long availRam;
    private long totalRam;
    private long usedRam;
    private int ramPercent;

    /**
     * batteryPercent is level over scale. Example: level 45 and scale 50 give 45 * 100 / 50 = 90.
     */
    private int batteryLevel;
    private int batteryScale;
    private int batteryPercent;
    /**
     * Unlike the RAM ring, this ring shows the available share of storage, not the used share.
     */
    private int storagePercent;

    /**
     * Found by hand, not through ButterKnife. It is hidden only when a native ad is placed.
     */
    private ImageView placeholderView;

    @Bind(R.id.sildingFinishLayout_lock)
    SildingFinishLayout mSildingFinishLayoutLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why it precedes the
        // layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the window appear above the lock screen and dismiss a non-secure
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_sliding_lock);
        placeholderView = (ImageView) findViewById(R.id.imageView3);

        // Must follow setContentView. initViews then relies on every bound field being non-null.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onStart() {
        PreferenceHelper.saveInt("MDFIVEACTIVITY", this, 111);
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so Activity's default key-down handling does not
        // run here.
        return false;
    }

    private void initViews() {
        // The order matters: listeners first, then the receiver, then one immediate refresh.
        // Without that refresh the clock, RAM and storage would stay blank until the first minute
        // tick.
        setupListeners();
        registerEventReceiver();
        updateStatus(this);
    }

    private void setupListeners() {
        mFlActivityScreenStorLock.setOnClickListener(this);
        mFlActivityScreenElecLock.setOnClickListener(this);
        mFlActivityScreenRamLock.setOnClickListener(this);

        mSildingFinishLayoutLock.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                SlidingLockActivity.this.finish();
            }
        });

        // Starts a three-deep stack with MainActivity at the bottom and BatterySettingActivity on
        // top. Back from settings therefore passes through BatteryMainActivity and then
        // MainActivity.
        mIvSettingLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main = new Intent(SlidingLockActivity.this, MainActivity.class);
                Intent caller = new Intent(SlidingLockActivity.this, BatteryMainActivity.class); // 定义一个意图，需要调用的Activity
                Intent target = new Intent(SlidingLockActivity.this, BatterySettingActivity.class); // 执行的Activity
                Intent[] intents = {main, caller, target};
                SlidingLockActivity.this.startActivities(intents);

                SlidingLockActivity.this.finish();
            }
        });

        // Sent once per creation of this screen, not on every resume.
        EventTracker.getInstance(getApplicationContext()).sendEvent("屏幕浏览", "滑动锁屏界面");

    }

    private void registerEventReceiver() {
        IntentFilter filter = new IntentFilter();
        // The time tick fires once a minute and reaches only receivers registered in code.
        // Battery-changed is sticky, so its current value is delivered right after registration.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        registerReceiver(systemEventReceiver, filter);
    }

    private void updateStatus(Context context) {
        mTvTimeLock.setText(TimeFormatUtils.formatTime(System.currentTimeMillis()));
        mTvDataLock.setText(TimeFormatUtils.formatWeekDate(context, System.currentTimeMillis(), true));

        availRam = AppInstallChecker.getAvailableMemory(context);
        totalRam = AppInstallChecker.getTotalMemory(context);
        usedRam = totalRam - availRam;

        // Multiplying by 100 in long before dividing keeps the integer result accurate and avoids
        // int overflow on byte counts.
        ramPercent = (int) (usedRam * 100L / totalRam);

        mCrpvRamLock.setPercent(ramPercent);

        try {
            long internalAvailableSize = 0;
            long internalTotalSize = 0;
            // Internal storage counts only when it reports ready. Otherwise it adds 0 to both
            // totals.
            if (AppInstallChecker.isInternalStorageReady()) {
                internalAvailableSize = AppInstallChecker.getInternalAvailableSize();
                internalTotalSize = AppInstallChecker.getInternalTotalSize();
            }
            long externalAvailableSize = AppInstallChecker.getExternalAvailableSize();
            long externalTotalSize = AppInstallChecker.getExternalTotalSize();
            // Example: internal 32 with 8 free and external 0 with 0 free give 8 * 100 / 32 = 25.
            long totalStorage = internalTotalSize + externalTotalSize;
            long availableStorage = internalAvailableSize + externalAvailableSize;
            // 可用空间百分比
            storagePercent = (int) (availableStorage * 100L / totalStorage);
        } catch (Exception e) {
            storagePercent = 0;
            e.printStackTrace();
        }
        mCrpvStorageLock.setPercent(storagePercent);
    }

    private final BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateStatus(context);
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Both extras default to 0 when absent.
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                // Integer division truncates, so level 33 of scale 70 shows 47.
                batteryPercent = batteryLevel * 100 / batteryScale;
                mTvBatteryLock.setText(batteryPercent + "%");
                mBattery_view.setPercent(batteryPercent);
            }
        }
    };

    @Override
    protected void onResume() {
        // A native ad for slot 1 is requested, and availability is checked right after. Only that
        // check chooses the branch.
        boolean hasGoodAd = false;
        AdsManager.getInstance(getApplicationContext()).loadNative(1);
        hasGoodAd = AdsManager.getInstance(this).hasNative(1);
        // Exceptions from ad placement are caught, so super.onResume and the ad resume below still
        // run.
        try {

            if (hasGoodAd) {
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.adView_lock);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
                );
                placeholderView.setVisibility(View.INVISIBLE);
                View nativeView = AdsManager.getInstance(getApplicationContext()).getNative(1);
                // Clearing first keeps repeated resumes from stacking several ads in the
                // container.
                adContainer.removeAllViews();
                adContainer.addView(nativeView, lp);
                EventTracker.getInstance(this).sendEventWithLabel("广告", "广告加载成功", "锁屏界面native");

            } else {
                // The fallback view is added only when non-null. The failure event is sent either
                // way.
                View adView = AdsManager.getInstance(getApplicationContext()).getFallbackAdView();
                if (adView != null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
                    );
                    FrameLayout adContainer = (FrameLayout) findViewById(R.id.adView_lock);
                    adContainer.removeAllViews();
                    adContainer.addView(adView, lp);
                }

                EventTracker.getInstance(this).sendEventWithLabel("广告", "广告加载失败", "锁屏界面native");
            }
        } catch (Exception e) {

        }
        super.onResume();
        // Mirrors onPause, which pauses the ads before super. The ads are active only while the
        // screen is in the foreground.
        AdsManager.getInstance(getApplicationContext()).resume();
    }

    @Override
    protected void onPause() {
        AdsManager.getInstance(getApplicationContext()).pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onCreate through initViews.
        unregisterReceiver(systemEventReceiver);
    }

    @Override
    public void onClick(View v) {
        // Each tile sends its own event, opens one screen and finishes this one. The RAM ring's
        // tile opens MD5Activity, the battery tile opens BatteryMainActivity, and the storage tile
        // opens CleanMemoryActivity.
        switch (v.getId()) {

            case R.id.fl_activity_screen_ram_lock:
                EventTracker.getInstance(AntiVirusApplication.appContext).sendEvent("滑动锁屏界面", "点击扫描病毒按钮");
                startActivity(new Intent(SlidingLockActivity.this, MD5Activity.class));
                finish();
                break;
            case R.id.fl_activity_screen_elec_lock:
                EventTracker.getInstance(AntiVirusApplication.appContext).sendEvent("滑动锁屏界面", "点击电量管理按钮");
                startActivity(new Intent(SlidingLockActivity.this, BatteryMainActivity.class));
                finish();
                break;
            case R.id.fl_activity_screen_stor_lock:
                EventTracker.getInstance(AntiVirusApplication.appContext).sendEvent("滑动锁屏界面", "点击清理按钮");
                startActivity(new Intent(SlidingLockActivity.this, CleanMemoryActivity.class));
                finish();
                break;
        }
    }
}
