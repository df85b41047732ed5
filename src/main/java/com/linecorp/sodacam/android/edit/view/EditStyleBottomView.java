package com.linecorp.sodacam.android.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.infra.widget.CenterLayoutManager;
import com.linecorp.sodacam.android.style.StyleItemsManager;
import com.linecorp.sodacam.android.style.StyleListAdapter;
import com.linecorp.sodacam.android.style.StyleViewModel;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.style.response.StyleCategoryItem;
import com.snowcorp.sodacn.android.R;

import unnamed.ContentDownloadManager;
import unnamed.DensityUtils;

/**
 * Style panel: the current category's name, the empty-style button, the style list, cancel and
 * done. The selection lives in the activity's StyleViewModel. Each time the panel is shown it
 * snapshots the selected style and its edit powers, and syncEditPowers puts them back.
 */
public class EditStyleBottomView extends FrameLayout {

    BottomViewListener btnClickListener;
    StyleViewModel styleViewModel;
    StyleListAdapter styleListAdapter;
    CenterLayoutManager centerLayoutManager;
    /**
     * Whether the selected style shows its seek bar. Tapping the selected style again flips it.
     */
    boolean ready = true;
    /**
     * True while the user drags the list, so scrolling moves the current category along.
     */
    boolean ignoreScroll = false;
    private RecyclerView styleListView;
    private TextView categoryText;
    private View loadFailView;
    private StyleItem savedStyleItem;
    private float[] savedEditPowers;

    public EditStyleBottomView(Context context) {
        super(context);
        init();
    }

    public EditStyleBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditStyleBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EditStyleBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View rootView = inflater.inflate(R.layout.edit_style_bottom_view_layout, this, false);
            addView(rootView);

            // The context must be a FragmentActivity; the view model is shared with the other views
            // of the activity.
            styleViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(StyleViewModel.class);
            styleListAdapter = new StyleListAdapter(DensityUtils.dpToPx(60f));
            styleListAdapter.setStyleViewModel(styleViewModel);
            styleListAdapter.setOnStyleClickListener(new StyleItemClickListener(this));

            styleListView = rootView.findViewById(R.id.edit_style_list_view);
            centerLayoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            styleListView.setLayoutManager(centerLayoutManager);
            styleListView.setAdapter(styleListAdapter);
            styleListView.addOnScrollListener(new StyleListScrollListener(this));
            loadFailView = rootView.findViewById(R.id.style_load_fail_text);
            categoryText = rootView.findViewById(R.id.style_category_text);

            rootView.findViewById(R.id.style_empty).setOnClickListener(new StyleEmptyClickListener(this));
            rootView.findViewById(R.id.cancel).setOnClickListener(new StyleCancelClickListener(this));
            rootView.findViewById(R.id.confirm).setOnClickListener(new StyleDoneClickListener(this));

            ContentDownloadManager.INSTANCE.getLiveStyleAutoDownloadComplete()
                    .observe((FragmentActivity) getContext(), new BottomViewObserver(this));
        }
    }

    public void setOnBtnClickListener(BottomViewListener listener) {
        this.btnClickListener = listener;
    }

    public StyleItem getSelectedStyleItem() {
        return styleViewModel.getSelectedItem();
    }

    public boolean hasSelectedStyle() {
        return !getSelectedStyleItem().isEmptyItem();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The selection is valid while the loaded list still holds the selected style.
     */
    public boolean isSelectionValid() {
        return styleViewModel.findItemInCurrentItems(getSelectedStyleItem().getStyleId()) != null;
    }

    /**
     * The recent category comes first in the list; when it is empty the listener is told.
     */
    public void showLoadedItems() {
        styleListAdapter.setItems(StyleItemsManager.INSTANCE.getStyleItemList());
        loadFailView.setVisibility(View.GONE);
        styleListView.setVisibility(View.VISIBLE);
        StyleCategoryItem firstCategory = styleListAdapter.getItem(0).getStyleCategoryItem();
        if (firstCategory == null || firstCategory.getId() != StyleItemsManager.RECENT_CATEGORY_ID) {
            if (btnClickListener != null) {
                btnClickListener.onRecentEmpty();
            }
        } else {
            scrollToCategory(styleListAdapter.getItem(0));
        }
    }

    /**
     * The list keeps the items it already had.
     */
    public void showLoadFailure() {
        loadFailView.setVisibility(View.VISIBLE);
    }

    public void updateSelection() {
        styleListAdapter.notifyDataSetChanged();
        scrollToSelectedItem();
    }

    public void resetSelection() {
        styleViewModel.setSelectedItem(StyleItemsManager.INSTANCE.getEmptyStyleItem());
        styleListAdapter.notifyDataSetChanged();
    }

    /**
     * A negative position leaves the list where it is.
     */
    public void scrollToSelectedItem() {
        int position = styleListAdapter.getSelectedItemPosition();
        if (position >= 0) {
            centerLayoutManager.setUseCenterScroller(true);
            styleListView.smoothScrollToPosition(position);
        }
    }

    /**
     * Names the category of the given style above the list. A style without one leaves the name.
     */
    void scrollToCategory(StyleItem item) {
        StyleCategoryItem category = item.getStyleCategoryItem();
        if (category != null) {
            categoryText.setText(category.getName());
        }
    }

    /**
     * Swipes select the neighbouring style. Only downloaded styles are taken, and there is no
     * wrap-around: past either end the empty item comes back and nothing changes.
     */
    public void setNextStyle() {
        styleListAdapter.slideItem(styleListAdapter.getItem(styleListAdapter.getSelectedItemPosition() + 1));
        styleListAdapter.notifyDataSetChanged();
        scrollToSelectedItem();
    }

    public void setPreviewStyle() {
        int position = styleListAdapter.getSelectedItemPosition();
        if (position > 0) {
            styleListAdapter.slideItem(styleListAdapter.getItem(position - 1));
        }
        styleListAdapter.notifyDataSetChanged();
        scrollToSelectedItem();
    }

    /**
     * Writes a 0..1 seek bar power into the selected style's edit power, which is kept in percent:
     * 0.35 becomes 35. An unknown name changes nothing.
     */
    public void setEditSeekBarPower(String name, float power) {
        StyleItem item = getSelectedStyleItem();
        float percent = power * 100.0f;
        switch (name) {
            case "FILTER":
                item.setEditFilterPower(percent);
                break;
            case "MAKEUP":
                item.setEditMakeupPower(percent);
                break;
            case "KIRAKIRA":
                item.setEditKiraKiraPower(percent);
                break;
            case "EFFECT":
                item.setEditEffectPower(percent);
                break;
            case "FREE":
                item.setEditFreePower(percent);
                break;
        }
    }

    /**
     * Puts back the style selected when the panel was last shown, with the edit powers it had then.
     * Before the first show there is nothing to put back.
     */
    public void syncEditPowers() {
        if (savedStyleItem == null) {
            return;
        }
        savedStyleItem.setEditFilterPower(savedEditPowers[0]);
        savedStyleItem.setEditMakeupPower(savedEditPowers[1]);
        savedStyleItem.setEditKiraKiraPower(savedEditPowers[2]);
        savedStyleItem.setEditEffectPower(savedEditPowers[3]);
        savedStyleItem.setEditFreePower(savedEditPowers[4]);
        styleViewModel.setSelectedItem(savedStyleItem);
        styleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            savedStyleItem = getSelectedStyleItem();
            savedEditPowers = new float[]{
                    savedStyleItem.getEditFilterPower(),
                    savedStyleItem.getEditMakeupPower(),
                    savedStyleItem.getEditKiraKiraPower(),
                    savedStyleItem.getEditEffectPower(),
                    savedStyleItem.getEditFreePower()};
        }
        super.setVisibility(visibility);
    }

    public interface BottomViewListener {
        /**
         * isChanged is false when the selected style was tapped again.
         */
        void onStyleSelected(StyleItem item, boolean isChanged);

        void onDone();

        void onCancel();

        void onDownloadFailed();

        void onRecentEmpty();
    }
}
