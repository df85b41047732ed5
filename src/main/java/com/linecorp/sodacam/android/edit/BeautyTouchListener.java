/*
 * Relays actions from the manual slim bottom view to an EditLayout and logs each one as an
 * analytics event. Confirm commits the touch, finishes it, and then refreshes the save state.
 * Cancel restores the layout from its preview state. Choosing a brush stores the size, resizes the
 * touch circle and shows the circle for one second.
 */
package com.linecorp.sodacam.android.edit;

import com.linecorp.sodacam.android.edit.view.EditBeautyTouchBottomView;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

import unnamed.AnalyticsTracker;
import unnamed.BrushSize;

class BeautyTouchListener implements EditBeautyTouchBottomView.Listener {
    final EditLayout editLayout;

    BeautyTouchListener(EditLayout editLayout) {
        this.editLayout = editLayout;
    }

    @Override
    public void onConfirm() {
        AnalyticsTracker.logEvent("edit",
                "manualslim",
                "apply",
                null);
        editLayout.tooltipController.hideTooltip();
        // Committing runs before finishing. The save state is refreshed only after the render side
        // has run both calls, because the refresh goes through runOnRender and is then posted back
        // through renderLayout.post.
        editLayout.renderLayout.commitBeautyTouch();
        editLayout.renderLayout.finishBeautyTouch();
        editLayout.renderLayout.runOnRender(() -> editLayout.renderLayout.post(editLayout::updateSaveState));
    }

    @Override
    public void onCancel() {
        AnalyticsTracker.logEvent("edit",
                "manualslim",
                "cancel",
                null);
        editLayout.restoreAfterPreview();
    }

    @Override
    public void onBrushSelected(BrushSize brushSize) {
        AnalyticsTracker.logEvent("edit",
                "manualslim",
                "brushSize",
                brushSize.getLogName());
        editLayout.tooltipController.hideTooltip();
        // Any pending hide is removed before a new one is posted. Repeated brush taps therefore
        // restart the 1000 ms timer, and an earlier tap cannot hide the circle early.
        BackgroundTask.handler.removeCallbacks(editLayout.hideBeautyCircleRunnable);
        editLayout.editStates.setBrushSize(brushSize);
        editLayout.setBeautyTouchBrushSize(brushSize);
        // The circle previews the new size from its corner.
        editLayout.centerTouchCircle();
        editLayout.setTouchCircleVisible(true);
        BackgroundTask.handler.postDelayed(editLayout.hideBeautyCircleRunnable, 1000L);
    }
}
