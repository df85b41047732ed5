/*
 * Gson fills the four fields from the splash JSON, each left at zero when absent, and the
 * Parcelable pair copies them in a fixed order.
 */
package com.linecorp.sodacam.android.splash.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * When a splash may show: from and to are epoch milliseconds, gapSec is the pause between two
 * showings (0 once, 1 always) and duration is how long it stays, in seconds.
 */
public class Display implements Parcelable {

    @SerializedName("from")
    private long from;

    @SerializedName("to")
    private long to;

    @SerializedName("gapSec")
    private long gapSec;

    @SerializedName("duration")
    private int duration;

    public Display() {
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    public long getGapSec() {
        return gapSec;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is long, long, long, int; the Parcel constructor reads the same sequence, so
        // adding a field means changing both in step.
        dest.writeLong(from);
        dest.writeLong(to);
        dest.writeLong(gapSec);
        dest.writeInt(duration);
    }

    protected Display(Parcel in) {
        from = in.readLong();
        to = in.readLong();
        gapSec = in.readLong();
        duration = in.readInt();
    }

    /**
     * Lets intents and bundles rebuild a Display through the protected Parcel constructor.
     */
    public static final Creator<Display> CREATOR = new Creator<Display>() {
        @Override
        public Display createFromParcel(Parcel source) {
            return new Display(source);
        }

        @Override
        public Display[] newArray(int size) {
            return new Display[size];
        }
    };
}
