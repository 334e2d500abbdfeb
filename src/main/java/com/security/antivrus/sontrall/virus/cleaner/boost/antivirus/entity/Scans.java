/*
 * Carries one engine's verdict between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order: detected, version, result, update. If the orders
 * differ, every later field is read into the wrong place. CREATOR is the hook Android uses to
 * rebuild the object from a Parcel.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One engine's verdict in a VirusResponse: whether it flags the file and under which name.
 */
public class Scans implements Parcelable {

    private boolean detected;
    private String version;
    private String result;
    private String update;

    public boolean isDetected() {
        return detected;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Meant for logging; null fields print as "null".
        return "Scans{detected=" + detected + ", version=" + version + ", result=" + result + ", update=" + update + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0. On reading, any nonzero byte counts as true.
        dest.writeByte(this.detected ? (byte) 1 : (byte) 0);
        dest.writeString(this.version);
        dest.writeString(this.result);
        dest.writeString(this.update);
    }

    public Scans() {
    }

    protected Scans(Parcel in) {
        this.detected = in.readByte() != 0;
        this.version = in.readString();
        this.result = in.readString();
        this.update = in.readString();
    }

    public static final Parcelable.Creator<Scans> CREATOR = new Parcelable.Creator<Scans>() {
        @Override
        public Scans createFromParcel(Parcel source) {
            return new Scans(source);
        }

        @Override
        public Scans[] newArray(int size) {
            return new Scans[size];
        }
    };
}
