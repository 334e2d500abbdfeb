/*
 * Shows the screen that follows a scan and offers three next steps: a full scan, a file picker
 * whose chosen file is scanned alone, and a banner ad. The int extra clean_scan, 1 when absent,
 * controls both the texts and what leaving does. With 21, the toolbar and both texts switch to the
 * clean-scan strings, and up or back also opens MainActivity. The file pick goes out from
 * onOptionsItemSelected and comes back through onActivityResult. That method turns the returned
 * Uri into a path and hands it to MnualActivity.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdsManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.NewFullScanActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.launcher.AdBannerHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MnualActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.parser.UriPathResolver;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;

import java.io.File;

public class ScanResultActivity extends UnLockActivity {

    @Bind(R.id.tv_scan_small)
    TextView mTv_scan_small;
    @Bind(R.id.tv_scan_big)
    TextView mTv_scan_big;
    @Bind(R.id.contentLayout)
    View mContent;
    @Bind(R.id.scan_finish_layout)
    View mScanFinishLayout;
    @Bind(R.id.adView)
    FrameLayout mAdLayout;
    @Bind(R.id.bt_full_scan)
    Button mFullScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // Must follow setContentView, because binding looks the annotated views up in the layout
        // just set. Every later use of the m fields depends on it.
        ButterKnife.bind(this);

        AdsManager.getInstance(AntiVirusApplication.application).prepareAd(0);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Any value other than 21, including the default 1, keeps the app_name title and the texts
        // the layout already has.
        int clean_scan = getIntent().getIntExtra("clean_scan", 1);
        if (clean_scan == 21) {
            mToolbar.setTitle(R.string.scan_clean);
            mTv_scan_big.setText(R.string.scan_secure_cl);
            mTv_scan_small.setText(R.string.scan_secure_desc_cl);
        } else {
            mToolbar.setTitle(R.string.app_name);
        }
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null; the check only skips the up-arrow setup.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        AdsManager.getInstance(getApplicationContext()).refreshAds();
        mFullScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanResultActivity.this, NewFullScanActivity.class);
                startActivity(intent);
                // Finishing here means back from the full scan does not return to this old result.
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the screen comes back
        // to the front.
        AdBannerHelper.showBanner(mAdLayout,"扫描结束",0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.scan_result_activity_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case android.R.id.home:

                // With clean_scan 21, up opens MainActivity first; the screen finishes in either
                // case.
                int clean_scan = getIntent().getIntExtra("clean_scan", 1);
                if (clean_scan == 21) {
                    Intent intent = new Intent(ScanResultActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                finish();

                break;
            case R.id.full_scan:
                Intent intent = new Intent(ScanResultActivity.this, NewFullScanActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.choose_file:
                // The picked file comes back in onActivityResult (request 1000).
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("*/*");
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(pickIntent, 1000);
                break;
            default:


                break;
        }

        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    String tempPath = null;
                    // From KitKat on, the picked Uri is resolved through UriPathResolver; older
                    // versions use the Uri's own path part.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        tempPath = UriPathResolver.getPath(this, uri);
                    } else {
                        tempPath = uri.getPath();
                    }
                    // An unresolved path ends the method silently, just like a resultCode other
                    // than RESULT_OK or a null data Intent.
                    if (tempPath == null) {
                        return;
                    }

                    File file = new File(tempPath);
                    // Only a path whose file exists on disk goes on to the scanner.
                    if (file != null && file.exists()) {

                        openFileScanner(tempPath);

                    }
                }
            }
        }
    }

    /**
     * Opens MnualActivity with the path under the extra key path; this screen stays open beneath
     * it.
     */
    private void openFileScanner(String path) {

        Intent intent = new Intent(this, MnualActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back follows the same rule as up: clean_scan 21 also opens MainActivity, and the screen
        // finishes in both cases. The key event is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int clean_scan = getIntent().getIntExtra("clean_scan", 1);
            if (clean_scan == 21) {
                Intent intent = new Intent(ScanResultActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }
}
