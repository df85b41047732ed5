package com.linecorp.sodacam.android.filter.model;

import com.google.gson.annotations.SerializedName;

/**
 * One filter of the server list. Keys missing from the JSON stay null (0 or false for the
 * primitives).
 */
public class FilterData {

    @SerializedName("id")
    private Integer id;

    @SerializedName("type")
    private ContentType type;

    @SerializedName("name")
    private String name;

    @SerializedName("subName")
    private String subName;

    @SerializedName("version")
    private Integer version;

    @SerializedName("downloadType")
    private DownloadType downloadType;

    /**
     * Epoch milliseconds until which the filter shows a new mark.
     */
    @SerializedName("newmarkEndDate")
    private Long newmarkEndDate;

    @SerializedName("screenCaptureMode")
    private int screenCaptureMode;

    /**
     * Path of the thumbnail under the CDN prefix.
     */
    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("forMarketing")
    private boolean forMarketing;

    public Integer getId() {
        return id;
    }

    public ContentType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public Integer getVersion() {
        return version;
    }

    public DownloadType getDownloadType() {
        return downloadType;
    }

    public Long getNewmarkEndDate() {
        return newmarkEndDate;
    }

    public int getScreenCaptureMode() {
        return screenCaptureMode;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean getForMarketing() {
        return forMarketing;
    }
}
