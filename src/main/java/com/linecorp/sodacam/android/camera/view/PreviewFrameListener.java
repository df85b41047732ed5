package com.linecorp.sodacam.android.camera.view;

import android.graphics.Bitmap;

import unnamed.BitmapCallback2;
import unnamed.HighResolutionData;

/**
 * Renders a taken photo with the current effects, as the confirm screen and the capture need it.
 */
public interface PreviewFrameListener {
    boolean isReady();

    void displayBitmap(Bitmap bitmap, boolean needCircularCrop, BitmapCallback2 callback);

    /**
     * saveFrame renders for saving (no face tracking pass, image mode left as it is).
     */
    void displayFrame(HighResolutionData frame, boolean flip, boolean saveFrame, BitmapCallback2 callback);
}
