/*
 * Saves a captured photo through the confirm layer, converting raw pixels to a Bitmap first; a
 * null bitmap skips saving.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import android.graphics.Bitmap;

import com.linecorp.sodacam.android.camera.widget.ConfirmState;

import java.nio.ByteBuffer;

import unnamed.BitmapCallback2;

class BitmapSaveCallback implements BitmapCallback2 {
    final CameraTakeConfirmLayer owner;

    BitmapSaveCallback(CameraTakeConfirmLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            // With nothing to save, the confirm state returns to SAVE, the same state
            // SaveVideoTask reports when a video save fails.
            owner.onBitmapSuccess(ConfirmState.SAVE);
        } else {
            owner.saveBitmap(bitmap);
        }
    }

    @Override
    public void onPixels(ByteBuffer buf, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buf);
        buf.clear();
        owner.saveBitmap(bitmap);
    }
}
