package com.linecorp.sodacam.android.scheme;

/**
 * Camera bottom tabs a "go" link can open, by the value of its tab parameter (any case). The
 * order is the one CameraBottomEventLayout switches on.
 */
public enum SchemeTab {
    FILTER,
    MAKEUP,
    BEAUTY,
    STYLE
}
