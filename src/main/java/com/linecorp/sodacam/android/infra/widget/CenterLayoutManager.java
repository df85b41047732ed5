/*
 * A LinearLayoutManager whose smooth scrolls bring the target item to the middle of the list by
 * default. After setUseCenterScroller(false), they instead snap the item to the start on the
 * horizontal axis. A new scroller is built for each smoothScrollToPosition call and reads the flag
 * at that moment, so changing the flag affects only later scrolls.
 */
package com.linecorp.sodacam.android.infra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    private boolean useCenterScroller = true;

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller;

        if (useCenterScroller) {
            smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        }
        else {
            // Only the horizontal snap preference is overridden; vertical snapping keeps
            // LinearSmoothScroller's default.
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int getHorizontalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
        }

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Returning false makes RecyclerView skip predictive animations when the adapter changes.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public void setUseCenterScroller(boolean useCenterScroller) {
        this.useCenterScroller = useCenterScroller;
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance from the view's centre to the box's centre, e.g. box 0..1000
            // and view 700..900 give 500 - 800 = -300, which moves the item left until it is
            // centred.
            return (boxStart + ((boxEnd - boxStart) / 2)) - (viewStart + ((viewEnd - viewStart) / 2));
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, equal to 100 ms per inch: at 400 dpi each pixel takes 0.25
            // ms.
            return 100f / displayMetrics.densityDpi;
        }
    }

}
