/*
 * A multi-line text view that shrinks its font on layout, in 0.1 px steps, until the wrapped text
 * is no taller than the target height or the minimum size is reached. Size and text changes only
 * set needsRemeasure. The fit itself runs in the next onLayout, inside the compound padding.
 * originalTextSize holds the size last set through setTextSize and is the start of every fit, so
 * shrinking never compounds across refits.
 */
package com.linecorp.sodacam.android.infra.widget.autofit;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoFitLinesTextView extends AppCompatTextView {

    /**
     * Minimum text size for this text view
     */
    private float minTextSize = 1;

    /**
     * Cached because measureTextHeight builds layouts with the same spacing; the setLineSpacing
     * override keeps these in step.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingAdd = 0.0f;
    private boolean needsRemeasure = false;
    private float originalTextSize;

    public AutoFitLinesTextView(Context context) {
        this(context, null);
    }

    public AutoFitLinesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitLinesTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Captures the size from XML or the style as the starting size.
        originalTextSize = getTextSize();
    }

    /**
     * If the text view size changed, re-estimate font size
     */
    public void resizeText(int width, int height) {
        // The height is only checked to be positive; it does not limit the fit.
        CharSequence text = getText();

        // Do not resize if the view does not have dimensions or there is no text
        if (text == null || text.length() == 0 || height <= 0 || width <= 0
                || originalTextSize == 0) {
            return;
        }
        TextPaint textPaint = getPaint();

        float currentTextSize = originalTextSize;

        // Decrease the font size until the text height is at most five times 13sp
        // or the minimum text size is reached.
        int textHeight = measureTextHeight(text, textPaint, width, currentTextSize);

        // Truncated to whole pixels before being multiplied. For example, 39.5 px becomes 39,
        // giving a target of 195 px.
        float targetTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        targetTextSize = targetTextSize * 5;

        while (textHeight > targetTextSize && currentTextSize > minTextSize) {
            // Decrease font size
            float size = Math.max((float) (currentTextSize - 0.1), minTextSize);
            textHeight = measureTextHeight(text, textPaint,
                    width, size);
            currentTextSize = size;
        }

        // Calls super so the override does not overwrite originalTextSize with the shrunk size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        setLineSpacing(lineSpacingAdd, lineSpacingMultiplier);
        needsRemeasure = false;
    }

    /**
     * Restores the original text size.
     */
    public void resetTextSize() {
        if (originalTextSize > 0) {
            // Also calls super, so the remembered size stays unchanged.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsRemeasure) {
            // Compound padding includes any compound drawables, so the width passed in is the text
            // area alone.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // Only flags the view; the fit is deferred to onLayout, where the padding-adjusted
            // limits are known.
            needsRemeasure = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        needsRemeasure = true;
        // Restore the original size; the text is refitted on the next layout.
        resetTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMultiplier = mult;
        this.lineSpacingAdd = add;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // getTextSize returns pixels, so originalTextSize is stored in px whatever unit the caller
        // used.
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
    }

    private int measureTextHeight(final CharSequence text,
                                   final TextPaint textPaint,
                                   final int width,
                                   final float textSize) {
        // Measures on a copy so the view's own paint keeps its size.
        final TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        final StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingAdd, true);
        return layout.getHeight();
    }
}
