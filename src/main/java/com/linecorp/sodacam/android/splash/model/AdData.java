/*
 * Gson fills url from the splash JSON, and the Parcelable methods carry it between components as a
 * single string.
 */
package com.linecorp.sodacam.android.splash.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Ad click tracking of a splash: url may hold {ad_did} and {ad_utc}, which AdClickTracker fills.
 */
public class AdData implements Parcelable {

    @SerializedName("url")
    private String url;

    public AdData() {
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read fields in the order written here; only url is written.
        dest.writeString(url);
    }

    protected AdData(Parcel in) {
        url = in.readString();
    }

    /**
     * Used by Parcel to rebuild instances; newArray only allocates the array.
     */
    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel source) {
            return new AdData(source);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}
