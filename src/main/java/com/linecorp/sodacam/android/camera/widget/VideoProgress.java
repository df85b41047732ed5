/*
 * Replaces the ProgressBar's own drawing with a translucent white background and a red bar from
 * the left edge, whose length follows getProgress over getMax.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VideoProgress extends ProgressBar {
    Paint paint = new Paint();
    Rect maxRect = new Rect();
    Rect progressRect = new Rect();

    public VideoProgress(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(0xffff0000);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the stock progress drawable never appears.
        canvas.drawColor(0xaaffffff);
        int max = getMax();
        int progress = getProgress();
        // Integer maths: progress 30 of a max of 100 on a 1080-pixel width gives 324. getMax must
        // be non-zero, or the integer division throws.
        int progressLength = progress * getWidth() / max;
        // Only maxRect.bottom is read here. onSizeChanged sets it to the view height, so the bar
        // spans the full height.
        progressRect.set(0, 0, progressLength, maxRect.bottom);
        canvas.drawRect(progressRect, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxRect.set(0, 0, w * 3 / 600000, h);
    }

    public VideoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VideoProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
