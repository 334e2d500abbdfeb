/*
 * Helpers for the junk-APK scan: one lists the package names installed on the device, the other
 * reads an APK file on storage into an ApkInfo for display. parseApkFile asks PackageManager to
 * read the archive; if that fails the entry is marked damaged and carries only its size and path.
 * Every returned entry starts selected.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup.ApkInfo;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkScanner {

	private static final String installApkListPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cm.security.booster.applock/file/installApk.txt";
	public static List<String> getInstalledPackageNames(Context context) {
		// Flag 0 asks only for basic package fields, which is enough for packageName.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		List<String> result = new ArrayList<String>();
		for (PackageInfo p : packages) {
			result.add(p.packageName);
		}
		return result;
	}

	public static ApkInfo parseApkFile(Context context, File apkFile) {
		String apkFilePath = apkFile.getAbsolutePath();
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);

		ApkInfo apkInfo = new ApkInfo();
		// A null result means the archive could not be read, so name, icon and version stay unset.
		if(pi==null){
			apkInfo.isDamaged = true;
		}else{
			apkInfo.isDamaged = false;
			ApplicationInfo appInfo = pi.applicationInfo;
			// Pointing both source paths at the file lets loadIcon and getApplicationLabel read
			// resources from this uninstalled archive.
			appInfo.sourceDir = apkFilePath;
			appInfo.publicSourceDir = apkFilePath;
			Drawable icon;
			try {
				icon = appInfo.loadIcon(pm);
			}catch (OutOfMemoryError e){
				e.printStackTrace();
				// A large icon can run out of memory; the launcher icon is used instead and the
				// package name is reported as event "packNameoom".
				icon = context.getResources().getDrawable(R.mipmap.ic_launcher);
				EventTracker.getInstance(AntiVirusApplication.instance).track("packNameoom",appInfo.packageName);
			}
			apkInfo.icon = icon;
			apkInfo.packageName = pi.packageName;
			apkInfo.versionName = pi.versionName;
			apkInfo.versionCode = pi.versionCode;
			apkInfo.appName = pm.getApplicationLabel(pi.applicationInfo).toString();
		}
		// Damaged and valid files both start selected, along with their size and path.
		apkInfo.isSelected = true;
		apkInfo.size = apkFile.length();
		apkInfo.apkPath = apkFile.getAbsolutePath();
		return apkInfo;
	}
}
