package com.linecorp.kuru.impl;

public class OrientationUtil {

    /**
     * Brings any multiple of 90 degrees, negative or past 360, to its Orientation: -90 and 270
     * both give LANDSCAPE_270. Other angles go to the nearest quarter turn.
     */
    public static Orientation getNormalizedOrientation(int degree) {
        int normalized = ((degree % 360) + 360) % 360;
        int quarter = Math.round(normalized / 90.0f) % 4;
        return Orientation.values()[quarter];
    }
}
