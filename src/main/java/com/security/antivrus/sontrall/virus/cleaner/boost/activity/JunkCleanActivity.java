/*
 * Runs a junk-file scan and clean screen. onCreate builds four rows that share one JunkScanner,
 * adds their views to the list and starts the scan. The scanner's callbacks post messages to
 * uiHandler, which updates the path text, row sizes, size labels and wave level on the main
 * thread. On completion the screen either shows the result straight away, when nothing was found,
 * or reveals the clean button. Cleaning sums the selected sizes, deletes on a background thread
 * and runs the counter, wave and slide animations; when the counter reaches zero, a chain of
 * animations starts, each from the end callback of the previous one, ending in showFinishBanner.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.data.BatteryDataHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup.CacheJunkRow;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup.ResidualJunkRow;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup.ThumbnailJunkRow;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.view.WaveAnimator;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.view.WaveView;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.AdBannerHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.MarketLauncher;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.utils.MemoryUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.CleanTimePrefs;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.DensityUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.FileSizeFormatter;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.JunkApkPage;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.JunkScanner;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.CheckView;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.CleanItemView;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.countview.CounterView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so the clean, finish, stop and toolbar views all share
 * the single onClick switch. The recommendation card is the exception and is wired separately by
 * the binder.
 */
public class JunkCleanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these package-private fields through
     * JunkCleanActivity$$ViewBinder, and its unbind sets them back to null.
     */
    @Bind(R.id.rl_tool)
    RelativeLayout rlTool;
    @Bind(R.id.tv_clean_size)
    CounterView tvCleanSize;
    @Bind(R.id.tv_clean_size_type)
    TextView tvCleanSizeType;
    @Bind(R.id.rlBtnBg)
    RelativeLayout rlBtnBg;
    @Bind(R.id.btn_junk_clean)
    Button btnJunkClean;
    @Bind(R.id.btn_junk_clean_comp)
    Button btnJunkCleanComp;
    @Bind(R.id.btn_junk_scan_stop)
    Button btnJunkScanStop;
    @Bind(R.id.wv_clean)
    WaveView wvClean;

    @Bind(R.id.fl_junk_content_part)
    FrameLayout flJunkContentPart;
    @Bind(R.id.tv_scan_dir)
    TextView tvScanDir;
    @Bind(R.id.flyt_cleanable_size)
    RelativeLayout flytCleanableSize;
    @Bind(R.id.rlyt_clean_junk_size_header)
    RelativeLayout rlytCleanJunkSizeHeader;
    @Bind(R.id.sv_clean_item)
    ScrollView svCleanItem;
    @Bind(R.id.llyt_clean_item)
    LinearLayout llytCleanItem;
    @Bind(R.id.rlyt_clean_junk_header)
    RelativeLayout rlytCleanJunkHeader;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;
    @Bind(R.id.tv_titile_main)
    TextView tvTitileMain;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_clean_finish_size2)
    TextView tvCleanFinishSize2;
    @Bind(R.id.tv_clean_finish_size)
    TextView tvCleanFinishSize;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.ll_custom_dialog)
    LinearLayout llCustomDialog;
    @Bind(R.id.iv_clean_finish_cir)
    ImageView ivCleanFinishCir;
    @Bind(R.id.iv_clean_finish_ok)
    ImageView ivCleanFinishOk;
    @Bind(R.id.check_view)
    CheckView checkView;
    @Bind(R.id.ll_clean_bootom_finish_new)
    LinearLayout llCleanBootomFinishNew;
    @Bind(R.id.fl_junk_finish)
    LinearLayout flJunkFinish;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;
    /**
     * These private fields are set in findViews by findViewById with the same ids as the bound
     * fields, so pairs such as sizeCounter and tvCleanSize refer to the same view.
     */
    private RelativeLayout junkHeader;
    private WaveView waveView;
    private CounterView sizeCounter;
    private TextView sizeTypeText;
    private TextView scanDirText;
    private ScrollView itemScroll;
    private DecimalFormat sizeFormat;
    private LinearLayout itemContainer;
    private LinearLayout finishLayout;
    private Button cleanButton;
    private Button cleanCompButton;
    private Button scanStopButton;
    private RelativeLayout toolbarRoot;
    private RelativeLayout toolLayout;
    /**
     * Holds the four rows in the order createScanItems adds them. Scan refresh, file loading, size
     * summing and deletion all walk the rows in that same order.
     */
    private List<CleanItemView> junkItems;
    private JunkScanner scanner;
    private RelativeLayout contentLayout;
    private WaveAnimator waveAnimator;
    /**
     * Shared between the scanner callbacks and onScanProgress. A callback sets it before posting
     * an update, and onScanProgress clears it once the texts and row sizes have been refreshed.
     */
    private boolean updateQueued = false;
    /**
     * Public statics written by readScreenMetrics in onCreate. They hold the default display's
     * pixel size and density at the time the last instance was created.
     */
    public static int screenWidth, screenHeight;
    public static float screenDensity;
    private View contentView;

    @Bind(R.id.cv_recomment_superclean)
    CardView cvRecommentSuperclean;
    @Bind(R.id.ll_cf_topcolor)
    LinearLayout llCfTopcolor;

    /**
     * The call order matters. Views must be bound and found before listeners are set, rows must
     * exist before their views are added, and startScan comes last because it needs the scanner,
     * itemScroll and waveView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_junknew);
        ButterKnife.bind(this);
        com.bestgo.adsplugin.ads.a_2.a(AntiVirusApplication.context).e(0);
        setupStatusBar();
        readScreenMetrics();
        findViews();
        createScanItems();
        bindClickListeners();
        addItemViews();
        startScan();
    }

    /**
     * Makes the status bar translucent and has the layout root fit system windows, so its padding
     * keeps content clear of the bar while the root's solid background shows behind it.
     */
    private void setupStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        // The first child of the window's content frame is the root of the layout inflated by
        // setContentView.
        contentView = mContentView.getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
        contentView.setBackgroundColor(Color.parseColor("#ff6f00"));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Message codes that handleMessage switches on. msgWave messages carry the target wave level
     * in arg1 as a percentage.
     */
    private final int msgUpdate = 0;
    private final int msgFinish = 1;
    private final int msgWave = 2;
    /**
     * The total scanned size in bytes that must be passed before the wave is raised again. It
     * starts at 1 MiB and is tripled in onTick each time it is passed.
     */
    private long nextThreshold = 1024 * 1024;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so every message handled here touches views on that thread.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgUpdate:
                    onScanProgress();
                    break;

                case msgFinish:
                    onScanComplete();
                    break;

                case msgWave:
                    updateWaveProgress(msg);
                    break;
            }
        }
    };
    private int scanState = 0;
    int pendingCount = 0;

    /**
     * Runs on the main thread for each queued update. Resetting updateQueued here lets the scanner
     * callbacks post the next update.
     */
    private void onScanProgress() {
        // Reads the scanner's current path at the moment the message is handled, so the text shows
        // the latest path rather than the path at posting time.
        String scanPath = scanner.getCurrentPath();
        scanDirText.setText(getResources().getString(R.string.scanning_file) + scanPath);
        // Row sizes are refreshed before updateQueued is cleared, so a callback arriving meanwhile
        // cannot queue a second update over an unfinished one.
        refreshItemSizes();
        updateQueued = false;
        updateSizeLabels();
    }

    /**
     * Handles msgFinish once the scanner reports completion. It hides the stop button, has every
     * row load its found files and then refreshes the size texts with the final total.
     */
    private void onScanComplete() {
        scanStopButton.setVisibility(View.GONE);
        scanDirText.setText(R.string.junk_scan_comp);
        for (CleanItemView junkItem : junkItems) {
            junkItem.loadFiles();
        }
        updateSizeLabels();


        // When the scan found nothing, the clean step is skipped: the result screen appears and
        // the finish button replaces the clean button. The nested memory check consults the plugin
        // only when available memory exceeds the BatteryDataHelper threshold; the result is shown
        // either way.
        if (scanner.getTotalSize() == 0) {
            if (MemoryUtils.getAvailableMemory() > BatteryDataHelper.getThreshold(getApplicationContext())) {
                if (!com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).b(0)) {
                    com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).e(0);
                }
            }
            showCleanedResult();
            cleanButton.setVisibility(View.GONE);
            cleanCompButton.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the clean button is shown and restyled, and its click starts
            // startCleaning.
            cleanButton.setVisibility(View.VISIBLE);
            cleanButton.setBackgroundResource(R.drawable.button_shape);
        }
    }

    /**
     * Reached from two places: a scan that found nothing, and the size counter reaching zero after
     * a clean. It swaps the scan content for the finish layout and starts the result animations.
     */
    private void showCleanedResult() {
        contentLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        toolbarRoot.setBackgroundResource(R.drawable.actionbar_background);
        animateResultIcons();
    }

    /**
     * First step of the result animation chain. The OK icon and the size text grow from 20% to
     * full size around their centres, and when that ends the check view draws itself; its end
     * listener then calls animateCheckDone.
     */
    private void animateResultIcons() {
        Animation zoomOut = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomOut.setFillAfter(true);
        // Each step of the chain uses AppConfig.refreshInterval as its duration, so that one value
        // sets the pace of the whole result sequence.
        zoomOut.setDuration(AppConfig.refreshInterval);

        ivCleanFinishOk.startAnimation(zoomOut);
        tvCleanFinishSize.startAnimation(zoomOut);
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                checkView.start();
                checkView.setEndListener(new CheckView.EndListener() {
                    @Override
                    public void onCheckEnd() {
                        animateCheckDone();

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Second step of the chain. The check view shrinks by the balloonscale3 animation while it
     * moves up and left, the first size text shrinks away, and the second size text grows in its
     * place; the end of that growth calls showFinishBanner.
     */
    private void animateCheckDone() {
        int size = 100;
        size = DensityUtils.dpToPx(AntiVirusApplication.context, size);
        int offsetx = 110;
        offsetx = DensityUtils.dpToPx(AntiVirusApplication.context, offsetx);
        int offsety = 120;
        offsety = DensityUtils.dpToPx(AntiVirusApplication.context, offsety);
        offsety = 130;
        offsety = DensityUtils.dpToPx(AntiVirusApplication.context, offsety);
        DensityUtils.dpToPx(AntiVirusApplication.context, 140);
        // The offsets are negative, so the check view moves left by offsetx and up by the final
        // offsety, both already converted from dp to pixels.
        TranslateAnimation goLeftAnimation = new TranslateAnimation(0, -offsetx, 0, -offsety);
        goLeftAnimation.setFillAfter(true);
        goLeftAnimation.setDuration(AppConfig.refreshInterval);
        goLeftAnimation.setInterpolator(new LinearInterpolator());
        Animation zoomOut2 = AnimationUtils.loadAnimation(AntiVirusApplication.context, R.anim.balloonscale3);
        zoomOut2.setFillAfter(true);
        zoomOut2.setInterpolator(new LinearInterpolator());
        zoomOut2.setDuration(AppConfig.refreshInterval);
        // Passing false lets each child keep its own interpolator, while setDuration on the set
        // applies the one shared duration to both children.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(zoomOut2);
        animationSet.addAnimation(goLeftAnimation);
        animationSet.setDuration(AppConfig.refreshInterval);
        checkView.startAnimation(animationSet);

        // Shrinks the first size text to nothing around its centre. fillAfter keeps it hidden
        // after the animation ends, so only tvCleanFinishSize2 stays visible.
        Animation hideanimation = new ScaleAnimation(1.0f, 0, 1.0f, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideanimation.setFillAfter(true);
        hideanimation.setDuration(AppConfig.refreshInterval);
        tvCleanFinishSize.startAnimation(hideanimation);

        tvCleanFinishSize2.setVisibility(View.VISIBLE);

        Animation zoomOut = new ScaleAnimation(0.2f, 0.9f, 0.2f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomOut.setFillAfter(true);
        zoomOut.setDuration(AppConfig.refreshInterval);
        tvCleanFinishSize2.startAnimation(zoomOut);
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showFinishBanner();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Last step of the chain. It stores the current time under "junkclean_click_time", logs the
     * event and slides the bottom finish panel into view.
     */
    private void showFinishBanner() {
        PrefsUtils.putLong(this, "junkclean_click_time", System.currentTimeMillis());
        EventTracker.getInstance(getApplicationContext()).logEvent("清理界面", "扫描结束弹出结果页面");
        llCleanBootomFinishNew.setVisibility(View.VISIBLE);

        // Moves the panel from 620 dp down to 170 dp down, converted to pixels. Because fillAfter
        // is not set, the panel jumps back to its layout position when the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,0, DensityUtils.dpToPx(AntiVirusApplication.context, 620f),DensityUtils.dpToPx(AntiVirusApplication.context,170f));
        translateAnimation.setDuration(AppConfig.refreshInterval);
        translateAnimation.setInterpolator(new LinearInterpolator());
        llCleanBootomFinishNew.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // These steps run only after the slide has finished. They recolour the top area
                // and the root view, call AdBannerHelper for the banner and the full-screen view,
                // and set the card's visibility from the isRecommend_superclean key.
                llCfTopcolor.setBackgroundResource(R.drawable.actionbar_background);
                JunkCleanActivity.this.contentView.setBackgroundResource(R.drawable.actionbar_background);
                AdBannerHelper.showBanner(flGoogleMar10, "JUNK_CLEAN",0);
                AdBannerHelper.showFullScreen("junkclean全屏",0);
                MarketLauncher.setVisibilityByKey(cvRecommentSuperclean, "isRecommend_superclean");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Runs on a click of the clean button. The button is disabled first, so a second click cannot
     * start another deletion or add the selected sizes to the total again.
     */
    private void startCleaning() {
        cleanButton.setEnabled(false);
        cleanButton.setBackgroundResource(R.mipmap.release_complete_bg);
        for (CleanItemView junkItem : junkItems) {
            // Collapses every expanded row and resets its arrow icon before the rows are slid
            // away.
            if (junkItem.expandable.isExpanded()) {
                junkItem.expandable.toggle();
                junkItem.arrowIcon.setImageResource(R.mipmap.junk_details_open);
            }
        }
        // The selected sizes are summed on the main thread before the deleting thread starts
        // changing the rows; the result texts show that sum.
        for (CleanItemView junkItem : junkItems) {
            totalCleanedSize += junkItem.getSelectedSize();
        }
        updateSizeLabels();
        // Deletion runs on its own thread, and runCleanAnimations starts at once without waiting
        // for it, so the animations and the file removal overlap.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // currentThreadTimeMillis counts this thread's running time, so the logged
                // duration leaves out time the thread spent waiting.
                long time = SystemClock.currentThreadTimeMillis();
                Log.w("MyFotoLog", "开始删除文件");
                for (CleanItemView junkItem : junkItems) {
                    junkItem.cleanSelected();
                }
                Log.w("MyFotoLog", "删除文件耗时" + (SystemClock.currentThreadTimeMillis() - time));
                // The last clean time is saved only after every row's cleanSelected has returned.
                CleanTimePrefs.saveLastCleanTimeLong(getApplicationContext(), System.currentTimeMillis());
            }
        }.start();
        runCleanAnimations();
    }

    private void runCleanAnimations() {
        startSizeCounter();
        runWaveAnimation();
        slideOutItems();
    }

    /**
     * Walks the children from last to first and gives each one a start delay. The actual order of
     * the slides comes from those delays, not from the order of this loop.
     */
    private void slideOutItems() {
        for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
            slideOutItem(itemContainer.getChildAt(i), i);
        }
    }

    private void slideOutItem(View view, int index) {
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationX", 0, -view.getWidth());
        slide.setDuration(500);
        // The delay is (childCount − index) × 250 ms. With four children, index 3 starts after 250
        // ms and index 0 after 1000 ms, so the bottom row leaves first.
        slide.setStartDelay((itemContainer.getChildCount() - index) * 250);
        slide.start();
    }

    private void runWaveAnimation() {
        // Restarting from the current progress makes the wave fall from wherever it stands down to
        // the empty target of 0 over 1250 ms; when it finishes, the wave is hidden.
        float currentProgress = waveAnimator.getProgress();
        waveAnimator.setProgress(currentProgress);
        waveAnimator.setTarget(0f);
        waveAnimator.setDuration(1250);
        waveAnimator.setWaveListener(new WaveAnimator.WaveListener() {
            @Override
            public void onWaveFinished() {
                waveView.setShowWave(false);
            }
        });
        waveAnimator.start();
    }

    /**
     * Starts at 0 and is only added to in startCleaning. The result texts show this value rather
     * than the scanner's total.
     */
    private long totalCleanedSize;

    /**
     * Counts the size display down from the scanned total to zero in steps of 50 ms. The counter's
     * finish listener crossfades the header colour and then shows the result screen.
     */
    private void startSizeCounter() {
        long totalSize = scanner.getTotalSize();

        sizeCounter.setAutoStart(false);
        sizeCounter.setOnTextFinishChange(new CounterView.TextFinishListener() {
            @Override
            public void onTextFinish() {
                ColorDrawable doneDrawable = new ColorDrawable(getResources().getColor(R.color.junk_clean_bg));
                crossfadeBackground(junkHeader, doneDrawable);
                if (MemoryUtils.getAvailableMemory() > BatteryDataHelper.getThreshold(getApplicationContext())) {
                    if (!com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).b(0)) {
                        com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).e(0);
                    }
                }
                showCleanedResult();
            }
        });

        float scaledSize = FileSizeFormatter.toScaledValue(totalSize);
        sizeCounter.setStartValue(scaledSize);
        sizeCounter.setEndValue(0);
        // Count down to zero in about 27 steps
        float interval = scaledSize / 27f;
        BigDecimal big = new BigDecimal(Double.valueOf(interval));
        big = big.setScale(2, BigDecimal.ROUND_HALF_UP);
        float scale = big.floatValue();
        scale = -(scale);
        sizeCounter.setIncrement(scale);
        sizeCounter.setTimeInterval(50);
        sizeCounter.start();
    }

    /**
     * Fades from the current background to newBg over 500 ms. When the view has no background,
     * nothing is changed.
     */
    private void crossfadeBackground(View target, Drawable newBg) {
        Drawable oldBg = target.getBackground();
        if (oldBg != null) {
            TransitionDrawable fadeTransition = new TransitionDrawable(new Drawable[]{oldBg, newBg});
            target.setBackgroundDrawable(fadeTransition);
            fadeTransition.startTransition(500);
        }
    }

    /**
     * Turns the percentage in arg1 into a fraction: arg1 30 gives a target of 0.3. The wave rises
     * from its current progress to that target over 1000 ms.
     */
    private void updateWaveProgress(Message msg) {
        float currentProgress = waveAnimator.getProgress();
        waveAnimator.setProgress(currentProgress);
        waveAnimator.setTarget(msg.arg1 * 0.01f);
        waveAnimator.setDuration(1000);
        waveAnimator.start();
    }

    private void refreshItemSizes() {
        for (int i = 0; i < junkItems.size(); i++) {
            CleanItemView junkItem = junkItems.get(i);
            junkItem.refreshSize();
        }
    }

    /**
     * Splits the formatted total into its ASCII letters (the unit) and everything else (the
     * number). For example, "12.5MB" gives "MB" and "12.5". Any non-letter, such as a space, stays
     * in the number part. The result texts show the cleaned size.
     */
    private void updateSizeLabels() {
        long totalSize = scanner.getTotalSize();
        String formattedSize = FileSizeFormatter.format(totalSize);

        // Split the formatted size into its unit letters and its number
        char[] chars = formattedSize.toCharArray();
        // Collects the letters of the formatted size in order; they become the unit text shown
        // next to the counter.
        StringBuilder unitLetters = new StringBuilder();
        for (char c : chars) {
            boolean isLower = 'a' <= c && c <= 'z';
            boolean isUpper = 'A' <= c && c <= 'Z';
            if ((isLower || isUpper)) {
                unitLetters.append(c);
            }
        }
        String numUnit = "";
        if (unitLetters != null) {
            numUnit = unitLetters.toString();
        }
        sizeTypeText.setText(numUnit);
        String sizeTxt = formattedSize.replaceAll("[a-zA-Z]", "");
        sizeCounter.setText(sizeTxt);
        // Both result texts get the same string built from totalCleanedSize. The second one stays
        // hidden until animateCheckDone makes it visible.
        tvCleanFinishSize.setText(getString(R.string.cleaned) + " " + FileSizeFormatter.formatSize(totalCleanedSize) + " " + getString(R.string.files));
        tvCleanFinishSize2.setText(getString(R.string.cleaned) + " " + FileSizeFormatter.formatSize(totalCleanedSize) + " " + getString(R.string.files));
    }

    private void cancelScan() {
        scanner.stop();
    }

    /**
     * The scanner is started first, and the wave animator and listener are set afterwards. The
     * listener turns scanner events into handler messages rather than touching views itself.
     */
    private void startScan() {
        itemScroll.setVisibility(View.VISIBLE);
        scanner.start();
        waveAnimator = new WaveAnimator(waveView);
        // While updateQueued is true, ticks and progress callbacks post nothing more, which keeps
        // at most one update per main-thread pass.
        scanner.setListener(new JunkScanner.ScanListener() {
            @Override
            public void onTick() {
                if (!updateQueued) {
                    // running is cleared before a wave message is posted, so no second wave
                    // message is sent until it is true again. If the threshold was not passed, it
                    // is set back to true.
                    if (waveAnimator.running) {
                        waveAnimator.setRunning(false);
                        long size = scanner.getTotalSize();
                        Message progressMsg = Message.obtain(uiHandler, msgWave);
                        // Raise the wave one step each time the size passes the threshold, which then triples
                        if (size > nextThreshold) {
                            int step = countScaleSteps(nextThreshold / 1024 / 1024);
                            // Worked values: thresholds of 1, 3, 9, 27, 81, 243, 729 and 2187 MiB
                            // give steps 1, 1, 2, 3, 4, 5, 6 and 7. Those become 10 to 70 percent,
                            // and anything beyond 7 steps is capped at 70.
                            progressMsg.arg1 = (step > 7 ? 7 : step) * 10;
                            nextThreshold = nextThreshold * 3;
                            progressMsg.sendToTarget();
                        } else {
                            waveAnimator.setRunning(true);
                        }
                    }
                    Message.obtain(uiHandler, msgUpdate).sendToTarget();
                }
            }

            @Override
            public void onProgress() {
                if (!updateQueued) {
                    updateQueued = true;
                    Message.obtain(uiHandler, msgUpdate).sendToTarget();
                }
            }

            @Override
            public void onComplete() {
                // Drops any queued update or wave message, so none of them can run after the
                // finish message, which is then posted last.
                uiHandler.removeCallbacksAndMessages(null);
                Message.obtain(uiHandler, msgFinish).sendToTarget();
            }
        });
    }

    /**
     * Counts how many times the value can be divided by 3 while the quotient stays above 1, plus
     * one. Values 0 to 5 give 1, 6 to 17 give 2, and 18 to 53 give 3.
     */
    private int countScaleSteps(long totalMegaBytes) {
        int step = 0;
        while (totalMegaBytes / 3 > 1) {
            totalMegaBytes /= 3;
            step += 1;
        }
        return step + 1;
    }

    /**
     * Adds each row's view to the list container in junkItems order; slideOutItems later animates
     * these same children.
     */
    private void addItemViews() {
        for (int i = 0; i < junkItems.size(); i++) {
            CleanItemView junkItem = junkItems.get(i);
            itemContainer.addView(junkItem.itemView);
        }
    }

    private void bindClickListeners() {
        cleanButton.setOnClickListener(this);
        cleanCompButton.setOnClickListener(this);
        scanStopButton.setOnClickListener(this);
        toolLayout.setOnClickListener(this);
    }

    /**
     * All four rows get the same scanner, so its running total covers every category and each row
     * reads its own part from it.
     */
    private void createScanItems() {
        scanner = new JunkScanner(this);
        junkItems = new ArrayList<>();
        junkItems.add(new CacheJunkRow(getBaseContext(), scanner));
        junkItems.add(new ThumbnailJunkRow(getBaseContext(), scanner));
        junkItems.add(new ResidualJunkRow(getBaseContext(), scanner));
        junkItems.add(new JunkApkPage(getBaseContext(), scanner));
        sizeFormat = new DecimalFormat();
        sizeFormat.applyPattern("0.00");
    }

    /**
     * toolLayout and toolbarRoot both look up rl_tool. The finish layout starts hidden until
     * showCleanedResult shows it.
     */
    private void findViews() {
        toolLayout = (RelativeLayout) findViewById(R.id.rl_tool);
        junkHeader = (RelativeLayout) findViewById(R.id.rlyt_clean_junk_header);
        waveView = (WaveView) findViewById(R.id.wv_clean);
        sizeCounter = (CounterView) findViewById(R.id.tv_clean_size);
        sizeTypeText = (TextView) findViewById(R.id.tv_clean_size_type);
        scanDirText = (TextView) findViewById(R.id.tv_scan_dir);
        itemScroll = (ScrollView) findViewById(R.id.sv_clean_item);
        itemContainer = (LinearLayout) findViewById(R.id.llyt_clean_item);
        cleanButton = (Button) findViewById(R.id.btn_junk_clean);
        cleanCompButton = (Button) findViewById(R.id.btn_junk_clean_comp);
        scanStopButton = (Button) findViewById(R.id.btn_junk_scan_stop);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        finishLayout = (LinearLayout) findViewById(R.id.fl_junk_finish);
        toolbarRoot = (RelativeLayout) findViewById(R.id.rl_tool);
        finishLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the default display's metrics into the public statics, in physical pixels and as a
     * density factor.
     */
    private void readScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tool:
                // The toolbar and the finish button both go through onBackPressed, which
                // relaunches the main screen.
                onBackPressed();
                EventTracker.getInstance(this).logEvent("垃圾文件清理界面", "返回");
                break;
            case R.id.btn_junk_clean:
                startCleaning();
                EventTracker.getInstance(this).logEvent("垃圾文件清理界面", "清理");
                break;
            case R.id.btn_junk_clean_comp:
                this.onBackPressed();
                EventTracker.getInstance(this).logEvent("垃圾文件清理界面", "返回");
                break;
            case R.id.btn_junk_scan_stop:
                // Only asks the scanner to stop. The stop button itself is hidden later, in
                // onScanComplete.
                cancelScan();
                EventTracker.getInstance(this).logEvent("垃圾文件清理界面", "停止扫描");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scanner when the activity is destroyed. The exit transition holds this screen
        // and fades it out.
        scanner.stop();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    /**
     * Wired by the generated binder rather than by onClick. It opens the app at index 1 and sets
     * isRecommend_superclean to false, the key that showFinishBanner uses to decide the card's
     * visibility.
     */
    @OnClick(R.id.cv_recomment_superclean)
    public void onViewClicked() {
        MarketLauncher.openApp(MarketLauncher.getPackageForIndex(1));
        PrefsUtils.putBoolean("isRecommend_superclean", false);
    }


    /**
     * super.onBackPressed is not called. Both back paths hand control to MainActivity.relaunchMain
     * instead of simply finishing this activity.
     */
    @Override
    public void onBackPressed() {
        MainActivity.relaunchMain(this);
    }
}
