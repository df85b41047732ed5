package unnamed;

/**
 * Opens the last used camera again after a failed open.
 */
class RetryOpenCameraRunnable implements Runnable {
    final CameraController controller;

    RetryOpenCameraRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.cameraEngine.open(CameraPrefs.getInstance().getCameraId());
    }
}
