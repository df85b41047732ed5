/*
 * Extends a seek bar so that, while the user drags the thumb, a PopupWindow whose content comes
 * from a ContentProvider floats above the thumb and follows it. Registering a listener that also
 * implements ContentProvider builds the popup and wraps that listener. The wrapper applies tick
 * snapping first, forwards progress changes only during a drag, and moves the popup on each user
 * change. When the drag ends, the popup is dismissed at once or after a one-second delay on the
 * shared Handler, depending on how many progress changes the drag produced. Detaching, setting
 * GONE or clearing the listener dismisses it.
 */
package com.linecorp.sodacam.android.infra.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.DensityUtils;
import unnamed.Logger;

public class PopupSeekBar extends SeekBarCompat {

    /**
     * Lets one object act as both the change listener and the popup's content source, which is
     * what setOnSeekBarChangeListener checks for.
     */
    public interface PopupListener extends SeekBar.OnSeekBarChangeListener, ContentProvider {
    }

    /**
     * createContentView is called once when the listener is registered and its result is cast to
     * TextView; bindContentView runs before each placement to refresh the contents.
     */
    public interface ContentProvider {
        View createContentView(Context context);

        void bindContentView(View contentView, PopupSeekBar seekbar);
    }

    private static final Logger logger = new Logger("PopupSeekBar");

    /**
     * Chosen by onStopTrackingTouch: IMMEDIATELY dismisses now, while both WATING states dismiss
     * after 1000 ms in schedulePopup.
     */
    public enum PopupState {
        IMMEDIATELY,
        WATING_DEFAULT,
        WATING_CUSTOMIZE,
    }

    /**
     * Empty by default, so setTickedProgress leaves progress unchanged until ticks are present.
     */
    private int ticks[] = new int[0];

    private PopupWindow popupWindow;

    /**
     * Has no initializer, so a thumb stored by setThumb while the superclass constructor runs is
     * not reset afterwards.
     */
    private Drawable thumbDrawable2;

    private ContentProvider contentProvider;

    private boolean offscreen = false;

    private boolean tracking;

    private boolean customized = false;

    private final int popupPosition[] = new int[2];

    /**
     * The pair -1, -1 marks a view not yet located; refreshPopup treats it as offscreen and
     * onLayout retries once a location exists.
     */
    private final int windowLocation[] = new int[] { -1, -1 };

    /**
     * Counts progress changes in the current drag, capped at Integer.MAX_VALUE so it cannot wrap
     * negative; reset at drag start and end.
     */
    private int progressChangeCount = 0;

    /**
     * Bound to the looper of the constructing thread; it carries the delayed dismissTask.
     */
    private Handler handler = new Handler();

    private Runnable dismissTask = () -> {
        dismissPopup();
    };

    class TickSnapListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            if (fromUser) {
                // Snapping calls setProgress, which reports again with fromUser false, so this
                // does not recurse.
                setTickedProgress(progress);
            }
        }

        public void onStartTrackingTouch(final SeekBar seekBar) {
        }

        public void onStopTrackingTouch(final SeekBar seekBar) {
        }
    }
    TickSnapListener tickListener = new TickSnapListener();

    public PopupSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TickSnapListener is not a ContentProvider, so this takes the plain path and creates no
        // popup.
        setOnSeekBarChangeListener(tickListener);
    }

    // Snaps progress that falls inside a tick's range to that range's middle.
    private void setTickedProgress(int progress) {
        if (ticks != null) {
            int seg = 0;
            for (final int tick : ticks) {
                // Each tick's range starts after the widths of all earlier ranges. With ticks {0,
                // 50}, tick 0 covers 0..3 and snaps to 0 because start is 0. Tick 50 covers
                // 53..59, so a progress of 57 becomes 53 + 6 / 2 = 56.
                final int width = (tick == 0 ? 3 : 6);
                final int start = tick + seg;
                seg += width;
                final int end = tick + seg;

                if (progress >= start && progress <= end) {
                    progress = (start != 0 ? start + width / 2 : start);
                }
            }
        }

        setProgress(progress);
    }

    @Override
    public Drawable getThumb() {
        // Returns the drawable recorded by this class's setThumb, the same one showPopup uses for
        // placement.
        return thumbDrawable2;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissPopup();
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The window location is refreshed only when the layout actually changed.
        if (!changed)
            return;

        getLocationInWindow(windowLocation);

        // A refreshPopup call that found no location earlier is retried now that one exists.
        if (offscreen) {
            refreshPopup();
        }
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        final OnSeekBarChangeListener listener;
        if (l instanceof ContentProvider) {
            listener = l;
            contentProvider = (ContentProvider) l;
        } else {
            // A plain listener replaces tickListener outright, so snapping stops; null also
            // dismisses any popup that is showing.
            super.setOnSeekBarChangeListener(l);
            if (l == null) {
                dismissPopup();
            }
            return;
        }

        final OnSeekBarChangeListener wrapperListener = new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Snapping runs for every change, even when no drag is in progress.
                tickListener.onProgressChanged(seekBar, progress, fromUser);

                if (tracking) {
                    if (progressChangeCount < Integer.MAX_VALUE) {
                        progressChangeCount++;
                    }

                    listener.onProgressChanged(seekBar, progress, fromUser);

                    if (fromUser) {
                        showPopup(contentProvider);
                    }
                }
            }

            public void onStartTrackingTouch(final SeekBar seekBar) {
                tracking = true;
                progressChangeCount = 0;
                listener.onStartTrackingTouch(seekBar);
                if (tracking) {
                    showPopup(contentProvider);
                }
            }

            public void onStopTrackingTouch(final SeekBar seekBar) {
                if (tracking) {
                    listener.onStopTrackingTouch(seekBar);

                    // Example: a tap with at most one progress change keeps the popup for 1000 ms,
                    // while a drag with two or more changes dismisses it at once. A true
                    // customized overrides both with a delayed dismissal.
                    PopupState popupState = PopupState.IMMEDIATELY;
                    if (customized) {
                        popupState = PopupState.WATING_CUSTOMIZE;
                    } else {
                        if (progressChangeCount > 1) {
                        } else {
                            popupState = PopupState.WATING_DEFAULT;
                        }
                    }
                    schedulePopup(popupState);
                    progressChangeCount = 0;
                    tracking = false;
                }
            }
        };

        // The content view must be a TextView and a thumb must already be set, because both are
        // used below without checks.
        final View contentView = contentProvider.createContentView(getContext());

        final PopupWindow popupWindow = new PopupWindow(contentView.getContext());
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setContentView(contentView);
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        final TextView textView = (TextView) popupWindow.getContentView();
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);

        this.popupWindow = popupWindow;

        setThumb(this.thumbDrawable2);

        final TextView textView1 = (TextView) popupWindow.getContentView();
        // The popup is as wide as the thumb's intrinsic width, and its text is centred, so it sits
        // over the thumb.
        textView1.setWidth(thumbDrawable2.getIntrinsicWidth());
        textView1.setGravity(Gravity.CENTER_HORIZONTAL);

        // The superclass receives the wrapper, not the caller's listener.
        super.setOnSeekBarChangeListener(wrapperListener);
    }

    public void setPopupTextColor(int color) {
        // Does nothing until a ContentProvider listener has created the popup; it also sets the
        // text size to 14sp.
        if(popupWindow == null) {
            return;
        }

        try {
            final TextView textView = (TextView) popupWindow.getContentView();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(color);
        } catch (Exception e) {
            logger.warn(e);
        }
    }

    @Override
    public void setThumb(final Drawable thumb) {
        super.setThumb(thumb);
        this.thumbDrawable2 = thumb;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Only GONE dismisses; INVISIBLE leaves a popup that is showing in place.
        if (visibility == View.GONE) {
            dismissPopup();
        }
    }

    private void showPopup(ContentProvider contentProvider) {
        // Without a popup or a thumb there is nothing to place.
        if (popupWindow == null || thumbDrawable2 == null) {
            return;
        }

        try {
            final View contentView = popupWindow.getContentView();

            if (contentProvider != null) {
                contentProvider.bindContentView(contentView, this);
            }

            // The location is read again here because the view may have moved since the last
            // layout.
            getLocationInWindow(windowLocation);
            final int[] pos = this.popupPosition;

            // UNSPECIFIED lets the content report its natural size, which the centring below
            // needs.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            final int popupHeight = contentView.getMeasuredHeight();
            final int popupWidth = contentView.getMeasuredWidth();

            final Rect bounds = thumbDrawable2.getBounds();

            // Example: window x 100, padding 16, thumb offset 16, thumb centre 40 and popup width
            // 60 give 100 + 16 - 16 + 40 - 30 = 110.
            pos[0] = windowLocation[0] + getPaddingLeft() - getThumbOffset() + bounds.centerX() - popupWidth / 2;
            // The popup's bottom sits 11.5dp above the thumb centre. x centres the popup on the thumb
            // in window coordinates.
            pos[1] = windowLocation[1] + bounds.centerY() - popupHeight - DensityUtils.dpToPx(11.5f);

            if (popupWindow.isShowing()) {
                // Passing -1 (MATCH_PARENT) as width and height tells PopupWindow.update to keep
                // the current size and only move the window.
                popupWindow.update(pos[0], pos[1], WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            } else {
                popupWindow.showAtLocation(getRootView(), Gravity.NO_GRAVITY, pos[0], pos[1]);
            }
        } catch (Exception e) {
            logger.warn(e);
        }
        // Cancels any pending delayed dismissal so the popup stays up while dragging continues;
        // this also runs when placement threw.
        handler.removeCallbacks(dismissTask);
    }

    private void schedulePopup(PopupState state) {
        // Clearing first keeps at most one dismissal pending, so each call restarts the one-second
        // timer.
        handler.removeCallbacks(dismissTask);

        if (state == PopupState.WATING_CUSTOMIZE) {
            handler.postDelayed(dismissTask, 1000);
        } else if (state == PopupState.WATING_DEFAULT) {
            handler.postDelayed(dismissTask, 1000);
        } else {
            dismissPopup();
        }
    }

    public void refreshPopup() {
        offscreen = windowLocation[0] == -1 && windowLocation[1] == -1;

        if (offscreen)
            return;

        showPopup(contentProvider);
        // With customized false this passes IMMEDIATELY, so the popup is shown and dismissed in
        // the same call.
        schedulePopup(customized ? PopupState.WATING_CUSTOMIZE : PopupState.IMMEDIATELY);
    }

    /**
     * Can be called when there is no popup or it is not showing; errors from dismiss are logged,
     * not thrown.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    logger.warn(e);
                }
            }
        }
    }
}
