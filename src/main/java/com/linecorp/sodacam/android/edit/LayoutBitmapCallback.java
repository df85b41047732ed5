/*
 * Glide target for the image opened in the edit screen. The loaded bitmap becomes both the
 * thumbnail and the original, and its size drives the preview layout.
 */
package com.linecorp.sodacam.android.edit;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import unnamed.ScreenSize;

class LayoutBitmapCallback extends SimpleTarget {

    final EditLayout layout;

    LayoutBitmapCallback(EditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResourceReady(Object result, Transition holder) {
        Bitmap bitmap = (Bitmap) result;
        EditLayout l = this.layout;

        l.thumbnailBitmap = bitmap;
        l.originalBitmap = bitmap;
        l.imageWidth = bitmap.getWidth();
        l.imageHeight = bitmap.getHeight();

        l.layoutPreview(ScreenSize.getUsableHeight(), l.imageWidth, l.imageHeight, false, null);
        // Effects are reapplied and rendered only in the callback, after setBitmap has finished
        // taking the new bitmap.
        l.renderLayout.setBitmap(l.originalBitmap, false, () -> {
            l.renderLayout.applyCurrentEffects();
            l.renderLayout.refreshRender();
        });
    }
}
