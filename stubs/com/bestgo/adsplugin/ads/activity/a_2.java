package com.bestgo.adsplugin.ads.activity;

/**
 * Stand-in for the ads plug-in's screen callback: whether the screen takes over the ad's close.
 */
public interface a_2 {
    boolean a();
}
