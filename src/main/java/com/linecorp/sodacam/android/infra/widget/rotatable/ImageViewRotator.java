/*
 * Draws an ImageView's drawable rotated about the center of its padded content area, using the
 * angle from a RotationAnimator tied to the same view. The owning view calls draw from onDraw;
 * setOrientation goes to the animator, which invalidates the view so draw runs again.
 */
package com.linecorp.sodacam.android.infra.widget.rotatable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The rotatable wrapper over an ImageView.
 */
public class ImageViewRotator implements Rotatable {
    RotationAnimator rotationAnimator;
    private boolean fitToScreen = false;

    private final ImageView imageView;
    public ImageViewRotator(ImageView imageView) {
        this.imageView = imageView;
        this.rotationAnimator = new RotationAnimator(imageView);
    }

    public void draw(Canvas canvas) {
        Drawable drawable = imageView.getDrawable();
        // A missing drawable or zero-sized bounds returns before the canvas is saved, so nothing
        // is drawn and nothing needs restoring.
        if (drawable == null) return;
        Rect bounds = drawable.getBounds();
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;

        if (w == 0 || h == 0) return; // nothing to draw

        int angle = rotationAnimator.getCurrentAngle();

        int left = imageView.getPaddingLeft();
        int top = imageView.getPaddingTop();
        int right = imageView.getPaddingRight();
        int bottom = imageView.getPaddingBottom();
        int width = imageView.getWidth() - left - right;
        int height = imageView.getHeight() - top - bottom;

        int saveCount = canvas.save();

        // Scale the image to fit first if required.
        if (imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
            float wratio = (float) width / w;
            float hratio = (float) height / h;
            float scale = Math.min(wratio, hratio);

            // Off multiples of 90 degrees, the scale shrinks linearly with the distance to the
            // nearest multiple, folded to 0..45: 10 degrees gives about 0.935, 45 about 0.707.
            if (fitToScreen) {
                int cycle = angle % 90;
                if (cycle != 0) {
                    cycle = Math.abs(cycle);
                    if (cycle > 45) cycle = 90 - cycle;
                    scale *= cycle * -0.0065085874F + 1.0F;
                }
            }

            canvas.scale(scale, scale, (float) width / 2, (float) height / 2);
        }

        // Moves to the content center, rotates against the angle, then shifts back by half the
        // drawable size, so a drawable whose bounds start at zero ends up centered.
        canvas.translate(left + width / 2, top + height / 2);
        canvas.rotate(-angle);
        canvas.translate(-w / 2, -h / 2);
        drawable.draw (canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setOrientation(int degree, boolean animation) {
        rotationAnimator.setOrientation(degree, animation);
    }

    public void setFitToScreen(boolean fitToScreen) {
        this.fitToScreen = fitToScreen;
    }
}
