/*
 * Describes one APK file on the device. Each new instance starts selected, and packageName starts
 * as an empty string rather than null.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ApkInfo implements Serializable {
	private static final long serialVersionUID = 5060115008558096445L;
	// apk在机器上的实际路径
	public String apkPath;
	public String packageName="";
	public String versionName;
	public String appName;
	public Drawable icon;
	public int versionCode;
	public long size;
	public boolean isSelected = true;
	public boolean isDamaged;
}
