/*
 * Keeps its own reference to the thumb: setThumb passes the drawable to AppCompatSeekBar and
 * stores it, and getThumb returns the stored drawable.
 */
package com.linecorp.sodacam.android.infra.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SeekBarCompat extends AppCompatSeekBar {

    /**
     * Has no initializer, so a thumb stored while the superclass constructor runs is kept.
     */
    private Drawable thumbDrawable;

    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Drawable getThumb() {
        return thumbDrawable;
    }

    @Override
    public void setThumb(final Drawable thumb) {
        super.setThumb(thumb);
        this.thumbDrawable = thumb;
    }
}
