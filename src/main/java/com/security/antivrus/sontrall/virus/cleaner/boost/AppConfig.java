package com.security.antivrus.sontrall.virus.cleaner.boost;

public class AppConfig {
    public static boolean trackingEnabled=true;
    public static int refreshInterval = 600;
    //Play 商店 referrer 中 utm_source、utm_medium、utm_campaign 和 gclid 的取值
    public static String utmSource ="antivirus4";
    public static boolean featureEnabled=true;
}
