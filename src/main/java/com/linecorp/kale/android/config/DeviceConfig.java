/*
 * Holds rendering and device flags as plain public fields on one shared mutable INSTANCE, which
 * callers read and may change at any time. The two enums each carry an int kuruValue beside their
 * constant. The constructor reads the SDK level and stores it nowhere.
 */
package com.linecorp.kale.android.config;

import android.os.Build;

public class DeviceConfig {
    public static DeviceConfig INSTANCE = new DeviceConfig();

    public enum SmoothMaskType {
        NO_MASK(0),
        FACE(1);

        /**
         * Int passed along with the enum choice, so NO_MASK/FACE map to 0/1 and
         * LEGACY/NEW/MEAN_VAR to 0/1/2, matching declaration order.
         */
        public int kuruValue;

        SmoothMaskType(int v) {
            kuruValue = v;
        }
    }
    public SmoothMaskType smoothMaskType = SmoothMaskType.FACE;

    public enum SmoothType {
        LEGACY(0),
        NEW(1),
        MEAN_VAR(2);

        public int kuruValue;

        SmoothType(int v) {
            kuruValue = v;
        }

        public boolean isMeanVar() {
            return this == MEAN_VAR;
        }
    }
    public SmoothType smoothType = SmoothType.MEAN_VAR;

    public boolean useFaceMaskOnSmoothing = false;

    public boolean maleMakeupOptimization = true;

    // Effect Cache
    public boolean effectCacheEnabled = true;
    public boolean mute = false;

    public boolean useMultiThreadingTracker = true;

    public DeviceConfig() {
        int apiVersion = Build.VERSION.SDK_INT;
    }
}
