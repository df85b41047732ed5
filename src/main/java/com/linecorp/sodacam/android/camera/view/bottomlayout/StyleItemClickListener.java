/*
 * Handles taps in the style list for a bottom layout. Download taps go through the layout's
 * StyleViewModel with a StyleDownloadCallback, which selects the item once the download succeeds.
 * Selection taps either toggle the style power visibility of the current item or apply a new
 * style.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import com.linecorp.sodacam.android.style.StyleItemsManager;
import com.linecorp.sodacam.android.style.StyleListAdapter;
import com.linecorp.sodacam.android.style.StyleViewModel;
import com.linecorp.sodacam.android.style.model.StyleItem;

import org.jetbrains.annotations.NotNull;

import unnamed.AnalyticsTracker;
import unnamed.CommonUtils;

class StyleItemClickListener implements StyleListAdapter.OnStyleClickListener {
    final BaseCameraBottomLayout layout;

    StyleItemClickListener(BaseCameraBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClickDownloadItem(StyleItem item, boolean notifyNclick) {
        // The event is logged before the download starts, so a download that later fails is still
        // counted.
        AnalyticsTracker.logEvent("camera", "style", "downloadStyle", item.getName());
        this.layout.styleViewModel.downloadManualItem(item, new StyleDownloadCallback(this,
                item, notifyNclick));
    }

    @Override
    public void onItemClickForNclick(@NotNull StyleItem item) {
        // The select event is logged only for items in the ready state.
        if (item.isReadyState()) {
            AnalyticsTracker.logEvent("camera", "style", "selectStyle", CommonUtils.newBuilderFromString("").append(item.getName()).toString());
        }

    }

    @Override
    public void onItemSelected(StyleItem item) {
        // Null items and items without a style id are ignored, and tapping the already selected
        // empty item does nothing.
        if (item != null && item.getStyleId() != null) {
            if (!StyleItemsManager.INSTANCE.isSameStyleItem(item,
                    this.layout.styleViewModel.getSelectedItem()) || !item.isEmptyItem()) {
                if (StyleItemsManager.INSTANCE.isSameStyleItem(item,
                        this.layout.styleViewModel.getSelectedItem())) {
                    StyleViewModel model = this.layout.styleViewModel;
                    // Tapping the selected item again flips the style power visibility (true ^ x
                    // equals !x) and refreshes the seek bar.
                    model.setStylePowerVisibility(true ^ model.getStylePowerVisibility());
                    this.layout.updateSeekBarVisibility();
                } else {
                    // A different item is applied. setOriginalSelectedByUser records whether it is
                    // the empty item, and the list moves to the item's category.
                    this.layout.styleViewModel.setOriginalSelectedByUser(item.isEmptyItem());
                    this.layout.applyStyle(item, true);
                    this.layout.selectCategoryOfStyle(item);
                }

            }
        }
    }

}
