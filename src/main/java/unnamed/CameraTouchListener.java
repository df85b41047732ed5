/*
 * Routes touches on the camera preview first to the renderer and then to a scale detector and a
 * gesture detector, and turns their callbacks into focus or take, filter change, brightness and
 * zoom. A down outside the preview is refused with false, so the view gets no more events of that
 * gesture. An accepted event returns true and reaches all three. Brightness state lives in two
 * fields: the first vertical scroll of a gesture copies the seek bar's progress, later scrolls add
 * to that copy, and the up or cancel in onTouch ends the drag and hides the bar.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.CameraFilterViewModel;

/**
 * Touches on the camera preview: a tap focuses there (or takes a photo in touch-take mode), a
 * sideways swipe changes the filter, an up or down drag sets the brightness and a pinch zooms.
 * Every touch also reaches the renderer (for effects that react to taps). Touches in the bands
 * hidden at 1:1 are ignored, and all of them while the confirm screen shows.
 */
public class CameraTouchListener implements View.OnTouchListener {
    /**
     * Taking a photo by touch.
     */
    public interface Callback {
        void onTake();
    }

    private final Activity activity;
    private final CameraModel cameraModel;
    private final CameraController controller;
    private final CameraTakeLayer takeLayer;
    private final Callback callback;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * True from the first vertical scroll of a gesture until its up or cancel; while true, a fling
     * that ends the same drag cannot change the filter.
     */
    private boolean brightnessDragging;
    /**
     * Float copy of the bar's 0..40 progress, so that scroll steps smaller than one unit add up
     * instead of being lost to rounding on each event.
     */
    private float brightnessProgress;

    public CameraTouchListener(Activity activity, CameraModel cameraModel, CameraController controller,
                               CameraTakeLayer takeLayer, Callback callback) {
        this.activity = activity;
        this.cameraModel = cameraModel;
        this.controller = controller;
        this.takeLayer = takeLayer;
        this.callback = callback;
        gestureDetector = new GestureDetector(activity, new GestureListener());
        scaleDetector = new ScaleGestureDetector(activity, new ScaleListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // When this check fails, neither the renderer nor either detector sees the event.
        if (cameraModel.isConfirmScreen || !takeLayer.isRequestEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!takeLayer.isTouchInPreview(event)) {
                return false;
            }
            // The listener may be null, and then the touch is only handled here.
            if (takeLayer.listener != null) {
                takeLayer.listener.onPreviewTouched();
            }
        }
        takeLayer.getRenderView().handleTouchEvent(event);
        // The scale detector runs first, so its isInProgress is already true when the scroll and
        // fling callbacks check it for the same event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The bar is hidden here rather than in a detector callback because GestureDetector has no
        // callback for the end of a scroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && brightnessDragging) {
            brightnessDragging = false;
            takeLayer.showBrightnessBar(false);
        }
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The preference is read on each tap, so a change takes effect on the next tap.
            if (CameraPrefs.getInstance().isTouchTakeMode()) {
                callback.onTake();
            } else {
                controller.runAutoFocus(new Point((int) e.getX(), (int) e.getY()), true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only mostly vertical drags count: a drag of 30px down and 50px sideways returns
            // false here. A null first event is skipped too.
            if (scaleDetector.isInProgress() || e1 == null || Math.abs(e2.getY() - e1.getY()) <= Math.abs(e2.getX() - e1.getX())) {
                return false;
            }
            if (!brightnessDragging) {
                brightnessDragging = true;
                brightnessProgress = takeLayer.brightnessSeekBar.getProgress();
                takeLayer.showBrightnessBar(true);
            }
            // The whole bar (40 steps) is half the preview's height.
            brightnessProgress += distanceY * 80.0f / Math.max(takeLayer.container.getHeight(), 1);
            brightnessProgress = Math.max(0, Math.min(40, brightnessProgress));
            takeLayer.brightnessSeekBar.setProgress(Math.round(brightnessProgress), true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only a mostly horizontal fling that is not part of a brightness drag or a pinch
            // changes the filter, and never while lockSwipe is set.
            if (cameraModel.lockSwipe || brightnessDragging || scaleDetector.isInProgress() || Math.abs(velocityX) <= Math.abs(velocityY)) {
                return false;
            }
            // The activity must be a FragmentActivity, or this cast throws.
            CameraFilterViewModel filterViewModel = ViewModelProviders.of((FragmentActivity) activity).get(CameraFilterViewModel.class);
            // A negative velocity is a fling to the left, which selects the next filter; the
            // direction is also stored on the model.
            cameraModel.swipeToLeft = velocityX < 0;
            if (cameraModel.swipeToLeft) {
                filterViewModel.selectFilterNext(cameraModel.isFrontCamera);
            } else {
                filterViewModel.selectFilterPrev(cameraModel.isFrontCamera);
            }
            takeLayer.showFilterTooltip(true);
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float zoom;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Each pinch starts from the model's current zoom. Returning false when the maximum
            // zoom is 0 makes the detector drop the pinch.
            zoom = cameraModel.zoomValue.getValue();
            return cameraModel.maxZoomValue.getValue() > 0;
        }

        /**
         * Doubling the finger distance zooms in by the whole zoom range.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            int maxZoom = cameraModel.maxZoomValue.getValue();
            // The scale factor is relative to the previous event, so steps add up: with a maximum
            // of 60, zoom 10 and factor 1.1, the result is 10 + 0.1 * 60 = 16, clamped to 0..60.
            zoom = Math.max(0, Math.min(maxZoom, zoom + (detector.getScaleFactor() - 1.0f) * maxZoom));
            // A new value is emitted only when the rounded zoom changes.
            if (Math.round(zoom) != cameraModel.zoomValue.getValue()) {
                cameraModel.zoomValue.onNext(Math.round(zoom));
            }
            return true;
        }
    }
}
