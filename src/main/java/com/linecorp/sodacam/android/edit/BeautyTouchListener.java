package com.linecorp.sodacam.android.edit;

import com.linecorp.sodacam.android.edit.view.EditBeautyTouchBottomView;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

import unnamed.AnalyticsTracker;
import unnamed.BrushSize;

/**
 * Handles the manual slim panel, logging each action under "manualslim".
 */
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
        editLayout.tooltipController.hide();
        editLayout.renderLayout.commitBeautyTouch();
        editLayout.renderLayout.finishBeautyTouch();
        // Save state is refreshed only after the next render completes, then posted to the
        // layout's queue.
        editLayout.renderLayout.runAfterRender(() -> editLayout.renderLayout.post(editLayout::updateSaveState));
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
        editLayout.tooltipController.hide();
        // Removing the pending hide first restarts the timer, so the circle stays for a full
        // second after the latest brush change.
        BackgroundTask.handler.removeCallbacks(editLayout.hideBeautyCircleRunnable);
        editLayout.editStates.setBrushSize(brushSize);
        editLayout.setBeautyTouchBrushSize(brushSize);
        // Editing is paused while the brush circle previews the new size.
        editLayout.pauseEditing();
        editLayout.setTouchCircleVisible(true);
        BackgroundTask.handler.postDelayed(editLayout.hideBeautyCircleRunnable, 1000L);
    }
}
