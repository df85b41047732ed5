package com.linecorp.kuru.impl;

import android.view.Surface;

/**
 * The four upright directions of the device. degree is the clockwise angle; direction is the
 * value the face tracker takes for it (0 to 3 in quarter turns), INVALID having -1 for both.
 */
public enum Orientation {
    PORTRAIT_0(0, 0),
    LANDSCAPE_90(90, 1),
    PORTRAIT_180(180, 2),
    LANDSCAPE_270(270, 3),
    INVALID(-1, -1);

    public final int degree;
    public final int direction;

    Orientation(int degree, int direction) {
        this.degree = degree;
        this.direction = direction;
    }

    /**
     * Degrees of a Surface.ROTATION_* value.
     */
    public static int getAngleFromRotation(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
