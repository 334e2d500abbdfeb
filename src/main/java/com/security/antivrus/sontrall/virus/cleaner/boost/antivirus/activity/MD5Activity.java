/*
 * Runs the scan screen. onCreate starts a worker that gathers the entities, hands them to the UI
 * thread, then hashes each one and passes it to VirusScanner.scan. Every result comes back to
 * scanHandler on the main thread, which counts finished and failed entities and updates the
 * progress. When all are counted, showResult saves the scan time and opens the result screen.
 * onDestroy sets stopped, which ends the worker loop and makes the handler ignore late results.
 * Subclasses override collectEntities to scan more than installed apps.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.Main_Scan_Result;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.Md5Calculator;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusScanner;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.CleanTimePrefs;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the installed apps: hashes each APK and looks the hash up through VirusScanner. At the end
 * the flagged apps go to Main_Scan_Result, or ScanResultActivity shows that none is.
 */
public class MD5Activity extends UnLockActivity {

    ProgressBar mProgress;
    TextView mAppName;
    TextView mCount;

    /**
     * This list is touched only on the main thread: filled in the runOnUiThread block and read by
     * scanHandler and showResult.
     */
    private final List<MD5Entity> entities = new ArrayList<>();
    /**
     * finished counts every result, failures included; failed counts only the results with no
     * response.
     */
    private int finished;
    private int failed;
    /**
     * It is volatile because onDestroy writes it on the main thread while the worker loop reads
     * it.
     */
    private volatile boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5);
        mProgress = (ProgressBar) findViewById(R.id.pb_md5);
        mAppName = (TextView) findViewById(R.id.tv_md5_app);
        mCount = (TextView) findViewById(R.id.tv_md5_count);
        Intent intent = getIntent();
        // Only the first matching extra logs an event. A plain launch logs none.
        if (intent.getIntExtra("dispaly_notication", 0) == 11) {
            EventTracker.logEvent("两天没有杀毒的通知", "开始扫描");
        } else if (intent.getIntExtra("long_dispaly_notication_md", 0) == 11) {
            EventTracker.logEvent("常驻通知栏", "开始扫描");
        } else if (intent.getBooleanExtra("from_dialog", false)) {
            EventTracker.logEvent("长时间没杀毒弹窗", "开始扫描");
        }
        // Listing and hashing read the disk, so they run off the main thread; the results come
        // back through scanHandler in the order they were posted.
        new Thread() {
            @Override
            public void run() {
                // This runs on the worker thread, so a subclass's disk walk does not block the UI.
                final List<MD5Entity> found = collectEntities();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This runnable is queued on the main looper before any scan result is
                        // posted, so entities already holds the full count when scanHandler first
                        // compares against it.
                        entities.addAll(found);
                        mProgress.setMax(found.size());
                        if (found.isEmpty()) {
                            // With nothing to scan no message ever arrives, so the result is shown
                            // here. failed is 0, so the time is saved and ScanResultActivity
                            // opens.
                            showResult();
                        }
                    }
                });
                for (MD5Entity entity : found) {
                    // stopped is checked once per entity. A lookup already started still delivers
                    // a message, which scanHandler then drops.
                    if (stopped) {
                        return;
                    }
                    // Hashing runs here on the worker. An unreadable APK gives a null MD5, which
                    // VirusScanner reports as a failure.
                    entity.setMD5(Md5Calculator.calculate(new File(entity.getApplicationInfo().sourceDir)));
                    VirusScanner.scan(MD5Activity.this, scanHandler, entity);
                }
            }
        }.start();
    }

    /**
     * The installed apps other than system apps and this one.
     */
    protected List<MD5Entity> collectEntities() {
        List<MD5Entity> list = new ArrayList<>();
        // The flags value 0 asks for no extra metadata; only the flags and package fields are
        // used.
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            // The bitwise test drops every app carrying FLAG_SYSTEM, which includes updated system
            // apps. The package-name check drops this app itself.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !getPackageName().equals(info.packageName)) {
                MD5Entity entity = new MD5Entity();
                entity.setApplicationInfo(info);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * The no-argument Handler is created during field initialisation on the main thread, so it is
     * bound to the main looper. All counting therefore happens on one thread.
     */
    private Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (stopped) {
                return;
            }
            MD5Entity entity = (MD5Entity) msg.obj;
            // SCAN_FAIL comes from finish when the response is null, whether the hash, the network
            // or the parsing failed.
            if (msg.what == VirusScanner.SCAN_FAIL) {
                failed++;
            }
            finished++;
            mProgress.setProgress(finished);
            mAppName.setText(getPackageManager().getApplicationLabel(entity.getApplicationInfo()));
            mCount.setText(finished + "/" + entities.size());
            // Example: with 5 entities, the fifth message makes finished 5, which equals the size,
            // so showResult runs.
            if (finished == entities.size()) {
                showResult();
            }
        }
    };

    private void showResult() {
        // With no answer at all nothing was scanned: the time is not recorded.
        if (failed > 0 && failed == entities.size()) {
            // Example: if 4 of 4 fail, the failure text is shown and the screen stays open. If 3
            // of 4 fail, the scan goes on, and the failed ones are not threats because their
            // response is null.
            mAppName.setText(R.string.scan_it_fail);
            return;
        }
        // MainActivity.onResume compares against this time when deciding whether to offer the
        // no-scan dialog.
        CleanTimePrefs.saveLastScanTime(this, System.currentTimeMillis());
        ArrayList<MD5Entity> threats = new ArrayList<>();
        for (MD5Entity entity : entities) {
            // Any response with at least one engine flagging the file counts as a threat.
            if (entity.getResponse() != null && entity.getResponse().getPositives() > 0) {
                threats.add(entity);
            }
        }
        EventTracker.logEvent("扫描完成", String.valueOf(threats.size()));
        Intent intent;
        if (threats.isEmpty()) {
            intent = new Intent(this, ScanResultActivity.class);
        } else {
            intent = new Intent(this, Main_Scan_Result.class);
            // Parcelable items: Main_Scan_Result reads the list with getSerializableExtra.
            intent.putParcelableArrayListExtra("MD5Entities", threats);
        }
        startActivity(intent);
        // The scan screen closes, so Back from the result does not return to a finished scan.
        finish();
    }

    @Override
    protected void onDestroy() {
        // stopped is set before super runs. It halts the worker loop and silences scanHandler, but
        // lookups already sent to the network still complete.
        stopped = true;
        super.onDestroy();
    }
}
