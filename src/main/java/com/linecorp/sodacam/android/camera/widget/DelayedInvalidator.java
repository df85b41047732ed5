/*
 * Coalesces redraw requests on a view. The first call to scheduleInvalidate posts one delayed
 * invalidate, and later calls are ignored until that redraw runs.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.graphics.Rect;
import android.view.View;

public class DelayedInvalidator {
    private final int delayMs;
    private final View targetView;
    private Rect dirtyRect;
    /**
     * Stays true from posting until the posted redraw runs, so runnables never stack up.
     */
    private boolean pending = false;

    public DelayedInvalidator(int delay, View view) {
        delayMs = delay;
        targetView = view;
    }

    public void scheduleInvalidate() {
        if (pending) {
            return;
        } else {
            pending = true;
            targetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With no dirty rectangle the whole view is redrawn.
                    if (dirtyRect == null) {
                        targetView.invalidate();
                    } else {
                        targetView.invalidate(dirtyRect);
                    }
                    pending = false;
                }
            }, delayMs);
        }
    }
}
