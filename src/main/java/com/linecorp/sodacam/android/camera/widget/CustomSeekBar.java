/*
 * Implements a horizontal or vertical slider whose integer progress runs from 0 to max;
 * progressFraction places the thumb. Drags move the value relative to where the touch began. A
 * PopupWindow label beside the thumb is repositioned on every invalidate and draw, and its text is
 * filled by the listener's onLabelUpdated. setHighlighted switches between full opacity and a
 * delayed fade back to 0.3 alpha. The listener hears about progress changes and about tracking
 * starting and stopping.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.linecorp.sodacam.android.infra.widget.rotatable.Rotatable;
import com.snowcorp.sodacn.android.R;

import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.Logger;

public class CustomSeekBar extends View implements Rotatable {

    private static final Logger LOG = new Logger("CustomSeekBar");

    private static final SeekBarListener DEFAULT_LISTENER = new NoOpSeekBarListener();

    /**
     * A sentinel meaning no snap value is set; any real tick below zero would collide with it.
     */
    private static int UNSET_TICK = -1;

    /**
     * Never null: setOnSeekBarChangeListener swaps null for the no-op listener, so callbacks need
     * no null checks.
     */
    private SeekBarListener listener = DEFAULT_LISTENER;

    private float trackThickness;
    private int insetPadding;

    private Drawable thumbDrawable;
    private Drawable trackDrawable;
    private Drawable highlightedTrackDrawable;

    private Paint trackPaint = new Paint();
    private Paint clearPaint = new Paint();
    /**
     * Set in onSizeChanged and shortened by half the thumb at each end, so a thumb centered on
     * either end still fits inside the view.
     */
    private RectF trackRect = new RectF();

    private Rect thumbBounds = new Rect();
    /**
     * The thumb bounds grown by insetPadding on every side; this is the gap cut out of the track.
     */
    private Rect thumbInset = new Rect();

    private float thumbHalfHeight;
    private float thumbHalfWidth;

    boolean horizontal;

    TextView popupText;

    private PopupWindow popupWindow;
    private int popupSize;
    private int handleMargin;
    ObjectAnimator popupFadeOut;
    ObjectAnimator idleFade;

    int highlightColor = Color.WHITE;
    boolean highlightColorEnabled = false;

    private boolean useHighlightedTrack;
    private boolean tracking;

    private int max = 10;
    private int tickProgress = UNSET_TICK;
    private int progress = 0;
    /**
     * progress / max, kept in step by updateProgressFraction; both drawing and dragging work from
     * this value.
     */
    private float progressFraction = 0;

    private boolean highlighted = false;

    PointF touchDownPoint = new PointF();
    /**
     * The fraction when the touch went down; drags add to it, so the thumb does not jump to the
     * finger.
     */
    float progressAtTouch = 0;
    /**
     * If the finger drifts this far off the slider's axis, drag events are ignored.
     */
    float touchSlop;

    private final int[] viewLocation = new int[2];
    private final int[] popupLocation = new int[2];

    enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int sdk = Build.VERSION.SDK_INT;
        // A software layer gives the view its own buffer, so the CLEAR paint used in onDraw erases
        // only this view's track pixels.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.setClickable(false);

        touchSlop = DensityUtils.dpToPx(30);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
        // Index 1 supplies the thumb drawable and index 0 the horizontal flag; without the flag
        // the slider is vertical.
        int handleDrawableRes = array.getResourceId(1, R.drawable.take_handle_slider);
        Orientation mOrientation = array.getBoolean(0, false) ? Orientation.HORIZONTAL : Orientation.VERTICAL;

        horizontal = mOrientation == Orientation.HORIZONTAL;

        trackThickness = DensityUtils.dpToPx(1.5f);
        this.insetPadding = DensityUtils.dpToPx(0);
        this.handleMargin = DensityUtils.dpToPx(5);
        this.popupSize = DensityUtils.dpToPx(30);

        thumbDrawable = context.getResources().getDrawable(handleDrawableRes);
        trackDrawable = context.getResources().getDrawable(R.drawable.take_camera_brightness_seekbar_bg);
        highlightedTrackDrawable = context.getResources().getDrawable(R.drawable.take_camera_brightness_selected_seekbar_bg);

        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(highlightColor);
        trackPaint.setShadowLayer(1, 0, 0, 0x6a000000);

        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


        // Alpha
        setAlpha(0.3f);

        // Half the thumb size is used both to shorten the track and to center the thumb on its
        // position.
        thumbHalfHeight = 0.5f * thumbDrawable.getIntrinsicHeight();
        thumbHalfWidth = 0.5f * thumbDrawable.getIntrinsicWidth();

        popupText = new TextView(getContext());
        popupText.setTypeface(popupText.getTypeface(), Typeface.BOLD);
        // The label starts invisible and appears only once setHighlighted(true) raises its alpha.
        popupText.setAlpha(0);
        popupText.setLayoutParams(new ViewGroup.LayoutParams(popupSize, popupSize));
        popupText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        popupText.setTextColor(highlightColor);
        popupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        popupText.setShadowLayer(DensityUtils.dpToPx(3), 0, 0, 0x26000000);

        PopupWindow popup = new PopupWindow(getContext());
        popup.setBackgroundDrawable(null);
        popup.setContentView(popupText);
        popup.setWidth(popupSize);
        popup.setHeight(popupSize);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        this.popupWindow = popup;

        this.popupFadeOut = ObjectAnimator.ofFloat(popupText, "alpha", 0.f);
        this.popupFadeOut.setDuration(500);
        // After a 1500 ms delay, fades the whole view back to the 0.3 idle alpha over 500 ms.
        this.idleFade = ObjectAnimator.ofFloat(this, "alpha", 0.3f);
        this.idleFade.setDuration(500);
        this.idleFade.setStartDelay(1500);
        this.idleFade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starting the label fade from this callback keeps the popup text fading together
                // with the view.
                popupFadeOut.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Shows the label popup, or moves it if already showing, next to the thumb. onLabelUpdated
     * runs first so the listener can set the text for the current value. Failures while showing or
     * moving the window are logged rather than thrown.
     */
    private void updatePopupPosition() {
        if (this.getVisibility() != VISIBLE) {
            return;
        }
        try {
            popupWindow.getContentView();
            listener.onLabelUpdated(this, popupText);
            // computePopupLocation adds thumb offsets to this window position, so it must be read
            // first.
            getLocationInWindow(viewLocation);

            if (popupWindow.isShowing()) {
                computePopupLocation(popupLocation);
                popupWindow.update(popupLocation[0], popupLocation[1], -1, -1);
            } else {
                computePopupLocation(popupLocation);
                popupWindow.showAtLocation(getRootView(), Gravity.NO_GRAVITY, popupLocation[0], popupLocation[1]);
            }
        }catch (Exception e){
            LOG.error(e);
        }
    }

    /**
     * Guards max == 0, where 0/0 in float would give NaN. For example, progress 3 and max 10 give
     * 0.3.
     */
    private void updateProgressFraction() {
        if (max == 0) {
            progressFraction = 0;
        } else {
            progressFraction = (float) progress / (float) max;
        }
    }

    /**
     * Unlike updatePopupPosition, this only moves a popup that is already showing and never opens
     * one; layout and size changes use it.
     */
    private void updatePopupPositionIfShowing() {
        popupWindow.getContentView();
        try{
            if (popupWindow.isShowing()) {
                getLocationInWindow(viewLocation);
                computePopupLocation(popupLocation);
                popupWindow.update(popupLocation[0], popupLocation[1], -1, -1);
            }
        }catch (Exception e){
            LOG.error(e);
        }
    }

    public void setUseHighlightedTrack(boolean use) {
        this.useHighlightedTrack = use;
        this.invalidate();
    }

    public void stopTracking() {
        tracking = false;
        listener.onStopTrackingTouch(this);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void invalidate() {
        updatePopupPosition();
        super.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        LOG.info("==== onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Dismissed on detach so the popup window does not outlive the view.
        dismissPopup();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int thumbLocX;
        int thumbLocY;
        if (horizontal) {
            // The thumb is centered on the track point for the fraction. For example, a track left
            // of 20, width 200, fraction 0.5 and half width 20 give x = 100.
            thumbLocX = (int) (trackRect.left + trackRect.width() * progressFraction - thumbHalfWidth);
            thumbLocY = (getHeight() - thumbDrawable.getIntrinsicHeight()) / 2;
        } else {
            thumbLocX = (getWidth() - thumbDrawable.getIntrinsicWidth()) / 2;
            // The vertical position comes from CommonUtils.mapValue over the track's height and
            // top, minus half the thumb height so the thumb is centered on that point.
            thumbLocY = (int) (CommonUtils.mapValue(1.f, progressFraction, trackRect.height(), trackRect.top) - thumbHalfHeight);
        }
        thumbBounds.set(
                thumbLocX,
                thumbLocY,
                thumbLocX + thumbDrawable.getIntrinsicWidth(),
                thumbLocY + thumbDrawable.getIntrinsicHeight()
        );
        thumbDrawable.setBounds(thumbBounds);
        thumbInset.set(thumbBounds);
        thumbInset.inset(-insetPadding, -insetPadding);

        if (horizontal) {
            // A horizontal track is drawn as two pieces, skipping the thumb area; a piece is drawn
            // only when it has positive length.
            if (trackRect.left < thumbInset.left) {
                canvas.drawRect(trackRect.left, trackRect.top, thumbInset.left, trackRect.bottom, trackPaint);
            }
            if (thumbInset.right < trackRect.right) {
                canvas.drawRect(thumbInset.right, trackRect.top, trackRect.right, trackRect.bottom, trackPaint);
            }
        } else {
            if (useHighlightedTrack) {
                highlightedTrackDrawable.draw(canvas);
            } else {
                trackDrawable.draw(canvas);
            }
            // For a vertical track, the drawable is drawn whole and then the area under the thumb
            // is cleared to transparent, leaving a gap around the thumb.
            canvas.drawRect(thumbInset, clearPaint);
        }
        // Tinting with SRC_IN recolors the thumb's opaque pixels to the current highlight color.
        thumbDrawable.setColorFilter(highlightColor, PorterDuff.Mode.SRC_IN);
        thumbDrawable.draw(canvas);

        // Runs after thumbBounds is updated, so the label tracks the thumb as drawn.
        updatePopupPosition();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updatePopupPositionIfShowing();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (horizontal) {
            // The track is centered across its thickness. For example, w = 300, h = 40, thickness
            // 3 and half thumb width 15 give the rect (15, 18.5, 285, 21.5).
            float top = (h / 2.f) - (trackThickness / 2.f);
            trackRect.set(thumbHalfWidth, top, w - thumbHalfWidth, top + trackThickness);
        } else {
            float left = (w / 2.f) - (trackThickness / 2.f);
            trackRect.set(left, thumbHalfHeight, left + trackThickness, h - thumbHalfHeight);
        }

        Rect rect = new Rect();
        // The drawables need integer bounds, so the float track rect is rounded.
        trackRect.round(rect);
        highlightedTrackDrawable.setBounds(rect);
        trackDrawable.setBounds(rect);

        updatePopupPositionIfShowing();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, returning false lets the touch pass to other views.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            // A down event always starts tracking, even outside the thumb, and records the start
            // point for relative drags.
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    onTouchDrag(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (tracking) {
                    // The last position is applied before tracking stops, so the final movement is
                    // not lost.
                    onTouchDrag(event);
                    stopTracking();
                }
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel ends tracking without applying the event's position.
                if (tracking) {
                    stopTracking();
                }
                invalidate();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Also covers visibility changes from ancestors, so the popup closes when any parent hides
        // the slider.
        if (visibility != View.VISIBLE) {
            dismissPopup();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setHighlighted(boolean high) {
        if (highlighted == high) {
            return;
        }
        highlighted = high;
        this.invalidate();

        // Both fades are cancelled first so a running fade cannot fight the new state.
        idleFade.cancel();
        popupFadeOut.cancel();

        if (high) {
            this.setAlpha(1.f);
            popupText.setAlpha(1);
        } else {
            idleFade.start();
        }
    }

    public void setHighlightedForAWhile() {
        // Switching on and then straight off shows the slider and label at full opacity, then
        // starts the delayed idle fade.
        setHighlighted(true);
        setHighlighted(false);

        // Posted to the view's message queue so the popup is positioned later, once layout can be
        // current.
        post(new Runnable() {
            @Override
            public void run() {
                updatePopupPosition();
            }
        });
    }

    public void setMax(int max) {
        // Clamps progress down to the new max without a listener callback or redraw.
        this.max = max;
        if (progress > max) {
            progress = max;
        }
        updateProgressFraction();
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener == null ? DEFAULT_LISTENER : listener;
    }

    public void setProgress(int progress, boolean isUser) {
        int oldProgress = this.progress;

        // Clamping comes before snapping. With tickProgress 5, a request of 4 or 6 becomes 5,
        // while 7 stays 7.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > max) {
            this.progress = max;
        } else if (tickProgress != UNSET_TICK && Math.abs(progress - tickProgress) <= 1) {
            this.progress = tickProgress;
        } else {
            this.progress = progress;
        }

        updateProgressFraction();

        // The listener and redraw are triggered only by an actual change, so repeated equal values
        // are silent.
        if (oldProgress != this.progress) {
            listener.onProgressChanged(this, this.progress, isUser);
            this.invalidate();
        }
    }

    public void setTickProgress(int tickProgress) {
        // Passing UNSET_TICK turns snapping off.
        this.tickProgress = tickProgress;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any visibility call, including hiding, first shows the slider fully and then schedules
        // the idle fade if highlight was already on; the early return in setHighlighted means
        // nothing happens in that case.
        setHighlighted(true);
        if (visibility != View.VISIBLE) {
            dismissPopup();
        }
        super.setVisibility(visibility);
    }

    public void startTracking() {
        tracking = true;
        listener.onStartTrackingTouch(this);
    }

    private void onTouchDrag(MotionEvent event) {
        // dy is taken as down minus current, so moving up gives a positive vertical change.
        float dx = event.getX() - touchDownPoint.x;
        float dy = touchDownPoint.y - event.getY();
        float dprogress;
        if (horizontal) {
            // Motion too far off the slider's axis is ignored for this event; tracking continues.
            if (Math.abs(dy) > touchSlop) {
                return;
            }
            dprogress = dx / trackRect.width();
        } else {
            if (Math.abs(dx) > touchSlop) {
                return;
            }
            dprogress = dy / trackRect.height();
        }
        // For example, with a 200-pixel track, a start fraction of 0.3, dx = 50 and max 10: 0.3 +
        // 0.25 = 0.55, times 10 rounds to 6. The sum is clamped to 0..1 first.
        setProgress(
                Math.round(Math.min(1, Math.max(progressAtTouch + dprogress, 0)) * getMax()),
                true
        );
    }

    public void enableHighlightColor(boolean enable) {
        if (highlightColorEnabled == enable) {
            return;
        }
        LOG.debug("CustomSeekBar.enableHighlightColor " + enable);
        highlightColorEnabled = enable;
        // Yellow when enabled, white otherwise; the track, thumb tint and label all use this
        // color.
        highlightColor = highlightColorEnabled ? 0xFFFFEA00 : 0xFFFFFFFF;
        trackPaint.setColor(highlightColor);
        // The newly loaded drawable has no bounds until the next onDraw sets them.
        thumbDrawable = getResources().getDrawable(enable ? R.drawable.take_handle_slider_yellow : R.drawable.take_handle_slider);
        popupText.setTextColor(highlightColor);

        invalidate();
    }

    /**
     * Default listener that ignores every callback.
     */
    public static class NoOpSeekBarListener implements SeekBarListener {
        @Override
        public void onStartTrackingTouch(CustomSeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean isUser) {

        }

        @Override
        public void onLabelUpdated(CustomSeekBar seekBar, TextView label) {

        }

        @Override
        public void onStopTrackingTouch(CustomSeekBar seekBar) {

        }
    }

    public interface SeekBarListener {
        /**
         * This method is invoked when the user starts moving the thumb.
         */
        void onStartTrackingTouch(CustomSeekBar seekBar);

        /**
         * This method is invoked when the progress value has changed, either by a call to {@link
         * CustomSeekBar#setProgress(int, boolean)} or by the user performing a drag operation on the thumb.
         */
        void onProgressChanged(CustomSeekBar seekBar, int progress, boolean isUser);

        /**
         * Called before each popup positioning so the listener can write the label text for the
         * current value.
         */
        void onLabelUpdated(CustomSeekBar seekBar, TextView label);

        /**
         * This method is invoked when the user stops moving the thumb.
         */
        void onStopTrackingTouch(CustomSeekBar seekBar);
    }

    public void onTouchDown(MotionEvent event) {
        startTracking();
        progressAtTouch = progressFraction;
        touchDownPoint.set(event.getX(), event.getY());
    }

    /**
     * Returns early if the popup has not been created yet.
     */
    public void dismissPopup() {
        if (popupWindow == null) {
            return;
        }
        try{
            if (popupWindow.isShowing()) {
                LOG.info("hidePopupImmediately");
                popupWindow.dismiss();
            }
        }catch (Exception e){
            LOG.error(e);
        }
    }

    /**
     * Works in window coordinates and uses thumbBounds from the latest draw. A horizontal slider
     * puts the label above the view, centered on the thumb: view x 100, thumb center 60 and popup
     * size 90 give x = 115. A vertical slider puts it to the left, centered on the thumb's y.
     */
    private void computePopupLocation(int[] loc) {
        thumbDrawable.getBounds();
        if (horizontal) {
            loc[0] = viewLocation[0] + thumbBounds.centerX() - popupSize / 2;
            loc[1] = viewLocation[1] - popupSize - handleMargin;
        } else {
            loc[0] = viewLocation[0] - popupSize - handleMargin;
            loc[1] = viewLocation[1] + thumbBounds.centerY() - popupSize / 2;
        }
    }

    /**
     * Rotation requests are ignored; the slider never turns.
     */
    @Override
    public void setOrientation(int orientation, boolean hasAnimation) {

    }
}
