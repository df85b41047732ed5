/*
 * Shows the focus indicator at the tapped point. It runs as a ThrowingTask.
 */
package unnamed;

import android.graphics.Point;

import com.linecorp.sodacam.android.utils.concurrent.ThrowingTask;

/**
 * Shows the focus square at the tapped point.
 */
class ShowFocusTask extends ThrowingTask {
    final CameraController controller;
    final Point point;

    ShowFocusTask(CameraController controller, Point point) {
        this.controller = controller;
        this.point = point;
    }

    @Override
    public void executeTask() throws Exception {
        // Uses the point exactly as it was stored when the task was built.
        controller.cameraView.showAt(point);
    }
}
