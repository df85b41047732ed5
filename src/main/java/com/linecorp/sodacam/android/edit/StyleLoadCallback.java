/*
 * Finishes opening the style panel after style items load. On success it shows the loaded items
 * and updates the selection, updating the style controllers first when a real, valid item is
 * selected. On failure it shows the failure state and resets the selection. Both paths then hide
 * the bottom edit view, set a 212 dp bottom offset in pixels, animate into STYLE mode and switch
 * the renderer to style mode.
 */
package com.linecorp.sodacam.android.edit;

import android.view.View;

import com.linecorp.sodacam.android.style.StyleItemsManager;

import unnamed.DensityUtils;

class StyleLoadCallback implements StyleItemsManager.OnCallback {

    final EditLayout layout;

    StyleLoadCallback(EditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onReadComplete() {
        if (!this.layout.styleBottomView.getSelectedStyleItem().isEmptyItem() && this.layout.styleBottomView.isSelectionValid()) {
            this.layout.updateStyleControllers();
        }

        this.layout.styleBottomView.showLoadedItems();
        this.layout.styleBottomView.updateSelection();
        this.layout.bottomEditView.setVisibility(View.GONE);
        this.layout.bottomOffset = DensityUtils.dpToPx(212F);
        this.layout.animateOpenMode(EditLayout.EditMode.STYLE);
        this.layout.renderLayout.setStyleMode(true);
    }

    @Override
    public void onReadFail() {
        this.layout.styleBottomView.showLoadFailure();
        this.layout.styleBottomView.resetSelection();
        this.layout.bottomEditView.setVisibility(View.GONE);
        this.layout.bottomOffset = DensityUtils.dpToPx(212F);
        this.layout.animateOpenMode(EditLayout.EditMode.STYLE);
        this.layout.renderLayout.setStyleMode(true);
    }
}
