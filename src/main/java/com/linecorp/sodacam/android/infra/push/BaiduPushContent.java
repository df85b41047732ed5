/*
 * Gson fills these string fields from a Baidu push JSON payload, using the key named in each
 * SerializedName; any key missing from the JSON leaves its field null.
 */
package com.linecorp.sodacam.android.infra.push;

import com.google.gson.annotations.SerializedName;

public class BaiduPushContent {
    @SerializedName("content")
    public String content;
    @SerializedName("badge")
    public String badge;
    @SerializedName("action")
    public String action;
    @SerializedName("img")
    public String img;
    @SerializedName("ic")
    public String ic;
    @SerializedName("mId")
    public String mid;
    @SerializedName("tlt")
    public String tlt;
    @SerializedName("img_b")
    public String img_b;
}
