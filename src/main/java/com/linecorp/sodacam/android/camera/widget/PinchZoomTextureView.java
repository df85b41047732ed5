/*
 * A TextureView that hands touch gestures, zoom state and click handling to a ZoomGestureDetector.
 * The detector gets the view's current width and height through a callback, so it always sees the
 * latest size. Scale, translation, image bounds and scroll checks are passed straight through to
 * it. An external touch listener gets first say on each event.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.linecorp.kale.android.filter.oasis.filter.utils.Vector2;

public class PinchZoomTextureView extends TextureView {
    private ZoomGestureDetector gestureDetector;
    private OnTouchListener touchListener;

    public PinchZoomTextureView(Context context) {
        super(context);
        initGestureDetector();
    }

    public PinchZoomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public PinchZoomTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        // The provider reads the size on each call, so it stays correct after layout changes.
        gestureDetector = new ZoomGestureDetector(getContext(), new ZoomGestureDetector.ViewSizeProvider() {
            @Override
            public int getViewWidth() {
                return PinchZoomTextureView.this.getWidth();
            }

            @Override
            public int getViewHeight() {
                return PinchZoomTextureView.this.getHeight();
            }
        });
    }

    public void resetZoom() {
        // Delegates to the detector's reset; no state is kept in this view.
        gestureDetector.reset();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Lets parent containers that ask about scrolling defer to the detector's zoom state.
        return gestureDetector.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return gestureDetector.canScrollVertically(direction);
    }

    public float getCurrentScale() {
        return gestureDetector.getScale();
    }

    public Vector2 getCurrentTranslation() {
        return gestureDetector.getTranslation();
    }

    public RectF getImageBounds() {
        return gestureDetector.getImageBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base TextureView handling runs first, but its return value is ignored.
        super.onTouchEvent(event);

        // Give a chance for an external listener to intercept the gesture
        if (touchListener != null && touchListener.onTouch(this, event)) {
            return true;
        }

        // While the detector reports busy, events are dropped and false is returned.
        if (!gestureDetector.isBusy()) {
            return gestureDetector.handleTouchEvent(event);
        }

        return false;
    }

    public void setImageBounds(RectF imageBounds) {
        gestureDetector.setImageBounds(imageBounds);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks are detected by the gesture detector instead of the View's own click handling,
        // and the listener receives this view when the action runs.
        this.gestureDetector.setClickAction(() -> l.onClick(this));
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Long clicks are likewise routed through the detector.
        this.gestureDetector.setLongClickAction(() -> l.onLongClick(this));
    }

    public void setZoomEnabled(boolean enabled) {
        gestureDetector.setZoomEnabled(enabled);
    }

    public void setExternalTouchListener(OnTouchListener listener) {
        // Passing null removes the listener, so every event goes to the detector.
        touchListener = listener;
    }

    public void setGestureListener(ZoomGestureDetector.GestureListener listener) {
        gestureDetector.setGestureListener(listener);
    }
}
