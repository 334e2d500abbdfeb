package com.bestgo.adsplugin.ads;

import android.content.Context;

/**
 * Stand-in for the ads plug-in's entry point (an ad service is not rebuilt here).
 * It loads no ad: every "is an ad ready" answers false and showing does nothing.
 */
public class a_2 {

    private static a_2 instance;
    private final b_2 config = new b_2();

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Screen resumed. */
    public void b() {
    }

    /** Screen paused. */
    public void c() {
    }

    /** Whether the full-screen ad of the slot is loaded. */
    public boolean b(int slot) {
        return false;
    }

    /** Whether the full-screen ad of the slot is ready to show. */
    public boolean c(int slot) {
        return false;
    }

    /** The ads configuration. */
    public b_2 d() {
        return config;
    }

    /** Shows the full-screen ad of the slot. */
    public void d(int slot) {
    }

    /** Asks for the full-screen ad of the slot to be loaded. */
    public void e(int slot) {
    }

    public void u() {
    }

    public void v() {
    }
}
