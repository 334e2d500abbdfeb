package com.security.antivrus.sontrall.virus.cleaner.boost;

public class AppConfig {
    public static boolean trackingEnabled=true;
    public static int refreshInterval = 600;
    //Play 商店 referrer 中 utm_source、utm_medium、utm_campaign 和 gclid 的取值
    public static String utmSource ="antivirus4";
    public static boolean featureEnabled=true;
    public static boolean DEBUG = false;
    public static boolean DEFAULT_RANDOM_LOCK_VALUE = false;
    // Servers: the start command and the tests point these at the local replacements in stubs/
    public static String VIRUS_REPORT_URL = "http://127.0.0.1:8765";
    public static String THEME_LIST_URL = "http://127.0.0.1:8766/theme_lock/theme_list.json";
}
