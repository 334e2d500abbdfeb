/*
 * Robolectric tests for the resident notification with id 1100 kept up by DisplayNoticeService. A
 * battery broadcast starts the service, and its start command builds the notification through
 * NotificationHelper. The tests read the icons from the custom view, which is inflated from the
 * notification's RemoteViews. They also follow a tap through TransitionMaActivity to MainActivity
 * and switch the notification off and on from the control screen and settings. The tests start the
 * service or run startCommand themselves, because Robolectric only records the start request.
 * Storage stats are fixed before every test.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.ControlResidentNotificationActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.MySettingActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionMaActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.NotificationHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.CleanTimePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DisplayNoticeServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read through its shadow to fetch notification 1100 as posted.
     */
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void storageThreeQuartersUsed() {
        // 1000 blocks in total with 250 free and 250 available, i.e. three quarters of the data
        // partition in use.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
    }

    @Test
    public void batteryChangeRebuildsTheNotificationWithItsBandAndTheRedBadge() {
        // 30 * 24 * 3600 stays an int (2,592,000), and the final 1000L makes the product a long:
        // 30 days in milliseconds, so the last clean is long past.
        CleanTimePrefs.saveLastCleanTimeLong(app, System.currentTimeMillis() - 30 * 24 * 3600 * 1000L);
        ServiceController<DisplayNoticeService> service = Robolectric.buildService(DisplayNoticeService.class).create();

        // Only the level extra is given. Robolectric delivers the broadcast after the looper
        // idles, and the receiver asks for a service start, which the next assertion reads.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 35));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DisplayNoticeService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // startCommand runs the start request that was only recorded, and that run builds and
        // posts the notification.
        service.startCommand(0, 1);

        View view = notificationView();
        // Level 35 falls in the band drawn by battery_cx_40; the red badge appears with the old
        // clean time set above.
        assertShows(view, R.id.remote_iv3, R.drawable.battery_cx_40);
        assertShows(view, R.id.remote_iv4, R.drawable.red_oval_shape);
        assertTrue(((ImageView) view.findViewById(R.id.remote_iv1)).getDrawable() instanceof BitmapDrawable);

        // The whole notification leads home through TransitionMaActivity.
        view.performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(TransitionMaActivity.class.getName(), tap.getComponent().getClassName());
        TransitionMaActivity transition = Robolectric.buildActivity(TransitionMaActivity.class, tap).setup().get();
        Intent home = shadowOf(transition).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // 11 is the extra value TransitionMaActivity passes to MainActivity when it is opened from
        // the notification.
        assertEquals(11, home.getIntExtra("long_dispaly_notication_ma", 0));
    }

    @Test
    public void batteryBandsAndBadgeFollowTheirLimits() {
        // Each case is {level, fourth argument}. 20 and 21 sit on either side of the first band
        // limit. 172800 (= 48 × 3600) keeps the plain badge and 172801 turns it red, so the badge
        // limit lies exactly at 172800.
        int[][] cases = {{20, 172800}, {21, 172801}, {100, 0}};
        int[] bands = {R.drawable.battery_cx_20, R.drawable.battery_cx_40, R.drawable.battery_cx_100};
        int[] badges = {R.drawable.shape_bg, R.drawable.red_oval_shape, R.drawable.shape_bg};
        for (int i = 0; i < cases.length; i++) {
            // Calls the helper directly and bypasses the service, so only these two values decide
            // the band and the badge.
            NotificationHelper.showBatteryNotification(app, 0, 0f, cases[i][1], null, cases[i][0], true);
            View view = notificationView();
            assertShows(view, R.id.remote_iv3, bands[i]);
            assertShows(view, R.id.remote_iv4, badges[i]);
        }
    }

    @Test
    public void controlScreenSwitchesTheNotificationOffAndOn() {
        ServiceController<DisplayNoticeService> service =
                Robolectric.buildService(DisplayNoticeService.class).create().startCommand(0, 1);
        // A created and started service posts notification 1100.
        assertNotNull(shadowOf(manager).getNotification(1100));
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // The settings toggle starts checked while the notification is shown.
        assertTrue(((TwoStatePreference) fragment.findPreference("MY_SETTING_ACTIVITY_TOGGLE")).isChecked());

        pressControl(R.string.turn_off);
        // The control button only requests a service start. Running the command with a new start
        // id makes the service remove the notification.
        service.startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(1100));

        pressControl(R.string.turn_on);
        service.startCommand(0, 3);
        assertNotNull(shadowOf(manager).getNotification(1100));
    }

    /**
     * The button's label must show the action that matches the current state. A press must both
     * close the control screen and ask for a DisplayNoticeService start.
     */
    private void pressControl(int expectedLabel) {
        ControlResidentNotificationActivity control =
                Robolectric.buildActivity(ControlResidentNotificationActivity.class).setup().get();
        Button button = (Button) control.findViewById(R.id.bt_control_noti_activity);
        assertEquals(app.getString(expectedLabel), button.getText().toString());
        button.performClick();
        assertTrue(control.isFinishing());
        assertEquals(DisplayNoticeService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Fails unless FLAG_NO_CLEAR is set, so every check also proves that the notification cannot
     * be swiped away. Applying the RemoteViews with a FrameLayout parent inflates the real view so
     * its icons can be read.
     */
    private View notificationView() {
        Notification notification = shadowOf(manager).getNotification(1100);
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Compares ConstantState objects instead of Drawable instances, because applying the
     * RemoteViews loads its own Drawable objects. The entry name becomes the failure message, so a
     * mismatch names the expected drawable.
     */
    private void assertShows(View view, int id, int drawable) {
        assertEquals(app.getResources().getResourceEntryName(drawable),
                app.getResources().getDrawable(drawable).getConstantState(),
                ((ImageView) view.findViewById(id)).getDrawable().getConstantState());
    }
}
