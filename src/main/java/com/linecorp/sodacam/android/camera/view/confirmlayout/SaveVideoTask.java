/*
 * Hands the recorded video to MediaFileUtils.saveVideo with the model's location and the owner's
 * recorded duration, then updates the confirm state. Success sets COMPLETE and fires the
 * video-saved and record-finished events; failure goes back to SAVE.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import com.linecorp.sodacam.android.camera.record.model.VideoModel;
import com.linecorp.sodacam.android.camera.widget.ConfirmState;
import com.linecorp.sodacam.android.utils.MediaFileUtils;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;

class SaveVideoTask implements TaskCallback {

    final CameraTakeConfirmLayer owner;
    final String videoPath;

    SaveVideoTask(CameraTakeConfirmLayer owner, String videoPath) {
        this.owner = owner;
        this.videoPath = videoPath;
    }

    @Override
    public boolean executeExceptionSafely() throws Exception, Error {
        long time = owner.videoDuration;
        MediaFileUtils.saveVideo(videoPath, 0, owner.cameraModel.location, time);
        owner.cameraModel.setTakenFileName(videoPath);
        boolean result = true;
        return result;
    }

    @Override
    public void onResult(boolean success, Exception e) {
        if (success && e == null) {
            owner.onBitmapSuccess(ConfirmState.COMPLETE);
            VideoModel model = null;
            owner.cameraController.getEventController().onVideoSaved();
            owner.cameraController.getEventController().onVideoRecordFinished(model);
        } else {
            owner.onBitmapSuccess(ConfirmState.SAVE);
        }
        // Orientation is unlocked on both outcomes.
        owner.unlockOrientation(true);
    }
}
