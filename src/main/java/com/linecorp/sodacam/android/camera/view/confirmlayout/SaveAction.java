/*
 * Saves the confirmed photo or video, then logs the save along with the camera state. The log's
 * video flag matches the media type, and for photos the DSLR controller's value text is included
 * only while DSLR mode is on.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import unnamed.CameraStateLogger;
import rx.functions.Action0;

class SaveAction implements Action0 {

    final CameraTakeConfirmLayer owner;

    SaveAction(CameraTakeConfirmLayer owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        // Both values are read before saving, so the log reflects the render view as it was when
        // save was tapped.
        boolean isFrontCamera = owner.renderView.isFilterActive();
        int tapIndex = owner.renderView.getTapTriggerIdx();
        if (owner.mediaType == CameraTakeConfirmLayer.MediaType2.PHOTO) {
            owner.savePhoto();
            if (owner.dslrControllerView.isDslrMode()) {
                CameraStateLogger.logCameraState(owner.cameraController.getCameraModel(), "confirm", "bottom", "save", owner.dslrControllerView.getControllerValueText(), false,isFrontCamera,tapIndex,null, owner.activity);
            } else {
                CameraStateLogger.logCameraState(owner.cameraController.getCameraModel(), "confirm", "bottom", "save", null, false, isFrontCamera, tapIndex,null,owner.activity);
            }
        } else { //is Video
            owner.saveVideo();
            CameraStateLogger.logCameraState(owner.cameraController.getCameraModel(), "confirm", "bottom", "save", null, true, isFrontCamera, tapIndex,null,owner.activity);
        }
    }
}
