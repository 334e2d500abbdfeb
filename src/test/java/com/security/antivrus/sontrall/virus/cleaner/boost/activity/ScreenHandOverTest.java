/*
 * Robolectric tests that drive ScreenChargeActivity and ScreenNoChargingActivity with
 * ACTION_BATTERY_CHANGED broadcasts and with touch swipes on the lock screen's
 * SildingFinishLayout. They check which activity each screen starts next and whether it finishes.
 * setUp fixes the inputs the screens read: a loopback theme list URL, random lock off, and a known
 * memory state. battery() sends one broadcast and idles the main looper so receivers run before
 * the asserts; next() reads the following started activity or null.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.SildingFinishLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charging and lock screens hand over to each other as power comes and goes. */
@RunWith(RobolectricTestRunner.class)
public class ScreenHandOverTest {

    @Before
    public void setUp() {
        // A loopback address keeps any theme list fetch from these screens on the local machine.
        AppConfig.THEME_LIST_URL = "http://127.0.0.1:9/theme_list.json";
        PrefsUtils.putBoolean("sp_random_lock", false);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB total and 1L << 30 is 1 GiB free, i.e. 25% of memory available, for
        // any memory figure the screens show.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /**
     * Level 90 on a scale of 200 is 45%, the value the charging screen is asserted to show. Using
     * a scale other than 100 proves that the screen divides by the scale.
     */
    private static void battery(int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, 90);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 200);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * null when the activity started nothing, which the finish-only cases assert.
     */
    private static String next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void unpluggingTheChargingScreenOpensTheLockScreen() {
        // Set before the charging screen opens; the unplug hand-over below is tested with this
        // preference on.
        PrefsUtils.putBoolean("isHomeScreenLock", true);
        ScreenChargeActivity charge = Robolectric.buildActivity(ScreenChargeActivity.class).setup().get();
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        // 90 / 200 = 45%, and a charging status keeps the screen open.
        assertEquals("45%", charge.tvElectricity.getText().toString());
        assertFalse(charge.isFinishing());

        // Discharging makes the charging screen start the lock screen and finish itself.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(ScreenNoChargingActivity.class.getName(), next(charge));
        assertTrue(charge.isFinishing());
    }

    @Test
    public void pluggingInTheLockScreenOpensTheChargingScreenOnlyWithSmartCharge() {
        // With smart_charge off, a full battery only closes the lock screen and starts nothing.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("smart_charge", false).commit();
        ScreenNoChargingActivity lock = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        battery(BatteryManager.BATTERY_STATUS_FULL);
        assertNull(next(lock));
        assertTrue(lock.isFinishing());

        // With smart_charge on, a charging broadcast makes the lock screen start the charging
        // screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("smart_charge", true).commit();
        lock = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(ScreenChargeActivity.class.getName(), next(lock));
    }

    /**
     * Sends a gesture from the layout's centre: down, two moves at half and full dx, then up, 10
     * ms apart. A positive dx swipes right and a negative dx swipes left.
     */
    private static void swipe(SildingFinishLayout layout, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void lockScreenSwipesUnlockToTheRightAndOpenTheAppToTheLeft() {
        ScreenNoChargingActivity lock = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        int width = lock.slideFinshLayout.getWidth();
        // A swipe of a fifth of the width to the right does not close the screen.
        swipe(lock.slideFinshLayout, width / 5f);
        assertFalse(lock.isFinishing());
        // Half the width to the left starts MainActivity.
        swipe(lock.slideFinshLayout, -width / 2f);
        assertEquals(MainActivity.class.getName(), next(lock));

        lock = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        // A fresh lock screen is used, because the previous one has already reacted to the left
        // swipe. Half the width to the right finishes it without starting anything.
        swipe(lock.slideFinshLayout, width / 2f);
        assertNull(next(lock));
        assertTrue(lock.isFinishing());
    }
}
