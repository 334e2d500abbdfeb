/*
 * Shows a small window with one button that turns the persistent notification on or off. The state
 * comes from PreferenceHelper.getShowEqualInt: the code treats 0 as on, so the button offers to
 * turn it off, and treats any other value as off. onCreate sizes the window, then update sets the
 * label, then bindWidget attaches the listener. update must come before bindWidget because update
 * is what assigns controlButton. A click writes both preference values, starts
 * DisplayNoticeService and closes the window.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.service.DisplayNoticeService;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

public class ControlResidentNotificationActivity extends AppCompatActivity implements View.OnClickListener {

    private Button controlButton;
    /**
     * Starts at 0 in every new instance, so turning the notification off stores 1 and turning it
     * on stores 0 again.
     */
    private int toggleCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_resident_notification);

        adjustWindowSize();
        update();
        bindWidget();

    }

    /**
     * Sizes the window as a fraction of the default display. For a 1080 by 1920 display it becomes
     * 864 wide and 1094 tall: 1920 times 0.57 is 1094.4, and the int cast drops the fraction.
     */
    public void adjustWindowSize() {

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = (int) (display.getHeight() * 0.57);
        params.width = (int) (display.getWidth() * 0.8);
        getWindow().setAttributes(params);
    }

    @Override
    public void onAttachedToWindow() {
    }

    private void update() {
        controlButton = (Button) findViewById(R.id.bt_control_noti_activity);
        int showEqualInt = PreferenceHelper.getShowEqualInt(this);
        if (showEqualInt == 0) {
            controlButton.setText(getResources().getString(R.string.turn_off));
        }else {
            controlButton.setText(getResources().getString(R.string.turn_on));
        }
    }

    private void bindWidget() {

        controlButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_control_noti_activity:
                int showEqualInt = PreferenceHelper.getShowEqualInt(this);
                // The same value 0 that labels the button turn_off leads into the off branch, so
                // the label always matches what the click does.
                if (showEqualInt == 0) {
                    EventTracker.getInstance(this).trackEvent("控制常驻通知栏", "关闭");
                    toggleCount++;
                    PreferenceHelper.saveShowEqualInt(this, toggleCount);
                    // The boolean mirrors the int: it is false after turning off and true after
                    // turning on. Both are committed before startService, so the values are
                    // already written when the service starts.
                    PreferenceHelper.saveShowEqualBoolean(this, false);
                    Intent intent = new Intent(this, DisplayNoticeService.class);
                    startService(intent);

                } else {
                    EventTracker.getInstance(AntiVirusApplication.appContext).trackEvent("控制常驻通知栏", "打开");
                    toggleCount = 0;
                    PreferenceHelper.saveShowEqualInt(this, toggleCount);
                    PreferenceHelper.saveShowEqualBoolean(this, true);
                    Intent intent = new Intent(this, DisplayNoticeService.class);
                    startService(intent);


                }
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
