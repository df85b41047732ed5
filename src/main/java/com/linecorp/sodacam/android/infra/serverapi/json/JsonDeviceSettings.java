/*
 * Gson fills the private result field from the body's result object. getResult returns null when
 * the key is absent.
 */
package com.linecorp.sodacam.android.infra.serverapi.json;

import com.google.gson.annotations.SerializedName;
import com.linecorp.sodacam.android.splash.model.DeviceInfoModel;

/**
 * Body of /v1/device-info/setting.
 */
public class JsonDeviceSettings {

    @SerializedName("result")
    private DeviceInfoModel result;

    public DeviceInfoModel getResult() {
        return result;
    }
}
