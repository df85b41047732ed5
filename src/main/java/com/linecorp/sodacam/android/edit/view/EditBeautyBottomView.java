/*
 * Horizontal picker of face-shaping items for photo editing, with cancel and confirm buttons. init
 * inflates the layout, wires both buttons to click-listener objects built with this view, and
 * builds a BeautyListAdapter. A tap on an item logs an analytics event, marks the item selected
 * and forwards it to the Listener. setVisibility(VISIBLE) stores copies of the selected item and
 * of every item, and restoreState writes those copies back, so the view must be shown once before
 * restoreState is called. applyPowerChange can copy the All item's power onto linked items before
 * the adapter is told to refresh its power display.
 */
package com.linecorp.sodacam.android.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.beauty.BeautyItem;
import com.linecorp.sodacam.android.beauty.BeautyItemDecoration;
import com.linecorp.sodacam.android.beauty.BeautyListAdapter;
import com.linecorp.sodacam.android.beauty.BeautyListItemLoader;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.infra.widget.CenterLayoutManager;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;

public class EditBeautyBottomView extends FrameLayout {

    /**
     * Package-private and null until setOnBtnClickListener is called; each use in this class
     * checks for null first.
     */
    Listener listener;

    private View rootView;
    private View cancelButton;
    private View confirmButton;
    private RecyclerView recyclerView;
    private BeautyListAdapter<FaceItem> adapter;
    protected CenterLayoutManager layoutManager;
    /**
     * Built from the selected item each time the view is made VISIBLE, and still null before that.
     */
    private FaceItem savedSelectedItem;

    /**
     * Cleared and refilled with new FaceItem instances, one per adapter item, on each
     * setVisibility(VISIBLE), so restoreState brings back the list as it was when the view was
     * last shown.
     */
    private List<FaceItem> savedItems = new ArrayList<>();

    public EditBeautyBottomView(Context context) {
        super(context);
        init();
    }

    public EditBeautyBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditBeautyBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EditBeautyBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, the view stays empty and every field stays null; refresh is the only
        // method here that tolerates a null adapter.
        if (inflater != null) {
            // Inflated with attachToRoot false and then added by hand, so rootView holds the
            // inflated layout's root rather than this FrameLayout.
            rootView = inflater.inflate(R.layout.edit_beauty_bottom_view_layout, this, false);
            addView(rootView);

            cancelButton = rootView.findViewById(R.id.cancel);
            confirmButton = rootView.findViewById(R.id.confirm);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.edit_beauty_list_view);

            cancelButton.setOnClickListener(new BeautyCancelClickListener(this));

            confirmButton.setOnClickListener(new BeautyConfirmClickListener(this));

            adapter =
                    new BeautyListAdapter<>(
                            (BeautyListAdapter.Listener<FaceItem>) item -> {
                                AnalyticsTracker.logEvent(
                                        "edit",
                                        "distortion",
                                        item.getBeautyType().getNclickItemName() + "Btn",
                                        null);
                                adapter.setSelectedItem(item);
                                adapter.notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onItemSelected(item, true);
                                    // Scrolling happens only when a listener is set, and only
                                    // after the listener has handled the selection.
                                    scrollToSelected();
                                }
                            },
                            BeautyListItemLoader.getForEdit());

            recyclerView.setAdapter(adapter);

            layoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new BeautyItemDecoration());

            // Starts with an All item at power 0 selected, so getSelectedBeautyItem returns an
            // item before any tap.
            final BeautyItem<FaceType> defaultAll = new FaceItem(FaceType.All);
            defaultAll.setPower(0.0f);
            ((BeautyListAdapter) adapter).setSelectedItem(defaultAll);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A negative position from the adapter means there is nothing to centre. Posting queues the
     * scroll behind work already on the view's message queue, such as the layout pass after
     * notifyDataSetChanged in the tap handler.
     */
    private void scrollToSelected() {
        int selectedPosition = adapter.getSelectedItemPosition();
        if (selectedPosition >= 0) {
            layoutManager.setUseCenterScroller(true);
            recyclerView.post(() -> recyclerView.smoothScrollToPosition(selectedPosition));
        }
    }

    /**
     * Returns true at the first item whose power is not exactly 0.0f. For example, powers 0, 0,
     * 0.3 return true at the third item, and an empty list returns false.
     */
    public boolean hasAdjustedItems() {
        List<FaceItem> list = adapter.getItems();
        for (FaceItem item : list) {
            if (item.getPower() != 0.0f) {
                return true;
            }
        }
        return false;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void restoreState() {
        // Needs a prior setVisibility(VISIBLE), because savedSelectedItem is null until then. The
        // adapter gets a fresh FaceItem built from the saved item, so later taps do not touch the
        // saved item itself.
        adapter.setSelectedItem(new FaceItem(savedSelectedItem));
        adapter.addAllItems(savedItems);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onItemsSaved(savedItems);
        }
    }

    public List<FaceItem> getBeautyItemList() {
        return adapter.getItems();
    }

    public FaceItem getSelectedBeautyItem() {
        return adapter.getSelectedItem();
    }

    public void setOnBtnClickListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE stores the saved items and scrolls. Every visibility value clears the
        // number titles, and both steps run before super.setVisibility.
        if (visibility == VISIBLE) {
            savedSelectedItem = new FaceItem(adapter.getSelectedItem());
            List<FaceItem> list = adapter.getItems();
            savedItems.clear();
            for (FaceItem item : list) {
                savedItems.add(new FaceItem(item));
            }

            scrollToSelected();
        }

        resetNumberTitles();

        super.setVisibility(visibility);
    }

    /** 화면에 출력되는 item의 숫자타이틀 초기화 */
    public void resetNumberTitles() {
        adapter.clearNumberTitleItem();
        adapter.notifyDataSetChanged();
    }

    /**
     * All 항목이 선택된 경우 true이면 연결된 항목들에 All의 power를 적용
     */
    public void applyPowerChange(boolean isAllActive) {
        // Acts only while All is the selected item. With isAllActive, each item whose type is
        // linked to quick takes All's power; for example, All at 0.4 sets 0.4 on those items and
        // leaves the others alone. The adapter is told about the power change whichever type is
        // selected.
        FaceItem selectAllItem = adapter.getSelectedItem();
        if (selectAllItem.getBeautyType() == FaceType.All) {
            if (isAllActive) {
                for (FaceItem item : adapter.getItems()) {
                    if (item.getBeautyType().isLinkedToQuick()) {
                        item.setPower(adapter.getSelectedItem().getPower());
                    }
                }
            } else {
                for (FaceItem item : adapter.getItems()) {
                    item.setPower(item.getPower());
                }
            }
        }
        adapter.notifyPowerChanged(isAllActive);
    }

    /**
     * From this view, onItemSelected is always called with isManual true, and onItemsSaved is
     * called by restoreState with the saved list.
     */
    public interface Listener {
        void onItemsSaved(List<FaceItem> items);

        /**
         * item : 새롭게 선택된 뷰티아이템
         */
        void onItemSelected(FaceItem item, boolean isManual);

        void onCancel();

        void onConfirm();
    }
}
