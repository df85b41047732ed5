package com.linecorp.sodacam.android.infra.serverapi.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of /v1/device: the push token, whether pushes are wanted, and the install id (sno).
 */
public class DeviceReqModel {

    @SerializedName("deviceToken")
    public String deviceToken;

    @SerializedName("usePushNotification")
    public boolean usePushNotification;

    @SerializedName("sno")
    public String sno;
}
