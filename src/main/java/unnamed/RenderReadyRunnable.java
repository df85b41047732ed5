package unnamed;

import android.view.View;

/**
 * The first frame after an open is on screen: the black cover comes off.
 */
class RenderReadyRunnable implements Runnable {
    final CameraTakeLayer layer;

    RenderReadyRunnable(CameraTakeLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.blackView.setVisibility(View.GONE);
        layer.cameraModel.isBlackScreenview = false;
    }
}
