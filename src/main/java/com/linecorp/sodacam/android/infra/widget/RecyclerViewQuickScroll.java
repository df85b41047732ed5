/*
 * Draws a fast-scroll track and thumb over a RecyclerView and links the two in both directions.
 * Touching this view maps the finger's y to an adapter position in proportion to the view height
 * and scrolls the list there, moving the thumb with the finger. When the list scrolls on its own,
 * onScrolled moves the thumb in proportion to the first fully visible item. The dragging flag
 * keeps these two paths apart and makes the list swallow its own down and move events during a
 * drag. The track and thumb appear on touch or scroll and hide one second after release or idle.
 */
package com.linecorp.sodacam.android.infra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;
import unnamed.ViewAnimator;

public class RecyclerViewQuickScroll extends FrameLayout {

    protected RecyclerView.Adapter adapter;

    protected GridLayoutManager layoutManager;

    protected boolean dragging;

    protected RecyclerView recyclerView;

    protected View scrollBar;

    protected ImageView thumbView;

    /**
     * Refreshed from the adapter on each touch, so scrollToTouch clamps against the current count.
     */
    protected int itemCount;

    public RecyclerViewQuickScroll(Context context) {
        super(context);
        initViews();
    }

    public RecyclerViewQuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecyclerViewQuickScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            ViewAnimator.animateVisibility(scrollBar, View.INVISIBLE, true, 200);
            ViewAnimator.animateVisibility(thumbView, View.INVISIBLE, true, 200);
        }
    };

    private void scheduleHide() {
        // Removing first means repeated calls restart the one-second delay instead of queueing
        // several hides.
        scrollBar.removeCallbacks(hideTask);
        scrollBar.postDelayed(hideTask, 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Touches pass through until setRecyclerView has supplied an adapter.
        if (adapter == null) {
            return false;
        }

        itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return false;
        }

        switch (ev.getActionMasked()) {
        default:
            return false;
        case MotionEvent.ACTION_DOWN:
            scrollToTouch(ev.getY());
            dragging = true;
            showScrollBar();
            return true;
        case MotionEvent.ACTION_MOVE:
            scrollToTouch(ev.getY());
            return true;
        case MotionEvent.ACTION_UP:
            // Clears the selected state that scrollToTouch sets on the thumb.
            thumbView.setSelected(false);
            dragging = false;
            scheduleHide();
            return true;
        case MotionEvent.ACTION_CANCEL:
            thumbView.setSelected(false);
            dragging = false;
            scheduleHide();
            // Unlike ACTION_UP, a cancel reports the event as not handled.
            return false;
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The adapter is read only here, so it must already be attached to the list; the cast
        // below requires a GridLayoutManager.
        this.adapter = recyclerView.getAdapter();
        this.layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        this.dragging = false;

        // Replaces any earlier touch listener on the list.
        this.recyclerView.setOnTouchListener(new GestureTouchListener() {
            @Override
            public void onSwipeDown() {
                if (swipeListener != null) {
                    swipeListener.onSwipe();
                }
            }

            public boolean onTouch(final View view, final MotionEvent event) {
                super.onTouch(view, event);
                // While the quick scroller is dragging, the list consumes its own down and move
                // events, so the finger does not scroll it as well.
                return dragging && (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN);
            }
        });

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // During a drag, onTouchEvent controls visibility instead.
                if (!dragging) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleHide();
                    } else {
                        showScrollBar();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int offset = layoutManager.findFirstCompletelyVisibleItemPosition();
                int amount = layoutManager.findLastCompletelyVisibleItemPosition() - offset + 1;

                if (!dragging) {
                    if (adapter.getItemCount() - amount > 0) {
                        // Example: height 1000, first visible item 20, 10 items visible and 110
                        // items give 1000 * 20 / (110 - 10) = 200. The division is done in int
                        // before the result becomes a float, and the check above skips lists that
                        // fit entirely on screen.
                        float p = getHeight() * offset / (adapter.getItemCount() - amount);
                        setThumbOffset(p);
                    }
                }
            }
        });
    }

    public void setScrollBarDrawableResource(int drawableResource) {
        scrollBar.setBackgroundResource(drawableResource);
    }

    SwipeListener swipeListener;

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setThumbDrawableResource(int drawableResource) {
        thumbView.setBackgroundResource(drawableResource);
    }

    private void initViews() {
        LayoutParams params;

        scrollBar = new View(getContext());
        params = new LayoutParams(DensityUtils.dpToPx(4.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        // These raw 10 px margins match the 10 px limits in setThumbOffset.
        params.topMargin = 10;
        params.bottomMargin = 10;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        scrollBar.setLayoutParams(params);
        addView(scrollBar);

        thumbView = new ImageView(getContext());
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        thumbView.setLayoutParams(params);
        addView(thumbView);

        dragging = false;

        // Both stay hidden until the first touch or scroll.
        thumbView.setVisibility(View.GONE);
        scrollBar.setVisibility(View.GONE);
    }

    private void showScrollBar() {

        // If this view is GONE, nothing is shown.
        if (getVisibility() == View.GONE) {
            return;
        }

        // Cancels a hide queued by an earlier release or idle so it cannot undo this show.
        scrollBar.removeCallbacks(hideTask);
        ViewAnimator.animateVisibility(scrollBar, View.VISIBLE, false, 100);
        ViewAnimator.animateVisibility(thumbView, View.VISIBLE, false, 100);
    }

    @SuppressLint("NewApi")
    protected void scrollToTouch(final float y) {
        thumbView.setSelected(true);

        // Centres the thumb on the finger; setThumbOffset clamps it to the track.
        setThumbOffset(y - thumbView.getHeight() / 2);

        // Example: height 1000 and 50 items give 25 for y 500. For y 1000 the result is 50, which
        // is clamped to 49, and a y above the top clamps to 0.
        int pos = (int) ((y / (float) getHeight()) * itemCount);

        if (pos < 0) {
            pos = 0;
        } else if (pos >= itemCount) {
            pos = itemCount - 1;
        }

        recyclerView.scrollToPosition(pos);
    }

    @SuppressLint("NewApi")
    protected void setThumbOffset(float offset) {
        // Keeps the thumb 10 px inside both ends. With height 1000 and a thumb 40 px tall it stays
        // within 10..950. The lower bound is checked first.
        if (offset < 10) {
            offset = 10;
        } else if (offset > getHeight() - thumbView.getHeight() - 10) {
            offset = getHeight() - thumbView.getHeight() - 10;
        }

        thumbView.setTranslationY(offset);
    }

    public interface SwipeListener {
        void onSwipe();
    }
}
