/*
 * Checks a package name against a fixed set of package names by testing whether each listed name
 * contains it.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.launcher;

public class PackageFilter {

    //任一包名字符串包含 pkgName 即返回 true
    public static boolean isProtectedPackage(String pkgName){
        // The test is a substring match rather than equality: a fragment such as "com.tools"
        // matches, while a longer name such as "com.tools.dclean.pro" does not.
        return "com.best.applock".contains(pkgName) || "com.tools.dbattery".contains(pkgName)
                || "com.lisha.applock".contains(pkgName)
                || "com.security.antivirus.protection.power.remover".contains(pkgName)
                || "com.antivirus.battery.saver".contains(pkgName) || "com.antivirus.boost.clean".contains(pkgName)
                || "com.magic.musicplayer".contains(pkgName)
                || "com.imobi.callblockercom.imobi.callblocker".contains(pkgName)
                || "com.tools.dclean".contains(pkgName);
    }
}
