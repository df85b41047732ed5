/*
 * Single instance that picks which distortion manager subclass to create.
 */
package com.linecorp.sodacam.android.kuru.beauty;

import androidx.core.app.b;

import org.jetbrains.annotations.NotNull;

import unnamed.AppConfig;
import unnamed.Region;

public final class DistortionPowerFactory {
    public static final DistortionPowerFactory INSTANCE = new DistortionPowerFactory();

    private DistortionPowerFactory() {
    }

    @NotNull
    public final DistortionPowerManager getDistortionPower() {
        // The region check comes first, so China wins whatever b.f() returns; otherwise b.f()
        // chooses Japan, else Korea. Each call returns a new object.
        if (Region.CHINA == AppConfig.region) {
            return new DistortionPowerChinaManager();
        }
        if (b.f()) {
            return new DistortionPowerJapanManager();
        }
        return new DistortionPowerKoreaManager();
    }
}
