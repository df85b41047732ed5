/*
 * Shows an image with bands at two opposite edges made transparent, the band size given as a
 * fraction of the view. onDraw paints the image into an offscreen layer and clears the bands with
 * a CLEAR paint, using the bounds recorded in onSizeChanged. The ratio setters redraw at once, so
 * animating a ratio animates the bands.
 */
package com.linecorp.sodacam.android.gallery.galleryend.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PaddingAnimatableImageView extends AppCompatImageView {

    public PaddingAnimatableImageView(Context context) {
        super(context);
        initPaint();
    }

    public PaddingAnimatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PaddingAnimatableImageView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private Rect bounds = new Rect();
    private float paddingRatioH;
    private float paddingRatioV;
    private RectF paddingRect = new RectF();

    /**
     * CLEAR sets every covered pixel to fully transparent whatever the paint's colour.
     */
    private Paint paddingPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private void initPaint() {
        paddingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // With no positive ratio the image is drawn directly, without the layer.
        if (paddingRatioH <= 0 && paddingRatioV <= 0) {
            super.onDraw(canvas);
            return;
        }

        // Clearing happens inside this layer, so only the image's own pixels become transparent
        // and what lies behind the view shows through.
        int count = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);

        // When both ratios are positive, only the vertical one is used.
        if (paddingRatioV > 0) {
            // Each band is this many pixels, truncated: height 1000 and ratio 0.1 give 100 px
            // bands at top and bottom; a ratio of 0.5 clears the whole height.
            int paddingSize = (int) (bounds.height() * paddingRatioV);
            paddingRect.set(
                    bounds.left,
                    bounds.top,
                    bounds.right,
                    bounds.top + paddingSize
            );
            canvas.drawRect(paddingRect, paddingPaint);
            paddingRect.set(
                    bounds.left,
                    bounds.bottom - paddingSize,
                    bounds.right,
                    bounds.bottom
            );
            canvas.drawRect(paddingRect, paddingPaint);
        } else if (paddingRatioH > 0) {
            // The same for left and right edges: width 800 and ratio 0.25 give 200 px bands.
            int paddingSize = (int) (bounds.width() * paddingRatioH);
            paddingRect.set(
                    bounds.left,
                    bounds.top,
                    bounds.left + paddingSize,
                    bounds.bottom
            );
            canvas.drawRect(paddingRect, paddingPaint);
            paddingRect.set(
                    bounds.right - paddingSize,
                    bounds.top,
                    bounds.right,
                    bounds.bottom
            );
            canvas.drawRect(paddingRect, paddingPaint);
        }

        canvas.restoreToCount(count);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are in the view's own coordinates; until the first size change they are empty, so
        // no band is cleared.
        bounds.set(0, 0, w, h);
    }

    public float getPaddingRatioH() {
        return paddingRatioH;
    }

    public float getPaddingRatioV() {
        return paddingRatioV;
    }

    /**
     * Each setter invalidates, so per-frame calls from an animator redraw the bands.
     */
    public void setPaddingRatioH(float ratio) {
        paddingRatioH = ratio;
        invalidate();
    }

    public void setPaddingRatioV(float ratio) {
        paddingRatioV = ratio;
        invalidate();
    }
}
