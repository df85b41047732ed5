/*
 * Draws a rule-of-thirds grid: two horizontal and two vertical white lines that split the view
 * into nine cells.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TakeGridGuideView extends View {
    private Paint gridPaint;

    public TakeGridGuideView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        gridPaint = new Paint();
        gridPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Integer arithmetic multiplies before dividing, so a height of 1000 puts the lines at 333
        // and 666. The default Paint stroke width draws them as one-pixel hairlines.
        canvas.drawLine(0, height * 1 / 3, width, height * 1 / 3, gridPaint);
        canvas.drawLine(0, height * 2 / 3, width, height * 2 / 3, gridPaint);
        canvas.drawLine(width * 1 / 3, 0, width * 1 / 3, height, gridPaint);
        canvas.drawLine(width * 2 / 3, 0, width * 2 / 3, height, gridPaint);
    }

    public TakeGridGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TakeGridGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
