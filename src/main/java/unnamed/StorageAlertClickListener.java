package unnamed;

import android.content.DialogInterface;

/**
 * OK on the low-storage dialog drops the unsaved clips, so the next record starts afresh.
 */
class StorageAlertClickListener implements DialogInterface.OnClickListener {
    final CameraController controller;

    StorageAlertClickListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.cancelVideoRecording();
    }
}
