/*
 * Draws a two-sided slider whose handle starts at the centre and moves left for negative values
 * and right for positive ones, with a bar filled from the centre to the handle. The stored
 * progress ranges over ±(max + 3), and values within 3 of zero form a dead zone that snaps to 0.
 * getEffectiveProgress and setEffectiveProgress shift values by 3 so that callers see ±max. Touch
 * moves go through setTickedProgress, which notifies the listener. A value label is drawn near the
 * handle while dragging and hidden one second after release.
 */
package com.linecorp.sodacam.android.infra.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.snowcorp.sodacn.android.R;

import unnamed.DensityUtils;
import unnamed.Logger;

public class CenterSeekBar extends View {
    private static final Logger logger = new Logger("CenterSeekBar");

    public static interface OnProgressChangeListener {
        void onStopTrackingTouch(CenterSeekBar seekBar);

        void onProgressChanged(CenterSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CenterSeekBar seekBar);
    }

    public static class NoOpProgressListener implements OnProgressChangeListener {
        @Override
        public void onProgressChanged(CenterSeekBar seekBar, int progress, boolean fromUser) {}

        @Override
        public void onStopTrackingTouch(CenterSeekBar seekBar) {}

        @Override
        public void onStartTrackingTouch(CenterSeekBar seekBar) {}
    }

    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF trackBounds = new RectF();
    private RectF progressBounds = new RectF();
    private Rect handleBounds = new Rect();
    private Rect centerBounds = new Rect();
    private Drawable handleDrawable;
    private Drawable centerDrawable;
    private float strokeWidth;
    private float cornerRadius;
    private float horizontalPadding;
    private RectF trackRoundRect = new RectF();
    private boolean dragging;
    /**
     * A shared no-op default lets every listener call run without a null check.
     */
    private final static NoOpProgressListener NO_OP_LISTENER = new NoOpProgressListener();
    private OnProgressChangeListener listener = NO_OP_LISTENER;
    private int max = 100;
    private int progress = 0;
    /**
     * Equals progress divided by getMaxInner() and stays within -1..1; onDraw positions the handle
     * and bar from this value.
     */
    private float normalizedProgress = 0;
    /**
     * Created on the constructing thread's looper and used to delay hideLabelTask.
     */
    private Handler handler = new Handler();
    /**
     * Clears dragging so that the next onDraw leaves out the value label.
     */
    private Runnable hideLabelTask = new Runnable() {
        public void run() {
            dragging = false;
            invalidate();
        }
    };

    public CenterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CenterSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokeWidth = DensityUtils.dpToPx(2.0f);
        cornerRadius = DensityUtils.dpToPx(1.0f);
        handleDrawable = this.getResources().getDrawable(R.drawable.filter_handle_slider_strength_black);
        centerDrawable = this.getResources().getDrawable(R.drawable.edit_image_slider_center);
        horizontalPadding = DensityUtils.dpToPx(11.5f);


        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(0x332C2C2C);

        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(0xFF2C2C2C);

        textPaint.setColor(0xFF2C2C2C);
        textPaint.setTextSize(DensityUtils.dpToPx(14.0f));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void updateNormalizedProgress() {
        // getMaxInner() is 0 only when max is -3, and this guard avoids dividing by zero.
        if (getMaxInner() == 0) {
            normalizedProgress = 0;
            return;
        }

        normalizedProgress = progress / (float)getMaxInner();
    }

    public void startDrag() {
        dragging = true;
        notifyStartTracking();
    }

    public void stopDrag() {
        listener.onStopTrackingTouch(this);

        handler.removeCallbacks(hideLabelTask);
        // Removing the pending task first keeps at most one hide scheduled, so repeated releases
        // restart the one-second delay.
        handler.postDelayed(hideLabelTask, 1000);
    }

    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        handleDrawable.setHotspot(x, y);
    }

    public int getEffectiveProgress() {
        // Removes the dead zone: raw 52 gives 49, raw -10 gives -7, and any raw value within ±3
        // gives 0.
        return Math.abs(progress) > 3 ? (progress > 0 ? (progress - 3) : (progress + 3)) : 0;
    }

    public int getMaxInner() {
        return max + 3;
    }

    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        handleDrawable.jumpToCurrentState();
    }

    protected void onDraw(Canvas canvas) {
        // Maps -1..1 onto 0..1 of the track, so -1 puts the handle centre at the track's left edge
        // and 0 puts it at the middle.
        float convertedProgress = (normalizedProgress + 1) / 2;

        int handleOffset = handleDrawable.getIntrinsicWidth() / 2;
        // Subtracting half the handle width centres the drawable on the progress position.
        int handleLeft = (int)(trackBounds.left - handleOffset + convertedProgress * trackBounds.width());
        int handleTop = (getHeight() - handleDrawable.getIntrinsicHeight()) / 2;
        handleBounds.set(handleLeft, handleTop, handleLeft + handleDrawable.getIntrinsicWidth(), handleTop + handleDrawable.getIntrinsicHeight());
        handleDrawable.setBounds(handleBounds);

        int centerleft = (getWidth() - centerDrawable.getIntrinsicWidth()) / 2;
        int centerTop = (getHeight() - centerDrawable.getIntrinsicHeight()) / 2;
        centerBounds.set(centerleft, centerTop, centerleft + centerDrawable.getIntrinsicWidth(), centerTop + centerDrawable.getIntrinsicHeight());
        centerDrawable.setBounds(centerBounds);

        progressBounds.setEmpty();
        int start = (int)(trackBounds.left + trackBounds.width() / 2);
        float top = trackBounds.top;
        float bottom = trackBounds.bottom;
        if (normalizedProgress > 0) {
            // Positive progress fills rightward from the track midpoint by the fraction times half
            // the track width, negative progress fills leftward, and zero leaves the bar empty.
            progressBounds.set(start, top, normalizedProgress * trackBounds.width() / 2 + start, bottom);
        } else if (normalizedProgress < 0) {
            progressBounds.set(normalizedProgress * trackBounds.width() / 2 + start, top, start, bottom);
        }

        // The bar is rounded outward to whole pixels, like trackRoundRect in onLayout.
        snapToPixels(progressBounds);

        // Draw track
        canvas.drawRoundRect(trackRoundRect, cornerRadius, cornerRadius, trackPaint);
        canvas.drawRect(progressBounds, progressPaint);

        centerDrawable.draw(canvas);

        handleDrawable.draw(canvas);

        if (dragging) {
            final String text = Integer.toString(getEffectiveProgress());
            // Subtracting a negative 10 dp puts the text baseline 10 dp below the handle's top
            // edge, centred on the handle.
            canvas.drawText(text, 0, text.length(), handleBounds.centerX(), handleBounds.top - DensityUtils.dpToPx(-10.0f), textPaint);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The track is strokeWidth (2 dp) tall, centred vertically, and inset 13.5 dp (11.5 + 2)
        // from each side.
        float trackTop = getHeight() / 2f - strokeWidth / 2f;

        float start = horizontalPadding + DensityUtils.dpToPx(2.0f);
        trackBounds.set(start, trackTop, getWidth() - start, trackTop + strokeWidth);
        trackRoundRect.set(start, trackTop, getWidth() - start, trackTop + strokeWidth);

        final RectF roundRect = trackRoundRect;
        final Rect bounds = new Rect();
        // Only the rounded rectangle is snapped to whole pixels; trackBounds keeps fractional
        // edges for the handle and touch math.
        roundRect.roundOut(bounds);
        roundRect.set(bounds);
    }

    private void snapToPixels(RectF rect) {
        final Rect bounds = new Rect();
        rect.roundOut(bounds);
        rect.set(bounds);
    }

    public boolean onTouchEvent(MotionEvent e) {
        if (!this.isEnabled()) {
            // A disabled bar returns false and leaves the touch unconsumed.
            return false;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN only starts tracking, and the value first changes on a MOVE, so a tap
                // without movement leaves progress unchanged.
                startDrag();
                break;

            case MotionEvent.ACTION_UP:
                stopDrag();
                break;

            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Converts x to a clamped 0..1 fraction of the track and then to ±getMaxInner();
                // with max 100, a touch at 75% gives round(103 × 0.5) = 52.
                float eventProgress = (e.getX() - trackBounds.left) / trackBounds.width();
                eventProgress = Math.min(1.0f, Math.max(eventProgress, 0.0f));
                setTickedProgress(Math.round(getMaxInner() * (eventProgress * 2 - 1)), true);
                break;

            default:
                // Cancel and every other action end tracking the same way a release does.
                stopDrag();
                break;
        }

        // Returning true after DOWN keeps the following MOVE and UP events coming to this view.
        return true;
    }

    public void setEffectiveProgress(int progress) {
        setEffectiveProgress(progress, false);
    }

    public void setMax(int max) {
        this.max = max;
        updateNormalizedProgress();
    }

    public void setOnSeekBarChangeListener(OnProgressChangeListener listener) {
        this.listener = listener == null ? NO_OP_LISTENER : listener;
    }

    public void setTickedProgress(int progress, boolean userChanged) {
        int prevProgress = this.progress;
        // Values within ±3 snap to 0, and other values are clamped to ±getMaxInner().
        if (Math.abs(progress) <= 3) {
            this.progress = 0;
        } else if (progress < -getMaxInner()) {
            this.progress = -getMaxInner();
        } else if (progress > getMaxInner()) {
            this.progress = getMaxInner();
        } else {
            this.progress = progress;
        }

        updateNormalizedProgress();

        // The listener fires only when the stored value changed, and it receives the argument as
        // passed, before snapping or clamping.
        if (prevProgress != this.progress) {
            listener.onProgressChanged(this, progress, userChanged);
            invalidate();
        }
    }

    public void setEffectiveProgress(int progress, boolean userChanged) {
        if (progress == 0) {
            setTickedProgress(0, userChanged);
        } else {
            // Inverse of getEffectiveProgress that skips over the dead zone: 49 becomes 52, -10
            // becomes -13, and 0 stays 0.
            setTickedProgress(progress + (progress >= 0 ? 3 : -3), userChanged);
        }
    }

    public void notifyStartTracking() {
        listener.onStartTrackingTouch(this);
    }
}
