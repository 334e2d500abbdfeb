/*
 * Carries one app's name, package, icon, score and its normal and dangerous permission lists, and
 * flattens them into a Parcel so an instance can pass between Android components. writeToParcel
 * and the Parcel constructor must keep the same field order, because a Parcel holds no field
 * names. CREATOR hands each incoming Parcel to that constructor.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PrivacyEntity implements Parcelable {
    public String appName;
    public String packageName;
    public Drawable icon;
    public int score;
    public List<String> normalPermissions;
    public List<String> dangerousPermissions;

    @Override
    public String toString() {
        return "AppPermission{" +
                "appName='" + appName + '\'' +
                ", pkgName='" + packageName + '\'' +
                ", appIcon=" + icon +
                ", score=" + score +
                ", appNormalP=" + normalPermissions +
                ", appDangerP=" + dangerousPermissions +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(appName);
        dest.writeString(packageName);
        // The icon travels as its Bitmap, so it must be a BitmapDrawable at this point or the cast
        // throws.
        dest.writeParcelable(((BitmapDrawable) icon).getBitmap(), flags);
        dest.writeInt(score);
        dest.writeStringList(normalPermissions);
        dest.writeStringList(dangerousPermissions);
    }

    public PrivacyEntity(){
    }

    protected PrivacyEntity(Parcel in) {
      appName= in.readString();
      packageName= in.readString();
      // The icon comes back as a fresh BitmapDrawable, not the original Drawable object.
      icon=new BitmapDrawable(((Bitmap)in.readParcelable(this.getClass().getClassLoader())));
      score=in.readInt();
      // A null list written by writeStringList reads back as null here.
      normalPermissions=in.createStringArrayList();
      dangerousPermissions=in.createStringArrayList();
    }

    public static final Creator<PrivacyEntity> CREATOR = new Creator<PrivacyEntity>() {
        @Override
        public PrivacyEntity createFromParcel(Parcel in) {
            return new PrivacyEntity(in);
        }

        @Override
        public PrivacyEntity[] newArray(int size) {
            return new PrivacyEntity[size];
        }
    };
}
