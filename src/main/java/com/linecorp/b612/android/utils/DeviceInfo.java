/*
 * Static shortcuts that read the device level from the DeviceInfoPrefs singleton, either as the
 * options value or as its kuruValue.
 */
package com.linecorp.b612.android.utils;

import unnamed.CameraConfig;
import unnamed.DeviceInfoPrefs;

public class DeviceInfo {
    public static CameraConfig.CameraOptions getDeviceLevel() {
        return DeviceInfoPrefs.getInstance().getDeviceLevel();
    }

    public static int getDeviceLevelKuruValue() {
        return DeviceInfoPrefs.getInstance().getDeviceLevel().kuruValue;
    }
}
