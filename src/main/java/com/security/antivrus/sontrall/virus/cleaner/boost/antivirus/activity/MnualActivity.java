/*
 * Shows the scan result for the single file named by the "path" extra. onCreate hashes the file on
 * a worker thread, shows the MD5, and then passes the shared entity and resultHandler to
 * VirusScanner.scan. The handler reads the report that the scan left in that entity. When the
 * server has no report, the handler starts an upload of the same file, and the upload's answer
 * comes back to the same handler as UPLOAD_DONE. The file and entity fields are set once in
 * onCreate and only read after that.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.Md5Calculator;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusScanner;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.PostFileResponse;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.VirusResponse;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;

import java.io.File;

/**
 * Scans a chosen file (extra "path"): its MD5 report, or, when the server has none, the file is
 * uploaded to be scanned and the upload's answer is shown.
 */
public class MnualActivity extends UnLockActivity {

    ProgressBar mProgress;
    TextView mResult;
    TextView mEngines;

    private File file;
    private MD5Entity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnual);
        mProgress = (ProgressBar) findViewById(R.id.pb_mnual);
        mResult = (TextView) findViewById(R.id.tv_mnual_result);
        mEngines = (TextView) findViewById(R.id.tv_mnual_engines);
        // Without a path there is nothing to hash or upload. The screen closes before file and
        // entity are set, and no scan starts, so the handler never runs.
        String path = getIntent().getStringExtra("path");
        if (path == null) {
            finish();
            return;
        }
        file = new File(path);
        ((TextView) findViewById(R.id.tv_mnual_file)).setText(file.getName());
        entity = new MD5Entity();
        entity.setApkFile(path);
        // Hashing reads the whole file, so it runs off the main thread. The MD5 is stored in the
        // entity before switching back to the UI thread, which then reads it.
        new Thread() {
            @Override
            public void run() {
                entity.setMD5(Md5Calculator.calculate(file));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.tv_mnual_md5)).setText(entity.getMD5());
                        // The scan gets the entity only after its MD5 has been set.
                        VirusScanner.scan(MnualActivity.this, resultHandler, entity);
                    }
                });
            }
        }.start();
    }

    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the screen has started closing are dropped, so the views
            // of a closing activity are not touched.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case VirusScanner.SCAN_DONE:
                    // The report is read from the entity that was given to scan, not from the
                    // message.
                    VirusResponse response = entity.getResponse();
                    // Any code other than 1, for example 0 for a file the server does not know,
                    // leads to the upload.
                    if (response.getResponse_code() != 1) {
                        // Unknown to the server: send the file itself.
                        mResult.setText(R.string.virus_uploading);
                        VirusScanner.upload(file, resultHandler);
                        // Returning here skips hiding the progress bar, so it keeps showing until
                        // UPLOAD_DONE or SCAN_FAIL arrives.
                        return;
                    }
                    mResult.setText(MD5ResultActivity.describe(MnualActivity.this, response));
                    mEngines.setText(MD5ResultActivity.listEngines(response));
                    break;
                case VirusScanner.UPLOAD_DONE:
                    // Unlike the scan report, the upload's answer travels in msg.obj.
                    PostFileResponse postFileResponse = (PostFileResponse) msg.obj;
                    mResult.setText(getString(R.string.virus_uploaded, postFileResponse.getScan_id()));
                    mEngines.setText(postFileResponse.getVerbose_msg());
                    break;
                case VirusScanner.SCAN_FAIL:
                    mResult.setText(R.string.scan_it_fail);
                    break;
            }
            // Also reached for any other what value, since the switch has no default.
            mProgress.setVisibility(View.GONE);
        }
    };
}
