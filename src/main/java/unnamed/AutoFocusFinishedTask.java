package unnamed;

import com.linecorp.sodacam.android.utils.concurrent.ThrowingTask;

/**
 * After a tap focus has ended: back to continuous focus and the focus square hidden.
 */
class AutoFocusFinishedTask extends ThrowingTask {
    final CameraController controller;

    AutoFocusFinishedTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void executeTask() throws Exception {
        controller.cameraEngine.configureAutoFocus();
        controller.cameraView.reset();
    }
}
