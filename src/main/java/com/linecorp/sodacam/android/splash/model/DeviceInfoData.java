package com.linecorp.sodacam.android.splash.model;

import com.google.gson.annotations.SerializedName;

/**
 * Settings the server gives for this device level; pbo is "ON", "OFF" or "NONE".
 */
public class DeviceInfoData {

    @SerializedName("pbo")
    private String pbo;

    public String getPbo() {
        return pbo;
    }
}
