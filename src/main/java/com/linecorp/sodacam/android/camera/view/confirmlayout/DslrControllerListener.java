/*
 * Relays DSLR controller events on the confirm screen: done and cancel close or back out of DSLR
 * editing, and slider moves set the bokeh strength. Both buttons are ignored while the progress
 * dialog is showing.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import com.linecorp.sodacam.android.camera.view.CameraRenderView;
import com.linecorp.sodacam.android.edit.view.DSLR.DSLRControllerView;

import unnamed.AnalyticsTracker;

class DslrControllerListener implements DSLRControllerView.DSLRControllerListener {

    final CameraTakeConfirmLayer owner;
    final CameraRenderView renderView;

    DslrControllerListener(CameraTakeConfirmLayer owner, CameraRenderView renderView) {
        this.owner = owner;
        this.renderView = renderView;
    }

    @Override
    public void onConfirm() {
        if (owner.progressDialog.isShowing()) return;
        AnalyticsTracker.logEvent("confirm", "dslr", "done", null);
        owner.hideDslrControls();
    }

    /**
     * Set when a touch ends, so that only the first value after each touch is logged rather than
     * every scroll step.
     */
    boolean intensityLogPending;

    @Override
    public void onTouchEnd() {
        intensityLogPending = true;
    }

    @Override
    public void onCancel() {
        if (owner.progressDialog.isShowing()) return;
        AnalyticsTracker.logEvent("confirm", "dslr", "cancel", null);
        owner.handleBackPressed();
    }

    @Override
    public void onValueScrolled(int value) {
        if (intensityLogPending) {
            AnalyticsTracker.logEvent("confirm", "dslr", "slideIntensity", value + "");
            intensityLogPending = false;
        }
        // Slider values are scaled by 0.01, so 75 becomes a bokeh power of 0.75.
        renderView.setBokehPower(value * 0.01f);
    }

    @Override
    public void onValueSelected(int i) { }
}
