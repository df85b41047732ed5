/*
 * Static helper that reports where a view sits on screen.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    static {
        new AtomicInteger(1);
    }

    /**
     * Returns the offset filled in by getGlobalVisibleRect, in root-view coordinates; a null view
     * gives (0, 0).
     */
    public static Point getViewLocation(View view) {
        Rect r = new Rect();
        Point location = new Point();

        if (view != null) {
            view.getGlobalVisibleRect(r, location);
        }
        return location;
    }


}
