/*
 * Handles the result of a style item download for the bottom camera layout, redrawing the style
 * list whatever the outcome and selecting the item only on success.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import androidx.core.app.b;

import com.linecorp.sodacam.android.style.model.StyleItem;
import com.snowcorp.sodacn.android.R;

import unnamed.DownloadCallback;

class StyleItemCallback implements DownloadCallback {

    final BaseCameraBottomLayout layout;
    final StyleItem item;

    StyleItemCallback(BaseCameraBottomLayout layout, StyleItem item) {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        layout.styleAdapter.notifyDataSetChanged();
        layout.styleAdapter.clickItem(item);
    }

    @Override
    public void onFail() {
        layout.styleAdapter.notifyDataSetChanged();
        // The alert_network_error toast appears only when b.i() returns false; otherwise a failure
        // just redraws the list.
        if (!b.i()) {
            layout.controller.getEventController().showToast(b.d(R.string.alert_network_error));
        }
    }
}
