/*
 * Opens another app by package name through one of three routes: launch it if installed, else show
 * its page in the Play Store app, else open the store web page in a browser. Both store routes
 * append a referrer whose utm_source, utm_medium, utm_campaign and gclid all carry
 * AppConfig.utmSource. Calls go through the application context AntiVirusApplication.app, so
 * intents started outside an activity need FLAG_ACTIVITY_NEW_TASK. It also maps an index to a
 * package name and toggles a view from a boolean preference.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;

public class MarketLauncher {

    //包名
    static final String PKG_BATTARY = "com.tools.dbattery";
    static final String PKG_CLEANER = "com.tools.dclean";
    static final String PKG_ANTIVIRUS = "com.security.antivirus.protection.power.remover";

    public static void openApp(String pkgName) {
        //判断有没安装app，然后启动 。点击直接打开App
        if (isPackageInstalled(AntiVirusApplication.app, pkgName)) {
            Intent mainIntent = AntiVirusApplication.app.getPackageManager()
                    .getLaunchIntentForPackage(pkgName);
            AntiVirusApplication.app.startActivity(mainIntent);
        }
        //判断有没安装GP，然后用GP打开
        else if (isPackageInstalled(AntiVirusApplication.app, "com.android.vending")) {
            // URL-encoded so the whole query stays one referrer parameter: %3D is "=" and %26 is
            // "&", so it decodes to utm_source, utm_medium, utm_campaign and gclid each set to
            // utmSource, for example "antivirus4".
            String gdaRef = "&referrer=http%3A%2F%2Fa.com%3Futm_source%3D"+ AppConfig.utmSource +"%26utm_medium%3D"+AppConfig.utmSource+
                    "%26utm_campaign%3D"+AppConfig.utmSource+"%26gclid%3D"+AppConfig.utmSource;
            String uri = "market://details?id=" + pkgName + gdaRef;
            Intent intent = new Intent();

            // Restricting the intent to the Play Store package keeps other apps from handling the
            // market URI.
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(uri));
            intent.setAction(Intent.ACTION_VIEW);
            // A launch failure is only printed, so the call then opens nothing.
            try {
                AntiVirusApplication.app.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //打开浏览器
        else {
            MarketLauncher.openStorePage(AntiVirusApplication.app,
                    pkgName, AntiVirusApplication.app.getString(R.string.app_name));
        }

    }

    /**
     * True only when getPackageInfo finds the package; NameNotFoundException leaves packageInfo
     * null, giving false, and a null name gives false without any lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName != null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (packageInfo == null) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Opens the web store page through any app handling ACTION_VIEW for the link; unlike openApp
     * this call catches nothing, so ActivityNotFoundException reaches the caller.
     */
    public static void openStorePage(Context context, String pkgName, String appName){
        Intent intent =new Intent(Intent.ACTION_VIEW);
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        String gdaRef = "&referrer=http%3A%2F%2Fa.com%3Futm_source%3D"+AppConfig.utmSource+"%26utm_medium%3D"+AppConfig.utmSource+"%26utm_campaign%3D"+
                AppConfig.utmSource+"%26gclid%3D"+AppConfig.utmSource;
        String uriStr = "http://play.google.com/store/apps/details?id=" + pkgName + gdaRef;
        Uri content_url = Uri.parse(uriStr);
        intent.setData( content_url);
        context.startActivity(intent);
    }

    /**
     * 按序号返回包名，其他序号返回电池应用的包名
     */
    public static String getPackageForIndex(int pkgId) {
        // For example 1 gives PKG_ANTIVIRUS and 3 gives PKG_CLEANER, while 2, 0 or 7 all leave
        // this starting value.
        String pkg = PKG_BATTARY;
        switch (pkgId) {
            case 1:
                pkg = PKG_ANTIVIRUS;
                break;
            case 2:
                pkg = PKG_BATTARY;
                break;
            case 3:
                pkg = PKG_CLEANER;
                break;
        }
        return pkg;
    }

    /**
     * 根据偏好设置中 key 对应的布尔值显示或隐藏 view
     */
    public static void setVisibilityByKey(View view, String key) {
        // A key that was never stored reads as false, so the view stays GONE, taking no layout
        // space, until the preference is set true.
        boolean isPkgVisible = PrefsUtils.getBoolean(key,false);
        view.setVisibility(isPkgVisible ? View.VISIBLE : View.GONE);
    }
}
