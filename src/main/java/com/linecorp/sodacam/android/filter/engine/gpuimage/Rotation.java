package com.linecorp.sodacam.android.filter.engine.gpuimage;

/**
 * Clockwise rotation of a texture, in steps of 90 degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    public int asInt() {
        return ordinal() * 90;
    }
}
