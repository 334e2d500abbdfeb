/*
 * Checks that the battery service opens a screen in reaction to system broadcasts, but only when
 * the matching stored switch is on. setUp creates and starts the service before each test, so its
 * receivers are live. afterBroadcast sends one broadcast and runs the main looper so the receiver
 * handles it. It then returns the next activity the application was asked to start, or null. Each
 * test first turns its switch off and expects nothing, then turns it on and expects the named
 * activity.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.security.antivrus.sontrall.virus.cleaner.boost.activity.ScreenChargeActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.ScreenNoChargingActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both create and startCommand must run before any broadcast is sent; without them nothing
        // receives the intents and every check sees null.
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
    }

    private Intent afterBroadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered through the main looper, so without idling here the receiver
        // would not have run when the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void powerConnectedOpensTheChargingScreenOnlyWithSmartCharge() {
        // commit writes at once, so the service sees the new value on the very next broadcast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("smart_charge", false).commit();
        assertNull(afterBroadcast(Intent.ACTION_POWER_CONNECTED));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("smart_charge", true).commit();
        Intent started = afterBroadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(ScreenChargeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void screenOffOpensTheLockScreenOnlyWithHomeScreenLock() {
        PrefsUtils.putBoolean("isHomeScreenLock", false);
        assertNull(afterBroadcast(Intent.ACTION_SCREEN_OFF));

        PrefsUtils.putBoolean("isHomeScreenLock", true);
        Intent started = afterBroadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(ScreenNoChargingActivity.class.getName(), started.getComponent().getClassName());
    }
}
