/*
 * Checks the splash-to-home handoff and the home screen's navigation under Robolectric. The first
 * test sets a wait value, then alternates idling the looper with real sleeps until the splash
 * starts an activity or 5 s pass. The second clicks each home entry and compares the started
 * component with the expected activity. It then drains the started services looking for
 * GalleryService.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.security.antivrus.sontrall.virus.cleaner.boost.activity.JunkCleanActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.LockScreenSkinActvitiy;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.PhoneAndImageLockActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.WelcomeActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.MySettingActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.activity.BatteryMainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.GalleryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashOpensHomeOnceTheAdsWaitHasPassed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Set before WelcomeActivity is built. The 1500 here must match the lower bound asserted
        // after the loop.
        com.bestgo.adsplugin.ads.a_2.a(app).d().m.m = 1500;
        long start = System.currentTimeMillis();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // The splash polls the wall clock, so real time has to pass as well as the looper's.
        Intent next = null;
        // The loop is capped at 5 s of wall time, well above the 1500 ms wait.
        while (next == null && System.currentTimeMillis() - start < 5000) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            next = shadowOf(welcome).getNextStartedActivity();
            if (next == null) {
                // Sleeps only while nothing has started, so the loop exits right after the
                // handoff.
                Thread.sleep(50);
            }
        }
        // Measured from before the activity was built, so this shows the handoff took at least
        // 1500 ms of wall time.
        assertTrue(System.currentTimeMillis() - start >= 1500);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After starting home, the splash must also be finishing.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void eachHomeEntryOpensItsScreenAndTheServicesStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // LinkedHashMap keeps insertion order, so the entries are clicked in the listed order.
        // Each getNextStartedActivity takes the intent it returns off the queue, so every check
        // sees only the activity started by its own click.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.main_scan, MD5Activity.class);
        entries.put(R.id.main_junk, JunkCleanActivity.class);
        entries.put(R.id.main_boost, CleanMemoryActivity.class);
        entries.put(R.id.main_lock, PhoneAndImageLockActivity.class);
        entries.put(R.id.main_theme, LockScreenSkinActvitiy.class);
        entries.put(R.id.main_battery, BatteryMainActivity.class);
        entries.put(R.id.main_setting, MySettingActivity.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            main.findViewById(entry.getKey()).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(entry.getValue().getName(), started.getComponent().getClassName());
        }
        boolean galleryStarted = false;
        Intent service;
        // Each call removes the intent it returns, so the loop drains every service started during
        // setup and the clicks. GalleryService only has to be one of them.
        while ((service = shadowOf(main).getNextStartedService()) != null) {
            galleryStarted |= GalleryService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(galleryStarted);
    }
}
