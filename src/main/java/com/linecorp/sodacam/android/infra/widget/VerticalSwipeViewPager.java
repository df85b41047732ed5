/*
 * A ViewPager that also watches each touch stream for a single-finger vertical swipe that never
 * moves upward, and reports it through VerticalSwipeListener. dispatchTouchEvent feeds every event
 * to a private SwipeTouchListener and then always passes it on to normal paging, so horizontal
 * paging still works. The detector's return value is discarded. While touchBlocked is set, both
 * dispatch and onTouchEvent return false before doing any work.
 */
package com.linecorp.sodacam.android.infra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import unnamed.DensityUtils;

public class VerticalSwipeViewPager extends ViewPager {

    private boolean touchBlocked = false;

    public interface VerticalSwipeListener {
        void onVerticalSwipe();
    }

    /**
     * Called when a vertical swipe completes; the call is skipped while this is null.
     */
    VerticalSwipeListener swipeListener;

    private final SwipeTouchListener swipeTouchListener = new SwipeTouchListener();

    public VerticalSwipeViewPager(Context context) {
        super(context);
    }

    public VerticalSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isVerticalSwipeEnabled() {
        return true;
    }

    public void setVerticalSwipeListener(VerticalSwipeListener swipeListener) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(touchBlocked) return false;

        // The detector only observes; its result is ignored, and super still handles every event.
        swipeTouchListener.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(touchBlocked) return false;

        return super.onTouchEvent(ev);
    }

    private class SwipeTouchListener implements OnTouchListener {

        /**
         * The minimum vertical travel, in pixels, that counts as a swipe.
         */
        private final int touchSlop = DensityUtils.dpToPx(50.0f);

        /**
         * Null means there is no swipe candidate; every cancelling condition resets it to null.
         */
        private PointF startPoint;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any event with more than one finger drops the candidate.
            if (event.getPointerCount() != 1) {
                startPoint = null;
                return false;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isVerticalSwipeEnabled()) {
                    startPoint = new PointF(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startPoint != null && event.getPointerCount() == 1) {
                    // Horizontal movement or moving upward cancels the swipe.
                    float dx = Math.abs(startPoint.x - event.getX());
                    // More than 120 raw pixels of sideways drift ends the candidate for the rest
                    // of the stream.
                    if (dx > 120.0f) {
                        startPoint = null;
                        return true;
                    }

                    // Screen Y grows downward, so a smaller Y means the finger went above its
                    // start point.
                    if (event.getY() < startPoint.y) {
                        startPoint = null;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL is judged the same way as a lift.
                if (startPoint == null) {
                    return true;
                }
                float diffHorizontal = Math.abs(event.getX() - startPoint.x);
                float diffVertical = Math.abs(event.getY() - startPoint.y);

                // Needs vertical travel beyond touchSlop and a vertical-to-horizontal ratio above
                // 0.6. For example, dy 200 and dx 100 gives 2.0 and passes. With dx 0 the float
                // division yields Infinity, which also passes.
                if (diffVertical > touchSlop && diffVertical / diffHorizontal > 0.6f) {
                    if (isVerticalSwipeEnabled() && swipeListener != null) {
                        swipeListener.onVerticalSwipe();
                    }
                }
                startPoint = null;
                break;
            }
            return true;
        }
    }
}
