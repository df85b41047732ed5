/*
 * Relays style panel events to an EditLayout. Each of onDone, onCancel and onStyleSelected first
 * runs hideTooltipRunnable to hide the current tooltip. Done saves the style to stateHolder and
 * then either clears the filter selection or restores the saved filter. Cancel closes the visible
 * panel, and selection marks the render layout as styled before passing the item to the layout.
 */
package com.linecorp.sodacam.android.edit;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.edit.view.EditStyleBottomView;
import com.linecorp.sodacam.android.infra.widget.SodaPowerSeekBar;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.snowcorp.sodacn.android.R;

import unnamed.AnimationHelper;

class EditStyleListener implements EditStyleBottomView.BottomViewListener {
    final EditLayout editLayout;

    EditStyleListener(EditLayout editLayout) {
        this.editLayout = editLayout;
    }

    @Override
    public void onDone() {
        editLayout.hideTooltipRunnable.run();
        // setStyleItem also moves STYLE to the front of the content order.
        editLayout.stateHolder.setStyleItem(editLayout.styleBottomView.getSelectedStyleItem());
        // The filter selection is reset when the style id is null or the item is not empty. Only
        // an empty item with a non-null id takes the other branch, which restores the filter panel
        // from stateHolder and reapplies it.
        if (editLayout.styleBottomView.getSelectedStyleItem().getStyleId() == null || !editLayout.styleBottomView.getSelectedStyleItem().isEmptyItem()) {
            editLayout.filterBottomView.resetSelection();
        } else {
            editLayout.filterBottomView.applyEditState(editLayout.stateHolder);
            editLayout.applyStyleOrFilter();
        }
        editLayout.updateSaveState();
    }

    @Override
    public void onDownloadFailed() {
        editLayout.showTooltip(SodaApplication.getAppContext().getString(R.string.alert_network_error), 2000L);
    }

    @Override
    public void onRecentEmpty() {
        AnimationHelper.animateVisibility(editLayout.recentCategoryTooltip, 0, true, 200);
        // The pending hide is removed before a new one is posted, so each empty-recent event
        // restarts the 2000 ms timer.
        BackgroundTask.handler.removeCallbacks(editLayout.hideRecentTooltipRunnable);
        BackgroundTask.handler.postDelayed(editLayout.hideRecentTooltipRunnable, 2000L);
    }

    @Override
    public void onCancel() {
        editLayout.hideTooltipRunnable.run();
        // The close is skipped only when isInitialState is true and shouldConfirmExit() returns
        // true.
        if (!editLayout.isInitialState || !editLayout.shouldConfirmExit()) {
            // 0 is View.VISIBLE, so the close is posted only while the style panel is showing.
            if (editLayout.styleBottomView.getVisibility() == 0) {
                editLayout.postCloseStylePanel();
            }
        }
    }

    @Override
    public void onStyleSelected(StyleItem item, boolean hasLimitMessage) {
        editLayout.powerSeekBar.setOffsetType(SodaPowerSeekBar.OffsetType.DEFAULT);
        editLayout.hideTooltipRunnable.run();
        // The applied flag is set from the item before onStyleSelected runs. An empty item counts
        // as no style.
        editLayout.renderLayout.setStyleApplied(!item.isEmptyItem());
        editLayout.onStyleSelected(item, hasLimitMessage);
    }
}
