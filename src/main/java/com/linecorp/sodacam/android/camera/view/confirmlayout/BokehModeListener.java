/*
 * Turns bokeh rendering on in the render view each time the DSLR controller reports that it has
 * been shown.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import com.linecorp.sodacam.android.camera.view.CameraRenderView;
import com.linecorp.sodacam.android.edit.view.DSLR.DSLRControllerView;

class BokehModeListener implements DSLRControllerView.DSLRModeListener {
    final CameraRenderView renderView;

    BokehModeListener(CameraTakeConfirmLayer owner, CameraRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void onShown() {
        renderView.setBokehMode(true);
    }
}
