/*
 * Holds one MD5 report and lets it pass between components as a Parcelable. The fields are written
 * and read in one fixed order, ending with the engine map. Any new field must go at the same
 * position in writeToParcel and in the Parcel constructor, or every later field is read shifted.
 * MnualActivity and others read only the code, the counts and the map.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * The report server's answer for one MD5 (read by Gson): response_code 1 when it has a report,
 * 0 when it does not know the file; how many engines flag it, of how many, and each engine's
 * verdict.
 */
public class VirusResponse implements Parcelable {

    private int response_code;
    private String verbose_msg;
    private String resource;
    private String scan_id;
    private String md5;
    private String scan_date;
    /**
     * Out of total engines, positives flagged the file; for example 3 of 60.
     */
    private int positives;
    private int total;
    /**
     * Starts as an empty map because the Parcel constructor's readMap adds entries into an
     * existing map rather than creating one.
     */
    private HashMap<String, Scans> scans = new HashMap<>();

    public int getResponse_code() {
        return response_code;
    }

    public int getPositives() {
        return positives;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the live map, not a copy, so any change made through it changes this response.
     */
    public HashMap<String, Scans> getScans() {
        return scans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.response_code);
        dest.writeString(this.verbose_msg);
        dest.writeString(this.resource);
        dest.writeString(this.scan_id);
        dest.writeString(this.md5);
        dest.writeString(this.scan_date);
        dest.writeInt(this.positives);
        dest.writeInt(this.total);
        // writeMap writes each Scans value as a Parcelable, which is why readMap below needs
        // Scans' class loader to rebuild them.
        dest.writeMap(this.scans);
    }

    public VirusResponse() {
    }

    protected VirusResponse(Parcel in) {
        this.response_code = in.readInt();
        this.verbose_msg = in.readString();
        this.resource = in.readString();
        this.scan_id = in.readString();
        this.md5 = in.readString();
        this.scan_date = in.readString();
        this.positives = in.readInt();
        this.total = in.readInt();
        in.readMap(this.scans, Scans.class.getClassLoader());
    }

    public static final Parcelable.Creator<VirusResponse> CREATOR = new Parcelable.Creator<VirusResponse>() {
        @Override
        public VirusResponse createFromParcel(Parcel source) {
            return new VirusResponse(source);
        }

        @Override
        public VirusResponse[] newArray(int size) {
            return new VirusResponse[size];
        }
    };
}
