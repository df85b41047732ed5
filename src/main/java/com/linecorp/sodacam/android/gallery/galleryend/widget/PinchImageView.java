package com.linecorp.sodacam.android.gallery.galleryend.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted into the view that can be pinched (from 1x to MAX_SCALE) and, while enlarged,
 * dragged. The zoom is kept as an outer matrix on top of the fit. Videos, and the view in zoom
 * mode, keep the fit and ignore the gestures.
 */
public class PinchImageView extends ImageView {
    static final float MAX_SCALE = 4.0f;

    public interface OnScaleChangeListener {
        void onScaleChange(PinchImageView view);
    }

    private final Matrix outerMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private OnScaleChangeListener zoomListener;
    private boolean zoomMode;
    private boolean video;
    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private boolean moved;

    public PinchImageView(Context context) {
        super(context);
        init();
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                outerMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The fit is done here, so any other scale type only decides the error image's look.
        super.setScaleType(ScaleType.MATRIX);
    }

    public void setZoomListener(OnScaleChangeListener listener) {
        this.zoomListener = listener;
    }

    /**
     * In zoom mode the image is shown fitted and the gestures are ignored.
     */
    public void setZoomMode(boolean zoomMode) {
        this.zoomMode = zoomMode;
        if (zoomMode) {
            reset();
        }
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public float getCurrentScale() {
        outerMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Copies the outer matrix into the given one (a new one for null) and returns it.
     */
    public Matrix getOuterMatrix(Matrix matrix) {
        if (matrix == null) {
            matrix = new Matrix();
        }
        matrix.set(outerMatrix);
        return matrix;
    }

    /**
     * Moves the outer matrix to the given one over the duration; null does nothing.
     */
    public void animateOuterMatrix(Matrix target, long duration) {
        if (target == null) {
            return;
        }
        if (duration <= 0) {
            outerMatrix.set(target);
            applyMatrix();
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        outerMatrix.getValues(from);
        target.getValues(to);
        final float[] step = new float[9];
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                step[i] = from[i] + (to[i] - from[i]) * fraction;
            }
            outerMatrix.setValues(step);
            applyMatrix();
        });
        animator.start();
    }

    public void reset() {
        outerMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    /**
     * Draws the image fitted to the view, then transformed by the outer matrix.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        drawMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            drawMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        drawMatrix.postConcat(outerMatrix);
        setImageMatrix(drawMatrix);
        if (zoomListener != null) {
            zoomListener.onScaleChange(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomMode || video) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && getCurrentScale() > 1.0f && !scaleDetector.isInProgress()) {
                    outerMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                    moved = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            }
            default:
                break;
        }
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            moved = true;
        }
        // A tap (no pinch, no drag) still reaches the click listener.
        if (!moved) {
            super.onTouchEvent(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            cancelLongPress();
        }
        return true;
    }
}
