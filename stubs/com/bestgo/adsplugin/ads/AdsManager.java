package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ads plug-in's native and banner manager: it has no ad, so views are null.
 */
public class AdsManager {

    private static AdsManager instance;

    public static synchronized AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void prepareAd(int slot) {
    }

    public void refreshAds() {
    }

    public void loadNative(int slot) {
    }

    public boolean hasNative(int slot) {
        return false;
    }

    public View getNative(int slot) {
        return null;
    }

    public View getFallbackAdView() {
        return null;
    }

    public void resume() {
    }

    public void pause() {
    }
}
