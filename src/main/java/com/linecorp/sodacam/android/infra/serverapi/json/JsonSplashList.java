package com.linecorp.sodacam.android.infra.serverapi.json;

import com.google.gson.annotations.SerializedName;
import com.linecorp.sodacam.android.splash.model.SplashModel;

/**
 * Body of /v1/notice/overview; result stays null when the key is absent.
 */
public class JsonSplashList {

    @SerializedName("result")
    public SplashModel result;
}
