/*
 * A single-line text view that shrinks its text to fit its width through AutoTextSizeHelper after
 * each measure, size change and text change. setAutoFitMaxWidth fixes the width used for every
 * fit. It never asks the helper to measure compound drawables, so only padding is subtracted from
 * the width.
 */
package com.linecorp.sodacam.android.infra.widget.autofit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoFitTextView extends AppCompatTextView {
    AutoTextSizeHelper sizeHelper = new AutoTextSizeHelper(this);

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        sizeHelper.fitToMeasuredWidth(widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sizeHelper.fitToSize(w, oldw);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // May run from the superclass constructor before sizeHelper is assigned.
        if (sizeHelper != null) {
            sizeHelper.fitText(text);
        }
    }

    public void setAutoFitMaxWidth(int width) {
        sizeHelper.setMaxWidth(width);
    }
}
