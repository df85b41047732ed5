/*
 * Draws a white pie that sweeps clockwise from twelve o'clock over one full turn, then erases
 * itself along the same path during a second turn, repeating every 1500 ms while running is true.
 * onSizeChanged fits the pie to the view and sets a slightly larger eraser rect, and onDraw
 * computes the angle from the animation clock and startTime and then invalidates itself so the
 * next frame is drawn.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.linecorp.sodacam.android.infra.widget.rotatable.Rotatable;

public class SaveProgress extends View implements Rotatable {

    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    boolean running;
    long startTime;
    RectF progressRect;
    RectF overlayRect;

    private void initPaints() {
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(0xffffffff);
        // Calling setAlpha after setColor replaces the opaque alpha, leaving the arc at 0xdc of
        // full opacity.
        arcPaint.setAlpha(0xdc);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        progressRect = new RectF(0, 0, 0, 0);
        overlayRect = new RectF(0, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long drawTime = AnimationUtils.currentAnimationTimeMillis();
        // When not running, onDraw returns without invalidating, so the frame loop stops until
        // something else redraws the view.
        if (!running) {
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }
        // First lap fills the arc, second lap erases it again
        float sweepAngle = (((drawTime - startTime) * 360f) / 750f) % (360f * 2f);
        // Drawing into an offscreen layer keeps the DST_OUT eraser confined to the white arc
        // instead of punching through whatever lies beneath the view.
        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawArc(progressRect, 270f, sweepAngle, true, arcPaint);
        if (sweepAngle >= 360f) {
            // Example: 1125 ms after startTime the sweep is 540, so the white pie is full and the
            // eraser covers 180 degrees of it.
            float overlaySweep = sweepAngle % 360f;
            canvas.drawArc(overlayRect, 270f, overlaySweep, true, clearPaint);
        }
        canvas.restoreToCount(saveCount);
        invalidate();
    }

    public SaveProgress(Context context) {
        super(context);
        initPaints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        progressRect.right = w;
        progressRect.bottom = h;
        overlayRect.set(progressRect);
        // Grows the eraser by one pixel on every side so it also covers the anti-aliased rim of
        // the white arc.
        overlayRect.inset(-1, -1);
    }

    public SaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setOrientation(int orientation, boolean animation) {
    }
}
