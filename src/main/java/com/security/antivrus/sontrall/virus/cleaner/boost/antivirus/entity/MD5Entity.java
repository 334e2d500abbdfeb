/*
 * Holds one installed app's scan record: its ApplicationInfo, hash, APK path, response and scan
 * state. It passes between components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class MD5Entity implements Parcelable{

    private ApplicationInfo mApplicationInfo;
    //默认没扫描
    private ScanState mScanState = ScanState.SCAN_READY;
    private String MD5;
    /**
     * Starts as an empty string, not null, until setApkFile is called.
     */
    private String apkFile = "";
    private VirusResponse mResponse;


    public String getApkFile() {
        return apkFile;
    }

    public void setApkFile(String apkFile) {
        this.apkFile = apkFile;
    }

    public VirusResponse getResponse() {
        return mResponse;
    }

    public void setResponse(VirusResponse response) {
        mResponse = response;
    }

    public ScanState getScanState() {
        return mScanState;
    }

    public void setScanState(ScanState scanState) {
        mScanState = scanState;
    }

    public ApplicationInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        mApplicationInfo = applicationInfo;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mApplicationInfo, flags);
        dest.writeString(this.MD5);
        dest.writeString(this.apkFile);
        dest.writeParcelable(this.mResponse, flags);
        // The state is stored as its ordinal, with -1 for null. For example, SCAN_FAIL is written
        // as 2, so reordering ScanState changes what each stored number means.
        dest.writeInt(this.mScanState == null ? -1 : this.mScanState.ordinal());
    }

    public MD5Entity() {
    }

    protected MD5Entity(Parcel in) {
        // Reads follow the write order exactly: application info, hash, APK path, response, then
        // state. Swapping any two would misread everything after them.
        this.mApplicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        this.MD5 = in.readString();
        this.apkFile = in.readString();
        this.mResponse = in.readParcelable(VirusResponse.class.getClassLoader());
        int tmpMScanState = in.readInt();
        // Maps -1 back to null and any other value to the ScanState constant at that ordinal.
        this.mScanState = tmpMScanState == -1 ? null : ScanState.values()[tmpMScanState];
    }

    public static final Parcelable.Creator<MD5Entity> CREATOR = new Parcelable.Creator<MD5Entity>() {
        @Override
        public MD5Entity createFromParcel(Parcel source) {
            return new MD5Entity(source);
        }

        @Override
        public MD5Entity[] newArray(int size) {
            return new MD5Entity[size];
        }
    };
}
