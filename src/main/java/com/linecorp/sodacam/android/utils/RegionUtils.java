package com.linecorp.sodacam.android.utils;

import java.util.Locale;

public class RegionUtils {

    /**
     * True when the device's default locale is set to Japan, read on every call.
     */
    public static boolean isJapan() {
        return Locale.JAPAN.getCountry().equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
