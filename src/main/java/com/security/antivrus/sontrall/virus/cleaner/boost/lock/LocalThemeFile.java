/*
 * Returns the local_theme.json file inside a directory under the app's files dir built from
 * AppConfig.utmSource, creating the directory first if it is absent.
 * AntiVirusApplication.appContext must be set before the call.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.lock;

import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;

import java.io.File;

public class LocalThemeFile {
    public static File getFile(){
        File dir = new File(AntiVirusApplication.appContext.getFilesDir().getAbsolutePath()+ AppConfig.utmSource);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(AntiVirusApplication.appContext.getFilesDir().getAbsolutePath()+ AppConfig.utmSource+"/local_theme.json");
    }
}
