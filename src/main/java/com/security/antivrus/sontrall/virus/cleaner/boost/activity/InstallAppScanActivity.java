/*
 * Shows the verdict of a virus check on a newly installed app, named by the package URI in the
 * launching intent. onCreate reads the package name and shows the icon and label, then computes
 * the APK's MD5 on a worker thread and passes it back to the main thread for VirusScanner.scan,
 * which reports through resultHandler. The handler shows uninstall and ignore buttons when
 * positives are above zero, or an OK button otherwise, and schedules a message that closes the
 * screen five seconds later. md5Entity is shared by the worker thread, the handler and the OK
 * button, which passes it on to MD5ResultActivity.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusScanner;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5ResultActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.Md5Calculator;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

import java.io.File;

//安装新App的检测界面
public class InstallAppScanActivity extends UnLockActivity implements View.OnClickListener {

    @Bind(R.id.app_icon)
    ImageView mAppIcon;

    @Bind(R.id.app_name)
    TextView mAppName;

    @Bind(R.id.progress)
    ProgressBar mProgress;

    @Bind(R.id.ok_btn)
    Button mOkBtn;

    @Bind(R.id.btn_layout)
    LinearLayout mBtnLayout;

    @Bind(R.id.result_text)
    TextView mResultText;
    @Bind(R.id.rootContainer)
    RelativeLayout rootContainer;
    /**
     * Holds the name with the URI scheme removed; the uninstall button adds "package:" back to
     * build its delete URI.
     */
    String packageName;
    ApplicationInfo appInfo;
    /**
     * Stays null until the worker thread runs, so the handler checks it before reading the
     * response.
     */
    MD5Entity md5Entity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_app_scan_layout);
        ButterKnife.bind(this);
        EventTracker.getInstance(this).track("安装新应用检测页面","进入");
        // Grows the content from zero to full size around its own centre (pivots of 0.5 relative
        // to self) over the 1000 ms set below.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        rootContainer.startAnimation(animation);
        mOkBtn.setOnClickListener(this);
        // Only the progress bar is visible until resultHandler gets a result and swaps in the text
        // and one set of buttons.
        mProgress.setVisibility(View.VISIBLE);
        mOkBtn.setVisibility(View.GONE);
        mBtnLayout.setVisibility(View.GONE);
        mResultText.setVisibility(View.GONE);
        findViewById(R.id.ignore_btn).setOnClickListener(this);
        findViewById(R.id.uninstall_btn).setOnClickListener(this);
        if (getIntent() != null && getIntent().getData() != null) {
            packageName = getIntent().getDataString();
            // For example, data "package:com.example.app" becomes "com.example.app"; an empty
            // result fails the next check and the screen closes.
            packageName = packageName.replace("package:", "");
            if (packageName != null && packageName.length() > 0) {
                PackageManager packageManager = getPackageManager();
                mProgress.setVisibility(View.VISIBLE);
                try {
                    // Throws NameNotFoundException when the package is not installed, which ends
                    // the screen in the catch below.
                    appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    Drawable icon = packageManager.getApplicationIcon(packageName);
                    mAppIcon.setImageDrawable(icon);
                    mAppName.setText(packageManager.getApplicationLabel(appInfo));

                    // Hashing reads the whole APK at sourceDir, so it runs here rather than on the
                    // main thread; only the scan call is posted back with runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            md5Entity = new MD5Entity();
                            md5Entity.setApplicationInfo(appInfo);
                            File file = new File(appInfo.sourceDir);
                            String md5 = Md5Calculator.calculate(file);
                            md5Entity.setMD5(md5);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The handler below expects the scanner to answer with
                                    // SCAN_DONE or SCAN_FAIL.
                                    VirusScanner.scan(InstallAppScanActivity.this, resultHandler, md5Entity);
                                }
                            });
                        }
                    }.start();


                } catch (PackageManager.NameNotFoundException e) {
                    // Without app info there is nothing to scan or show, so the screen closes at
                    // once.
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ignore_btn:
                finish();
                EventTracker.getInstance(this).track("安装新应用检测页面", "点击ignore");
                break;
            case R.id.uninstall_btn:
                EventTracker.getInstance(this).track("安装新应用检测页面", "点击uninstall");
                // ACTION_DELETE with a "package:<name>" URI asks the system to uninstall that app;
                // this screen finishes straight after starting it.
                Uri packageURI = Uri.parse("package:" + packageName);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                startActivity(uninstallIntent);
                finish();
                break;
            case R.id.ok_btn:
                finish();
                EventTracker.getInstance(this).track("安装新应用检测页面", "点击ok");
                // MainActivity is started first and MD5ResultActivity second, with the scanned
                // entity under the "entity" extra.
                startActivity(new Intent(this, MainActivity.class));
                Intent intent = new Intent(this, MD5ResultActivity.class);
                intent.putExtra("entity", md5Entity);
                startActivity(intent);
                break;

        }
    }

    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch the views.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, the delayed close included, so progress is hidden whichever
            // case follows.
            mProgress.setVisibility(View.GONE);
            mResultText.setVisibility(View.VISIBLE);
            switch (msg.what) {
                //扫描完成
                case VirusScanner.SCAN_DONE:
                    // A SCAN_DONE with no response shows no button and leaves the text unchanged,
                    // but the close is still scheduled below.
                    if (md5Entity != null && md5Entity.getResponse() != null) {
                        if (md5Entity.getResponse().getPositives() > 0) {
                            //有风险毒
                            mBtnLayout.setVisibility(View.VISIBLE);
                            mResultText.setText(R.string.app_scan_safe_security);
                        } else {
                            mOkBtn.setVisibility(View.VISIBLE);
                            mResultText.setText(R.string.app_scan_safe_message);
                        }
                    }
                    // 5 * 1000 = 5000 ms later a message with what 10000 reaches this handler and
                    // closes the screen.
                    resultHandler.sendEmptyMessageDelayed(10000, 5 * 1000);
                    break;
                //扫描失败
                case VirusScanner.SCAN_FAIL:
                    mOkBtn.setVisibility(View.VISIBLE);
                    mResultText.setText(R.string.scan_it_fail);
                    resultHandler.sendEmptyMessageDelayed(10000, 5 * 1000);
                    break;
                //延时关闭界面
                case 10000:
                    // The user may already have closed the screen with a button in those five
                    // seconds; the check skips a second finish.
                    if (!isFinishing()) {
                        finish();
                    }
                    break;
            }
        }
    };
}
