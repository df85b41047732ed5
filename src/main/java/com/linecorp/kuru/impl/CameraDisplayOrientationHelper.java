package com.linecorp.kuru.impl;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * How a camera's frames must be turned to show upright on the activity's current display
 * rotation.
 */
public class CameraDisplayOrientationHelper {

    public static class Result {
        /**
         * Clockwise degrees to turn the preview, as Camera.setDisplayOrientation takes them; for
         * the front camera the mirror is already accounted for.
         */
        public int cameraRotation;
        /**
         * The same turn before the front camera's mirror compensation.
         */
        public int compensatedCameraRotation;
        /**
         * The sensor's mounting angle.
         */
        public int cameraOrientation;
        /**
         * True for a front-facing camera.
         */
        public boolean facing;
    }

    public static Result getOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        }

        Result result = new Result();
        result.cameraOrientation = info.orientation;
        result.facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (result.facing) {
            result.compensatedCameraRotation = (info.orientation + degrees) % 360;
            result.cameraRotation = (360 - result.compensatedCameraRotation) % 360;
        } else {
            result.compensatedCameraRotation = (info.orientation - degrees + 360) % 360;
            result.cameraRotation = result.compensatedCameraRotation;
        }
        return result;
    }
}
