/*
 * Turns touch events into a zoom scale and pan offset for a host view, and reports each change to
 * a GestureListener. The host passes every MotionEvent to handleTouchEvent. It sends the event to
 * a ScaleGestureDetector for pinches and, when no pinch is in progress, to a GestureDetector for
 * taps, long presses and drags. Pinch and drag changes go through moveBy, which clamps the offset
 * to limits derived from the current scale and the sizes from the ViewSizeProvider. reset animates
 * scale and offset back to 1 and zero.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.linecorp.kale.android.filter.oasis.filter.utils.Vector2;

/**
 * Pinch zoom and panning for PinchZoomTextureView, plus its click and long click. The scale stays
 * between 1 and MAX_SCALE and the translation keeps the zoomed view inside its own bounds.
 */
public class ZoomGestureDetector {
    /**
     * Upper clamp used by setScale. At 4x on a 1000 px width, maxTranslation allows (4 - 1) * 1000
     * / 2 = 1500 px each way.
     */
    private static final float MAX_SCALE = 4.0f;

    /**
     * The sizes are read at every clamp rather than stored, so the limits follow the view's
     * current size.
     */
    public interface ViewSizeProvider {
        int getViewWidth();

        int getViewHeight();
    }

    /**
     * Told after every change of scale or translation.
     */
    public interface GestureListener {
        void onZoomChanged(float scale, Vector2 translation);
    }

    private final ViewSizeProvider sizeProvider;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1.0f;
    /**
     * Pixel offset mutated in place; getTranslation and the listener receive this same object.
     */
    private final Vector2 translation = new Vector2(0.0f, 0.0f);
    /**
     * Only stored and returned here; no clamping reads it.
     */
    private RectF imageBounds;
    private boolean zoomEnabled = true;
    private Runnable clickAction;
    private Runnable longClickAction;
    private GestureListener gestureListener;
    /**
     * Runs while reset eases the zoom back; touches are left alone until it ends.
     */
    private ValueAnimator resetAnimator;

    public ZoomGestureDetector(Context context, ViewSizeProvider sizeProvider) {
        this.sizeProvider = sizeProvider;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true marks the down as handled, so the host goes on receiving the rest
                // of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickAction != null) {
                    clickAction.run();
                }
                // The tap counts as consumed only when a click action is set.
                return clickAction != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickAction != null) {
                    longClickAction.run();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the limits are zero, so the drag is left unconsumed.
                if (!zoomEnabled || scale <= 1.0f) {
                    return false;
                }
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the content with the finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled) {
                    return false;
                }
                // Factors compound: at scale 2 a factor of 1.5 requests 3, which is then clamped
                // into 1..MAX_SCALE.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public boolean handleTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the GestureDetector is skipped, so two-finger movement does
        // not also scroll or tap.
        if (!scaleDetector.isInProgress()) {
            handled = gestureDetector.onTouchEvent(event) || handled;
        }
        return handled;
    }

    public boolean isBusy() {
        return resetAnimator != null && resetAnimator.isRunning();
    }

    public void reset() {
        if (scale == 1.0f) {
            return;
        }
        final float startScale = scale;
        final float startX = translation.v[0];
        final float startY = translation.v[1];
        // The fraction runs from 1 to 0 and interpolates linearly toward identity. Starting from
        // scale 3 and x 200, f = 0.5 gives scale 2 and x 100.
        resetAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        resetAnimator.setDuration(200);
        resetAnimator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            scale = 1.0f + (startScale - 1.0f) * f;
            translation.set(startX * f, startY * f);
            notifyChanged();
        });
        resetAnimator.start();
    }

    /**
     * Only a zoomed view can be scrolled, and only while there is room left on that side.
     */
    public boolean canScrollHorizontally(int direction) {
        float limit = maxTranslation(sizeProvider.getViewWidth());
        // With a limit of 500 and an offset of 500, a negative direction gives false and a
        // positive one true. At scale 1 the limit is 0, so from a zero offset both directions give
        // false.
        return direction < 0 ? translation.v[0] < limit : translation.v[0] > -limit;
    }

    public boolean canScrollVertically(int direction) {
        float limit = maxTranslation(sizeProvider.getViewHeight());
        return direction < 0 ? translation.v[1] < limit : translation.v[1] > -limit;
    }

    public float getScale() {
        return scale;
    }

    public Vector2 getTranslation() {
        return translation;
    }

    public RectF getImageBounds() {
        return imageBounds;
    }

    public void setImageBounds(RectF imageBounds) {
        this.imageBounds = imageBounds;
    }

    public void setClickAction(Runnable clickAction) {
        this.clickAction = clickAction;
    }

    public void setLongClickAction(Runnable longClickAction) {
        this.longClickAction = longClickAction;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    private void setScale(float newScale) {
        scale = Math.max(1.0f, Math.min(MAX_SCALE, newScale));
        // Clamps the existing offset again against the new limits, so zooming out pulls the
        // content back inside, and notifies the listener.
        moveBy(0.0f, 0.0f);
    }

    /**
     * The view scales about its centre, so at scale s each side may move by (s - 1) * size / 2.
     */
    private void moveBy(float dx, float dy) {
        float limitX = maxTranslation(sizeProvider.getViewWidth());
        float limitY = maxTranslation(sizeProvider.getViewHeight());
        translation.set(Math.max(-limitX, Math.min(limitX, translation.v[0] + dx)),
                Math.max(-limitY, Math.min(limitY, translation.v[1] + dy)));
        notifyChanged();
    }

    private float maxTranslation(int size) {
        // Example: scale 2 on an 800 px side gives 400.
        return (scale - 1.0f) * size / 2;
    }

    private void notifyChanged() {
        if (gestureListener != null) {
            gestureListener.onZoomChanged(scale, translation);
        }
    }
}
