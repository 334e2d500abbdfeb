package com.security.antivrus.sontrall.virus.cleaner.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashOpensHomeOnceTheAdsWaitHasPassed() {
        Application app = RuntimeEnvironment.getApplication();
        long wait = com.bestgo.adsplugin.ads.a_2.a(app).d().m.m;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        ShadowLooper.idleMainLooper(wait - 500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void eachHomeEntryOpensItsScreenAndTheServicesStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        while ((service = shadowOf(main).getNextStartedService()) != null) {
            galleryStarted |= GalleryService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(galleryStarted);
    }
}
