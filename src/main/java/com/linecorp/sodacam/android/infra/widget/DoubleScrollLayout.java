/*
 * Hosts a sheet view, supplied by the DoubleScrollListener, whose top margin this layout drags and
 * animates between three rests: just above the top, the middle, and the bottom of the usable
 * screen height. Once the sheet is at the top, vertical scrolls and flings go to the sheet's own
 * content instead. A GestureDetector, fed by onInterceptTouchEvent and onTouchEvent, drives
 * onScroll and onFling, and releases it does not consume go to handleTouchUp, which snaps the
 * sheet. animateTopMargin runs each move as a SlideAnimation and reports exitStart and exitEnd
 * when the sheet heads to the bottom. The listener must be set before the first touch or
 * animation.
 */
package com.linecorp.sodacam.android.infra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import unnamed.AnimationListenerAdapter;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.ScreenSize;

public class DoubleScrollLayout extends RelativeLayout implements GestureDetector.OnGestureListener {

    /**
     * Moves the target by rewriting its topMargin and requesting layout on each frame, so the
     * view's real layout position changes rather than just its drawing.
     */
    public static class SlideAnimation extends Animation {
        private View target;
        private float startMargin;
        private float endMargin;

        public SlideAnimation(View view, float startMargin, float endMargin) {
            this.target = view;
            this.endMargin = endMargin;
            this.startMargin = startMargin;

            this.setDuration(200);
            this.setInterpolator(new DecelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float mapedMargin = CommonUtils.mapValue(endMargin, startMargin, interpolatedTime, startMargin);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
            params.topMargin = (int) mapedMargin;
            target.requestLayout();
        }
    }

    public interface DoubleScrollListener {
        View getInnerView();
        int getScrollY();
        void scrollBy(int x, int y);
        void fling(int velocity);
        void exitStart();
        void exitEnd();
    }

    private DoubleScrollListener listener;
    private GestureDetector gestureDetector;
    /**
     * Records which kind of scroll the last gesture did; it starts true, so a fling before any
     * scroll goes to the inner content.
     */
    private boolean scrollingInner = true;
    private boolean innerScrollable;
    /**
     * True while a drag moves the sheet itself, which lets the drag continue even above the
     * sheet's top edge.
     */
    private boolean outerDragging = false;
    /**
     * Blocks new margin animations and scrolls until the current SlideAnimation ends.
     */
    private boolean animating = false;
    /**
     * The top resting margin, 5 dp above the layout's top.
     */
    private int topOverscroll;

    public DoubleScrollLayout(Context context) {
        super(context);
        initGestureDetector();
    }

    public DoubleScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public DoubleScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), this);
        // With long-press detection off, a finger that is held still and then moves keeps
        // producing scroll events.
        gestureDetector.setIsLongpressEnabled(false);
        topOverscroll = -DensityUtils.dpToPx(5.0f);
    }

    /**
     * animate to bottom
     */
    public void animateToBottom() {
        View innerView = listener.getInnerView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerView.getLayoutParams();

        int endMargin = ScreenSize.getUsableHeight();
        animateTopMargin(params.topMargin, endMargin);
    }

    private void animateTopMargin(float startMargin, float endMargin) {
        // A move requested while another one runs is dropped, not queued.
        if (animating) return;

        // Only an end margin exactly equal to the usable height counts as dismissing.
        final boolean atBottom = (endMargin == ScreenSize.getUsableHeight());

        // When the sheet is already at or below the bottom, exitEnd is reported at once without
        // any animation.
        if (startMargin >= ScreenSize.getUsableHeight() && atBottom) {
            listener.exitEnd();
            return;
        }

        animating = true;

        SlideAnimation animation = new SlideAnimation(listener.getInnerView(), startMargin, endMargin);
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (atBottom) {
                    listener.exitStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (atBottom) {
                    listener.exitEnd();
                }
            }
        });
        listener.getInnerView().startAnimation(animation);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // DO NOTHING
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false for flings that end above the sheet leaves the release to handleTouchUp.
        if (!isEventBelowTop(e2)) {
            return false;
        }

        if (scrollingInner || innerScrollable) {
            // The velocity is negated because a downward finger fling scrolls the content up.
            listener.fling((int) -velocityY);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listener.getInnerView().getLayoutParams();
            int endMargin = ScreenSize.getUsableHeight();

            // With usable height 2000: margin 800 flung up goes to the top, 1200 flung down goes
            // to 2000, and any other case, e.g. 800 flung down, goes to 1000.
            if (params.topMargin < ScreenSize.getUsableHeight() / 2 && velocityY < 0) {
                // Move to up
                endMargin = topOverscroll;
            } else if (params.topMargin > ScreenSize.getUsableHeight() / 2 && velocityY > 0) {
                // Move to bottom
                endMargin = ScreenSize.getUsableHeight();
            } else {
                endMargin = ScreenSize.getUsableHeight() / 2;
            }

            outerDragging = false;
            animateTopMargin(params.topMargin, endMargin);
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true keeps the detector tracking the gesture so it later reports scrolls and
        // flings.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The detector sees every event first, including ones a child ends up handling.
        boolean result = gestureDetector.onTouchEvent(ev);

        if (action == MotionEvent.ACTION_DOWN) {
            // DOWN is never intercepted, so children receive the gesture; once onScroll or onFling
            // returns true, the layout takes over the rest of it.
            return false;
        }

        return result;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolls above the sheet are ignored unless the sheet is already being dragged.
        if (!isEventBelowTop(e2) && !outerDragging ) return false;

        // vertical scroll only
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            return false;
        }

        if (animating) {
            return false;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listener.getInnerView().getLayoutParams();
        // detect scrolling type
        if (params.topMargin <= topOverscroll && e2.getY() > params.topMargin + DensityUtils.dpToPx(56.0f) && (listener.getScrollY() > 0 || distanceY > 0)) {
            // inner scroll
            scrollingInner = true;
            listener.scrollBy(0, (int) distanceY);
            invalidate();
            return true;
        }

        if (!innerScrollable) {
            scrollingInner = false;
            outerDragging = true;
            // distanceY is positive when the finger moves up, so margin 500 with distanceY 20
            // becomes 480; only the top side is clamped.
            params.topMargin = (int) (params.topMargin - distanceY);
            if (params.topMargin < topOverscroll) params.topMargin = topOverscroll;
            listener.getInnerView().setLayoutParams(params);
        } else {
            scrollingInner = true;
            listener.scrollBy(0, (int) distanceY);
        }

        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        final boolean eventUp = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        boolean result = gestureDetector.onTouchEvent(event);

        // Releases the detector did not consume, including taps, fall through to handleTouchUp for
        // snapping.
        if (!result && eventUp) {
            return handleTouchUp(event);
        }

        return result;
    }

    public void setDoubleScrollListener(DoubleScrollListener listener) {
        this.listener = listener;
    }

    public void setOffsetFraction(float fraction) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listener.getInnerView().getLayoutParams();
        params.topMargin = ScreenSize.getUsableHeight();
        // Fraction 0 targets the bottom and so returns at once with exitEnd, while 0.5 with usable
        // height 2000 slides the sheet from 2000 to 1000.
        animateTopMargin(ScreenSize.getUsableHeight(), (1.0f - fraction) * ScreenSize.getUsableHeight());
    }

    private boolean isEventBelowTop(MotionEvent e2) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listener.getInnerView().getLayoutParams();
        return e2.getY() > params.topMargin;
    }

    public boolean handleTouchUp(MotionEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listener.getInnerView().getLayoutParams();

        // Releasing above the sheet without dragging it dismisses the sheet.
        if (!isEventBelowTop(event) && !outerDragging) {
            animateToBottom();
            outerDragging = false;
            return true;
        }

        // After an inner scroll the sheet stays where it is, and the event is reported as
        // unconsumed.
        if (scrollingInner) {
            outerDragging = false;
            return false;
        }

        outerDragging = false;
        int endMargin = ScreenSize.getUsableHeight();

        // With usable height 2000, margins above 1333 go to the bottom, margins below 500 go to
        // the top, and 500..1333 goes to 1000.
        if (params.topMargin > ScreenSize.getUsableHeight() * 2 / 3) {
            endMargin = ScreenSize.getUsableHeight();
        } else if (params.topMargin < ScreenSize.getUsableHeight() / 4) {
            endMargin = topOverscroll;
        } else {
            endMargin = ScreenSize.getUsableHeight() / 2;
        }

        animateTopMargin(params.topMargin, endMargin);
        return true;
    }
}
