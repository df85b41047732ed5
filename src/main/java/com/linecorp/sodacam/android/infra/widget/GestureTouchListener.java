/*
 * Turns one touch stream into a long press, a tap or a directional swipe, and calls an empty
 * overridable hook for each, so subclasses override only what they need. ACTION_DOWN stores the
 * start point and time, bumps a press counter and posts a main-thread check that fires after the
 * long-press timeout. ACTION_MOVE compares the squared distance from the start point against a
 * threshold for each direction. ACTION_UP reports a tap when both distance and duration are small.
 * The gestureHandled flag is shared by all three branches and by the delayed task, so at most one
 * hook fires per press.
 */
package com.linecorp.sodacam.android.infra.widget;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.DensityUtils;

public class GestureTouchListener implements View.OnTouchListener {

    /**
     * Compared against a squared pixel distance (dx² + dy²), not a plain distance, and also the
     * starting value of all four swipe thresholds.
     */
    public static final int TAP_SLOP = DensityUtils.dpToPx(400.0f);

    static {
        DensityUtils.dpToPx(9000.0f);
        DensityUtils.dpToPx(30000.0f);
    }

    private Point downPoint = new Point();
    private boolean gestureHandled = false;
    private long downTime = 0;
    /**
     * Incremented on every ACTION_DOWN, so a long-press task posted for an earlier press sees a
     * different count and does nothing.
     */
    private int pressCount = 0;
    /**
     * The chained initializers give all four squared-distance thresholds the value of TAP_SLOP.
     */
    private int leftThreshold  = TAP_SLOP;
    private int upThreshold    = leftThreshold;
    private int rightThreshold = upThreshold;
    private int downThreshold  = rightThreshold;
    private int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Bound to the main looper so onLongPress runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is not masked, so secondary-pointer actions match none of the branches below
        // and are ignored.
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (MotionEvent.ACTION_DOWN == action) {
            gestureHandled = false;
            downPoint.x = x;
            downPoint.y = y;
            downTime = SystemClock.elapsedRealtime();
            pressCount++;
            final int press = pressCount;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fires only if nothing else claimed this press and no newer ACTION_DOWN has
                    // arrived since it was posted.
                    if (!gestureHandled && pressCount == press) {
                        onLongPress();
                        gestureHandled = true;
                    }
                }
            }, longPressTimeout);

        } else if (MotionEvent.ACTION_MOVE == action) {
            if (!gestureHandled) {
                // Start minus current: a positive yDiff means the finger moved up, a positive
                // xDiff means it moved left. For example, down at (100,100) and move to (100,60)
                // gives yDiff 40, diff 1600, so the upward branch runs.
                int xDiff = downPoint.x - x;
                int yDiff = downPoint.y - y;
                int diff = xDiff * xDiff + yDiff * yDiff;
                int absXDiff = xDiff > 0 ? xDiff : -xDiff;
                int absYDiff = yDiff > 0 ? yDiff : -yDiff;
                // A tie (|x| equal to |y|) counts as horizontal.
                if (absXDiff < absYDiff) { // vertically
                    if (yDiff > 0) { // upward
                        // An upward swipe past the threshold claims the press without calling a
                        // hook, which suppresses the tap and the long press.
                        if (upThreshold < diff) {
                            gestureHandled = true;
                        }
                    } else { // downward
                        if (downThreshold < diff) {
                            gestureHandled = true;
                            onSwipeDown();
                        }
                    }
                } else { // horizontally
                    if (xDiff > 0) { // leftward
                        if (leftThreshold < diff) {
                            gestureHandled = true;
                            onSwipeLeft();
                        }
                    } else { // rightward
                        if (rightThreshold < diff) {
                            gestureHandled = true;
                            onSwipeRight();
                        }
                    }
                }
            }

        } else if (MotionEvent.ACTION_UP == action) {
            // A tap needs a squared distance below TAP_SLOP and a duration shorter than the
            // long-press timeout. Anything already claimed by a move or a long press is skipped.
            if (!gestureHandled) {
                gestureHandled = true;
                int xDiff = downPoint.x - x;
                int yDiff = downPoint.y - y;
                int diff = xDiff * xDiff + yDiff * yDiff;
                if (TAP_SLOP > diff) {
                    long pressDuration = SystemClock.elapsedRealtime() - downTime;
                    if (longPressTimeout > pressDuration) {
                        onTap(event);
                    }
                }
            }
        }

        // Always consumes the event, so the view keeps receiving the MOVE and UP events of this
        // stream.
        return true;
    }

    public void onLongPress() {
        // no-op
    }

    /**
     * The return value is ignored by onTouch.
     */
    public boolean onTap(MotionEvent e) {
        return false; // no-op
    }

    public void onSwipeDown() {
        // no-op
    }

    public void onSwipeLeft() {
        // no-op
    }

    public void onSwipeRight() {
        // no-op
    }
}
