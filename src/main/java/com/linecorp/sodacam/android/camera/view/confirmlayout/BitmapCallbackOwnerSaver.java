/*
 * Converts a captured photo, given either as a Bitmap or as raw pixels, into a Bitmap for the
 * confirm layer's processPhoto.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import unnamed.BitmapCallback2;

class BitmapCallbackOwnerSaver implements BitmapCallback2 {
    final CameraTakeConfirmLayer owner;

    BitmapCallbackOwnerSaver(CameraTakeConfirmLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, and processPhoto is not called.
        if (bitmap == null) return;
        owner.processPhoto(bitmap);
    }

    @Override
    public void onPixels(ByteBuffer buf, int width, int height) {
        // Pixels are read as ARGB_8888, four bytes each, so a 1080x1920 frame needs 8,294,400
        // bytes in the buffer.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buf);
        buf.clear();
        owner.processPhoto(bitmap);
    }
}
