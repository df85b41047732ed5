package com.linecorp.sodacam.android.splash.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The splash list as the server sends it and as SplashCache stores it, download state and last
 * display times included.
 */
public class SplashModel {

    @SerializedName("splashes")
    private List<SplashData> splashes;

    public List<SplashData> getSplashes() {
        return splashes;
    }
}
