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
        // Style controllers are refreshed only for a real, validly selected item.
        if (!this.layout.styleListView.getSelectedStyleItem().isEmptyItem() && this.layout.styleListView.isSelectionValid()) {
            this.layout.updateStyleControllers();
        }

        this.layout.styleListView.showLoadedItems();
        this.layout.styleListView.updateSelection();
        // Success and failure both end in the same state: bottom edit view hidden, offset 212 dp,
        // STYLE mode, and style rendering on.
        this.layout.bottomEditView.setVisibility(View.GONE);
        this.layout.bottomOffset = DensityUtils.dpToPx(212F);
        this.layout.switchEditMode(EditLayout.EditMode.STYLE);
        this.layout.renderLayout.setStyleMode(true);
    }

    @Override
    public void onReadFail() {
        this.layout.styleListView.showLoadFailure();
        this.layout.styleListView.resetSelection();
        this.layout.bottomEditView.setVisibility(View.GONE);
        this.layout.bottomOffset = DensityUtils.dpToPx(212F);
        this.layout.switchEditMode(EditLayout.EditMode.STYLE);
        this.layout.renderLayout.setStyleMode(true);
    }
}
