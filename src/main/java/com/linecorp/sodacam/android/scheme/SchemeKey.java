/*
 * Enum pairing each constant with a fixed lowercase key string returned by getValue; for example,
 * FILTER_ID maps to "filterid" and BURST_SHOT to "burstshot".
 */
package com.linecorp.sodacam.android.scheme;

import org.jetbrains.annotations.NotNull;

public enum SchemeKey {
    FILTER_ID("filterid"),
    MAKEUP_ID("makeupid"),
    STYLE_ID("styleid"),
    STYLE_CATEGORY_ID("stylecategoryid"),
    TAB("tab"),
    CAMERA_POSITION("cameraposition"),
    BURST_SHOT("burstshot");

    @NotNull
    private final String value;

    private SchemeKey(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
