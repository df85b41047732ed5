/*
 * A single-line button that shrinks its text to fit its width through AutoTextSizeHelper,
 * refitting after each measure, size change and text change. Before each fit it asks the helper to
 * measure the compound drawables, which happens only once, so their width is taken out of the
 * space left for text.
 */
package com.linecorp.sodacam.android.infra.widget.autofit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class AutoFitButton extends AppCompatButton {
    AutoTextSizeHelper sizeHelper = new AutoTextSizeHelper(this);

    public AutoFitButton(Context context) {
        super(context);
    }

    public AutoFitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The drawables must be measured before fitting, or the first fit would not subtract their
        // width.
        sizeHelper.measureDrawableWidth(this);
        sizeHelper.fitToMeasuredWidth(widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sizeHelper.measureDrawableWidth(this);
        sizeHelper.fitToSize(w, oldw);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // onTextChanged can run from the TextView constructor before field initializers, while
        // sizeHelper is still null.
        if (sizeHelper != null) {
            sizeHelper.measureDrawableWidth(this);
            sizeHelper.fitText(text);
        }
    }

}
