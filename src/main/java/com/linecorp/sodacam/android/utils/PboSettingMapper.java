/*
 * Maps a device-settings server response to an OnOffMode taken from the pbo string in
 * result.deviceInfo. A null result, a null deviceInfo or a null pbo all fall through to
 * OnOffMode.fromValue(""), so the mapper never passes null into fromValue.
 */
package com.linecorp.sodacam.android.utils;

import com.linecorp.sodacam.android.infra.serverapi.json.JsonDeviceSettings;
import com.linecorp.sodacam.android.splash.model.DeviceInfoData;
import com.linecorp.sodacam.android.splash.model.DeviceInfoModel;

import unnamed.OnOffMode;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class PboSettingMapper<T, R> implements Function<JsonDeviceSettings, OnOffMode> {

    public static final PboSettingMapper INSTANCE = new PboSettingMapper();

    PboSettingMapper() {
    }

    public final OnOffMode apply(JsonDeviceSettings it) {
        // Throws if the response itself is null; only the nested fields get null handling.
        Intrinsics.checkParameterIsNotNull(it, "it");

        DeviceInfoModel result = it.getResult();
        OnOffMode fromValue;
        String pbo;
        if (result != null) {
            DeviceInfoData deviceInfo = result.deviceInfo;
            if (deviceInfo != null) {
                pbo = deviceInfo.getPbo();
                if (pbo == null) {
                    pbo = "";
                }

                fromValue = OnOffMode.fromValue(pbo);
                return fromValue;
            }
        }

        // Reached when result or deviceInfo is null; it gives the same outcome as a null pbo
        // string.
        pbo = "";
        fromValue = OnOffMode.fromValue(pbo);
        return fromValue;
    }
}
