package com.linecorp.sodacam.android.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is pressed and restores it on release or cancel. The event is never
 * consumed, so the view's click listener still runs.
 */
public class ButtonTouchListener implements View.OnTouchListener {

    public static final ButtonTouchListener INSTANCE = new ButtonTouchListener();

    private static final float PRESSED_ALPHA = 0.5f;

    private ButtonTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;
        }
        return false;
    }
}
