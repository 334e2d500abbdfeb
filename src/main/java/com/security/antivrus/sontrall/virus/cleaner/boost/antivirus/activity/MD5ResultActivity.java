/*
 * Shows one entity passed as the parcelable extra "entity": its icon and label, MD5, detection
 * summary and the engines that flag it. The button either deletes the APK file directly or starts
 * the system uninstaller for the package. The activity closes with RESULT_OK once the file is
 * deleted or the package is no longer present. The static describe and listEngines turn a
 * VirusResponse into text and are shared with MainScanResultAdapter.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.Scans;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.VirusResponse;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.PackageDeletionChecker;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Details of one scanned app (extra "entity"): its MD5, how many engines flag it and which, and a
 * button that asks the system to uninstall it (an APK file is deleted instead).
 */
public class MD5ResultActivity extends UnLockActivity {

    private static final int REQUEST_UNINSTALL = 1;

    private MD5Entity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5_result);
        // Without the extra there is nothing to show, so the screen closes before any view is
        // filled.
        entity = getIntent().getParcelableExtra("entity");
        if (entity == null) {
            finish();
            return;
        }
        ApplicationInfo info = entity.getApplicationInfo();
        // If info is null, the icon and name keep their layout defaults and the button is hidden
        // further down.
        if (info != null) {
            PackageManager pm = getPackageManager();
            ((ImageView) findViewById(R.id.iv_result_icon)).setImageDrawable(pm.getApplicationIcon(info));
            ((TextView) findViewById(R.id.tv_result_name)).setText(pm.getApplicationLabel(info));
        }
        ((TextView) findViewById(R.id.tv_result_md5)).setText(entity.getMD5());
        ((TextView) findViewById(R.id.tv_result_positives)).setText(describe(this, entity.getResponse()));
        ((TextView) findViewById(R.id.tv_result_engines)).setText(listEngines(entity.getResponse()));
        Button uninstall = (Button) findViewById(R.id.bt_result_uninstall);
        // A non-empty APK path is set only for file entities from the full scan. It switches the
        // button from uninstall to delete.
        final boolean apkFile = !TextUtils.isEmpty(entity.getApkFile());
        uninstall.setText(apkFile ? R.string.virus_delete_file : R.string.virus_uninstall);
        uninstall.setVisibility(info == null ? View.GONE : View.VISIBLE);
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apkFile) {
                    // The return value of delete is not checked. RESULT_OK is set either way, and
                    // the screen closes.
                    new File(entity.getApkFile()).delete();
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + entity.getApplicationInfo().packageName));
                // EXTRA_RETURN_RESULT asks the uninstaller to return a result, so onActivityResult
                // runs when it closes.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent, REQUEST_UNINSTALL);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the app is gone there is nothing left to show: back to the list, which drops it.
        if (requestCode == REQUEST_UNINSTALL
                && !PackageDeletionChecker.isPackagePresent(this, entity.getApplicationInfo().packageName)) {
            // resultCode is not consulted; whether the package is still installed decides. A
            // cancelled uninstall therefore leaves this screen open.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * "3 of 5 engines flag it", the text for a file the server has no report for, or the failure
     * text when there is no answer.
     */
    public static String describe(Context context, VirusResponse response) {
        // No response at all means the lookup or the hashing failed, which is different from the
        // server having no report.
        if (response == null) {
            return context.getString(R.string.scan_it_fail);
        }
        if (response.getResponse_code() != 1) {
            return context.getString(R.string.virus_no_report);
        }
        // Example: a response with code 1, 3 positives and 60 total formats virus_detections with
        // 3 and 60.
        return context.getString(R.string.virus_detections, response.getPositives(), response.getTotal());
    }

    /**
     * One line per engine that flags the file: its name and the name it gives the threat.
     */
    public static String listEngines(VirusResponse response) {
        StringBuilder lines = new StringBuilder();
        if (response != null && response.getScans() != null) {
            // Copying into a TreeMap sorts the engines by name, so the list comes out in the same
            // order whatever map the parser built.
            for (Map.Entry<String, Scans> scan : new TreeMap<>(response.getScans()).entrySet()) {
                // Null entries and engines that did not flag the file are skipped.
                if (scan.getValue() != null && scan.getValue().isDetected()) {
                    lines.append(scan.getKey()).append(": ").append(scan.getValue().getResult()).append('\n');
                }
            }
        }
        // trim drops the last newline. With no engine flagging the file, the result is an empty
        // string.
        return lines.toString().trim();
    }
}
