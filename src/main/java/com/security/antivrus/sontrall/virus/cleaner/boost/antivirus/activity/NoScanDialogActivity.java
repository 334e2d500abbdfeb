/*
 * Shows a dialog-style screen with a fixed message that no scan has run for a long time. The close
 * icon just finishes the screen. OK opens the main screen with the MD5 scan screen on top, sends a
 * tracking event, and then finishes.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

public class NoScanDialogActivity extends UnLockActivity {

    @Bind(R.id.tv_ok)
    TextView mTvOk;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.tv_message)
    TextView mTvMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_scan_layout);
        // Binding must follow setContentView because the fields are looked up in the inflated
        // layout; until then they are null.
        ButterKnife.bind(this);
        mTvMessage.setText(R.string.no_scan_message);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoScanDialogActivity.this.finish();
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动主界面
                Intent intent = new Intent(NoScanDialogActivity.this,MainActivity.class);
                Intent scanIntent = new Intent(NoScanDialogActivity.this,MD5Activity.class);
                scanIntent.putExtra("from_dialog",true);
                // The intents start as one stack in array order, so MD5Activity ends on top with
                // MainActivity beneath it; the scan intent carries from_dialog set to true.
                NoScanDialogActivity.this.startActivities(new Intent[]{intent,scanIntent});
                //埋点
                EventTracker.getInstance(NoScanDialogActivity.this.getApplicationContext()).sendEvent("长时间没杀毒弹窗", "点击", "OK");
                // Finishing after the launch removes this dialog from the stack, so pressing back
                // does not return to it.
                NoScanDialogActivity.this.finish();
            }
        });
    }
}
