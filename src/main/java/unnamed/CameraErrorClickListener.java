package unnamed;

import android.content.DialogInterface;

/**
 * OK on the "camera cannot be used" dialog closes the camera screen.
 */
class CameraErrorClickListener implements DialogInterface.OnClickListener {
    final CameraController controller;

    CameraErrorClickListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.activity.finish();
    }
}
