/*
 * Process-wide boolean switch, off by default; volatile so a write on one thread is seen by reads
 * on others.
 */
package com.linecorp.sodacam.android.infra.config;

@Deprecated
public class FeatureFlag {

    private static volatile boolean enabled = false;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        FeatureFlag.enabled = enabled;
    }
}
