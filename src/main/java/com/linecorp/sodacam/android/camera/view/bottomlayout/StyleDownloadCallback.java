/*
 * Receives the result of a manual style download started by StyleItemClickListener, keeping the
 * item and whether a click should be logged.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import androidx.core.app.b;

import com.linecorp.sodacam.android.style.model.StyleItem;
import com.snowcorp.sodacn.android.R;

import unnamed.DownloadCallback;

class StyleDownloadCallback implements DownloadCallback {
    final StyleItemClickListener owner;
    final StyleItem item;
    final boolean notifyNclick;

    StyleDownloadCallback(StyleItemClickListener owner, StyleItem item, boolean notifyNclick) {
        this.owner = owner;
        this.item = item;
        this.notifyNclick = notifyNclick;

    }

    @Override
    public void onFail() {

        // The network error toast is shown only when b.i() returns false.
        if (!b.i()) {
            this.owner.layout.controller.getEventController().showToast(b.d(R.string.alert_network_error));
        }

    }

    @Override
    public void onSuccess() {
        // The item is applied only if no video is recording and the style list is still visible (0
        // is View.VISIBLE); a download that finishes after the list closed selects nothing.
        if (!this.owner.layout.cameraModel.isVideoRecording) {
            if (this.owner.layout.styleListGroup.getVisibility() == 0) {
                this.owner.onItemSelected(this.item);
                if (this.notifyNclick) {
                    this.owner.onItemClickForNclick(this.item);
                }
            }

        }
    }
}
