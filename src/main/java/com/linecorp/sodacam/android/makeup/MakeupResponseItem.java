/*
 * Gson-mapped description of one downloadable makeup; MakeupItem reads it to build archive paths,
 * names, colours, new-mark timing and download rules.
 */
package com.linecorp.sodacam.android.makeup;

import com.google.gson.annotations.SerializedName;

public class MakeupResponseItem {
    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("version")
    public int version;

    @SerializedName("updated")
    public String updated;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("thumbnailColor")
    public String thumbnailColor;

    /**
     * Parsed by MakeupItem.isNew as epoch milliseconds, so it must be a numeric string.
     */
    @SerializedName("newmarkEndDate")
    public String newmarkEndDate;

    @SerializedName("screenCaptureMode")
    boolean screenCaptureMode;

    /**
     * MakeupItem compares this with AUTO to decide whether to show the download marker and the
     * lock shade.
     */
    @SerializedName("downloadType")
    public String downloadType;

    @SerializedName("forMarketing")
    boolean forMarketing;
}
