/*
 * Static helpers that put a native ad view from AdsManager into a FrameLayout, or show a
 * full-screen ad, and log a tracking event each time something is actually shown. The load
 * variants request a native ad for the slot and then try to show at once. A slot whose ad is not
 * yet ready stays hidden until showBanner is called again.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.launcher;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.ads.AdsManager;
import com.bestgo.adsplugin.ads.a_2;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

/**
 * Ad slots of the screens, filled from the ads plug-in. With no ad ready a slot shows nothing.
 */
public class AdBannerHelper {

    public static void showBanner(FrameLayout container, String place, int slot) {
        View ad = AdsManager.getInstance(container.getContext()).getNative(slot);
        // Clears the old view first, so repeated calls never stack ads and an empty result leaves
        // the container blank.
        container.removeAllViews();
        if (ad == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.addView(ad);
        container.setVisibility(View.VISIBLE);
        EventTracker.logEvent(place, "显示广告");
    }

    /**
     * Its argument order differs from the three-argument form, and it always uses slot 0.
     */
    public static void showBanner(String place, FrameLayout container) {
        showBanner(container, place, 0);
    }

    public static void loadBanner(FrameLayout container, String place, int slot) {
        AdsManager.getInstance(container.getContext()).loadNative(slot);
        showBanner(container, place, slot);
    }

    /**
     * Same as loadBanner under another name.
     */
    public static void loadNativeAd(FrameLayout container, String place, int slot) {
        loadBanner(container, place, slot);
    }

    /** Shows the full-screen ad of the slot when one is ready. */
    public static void showFullScreen(String place, int slot) {
        Context context = AntiVirusApplication.appContext;
        if (a_2.a(context).c(slot)) {
            a_2.a(context).d(slot);
            // Logged only inside the branch, so a slot that fails the check records nothing.
            EventTracker.logEvent(place, "显示全屏广告");
        }
    }

    public static void showFullScreenAd(String place, int slot) {
        showFullScreen(place, slot);
    }
}
