/*
 * Draws an image clipped to a circle and turned against the current rotation angle when the image
 * came through setImageBitmap. Otherwise it draws like a normal ImageView. onSizeChanged keeps the
 * target rect and layer bounds equal to the view size. Each onDraw rebuilds the matrix from the
 * rotator's current angle, paints an opaque circle into an offscreen layer, then draws the bitmap
 * over it with SRC_IN, so only pixels inside the circle remain.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.linecorp.sodacam.android.infra.widget.rotatable.Rotatable;
import com.linecorp.sodacam.android.infra.widget.rotatable.RotationAnimator;

import unnamed.DensityUtils;

public class CircleImageView extends AppCompatImageView implements Rotatable {
    RotationAnimator rotator;

    /**
     * Uses SRC_IN, so the bitmap shows only where the circle has already put pixels into the
     * layer.
     */
    Paint maskPaint;
    /**
     * Keeps the default opaque color, so the circle acts only as the alpha mask and its color
     * never shows.
     */
    Paint circlePaint;
    Bitmap bitmap;
    Rect imageRect = new Rect();
    RectF layerBounds = new RectF();
    Matrix matrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
        initView();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rotator = new RotationAnimator(this);
        this.setScaleType(ImageView.ScaleType.CENTER_CROP);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        maskPaint.setColor(0xffff0000);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        if(bitmap != null && !bitmap.isRecycled()){
            int angle = rotator.getCurrentAngle();

            // Reset before refitting so the previous frame's rotation is not stacked onto this
            // one.
            matrix.reset();
            DensityUtils.fitMatrix(matrix, bitmap, imageRect);

            // Rotate the bitmap based on current rotation state
            matrix.postRotate(-angle, imageRect.right / 2, imageRect.bottom / 2);

            // The separate layer keeps the mask on its own; without it, SRC_IN would also mix with
            // whatever is already drawn on the canvas under this view.
            int saved = canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);
            // The center and radius use integer halves of the view size. For example, a 101-pixel
            // width gives a center x of 50 and a radius of 50.
            canvas.drawCircle(imageRect.right / 2, imageRect.bottom / 2, imageRect.width() / 2, circlePaint);
            canvas.drawBitmap(bitmap, matrix, maskPaint);
            canvas.restoreToCount(saved);

        }else{
            // Reached when no bitmap came through setImageBitmap or that bitmap is recycled;
            // drawing a recycled bitmap would throw.
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only right and bottom change, while left and top stay 0, so both rects always cover the
        // whole view.
        imageRect.right = w;
        imageRect.bottom = h;
        layerBounds.right = w;
        layerBounds.bottom = h;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Kept here because onDraw paints this bitmap itself instead of the ImageView's drawable.
        bitmap = bm;
        DensityUtils.fitMatrix(matrix, bitmap, imageRect);
    }

    @Override
    public void setOrientation(int orientation, boolean hasAnimation) {
        // The stored rotation state is read back on each onDraw through getCurrentAngle.
        rotator.setOrientation(orientation, hasAnimation);
    }
}
