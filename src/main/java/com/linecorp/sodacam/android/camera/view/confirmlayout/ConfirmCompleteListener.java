/*
 * When the confirm button reports completion, hides the confirm buttons, clears the model's
 * confirm-screen flag, takes the render view out of image and bokeh modes, and asks the event
 * controller to close the confirm screen.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.widget.SodaConfirmBtn;

class ConfirmCompleteListener implements SodaConfirmBtn.CompleteListener {

    final CameraTakeConfirmLayer owner;
    final CameraModel cameraModel;

    ConfirmCompleteListener(CameraTakeConfirmLayer owner, CameraModel cameraModel) {
        this.owner = owner;
        this.cameraModel = cameraModel;
    }

    @Override
    public void onComplete() {
        owner.hideConfirmButtons(false);
        cameraModel.isConfirmScreen = false;
        owner.renderView.setImageMode(false);
        owner.renderView.setBokehMode(false);
        owner.cameraController.getEventController().closeConfirmScreen();
    }
}
