/*
 * A horizontal picker bar with cancel and confirm buttons: it inflates dslr_view_layout, drives a
 * RecyclerView through a centering layout manager, and turns scroll positions from
 * DSLRScrollListener into the count text and DSLRControllerListener callbacks. Shared state lives
 * in currentPosition (last settled index), savedPosition (snapshot taken each time the view is
 * made visible) and dslrMode (set by confirm, cleared by initTheme). restoreValue and
 * isValueChanged roll back to or compare against that snapshot. Both listeners are optional and
 * are null-checked before every call.
 */
package com.linecorp.sodacam.android.edit.view.DSLR;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.infra.widget.CenterLayoutManager;
import com.snowcorp.sodacn.android.R;

import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.ScreenSize;

public class DSLRControllerView extends FrameLayout {
    private View rootView;
    private DSLRControllerRecyclerView controllerBar;
    private TextView countText;
    private View controllerGroup;

    private View bottomActions;
    private ImageView cancelButton;
    private TextView titleText;
    private ImageView confirmButton;
    private View bottomDivider;


    public DSLRControllerView(Context context) {
        super(context);
        initViews();
    }

    public DSLRControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DSLRControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public DSLRControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Everything below depends on the inflater; without it no child views, adapter or button
        // listeners are set up.
        if (li != null) {
            // Inflated unattached and then added explicitly, so rootView holds the layout's own
            // root rather than this FrameLayout.
            rootView = li.inflate(R.layout.dslr_view_layout, this, false);
            addView(rootView);
            controllerBar = rootView.findViewById(R.id.dslr_controller_bar);
            countText = rootView.findViewById(R.id.count);
            controllerGroup = rootView.findViewById(R.id.controller_group);
            bottomActions = rootView.findViewById(R.id.bottom_actions);
            cancelButton = rootView.findViewById(R.id.cancel);
            confirmButton = rootView.findViewById(R.id.confirm);
            titleText = rootView.findViewById(R.id.dslr_text);
            bottomDivider = rootView.findViewById(R.id.bottom_divider);

            // The bar starts with the GRAY adapter; initTheme later rebuilds it for another theme.
            setupRecyclerView(ControllerTheme.GRAY);
            cancelButton.setOnClickListener(new DSLRCancelClickListener(this));
            confirmButton.setOnClickListener(new DSLRConfirmClickListener(this));
        }
    }

    private DSLRControllerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private DSLRScrollListener barScrollListener;
    /**
     * Index 15 acts as the default slot: its dot is hidden, resetPosition goes there, and
     * scrollToPosition reports 60 for it.
     */
    int currentPosition = 0;
    int savedPosition = 0;
    boolean dslrMode = false;
    DSLRControllerListener controlListener;
    DSLRModeListener modeListener;

    /**
     * Two-stage callback: while scrolling only the text follows the bar, and once the scroll
     * settles the index is stored and the listener is told.
     */
    DSLRScrollListener.ScrollCallback scrollListener = new DSLRScrollListener.ScrollCallback() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onPositionScrolled(RecyclerView recyclerView, int position) {
            // The adapter maps a bar index to the number that is shown and reported, so text and
            // callbacks carry this mapped value, not the raw index.
            int pos = adapter.indexToPosition(position);
            countText.setText(pos + "");
            if (position == 15) {
                adapter.setDefaultDotVisible(recyclerView, false);
            } else {
                adapter.setDefaultDotVisible(recyclerView, true);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPositionSettled(RecyclerView recyclerView, int position) {
            currentPosition = position;
            int pos = adapter.indexToPosition(currentPosition);
            countText.setText(pos + "");
            // Only reported while the view is visible, so scrolls done while it is hidden stay
            // silent.
            if (controlListener != null && getVisibility() == VISIBLE ) controlListener.onValueScrolled(pos);

            // Scrolls once more to the settled index so the chosen item is brought to the centre.
            controllerBar.smoothScrollToPosition(position);

            if (position == 15) {
                adapter.setDefaultDotVisible(recyclerView, false);
            } else {
                adapter.setDefaultDotVisible(recyclerView, true);
            }
        }
    };

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Each time the view is shown, the current index becomes the baseline that
            // isValueChanged compares against and restoreValue returns to.
            savedPosition = currentPosition;
            if (modeListener != null) {
                modeListener.onShown();
            }
        }
    }

    public boolean isDslrMode() {
        return dslrMode;
    }

    public void resetPosition() {
        scrollToPosition(15);
        currentPosition = 15;
        // savedPosition becomes 0, not 15, so isValueChanged reports true after a reset until the
        // view is next shown.
        savedPosition = 0;
    }

    private void setupRecyclerView(ControllerTheme theme) {
        // With screen width W, each side gets W/2 minus dpToPx(30) minus dpToPx(5) of padding;
        // with clipToPadding off, items draw across that padding so the first and last items can
        // reach the middle.
        final int sidePadding = ScreenSize.getScreenWidth() / 2 - DensityUtils.dpToPx(30.0f);
        controllerBar.setClipToPadding(false);
        controllerBar.setPadding(sidePadding - DensityUtils.dpToPx(5.0f), 0, sidePadding - DensityUtils.dpToPx(5.0f), 0);

        layoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        controllerBar.setLayoutManager(layoutManager);
        adapter = new DSLRControllerAdapter(theme);
        controllerBar.setAdapter(adapter);
        // The old listener is removed before adding the new one, so calling initTheme again does
        // not deliver each scroll twice.
        if (barScrollListener != null) controllerBar.removeOnScrollListener(barScrollListener);
        // The target is SCROLL_STATE_IDLE, so onPositionSettled fires when the scroll comes to
        // rest.
        final DSLRScrollListener scrollListener = new DSLRScrollListener(layoutManager, this.scrollListener, RecyclerView.SCROLL_STATE_IDLE);
        barScrollListener = scrollListener;
        controllerBar.addOnScrollListener(scrollListener);
        controllerBar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_UP:
                    if (controlListener != null) controlListener.onTouchEnd();
                    break;
            }

            // super is this FrameLayout's onTouchEvent, not the bar's; its result decides whether
            // the bar still handles the touch itself.
            return super.onTouchEvent(event);
        });

        adapter.notifyDataSetChanged();
    }

    public boolean hasValidSelection() {
        // False at index 0 or -1, and always false outside DSLR mode.
        return !(currentPosition == 0 || currentPosition == -1) && dslrMode;
    }

    /**
     * Example: savedPosition 20 in DSLR mode scrolls back to 20, shows indexToPosition(20) and
     * sends it as both selected and scrolled; outside DSLR mode the text becomes "60" and the
     * listener gets 0 without any scroll.
     */
    public void restoreValue() {
        currentPosition = savedPosition;
        if ((currentPosition >= 0) && dslrMode) {
            scrollToPosition(currentPosition);
        }

        if (controlListener != null) {
            if (!dslrMode) {
                countText.setText("60");
                controlListener.onValueSelected(0);
                controlListener.onValueScrolled(0);
            } else {
                int pos = adapter.indexToPosition(currentPosition);
                countText.setText(pos + "");
                controlListener.onValueSelected(pos);
                controlListener.onValueScrolled(pos);
            }
        }
    }

    /**
     * True when the bar is at another index than when it was last shown.
     */
    public boolean isValueChanged() {
        return currentPosition != savedPosition;
    }

    public String getControllerValueText() {
        return countText.getText().toString();
    }

    /**
     * Rebuilds the adapter with the new theme and clears DSLR mode, so hasValidSelection stays
     * false and restoreValue takes the "60" branch until confirm is pressed again.
     */
    public void initTheme(ControllerTheme theme) {
        setupRecyclerView(theme);
        setColorTheme(theme);
        dslrMode = false;
    }

    /**
     * Recolours only the surrounding views; the adapter keeps the theme it was built with, and
     * notifyDataSetChanged just makes its items rebind.
     */
    public void setColorTheme(ControllerTheme theme) {
        if (theme == ControllerTheme.WHITE) {
            CommonUtils.setViewBackgroundColor(R.color.bottom_gray_background_color, controllerGroup);
            CommonUtils.setViewBackgroundColor(R.color.bottom_gray_background_color, bottomActions);
            CommonUtils.setViewBackgroundColor(R.color.bottom_full_divider_color, bottomDivider);
            titleText.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
            cancelButton.setBackground(SodaApplication.getAppContext().getResources().getDrawable(R.drawable.bottom_bar_close_btn_916));
            confirmButton.setBackground(SodaApplication.getAppContext().getResources().getDrawable(R.drawable.bottom_bar_confirm_btn_916));
        } else {
            CommonUtils.setViewBackgroundColor(R.color.white, controllerGroup);
            CommonUtils.setViewBackgroundColor(R.color.white, bottomActions);
            CommonUtils.setViewBackgroundColor(R.color.bottom_divider_color, bottomDivider);
            titleText.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_gray));
            cancelButton.setBackground(SodaApplication.getAppContext().getResources().getDrawable(R.drawable.common_bottom_close_gray));
            confirmButton.setBackground(SodaApplication.getAppContext().getResources().getDrawable(R.drawable.common_bottom_apply_gray));
        }

        adapter.notifyDataSetChanged();
    }

    public void setOnBtnClickListener(DSLRControllerListener listener) {
        controlListener = listener;
    }

    public void setOnDSLRModeListener(DSLRModeListener listener) { modeListener = listener; }

    public enum ControllerTheme {
        WHITE,
        GRAY;
    }

    public interface DSLRControllerListener {
        void onValueSelected(int value);
        void onValueScrolled(int value);
        void onTouchEnd();
        void onCancel();
        void onConfirm();
    }

    public interface DSLRModeListener {
        void onShown();
    }

    public void scrollToPosition(int position) {
        if (position < 0) return;
        // Tells a visible listener 60 for the default slot before the scroll starts; a negative
        // index does nothing at all.
        if (controlListener != null && getVisibility() == View.VISIBLE && position == 15) controlListener.onValueScrolled(60);
        controllerBar.smoothScrollToPosition(position);
    }
}
