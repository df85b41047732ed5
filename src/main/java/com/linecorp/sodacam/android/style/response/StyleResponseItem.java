package com.linecorp.sodacam.android.style.response;

import com.google.gson.annotations.SerializedName;

/**
 * One style of the style list response. thumbnail is relative to the response's cdnPrefix, and
 * newmarkEndDate is in epoch milliseconds.
 */
public class StyleResponseItem {
    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("version")
    public int version;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("thumbnailColor")
    public String thumbnailColor;

    @SerializedName("squareThumbnail")
    public boolean squareThumbnail;

    @SerializedName("newmarkEndDate")
    public long newmarkEndDate;

    @SerializedName("screenCaptureMode")
    public boolean screenCaptureMode;

    @SerializedName("downloadType")
    public String downloadType;

    @SerializedName("forMarketing")
    public boolean forMarketing;
}
