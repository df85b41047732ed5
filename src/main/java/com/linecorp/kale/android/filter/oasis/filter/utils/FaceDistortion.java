package com.linecorp.kale.android.filter.oasis.filter.utils;

/**
 * Face distortion parts; the engine keeps one strength per group.
 */
public class FaceDistortion {

    public enum Group {
        EYE,
        NOSE,
        CHEEK,
        JAW,
        EYE_TAIL,
        JAW_LONG,
    }
}
