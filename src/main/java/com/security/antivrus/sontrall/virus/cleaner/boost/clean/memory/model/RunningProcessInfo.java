/*
 * Plain holder for one list row: four values fixed at construction plus a mutable checked flag
 * that the list toggles.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.model;

import android.graphics.drawable.Drawable;

/**
 * One running app in the memory-clean list. memSize is in bytes; a new entry starts checked.
 */
public class RunningProcessInfo {
    private String packName;
    private String appName;
    private Drawable appIcon;
    private long memSize;
    private boolean checked = true;

    /**
     * No null checks: whatever is passed in is returned unchanged by the getters.
     */
    public RunningProcessInfo(String packName, String appName, Drawable appIcon, long memSize) {
        this.packName = packName;
        this.appName = appName;
        this.appIcon = appIcon;
        this.memSize = memSize;
    }

    public String getPackName() {
        return packName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public long getMemSize() {
        return memSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
