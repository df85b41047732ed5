/*
 * On the first rendered frame, hides the placeholder image view and releases its bitmap, closes
 * the progress dialog and re-enters the current mode. Touch is enabled only when the renderer
 * reports it is ready.
 */
package com.linecorp.sodacam.android.edit;

import android.view.View;

import com.linecorp.sodacam.android.renderer.BaseRenderView;

class RenderListener implements BaseRenderView.FirstRenderListener {

    final EditLayout layout;

    RenderListener(EditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFirstRender() {
        this.layout.fakeImageView.setVisibility(View.GONE);
        this.layout.fakeImageView.setImageBitmap(null);
        this.layout.editProgress.dismiss();
        this.layout.switchMode(this.layout.currentMode);
    }

    @Override
    public void onTouchReady() {
        this.layout.renderLayout.enableTouch();
    }
}
