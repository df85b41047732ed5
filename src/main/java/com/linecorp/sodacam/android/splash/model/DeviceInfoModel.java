/*
 * Gson fills deviceInfo from the response's deviceInfo object; it stays null when that field is
 * absent.
 */
package com.linecorp.sodacam.android.splash.model;

import com.google.gson.annotations.SerializedName;

/**
 * Result of /v1/device-info/setting.
 */
public class DeviceInfoModel {

    @SerializedName("deviceInfo")
    public DeviceInfoData deviceInfo;
}
