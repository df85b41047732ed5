/*
 * Fits one line of text to a width by binary-searching a font size. The constructor forces the
 * view to a single line, plain text input and no all caps. fitText, fitToSize and
 * fitToMeasuredWidth each pass a width to fitTextToWidth. That method takes the view's text size
 * once, subtracts padding and drawable width, and searches between 0 and the original size only if
 * the text is too wide at that size. The result is clamped at minTextSize and applied in pixels,
 * and the helper's own Paint does all measuring.
 */
package com.linecorp.sodacam.android.infra.widget.autofit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AutoTextSizeHelper {
    private TextView textView;
    // -2 until the compound drawables have been measured
    private int drawableWidth = -2;
    private Paint paint;

    /**
     * Captured on the first fit with a positive width and never refreshed, so sizes set on the
     * view later are replaced by the next fit.
     */
    private float originalTextSize;
    private boolean hasOriginalSize;
    private float minTextSize;
    /**
     * The search stops once its interval is narrower than this many pixels.
     */
    private float searchPrecision;
    /**
     * Zero means no override; any other value replaces every width passed in.
     */
    private int maxWidth;

    public AutoTextSizeHelper(TextView textView) {
        this.textView = textView;
        this.textView.setSingleLine();
        this.textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.textView.setAllCaps(false);

        minTextSize = 8.0f;
        searchPrecision = 0.5f;

        this.paint = new Paint();
    }

    public void measureDrawableWidth(Button button) {
        // Runs at most once per helper, since drawableWidth is 0 or more after the first call.
        if (drawableWidth > -2) {
            return;
        }
        drawableWidth = 0;
        int drawableCount = 0;
        Drawable[] drawables = button.getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom; skipping odd indices keeps
        // only the left and right widths.
        for (int i = 0; i < drawables.length; i++) {
            Drawable d = drawables[i];
            if (d == null) continue;
            if ((i % 2) == 1) continue;
            int dw = d.getIntrinsicWidth();
            if (dw > 0) {
                drawableWidth += dw;
                drawableCount++;
            }
        }
        if (drawableWidth == -2) {
            drawableWidth = -1;
        } else if (drawableCount > 0) {
            // For example, a 24 px left drawable with 8 px drawable padding gives 32. With no
            // drawable padding, the compound left and right paddings are added instead.
            if (button.getCompoundDrawablePadding() > 0) {
                drawableWidth += button.getCompoundDrawablePadding();
            } else {
                drawableWidth += button.getCompoundPaddingLeft();
                drawableWidth += button.getCompoundPaddingRight();
            }
        }
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    private void fitTextToWidth(String text, int width) {
        if (maxWidth != 0) {
            width = maxWidth;
        }
        // Before layout the width is often 0, which returns here without capturing
        // originalTextSize.
        if (width <= 0) {
            return;
        }
        if (!hasOriginalSize) {
            originalTextSize = textView.getTextSize();
            hasOriginalSize = true;
        }
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        width -= textView.getPaddingLeft() + textView.getPaddingRight();
        if (drawableWidth > 0) {
            width -= drawableWidth;
        }

        float textSize = originalTextSize;
        Resources res = (context == null) ? r : context.getResources();
        paint.set(textView.getPaint());
        paint.setTextSize(textSize);

        float measureText = paint.measureText(text);
        // Text only ever shrinks; text that fits at the original size is never enlarged.
        if (measureText > width) {
            textSize = searchTextSize(res, text, width, 0, textSize);
            if (textSize < minTextSize) {
                textSize = minTextSize;
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Halves [min, max] on the measured width. Trace for text 300 px wide at 40 px into 200 px
     * (width assumed to scale with size): 20→fits, 30→too wide, 25→fits, 27.5→too wide, and so on
     * until the interval is under 0.5, returning about 26.56.
     */
    private float searchTextSize(Resources res, String text, float width, float min, float max) {
        float size = (min + max) / 2;
        // COMPLEX_UNIT_PX returns the size unchanged, so the display metrics do not affect it.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, res.getDisplayMetrics()));
        float textWidth = paint.measureText(text);
        if ((max - min) < searchPrecision) {

            // Returns the lower bound, the largest size known to fit, or 0.
            return min;
        }
        else if (textWidth > width) {

            return searchTextSize(res, text, width, min, size);
        }
        else if (textWidth < width) {

            return searchTextSize(res, text, width, size, max);
        }

        return size;
    }

    public void fitText(CharSequence text) {
        // Uses the view's current width, which is 0 before the first layout.
        fitTextToWidth(text.toString(), textView.getWidth());
    }

    public void fitToSize(int w, int oldw) {
        if (w != oldw) {
            fitTextToWidth(textView.getText().toString(), w);
        }
    }

    public void fitToMeasuredWidth(int widthMeasureSpec) {
        // The spec's size is used whatever its mode.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        fitTextToWidth(textView.getText().toString(), width);
    }
}
