/*
 * Decides, once per process, whether the device is supported by checking a restricted-config flag
 * and matching the build manufacturer, brand and model against listed patterns, then caches the
 * answer.
 */
package com.linecorp.sodacam.android.camera.utils;

import android.os.Build;

import unnamed.CameraConfig;

public class DeviceCompat {
    /**
     * Null until the first call; holds whether the device is restricted, the inverse of the
     * returned value.
     */
    private static Boolean supportCache;

    /**
     * @return false if the device matches one of the listed devices, true otherwise
     */
    public static boolean isSupported() {
        if(supportCache == null) {
            // Patterns ignore case and match prefixes, so a model such as "Mi8 Pro" matches
            // "Mi8.*"; any single match marks the device restricted.
            supportCache = CameraConfig.isRestricted() ||
                           (Build.MANUFACTURER.matches("(?i)(oppo|OPPO).*") && Build.MODEL.matches("(?i)(R15|PACM00|PACT00|R15 Pro|PAAT00|PAAM00|A3|F7).*")) ||
                           Build.MODEL.matches("(?i)(vivo Z1|vivo Y81|vivo Y83|vivo Y85|vivo V9|vivo X21).*") ||
                           (Build.BRAND.matches("(?i)(lenovo|LENOVO).*") && Build.MODEL.matches("(?i)(Z5).*")) ||
                           Build.MODEL.matches("(?i)(ZenFone 5|ZE620KL|ZS620KL).*") ||
                           Build.MODEL.matches("(?i)(A6000|A6003).*") ||
                           Build.MODEL.matches("(?i)(Mi8|Mi8 SE|Mi8 Explorer).*");

        }
        return !supportCache;
    }

}
