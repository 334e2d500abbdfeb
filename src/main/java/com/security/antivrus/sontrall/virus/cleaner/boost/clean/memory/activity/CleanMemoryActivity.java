/*
 * Shows how much device memory is in use, lists running processes from largest to smallest, and
 * kills the ones left checked. onCreate binds the views, then either jumps to ScanResultActivity
 * when the stored "clean_memory_finish" flag is set or starts a scan. The scan reads the memory
 * totals, then collects and sorts processes on a background thread and hands them to the list on
 * the UI thread. Pressing the button sets the flag, animates the counter and wave, kills the
 * checked packages into static fields, and opens the result screen when the counter ends.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.service.DisplayNoticeService;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.ProcessScanner;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.model.RunningProcessInfo;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.view.ProgressBarCircularIndeterminate;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.view.RiseNumberTextView;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.view.WaveAnimator;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.view.WaveView;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.AppInstallChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.CleanTimePrefs;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Views come from the generated binder. processes is written by the scan thread and afterwards
 * read on the UI thread by the adapter, the button total and the kill loop.
 */
public class CleanMemoryActivity extends UnLockActivity implements View.OnClickListener {
    /**
     * Static, so the killed entries and their summed size outlive this activity after finish().
     * Both are replaced on each kill pass.
     */
    public static List<RunningProcessInfo> cleanedProcesses;
    public static long cleanedMemory;
    /**
     * Set once in the static block: true from API 21 onward. It picks which ProcessScanner method
     * the scan calls.
     */
    private static boolean useLollipopScanner;
    private WaveAnimator waveAnimator;
    private long freeMemory;
    private long totalMemory;
    private long usedMemory;
    /**
     * Sum of getMemSize over the checked processes, recomputed from zero by updateCleanButton.
     */
    private long selectedMemory;
    /**
     * Whole-number percentage of total memory in use. Both the rising counter and the wave level
     * use it.
     */
    private int usagePercent;
    private List<RunningProcessInfo> processes;
    private ProcessAdapter processAdapter;
    private boolean cleaned = false;

    @Bind(R.id.fl_item_content)
    FrameLayout mFlItemContent;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.rl_clean)
    RelativeLayout mRlClean;
    @Bind(R.id.tv_memory)
    RiseNumberTextView mTvMemory;
    @Bind(R.id.wv)
    WaveView mWv;
    @Bind(R.id.tv_memory_message)
    TextView mTvMemoryMessage;
    @Bind(R.id.ll_clean)
    LinearLayout mLlClean;
    @Bind(R.id.lv_process)
    ListView mLvProcess;
    @Bind(R.id.process_pb_loading)
    ProgressBarCircularIndeterminate mProcessPbLoading;
    @Bind(R.id.rl_process_loading)
    RelativeLayout mRlProcessLoading;
    @Bind(R.id.tv_clean_up)
    TextView mTvCleanUp;
    @Bind(R.id.tv_ad_success)
    TextView mTvAdSuccess;
    @Bind(R.id.ll_second_in_rocket)
    LinearLayout mLlSecondInRocket;
    @Bind(R.id.rl_ad_top)
    RelativeLayout mRlAdTop;
    @Bind(R.id.ad_view_1)
    FrameLayout mAdView1;
    @Bind(R.id.tv_flash_install)
    TextView mTvFlashInstall;
    @Bind(R.id.ll_flash_ad)
    LinearLayout mLlFlashAd;
    @Bind(R.id.ll_ad)
    LinearLayout mLlAd;
    @Bind(R.id.sv_ad)
    RelativeLayout mSvAd;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            useLollipopScanner = true;
        } else {
            useLollipopScanner = false;
        }
    }

    /**
     * Refreshed in every onStart from the install check, so onClick acts on the install state as
     * of the last time the screen became visible.
     */
    private boolean flashInstalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_memory);
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews because the scan path uses waveAnimator and the bound views. When
        // this redirects, the scan never starts.
        redirectIfCleaned();
        com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).u();
        EventTracker.getInstance(getApplicationContext()).logEvent("屏幕浏览", "清理内存界面");
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        CheckBox checkBox;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).b();
    }

    @Override
    protected void onPause() {
        com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).c();
        super.onPause();
    }

    /**
     * The event is logged only when the launch extra equals exactly 11. The default of 1 covers
     * intents that carry no extra.
     */
    public void trackNotificationClick() {
        if (getIntent().getIntExtra("long_dispaly_notication_cl", 1) == 11) {
            EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("常驻通知栏", "点击清理内存");
        }
    }

    @Override
    protected void onStart() {
        trackNotificationClick();
        super.onStart();
        // Checked again on each start, so a user who installs the app elsewhere and comes back
        // sees "Open" instead of "Install".
        if (AppInstallChecker.isAppInstalled(this, "com.apptool.flashlight27")) {
            mTvFlashInstall.setText("Open");
            flashInstalled = true;
        } else {
            mTvFlashInstall.setText("Install");
            flashInstalled = false;
        }
    }

    /**
     * After a finished clean, reopening goes straight to the result screen with clean_scan 21 and
     * finishes, so the list is never shown. Otherwise the scan begins.
     */
    private void redirectIfCleaned() {
        if (PreferenceStore.getInstance(this).getBoolean("clean_memory_finish", false)) {
            Intent intent = new Intent(this, ScanResultActivity.class);
            intent.putExtra("clean_scan", 21);
            startActivity(intent);
            finish();
        } else {
            startScan();
        }
    }

    private void startScan() {
        freeMemory = AppInstallChecker.getAvailableMemory(this);
        totalMemory = AppInstallChecker.getTotalMemory(this);
        usedMemory = totalMemory - freeMemory;

        // Integer division truncates. For example, a total of 4,000 MB with 1,000 MB free gives a
        // used value of 3,000 MB, and 3,000 × 100 / 4,000 = 75.
        usagePercent = (int) ((usedMemory * 100) / totalMemory);

        // The counter runs for 3.5 s while the scan thread works.
        setRiseNumber(mTvMemory, usagePercent, 3500);
        // Stays disabled until the scan's UI callback re-enables it, so cleaning cannot start
        // before processes is filled.
        mTvCleanUp.setEnabled(false);
        mTvMemoryMessage
                .setText(Formatter.formatFileSize(this, usedMemory) + "/" + Formatter.formatFileSize(this, totalMemory));

        new Thread() {
            @Override
            public void run() {
                // The default locale is global to the process. It is switched to US only around
                // the scanner call and restored right after.
                final Locale def = Locale.getDefault();
                Locale.setDefault(Locale.US);

                if (useLollipopScanner) {
                    processes = ProcessScanner.getRunningProcessesLollipop(CleanMemoryActivity.this);
                } else {
                    processes = ProcessScanner.getRunningProcesses(CleanMemoryActivity.this);
                }
                Locale.setDefault(def);

                // Sorts by memory, largest first. For 50 MB against 20 MB, the difference is
                // positive, so the result is -1 and the 50 MB entry comes first. Equal sizes
                // return 0, and Collections.sort keeps their order.
                Collections.sort(processes, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareMemory((RunningProcessInfo) lhs, (RunningProcessInfo) rhs);
                    }

                    public int compareMemory(RunningProcessInfo process1, RunningProcessInfo process2) {
                        int result = 0;
                        if (process1.getMemSize() - process2.getMemSize() > 0) {
                            result = -1;
                        } else if (process1.getMemSize() - process2.getMemSize() < 0) {
                            result = 1;
                        }
                        return result;
                    }
                });

                // List and button widgets may only be touched on the UI thread, so the scan
                // results are handed over through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Computes the first button total from whatever isChecked values the
                        // scanner set.
                        updateCleanButton();

                        // Raises the wave from its current level to the usage fraction, so 75
                        // becomes 0.75.
                        animateWave(usagePercent);

                        mRlProcessLoading.setVisibility(View.GONE);

                        mLvProcess.setEnabled(true);
                        mTvCleanUp.setEnabled(true);

                        // Created only here, after processes is set, because getCount and getView
                        // read that list directly.
                        processAdapter = new ProcessAdapter();
                        mLvProcess.setAdapter(processAdapter);
                        if (processes != null) {
                            // An empty scan shows the ad at once and opens the result screen 500
                            // ms later, instead of leaving an empty list on screen.
                            if (processes.size() == 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent it = new Intent(CleanMemoryActivity.this, ScanResultActivity.class);
                                        it.putExtra("clean_scan", 21);
                                        startActivity(it);
                                        finish();
                                    }
                                }, 500);
                                showAd();
                            }
                        }
                    }

                });
            }
        }.start();

    }

    /**
     * The event label depends on the boolean that c(1) returns. d(1) is called whichever branch
     * ran.
     */
    private void showAd() {
        if (!com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).c(1)) {
            EventTracker.getInstance(getApplicationContext()).logEventWithLabel("广告", "广告没有准备好", "清理内存");
        } else {
            EventTracker.getInstance(getApplicationContext()).logEventWithLabel("广告", "广告准备好", "清理内存");
        }
        com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).d(1);
    }

    /**
     * Starts from the wave's current level, not from zero. The later call with 0 during cleaning
     * therefore drains from wherever the rise left off. The percentage is scaled by 0.01, so 75
     * becomes 0.75.
     */
    private void animateWave(final float usagePercent) {
        // save last value
        final float lastValue = waveAnimator.getLevel();
        waveAnimator.setStartLevel(lastValue);
        waveAnimator.setTargetLevel(usagePercent * 0.01f);
        waveAnimator.setDuration(1500);
        waveAnimator.start();
    }

    /**
     * Integer megabytes: checked entries of 30 MB and 22 MB sum to 54,525,952 bytes, which divided
     * by 1,048,576 gives "(52M)". A total of 1.9 MB shows as 1M. A null or empty list gets the
     * plain label with no count.
     */
    public void updateCleanButton() {
        selectedMemory = 0;

        if (processes != null && processes.size() > 0) {
            for (RunningProcessInfo process : processes) {
                if (process.isChecked()) {
                    selectedMemory += process.getMemSize();
                }
            }
            mTvCleanUp.setText(getResources().getString(R.string.clean_memory_release_button)
                                       + " (" + selectedMemory / (1024 * 1024) + "M)");
        } else {
            mTvCleanUp.setText(getResources().getString(R.string.clean_memory_release_button));
        }

    }

    /**
     * The target number and duration must be set before start() for the counter to use them.
     */
    public void setRiseNumber(RiseNumberTextView textView, int number, long duration) {
        textView.setNumber(number);
        textView.setDuration(duration);
        textView.start();
    }

    /**
     * Sets up the toolbar as the action bar with an up arrow, wires the click listeners and
     * disables the clean button. It must create waveAnimator before the scan callback calls
     * animateWave.
     */
    private void initViews() {
        mToolbar.setTitle(R.string.clean_memory);
        setSupportActionBar(mToolbar);
        ActionBar abar = getSupportActionBar();
        if (abar != null) {
            abar.setDisplayHomeAsUpEnabled(true);
            abar.setDisplayShowHomeEnabled(true);
        }

        mLlFlashAd.setOnClickListener(this);
        mTvFlashInstall.setOnClickListener(this);

        mTvCleanUp.setEnabled(false);
        // The enter animation is applied when the list first lays out its rows after the adapter
        // is set.
        mLvProcess.setLayoutAnimation(createEnterAnimation());
        mTvCleanUp.setOnClickListener(this);

        // Two mostly transparent white wave colours, parsed from ARGB strings.
        mWv.setWaveColor(Color.parseColor("#1affffff"), Color.parseColor("#0fffffff"));
        waveAnimator = new WaveAnimator(mWv);

        mRlClean.setVisibility(View.VISIBLE);
        mSvAd.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The banner and its install button share a single branch. If opening the store page
        // returns false, the browser is used instead.
        switch (v.getId()) {
            case R.id.ll_flash_ad:
            case R.id.tv_flash_install:
                if (flashInstalled) {
                    AppInstallChecker.openApp(this, "com.apptool.flashlight27");
                } else {
                    if (!AppInstallChecker
                            .openInMarket(this, "com.apptool.flashlight27", "AntiVirus")) {
                        AppInstallChecker.openInBrowser(this, "com.apptool.flashlight27", "AntiVirus");
                    }
                }
                break;
            case R.id.tv_clean_up:
                onCleanButtonClick();
                if (AntiVirusApplication.featureFlag) {
                }
                // Logs the used and total sizes captured at scan time, not at the moment of
                // cleaning.
                EventTracker.getInstance(getApplicationContext()).logEvent("点击清理按钮", "已经使用:" + Formatter.formatFileSize(this, usedMemory) + " 总的内存:" + Formatter.formatFileSize(this, totalMemory));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow opens MainActivity explicitly and finishes this screen. Every other menu
        // item returns false.
        if (item.getItemId() == android.R.id.home) {
            Intent it = new Intent(CleanMemoryActivity.this, MainActivity.class);
            startActivity(it);
            finish();
            return true;
        }
        return false;
    }

    public void onCleanButtonClick() {
        startCleaning();
    }

    /**
     * Disables the list and button first, so the checks cannot change while cleaning. The flag is
     * stored before the animations, so reopening redirects to the results even if the user leaves
     * before the counter ends.
     */
    public void startCleaning() {
        mLvProcess.setEnabled(false);
        mTvCleanUp.setEnabled(false);

        PreferenceStore.getInstance(this)
                .putBoolean("clean_memory_finish", true, 10);

        // Counts up to usagePercent over 1.5 s. Its end listener is what moves on to the result
        // screen.
        animateRiseToResult(mTvMemory, usagePercent, 1500);

        animateWave(0);
        // The exit animation is installed before the adapter is invalidated, so the rebuilt rows
        // play it.
        mLvProcess.setLayoutAnimation(createExitAnimation());

        // processAdapter is null until the scan callback runs.
        if (processAdapter != null) {
            processAdapter.notifyDataSetInvalidated();
        }

        killSelectedProcesses();
        // Records the time of this clean, then starts DisplayNoticeService.
        CleanTimePrefs.saveLastCleanTimeLong(this, System.currentTimeMillis());
        startService(new Intent(this, DisplayNoticeService.class));
    }

    /**
     * Kills by package name for each checked entry. cleanedMemory is the sum of the killed
     * entries' sizes, so entries of 30 MB and 22 MB give 52 MB. When processes is null,
     * cleanedProcesses is left empty and cleanedMemory keeps its previous value.
     */
    public void killSelectedProcesses() {
        cleaned = true;

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        cleanedProcesses = new ArrayList<>();

        if (processes != null) {
            for (RunningProcessInfo process : processes) {
                if (process.isChecked()) {
                    am.killBackgroundProcesses(process.getPackName());
                    cleanedProcesses.add(process);
                }
            }

            cleanedMemory = 0;

            for (RunningProcessInfo process : cleanedProcesses) {
                cleanedMemory += process.getMemSize();
            }
        }
    }

    /**
     * The end listener is attached right after start() and opens ScanResultActivity with
     * clean_scan 21, then finishes.
     */
    public void animateRiseToResult(RiseNumberTextView textView, int endNumber, long timeMS) {
        textView.setNumber(endNumber);
        textView.setDuration(timeMS);
        textView.start();

        textView.setOnEnd(new RiseNumberTextView.RiseNumberEndListener() {
            @Override
            public void onEnd() {
                Intent it = new Intent(CleanMemoryActivity.this, ScanResultActivity.class);
                it.putExtra("clean_scan", 21);
                startActivity(it);
                finish();
            }
        });
    }

    // --------------------------animations: -----------------------

    private LayoutAnimationController createEnterAnimation() {
        // Each row fades in over 300 ms while sliding in from one row-width to the right over 500
        // ms. Rows start staggered by 0.5 of the animation's duration.
        AnimationSet as = new AnimationSet(true);
        Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(300);
        as.addAnimation(alphaAnim);

        Animation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation
                .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnim.setDuration(500);
        as.addAnimation(translateAnim);

        return new LayoutAnimationController(as, 0.5f);
    }

    /**
     * Each row fades out over 0.7 s while sliding seven widths to the left over 2 s. Rows are
     * staggered by 0.17 of the duration, and the last row moves first.
     */
    private LayoutAnimationController createExitAnimation() {
        AnimationSet as = new AnimationSet(true);
        Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(700);
        as.addAnimation(alphaAnim);

        Animation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation
                .RELATIVE_TO_SELF, -7.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnim.setDuration(2000);
        as.addAnimation(translateAnim);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // showAd runs when the exit animation ends.
                showAd();
            }
        });

        LayoutAnimationController controller = new LayoutAnimationController(as, 0.17f);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        return controller;
    }

    /**
     * Any key code reaches this path. It opens MainActivity and finishes before passing the event
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent it = new Intent(CleanMemoryActivity.this, MainActivity.class);
        startActivity(it);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the activity's processes list directly, so it must only be created once that list is
     * set.
     */
    private class ProcessAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return processes.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final RunningProcessInfo info = processes.get(position);
            // Recycled rows reuse the ViewHolder stored in the view's tag, which avoids repeated
            // findViewById calls.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getApplicationContext(), R.layout.item_process_freeable, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_process_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_item_process_name);
                holder.size = (TextView) convertView.findViewById(R.id.tv_item_process_size);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_process);
                convertView.setTag(holder);
            }
            holder.icon.setImageDrawable(info.getAppIcon());
            String processName = info.getAppName();
            // Names longer than 16 characters are cut to their first 16, so a 20-character name
            // loses its last four.
            if (processName.length() > 16) {
                processName = info.getAppName().substring(0, 16);
            }
            holder.name.setText(processName);
            holder.size.setText(Formatter.formatFileSize(getApplicationContext(), info.getMemSize()) + "");
            if (info.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Attached again on every bind, so a recycled row's checkbox acts on the current info.
            // Each click flips the model's checked state, sets the box to match, and recomputes
            // the button total.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isChecked()) {
                        holder.checkBox.setChecked(false);
                        info.setChecked(false);
                        updateCleanButton();
                    } else {
                        holder.checkBox.setChecked(true);
                        info.setChecked(true);
                        updateCleanButton();
                    }
                }
            });
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return processes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
        }
    }
}
