/*
 * Holds EXIF values read from or written to a picture, with optional GPS location data. Strings
 * default to empty, and unknown numeric values use Integer.MAX_VALUE. The object passes through a
 * Parcel, including its ExifLocation.
 */
package com.linecorp.sodacam.android.camera.utils;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.sodacam.android.infra.model.AbstractModel;

import unnamed.CommonUtils;

public class ExifInfo extends AbstractModel implements Parcelable {
    public String aperture = "";
    public String dateTime = "";
    public String exposureTime = "";
    public int flash = Integer.MAX_VALUE; //int.MAX를 null값으로 사용한다.

    /**
     * As a float, Integer.MAX_VALUE becomes 2147483648, so compare against (float)
     * Integer.MAX_VALUE, not the int.
     */
    public float focalLength = Integer.MAX_VALUE; //int.MAX를 null값으로 사용한다.

    public int imageHeight = 0;
    public int imageWidth = 0;
    public String iso = "";
    public String createTime = "";
    public String model = "";
    /**
     * Kept in 0 to 359 by setOrientation.
     */
    private int orientation = 0;

    public String whiteBalanceText = "";
    public int whiteBalance = Integer.MAX_VALUE; //int.MAX를 null값으로 사용한다.

    public ExifLocation location;
    /**
     * writeToParcel does not write this field, so a copy read from a Parcel has it null.
     */
    public Location gpsLocation;

    public ExifInfo(){}

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // Java's remainder keeps the sign of the dividend, so -90 stays -90 here and the next step
        // turns it into 270; 450 becomes 90.
        this.orientation = orientation % 360;

        if (this.orientation < 0) {
            this.orientation += 360;
        }
    }

    @Override
    public String toString() {
        // Builds one comma-separated line; the location's own text is appended only when it is
        // set.
        StringBuilder sb = new StringBuilder();

        sb.append(CommonUtils.newBuilderFromString("aperture = ").append(aperture).append(", ").toString());
        sb.append("dateTime = " + dateTime + ", ");
        sb.append("exposureTime = " + exposureTime + ", ");
        sb.append("flash = " + flash + ", ");
        sb.append("focalLength = " + focalLength + ", ");
        sb.append("imageHeight = " + imageHeight + ", ");
        sb.append("imageWidth = " + imageWidth + ", ");
        sb.append("iso = " + iso + ", ");
        sb.append("create = " + createTime + ", ");
        sb.append("model = " + model + ", ");
        sb.append("orientation = " + orientation + ", ");
        sb.append("whiteBalance = " + whiteBalance + ", ");
        if (location != null) {
            sb.append(location.toString());
        }

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aperture);
        dest.writeString(this.dateTime);
        dest.writeString(this.exposureTime);
        dest.writeInt(this.flash);
        dest.writeFloat(this.focalLength);
        dest.writeInt(this.imageHeight);
        dest.writeInt(this.imageWidth);
        dest.writeString(this.iso);
        dest.writeString(this.createTime);
        dest.writeString(this.model);
        dest.writeInt(this.orientation);
        dest.writeInt(this.whiteBalance);
        dest.writeString(this.whiteBalanceText);
        // May be null; writeParcelable handles that and readParcelable gives null back.
        dest.writeParcelable(this.location, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    public ExifInfo(Parcel in) {
        this.aperture = in.readString();
        this.dateTime = in.readString();
        this.exposureTime = in.readString();
        this.flash = in.readInt();
        this.focalLength = in.readFloat();
        this.imageHeight = in.readInt();
        this.imageWidth = in.readInt();
        this.iso = in.readString();
        this.createTime = in.readString();
        this.model = in.readString();
        this.orientation = in.readInt();
        this.whiteBalance = in.readInt();
        this.whiteBalanceText = in.readString();
        // ExifLocation's class loader is used to find its CREATOR.
        this.location = in.readParcelable(ExifLocation.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExifInfo> CREATOR = new Parcelable.Creator<ExifInfo>() {
        @Override
        public ExifInfo createFromParcel(Parcel source) {
            return new ExifInfo(source);
        }

        @Override
        public ExifInfo[] newArray(int size) {
            return new ExifInfo[size];
        }
    };
}
