package com.bestgo.adsplugin.ads;

/**
 * Stand-in for the ads plug-in's configuration: {@code m.m} is the splash screen's wait in ms.
 */
public class b_2 {

    public a m = new a();

    public static class a {
        public long m = 3000;
    }
}
