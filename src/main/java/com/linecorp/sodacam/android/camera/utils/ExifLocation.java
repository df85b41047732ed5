/*
 * Converts a position into the string forms used by EXIF GPS tags. Latitude and longitude become
 * degree, minute and thousandths-of-second rationals with N/S or E/W refs. Altitude becomes an
 * absolute value with ref "0" above or "1" below, and the time becomes UTC date and time stamps.
 * It can be built from an Android Location, a GeoLocation or a Parcel. A field left null means the
 * value was absent or exactly zero.
 */
package com.linecorp.sodacam.android.camera.utils;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.drew.lang.GeoLocation;
import com.linecorp.sodacam.android.infra.model.AbstractModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.CommonUtils;

public class ExifLocation extends AbstractModel implements Parcelable {
    public String processingMethod = null;
    public String latitude = null;
    public String latitudeRef = null;
    public String longitude = null;
    public String longitudeRef = null;
    public String altitude = null;
    public String altitudeRef = null;
    public String dateStamp = null;
    public String timeStamp = null;

    public ExifLocation() {
    }

    public ExifLocation(Location location) {
        // A null location leaves every field null.
        if (location == null)
            return;

        processingMethod = location.getProvider();
        setLatitude(location.getLatitude());
        setLongitude(location.getLongitude());
        setAltitude(location.getAltitude());

        long utcTime = location.getTime();

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(utcTime);
        Date utcDate = cal.getTime();


        // The year must be after 1970, so a time of 0 (year 1970, 70 after 1900) yields no stamps.
        if (cal.get(Calendar.YEAR) - 1900 > 70) {
            // Colon-separated date, as EXIF expects; Locale.ENGLISH keeps the digits ASCII on any
            // device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd", Locale.ENGLISH);
            // SimpleDateFormat uses the device time zone by default, so UTC is set explicitly to
            // match the calendar above.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateStamp = dateFormat.format(utcDate);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            timeStamp = timeFormat.format(utcDate);
        }
    }

    /**
     * No provider or timestamp is set here, and altitude 0 leaves the altitude fields null.
     */
    public ExifLocation(GeoLocation gpsGeoLocation) {
        setLatitude(gpsGeoLocation.getLatitude());
        setLongitude(gpsGeoLocation.getLongitude());
        setAltitude(0);
    }

    private void setAltitude(double altitude) {
        // Zero is treated as no altitude; -12.5 gives "12.5" with ref "1".
        if (altitude == 0)
            return;

        this.altitude = Double.toString(Math.abs(altitude));
        this.altitudeRef = (altitude > 0) ? "0" : "1";
    }

    private void setLatitude(double lat) {
        // A latitude of exactly 0 leaves both fields null.
        if (lat == 0)
            return;

        double absLat = Math.abs(lat);
        int degree = (int) Math.floor(absLat);
        int minute = (int) Math.floor((absLat -degree) * 60.0d);
        // Seconds are scaled by 1000 to pair with the "/1000" denominator: 37.5 gives 37 degrees,
        // 30 minutes, 0.0, so "37/1,30/1,0.0/1000" with ref N.
        double second = (absLat - (degree + (minute / 60.0d))) * 3600000d;

        StringBuilder sb = new StringBuilder();
        sb.append(degree);
        sb.append("/1,");
        sb.append(minute);
        sb.append("/1,");
        // The seconds value is a double, so it prints in decimal form, such as 0.0, and may carry
        // rounding digits.
        sb.append(second);
        sb.append("/1000");

        this.latitude = sb.toString();
        // -33.75 gives "33/1,45/1,0.0/1000" with ref S.
        this.latitudeRef = (lat > 0) ? "N" : "S";
    }

    private void setLongitude(double lon) {
        // Same scheme as setLatitude, with E for positive and W for negative values.
        if (lon == 0)
            return;

        double absLon = Math.abs(lon);
        int degree = (int) Math.floor(absLon);
        int minute = (int) Math.floor((absLon -degree) * 60.0d);
        double second = (absLon - (degree + (minute / 60.0d))) * 3600000d;

        StringBuilder sb = new StringBuilder();
        sb.append(degree);
        sb.append("/1,");
        sb.append(minute);
        sb.append("/1,");
        sb.append(second);
        sb.append("/1000");

        this.longitude = sb.toString();
        this.longitudeRef = (lon > 0) ? "E" : "W";
    }

    @Override
    public String toString() {
        // Unset fields print as "null".
        StringBuilder sb = new StringBuilder();

        sb.append(CommonUtils.newBuilderFromString("processingMethod = ").append(processingMethod).append(", ").toString());
        sb.append("latitude = " + latitude + ", ");
        sb.append("latitudeRef = " + latitudeRef + ", ");
        sb.append("longitude = " + longitude + ", ");
        sb.append("longitudeRef = " + longitudeRef + ", ");
        sb.append("altitude = " + altitude + ", ");
        sb.append("altitudeRef = " + altitudeRef + ", ");
        sb.append("dateStamp = " + dateStamp + ", ");
        sb.append("timeStamp = " + timeStamp);

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this exact order.
        dest.writeString(this.processingMethod);
        dest.writeString(this.latitude);
        dest.writeString(this.latitudeRef);
        dest.writeString(this.longitude);
        dest.writeString(this.longitudeRef);
        dest.writeString(this.altitude);
        dest.writeString(this.altitudeRef);
        dest.writeString(this.dateStamp);
        dest.writeString(this.timeStamp);
    }

    public ExifLocation(Parcel in) {
        this.processingMethod = in.readString();
        this.latitude = in.readString();
        this.latitudeRef = in.readString();
        this.longitude = in.readString();
        this.longitudeRef = in.readString();
        this.altitude = in.readString();
        this.altitudeRef = in.readString();
        this.dateStamp = in.readString();
        this.timeStamp = in.readString();
    }

    public static final Parcelable.Creator<ExifLocation> CREATOR = new Parcelable.Creator<ExifLocation>() {
        @Override
        public ExifLocation createFromParcel(Parcel source) {
            return new ExifLocation(source);
        }

        @Override
        public ExifLocation[] newArray(int size) {
            return new ExifLocation[size];
        }
    };
}
