/*
 * Describes each watermark sprite sheet by drawable, frame count and frame size, and builds the
 * matrix that shows one frame of it scaled. The view uses matrixForTime while animating and
 * matrixForLastFrame when static.
 */
package com.linecorp.sodacam.android.camera.record.model;

import android.graphics.Matrix;

import com.snowcorp.sodacn.android.R;

public enum WatermarkType {

    NONE(0, 0, 0, 0),
    TYPE1(R.drawable.video_watermark, 30, 130, 90),
    ;

    private final int drawableRes;
    private final int frameCount;
    private final int frameWidth;
    private final int frameHeight;

    WatermarkType(int drawableRes, int frameCount, int frameWidth, int frameHeight) {
        this.drawableRes = drawableRes;
        this.frameCount = frameCount;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public Matrix matrixForLastFrame(final float scale) {
        return matrixForFrame(frameCount - 1, scale);
    }

    // 30 frames per second
    public Matrix matrixForTime(final long time, final float scale) {
        // 500 ms gives frame 15; 2000 ms would give 60, capped to the last frame, 29 for TYPE1.
        return matrixForFrame((int) Math.min(frameCount - 1, time * 30 / 1000f), scale);
    }

    // Frames are laid out five per row in the sprite sheet
    private Matrix matrixForFrame(final int index, final float scale) {
        // Here x is the row and y the column: frame 7 is row 1, column 2, so TYPE1 shifts by
        // (-260, -90) before scaling.
        int x = index / 5;
        int y = index % 5;

        Matrix matrix = new Matrix();
        matrix.postTranslate(-y * frameWidth, -x * frameHeight);
        matrix.postScale(scale, scale);

        return matrix;
    }
}
