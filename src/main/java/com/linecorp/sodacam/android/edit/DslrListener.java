/*
 * Handles the DSLR controller on the edit screen. Scrolling sets the render layout's bokeh power.
 * Confirm updates the save state, and cancel restores the slider value. Both confirm and cancel do
 * nothing while the edit progress dialog is showing.
 */
package com.linecorp.sodacam.android.edit;

import com.linecorp.sodacam.android.edit.view.DSLR.DSLRControllerView;

import unnamed.AnalyticsTracker;
import unnamed.Placeholder;

class DslrListener implements DSLRControllerView.DSLRControllerListener {

    final EditLayout layout;
    /**
     * onTouchEnd sets this flag and the next onValueScrolled clears it, so at most one
     * slideIntensity event is logged after each touch ends.
     */
    boolean intensityChanging;

    DslrListener(EditLayout layout) {
        this.layout = layout;
        this.intensityChanging = false;
    }

    @Override
    public void onValueSelected(int i) {
    }

    @Override
    public void onConfirm() {
        if (this.layout.editProgress.isShowing()) {
            return;
        }

        this.layout.updateSaveState();
        Placeholder.instance.doNothing();
    }

    @Override
    public void onCancel() {
        if (this.layout.editProgress.isShowing()) {
            return;
        }

        // When nothing has been edited, cancel first tries to leave the edit screen, and it
        // restores the slider only if that attempt fails.
        if (this.layout.isInitialState && this.layout.tryExitEdit()) {
            return;
        }

        // The restore and the save-state update are queued with post on the render layout, so they
        // run after work already queued there.
        this.layout.renderLayout.post(() -> {
            this.layout.dslrControllerView.restoreValue();
            this.layout.updateSaveState();
        });
    }

    @Override
    public void onValueScrolled(int i) {
        if (this.intensityChanging) {
            AnalyticsTracker.logEvent("edit", "dslr", "slideIntensity", "" + i);
            this.intensityChanging = false;
        }

        // The slider value is scaled by 0.01, e.g. 50 becomes a bokeh power of 0.5F.
        this.layout.renderLayout.setBokehPower((float) i * 0.01F);
    }

    @Override
    public void onTouchEnd() {
        this.intensityChanging = true;
    }
}
