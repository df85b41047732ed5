package com.linecorp.sodacam.android.infra.push;

import com.google.gson.annotations.SerializedName;

/**
 * 个推透传推送，additionalParams 内容: the message id, the scheme link a tap opens and the two
 * images, under the same keys as the Baidu payload.
 */
@SuppressWarnings("WeakerAccess")
public class GeTuiAdditionalParams {

    @SerializedName("mId")
    public String mid;

    @SerializedName("action")
    public String action;

    @SerializedName("img")
    public String img; // 大图标

    @SerializedName("img_b")
    public String img_b; // 大图
}
