package com.linecorp.sodacam.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class LeftAlignIfMultilineTextView extends AppCompatTextView {

    private boolean leftAlign = false;

    public LeftAlignIfMultilineTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Line count is only known after layout, so the check runs at draw time. Gravity is never
        // restored, so the view stays left-aligned once switched.
        if (leftAlign || getLineCount() > 1) {
            setGravity(Gravity.LEFT);
        }
        super.onDraw(canvas);
    }

    public void setLeftAlign(boolean leftAlign) {
        this.leftAlign = leftAlign;
    }

    public LeftAlignIfMultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
