package com.linecorp.sodacam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * White ring that fills clockwise from the top in proportion to progress over max, over a dim
 * full ring; ProgressBar's own drawing is not used.
 */
public class RingProgressBar extends ProgressBar {
    Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF ringRect = new RectF();

    public RingProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x4dffffff);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xffffffff);
    }

    /**
     * Space kept under the ring inside its parent.
     */
    public void setBottomMargin(int bottomMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomMargin;
            setLayoutParams(params);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.drawOval(ringRect, trackPaint);
        // Progress 25 of max 100 draws a quarter turn.
        canvas.drawArc(ringRect, -90, 360f * getProgress() / getMax(), false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is a tenth of the smaller side and is drawn inside the view.
        float stroke = Math.min(w, h) / 10f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        ringRect.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
    }
}
