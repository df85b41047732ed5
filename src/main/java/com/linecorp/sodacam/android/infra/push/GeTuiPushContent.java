/*
 * Gson model of a GeTui pass-through push: title, content and additional parameters, read from
 * JSON keys of the same names.
 */
package com.linecorp.sodacam.android.infra.push;

import com.google.gson.annotations.SerializedName;

/**
 * 个推透传推送，content 内容
 */
@SuppressWarnings("WeakerAccess")
public class GeTuiPushContent {

    @SerializedName("title")
    public String title; // 推送标题

    @SerializedName("content")
    public String content; // 推送内容

    @SerializedName("additionalParams")
    public GeTuiAdditionalParams additionalParams;
}
