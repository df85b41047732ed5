package unnamed;

import android.hardware.Camera;

/**
 * Camera ids by facing.
 */
public class CameraUtils {
    /**
     * No camera chosen yet; opening it opens the back camera.
     */
    public static final int DEFAULT_CAMERA_ID = -1;

    public static int getDefaultCameraId() {
        return DEFAULT_CAMERA_ID;
    }

    public static int getBackCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK, 0);
    }

    /**
     * The back camera's id when there is no front camera.
     */
    public static int getFrontCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT, getBackCameraId());
    }

    /**
     * False for an id the system does not know.
     */
    public static boolean isFrontCamera(int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (Exception e) {
            return false;
        }
    }

    private static int findCameraId(int facing, int fallback) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return fallback;
    }
}
