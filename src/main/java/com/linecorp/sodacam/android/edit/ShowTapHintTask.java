/*
 * Shows a tap hint tooltip, with 3000 ms passed to showTooltip, when the given sticker's
 * downloaded data has touch enabled. It shows only if the layout is still transitioning when the
 * task runs. A null model or a null downloaded sticker does nothing.
 */
package com.linecorp.sodacam.android.edit;

import androidx.core.app.b;

import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.snowcorp.sodacn.android.R;

class ShowTapHintTask implements Runnable {

    final EditLayout layout;
    final StickerModel model;

    ShowTapHintTask(EditLayout layout, StickerModel model) {
        this.layout = layout;
        this.model = model;
    }

    @Override
    public void run() {
        StickerModel m = this.model;
        if (m != null && m.getDownloadedSticker() != null && this.model.getDownloadedSticker().hasTouch) {
            if (!this.layout.isTransitioning) {
                return;
            }

            this.layout.showTooltip(b.d(R.string.alert_style_tap_trigger), 3000L);
        }
    }
}
