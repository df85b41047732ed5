/*
 * Turns a UI orientation into a tracker rotation by snapping it to a quarter turn and combining it
 * with the camera rotation.
 */
package com.linecorp.kuru.impl;

import android.content.Context;
import android.view.WindowManager;

import com.linecorp.sodacam.android.SodaApplication;

public class FaceOrientationMaker
{
    static final int RANGE_HALF_ANGLE = 30;
    /**
     * Read once when the class loads, so later display changes are not seen.
     */
    private final static int windowDefaultRotation =
            Orientation.getAngleFromRotation(((WindowManager)SodaApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation());

    /**
     * Adds the snapped angle for a front camera or subtracts it for a back one before normalizing.
     */
    public int getOrientation(boolean isFaceFront, int compensatedCameraRotation, int uiOrientation) {

        Orientation cameraOrientation = getOrientation(uiOrientation);
        return OrientationUtil
                .getNormalizedOrientation((isFaceFront ? 1 : -1) * cameraOrientation.degree + compensatedCameraRotation).direction;
    }

    /**
     * Snaps to within 30 degrees of 0, 90, 180 or 270. For example, 100 gives LANDSCAPE_90 and 45
     * gives INVALID. Exactly 30, or any negative sum, gives PORTRAIT_0.
     */
    public Orientation getOrientation(int sensorOrientation) {
        int angle = (windowDefaultRotation + sensorOrientation) % 360;
        if (360 - RANGE_HALF_ANGLE <= angle || RANGE_HALF_ANGLE >= angle) {
            return Orientation.PORTRAIT_0;
        }
        else if (90 - RANGE_HALF_ANGLE <= angle && 90 + RANGE_HALF_ANGLE >= angle) {
            return Orientation.LANDSCAPE_90;
        }
        else if (180 - RANGE_HALF_ANGLE <= angle && 180 + RANGE_HALF_ANGLE >= angle) {
            return Orientation.PORTRAIT_180;
        }
        else if (270 - RANGE_HALF_ANGLE <= angle && 270 + RANGE_HALF_ANGLE >= angle) {
            return Orientation.LANDSCAPE_270;
        } else {
            return Orientation.INVALID;
        }
    }
}
