/*
 * Relays filter and makeup panel events to an EditLayout. Selecting a filter or makeup updates the
 * render preview and fills in the other half of the pair, using the saved one from stateHolder
 * when that half is unset. Confirm writes the selection into stateHolder and clears the style
 * unless nothing was chosen. Cancel reapplies the saved state on the render layout's post queue.
 * Network failures show a two-second tooltip.
 */
package com.linecorp.sodacam.android.edit;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.edit.view.EditFilterBottomView;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.infra.widget.SodaPowerSeekBar;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.snowcorp.sodacn.android.R;

class EditFilterListener implements EditFilterBottomView.Listener {
    final EditLayout editLayout;

    EditFilterListener(EditLayout editLayout) {
        this.editLayout = editLayout;
    }

    @Override
    public void onConfirm() {
        editLayout.stateHolder.setFilterListModel(editLayout.filterBottomView.getSelectedFilterListModel().clone());
        // Both setters run on every confirm, so FILTER_OR_MAKE_UP moves to the front of the
        // content order even when no filter and no makeup were chosen.
        editLayout.stateHolder.setMakeupItem(new MakeupItem(editLayout.filterBottomView.getSelectedMakeUpItem()));
        // The style selection is reset unless the filter is NON_SELECTED and the makeup is either
        // null or original. In practice, picking a real filter or a non-original makeup clears any
        // chosen style.
        if (!(editLayout.filterBottomView.getSelectedFilterListModel() == SodaFilterListModel.NON_SELECTED && (editLayout.filterBottomView.getSelectedMakeUpItem() == null || editLayout.filterBottomView.getSelectedMakeUpItem().isOriginal()))) {
            editLayout.styleBottomView.resetSelection();
        }
        editLayout.updateSaveState();
    }

    @Override
    public void onDownloadFailed() {
        editLayout.showTooltip(SodaApplication.getAppContext().getString(R.string.alert_network_error), 2000L);
    }

    @Override
    public void onTabSwitched() {
        editLayout.updateFilterState(false);
    }

    @Override
    public void onSameFilterTapped() {
        editLayout.updateFilterState(false);
    }

    @Override
    public void onCancel() {
        if (!editLayout.isInitialState || !editLayout.shouldConfirmExit()) {
            editLayout.renderLayout.post(() -> {
                // The posted steps run in this order: reapply the style or filter, restore the
                // panel from stateHolder, hide the seek bar (8 is View.GONE), refresh the save
                // state, and then reapply the style item.
                editLayout.applyStyleOrFilter();
                editLayout.filterBottomView.restoreState(editLayout.stateHolder);
                editLayout.seekBarGroup.setVisibility(8);
                editLayout.updateSaveState();
                editLayout.applyStyleItem();
            });
        }
    }

    @Override
    public void onFilterSelected(SodaFilterListModel selectedItemInfo, boolean isSelected) {
        // An id of -1 makes the whole call do nothing.
        if (selectedItemInfo.getId() != -1) {
            editLayout.powerSeekBar.setOffsetType(SodaPowerSeekBar.OffsetType.DEFAULT);
            try {
                // If populate or setPower throws, the exception is dropped and the method goes on
                // with the model as it stands.
                selectedItemInfo.populate();
                selectedItemInfo.setPower(editLayout.filterBottomView.getInitFilterPower());
            } catch (Exception e) {
            }
            // With no makeup selected, the saved makeup from stateHolder is put into the panel.
            // The render layout then receives that makeup together with the new filter.
            if (editLayout.filterBottomView.getSelectedMakeUpItem() == null) {
                editLayout.filterBottomView.setSelectedMakeupItem(editLayout.stateHolder.getMakeupItem());
            }
            editLayout.filterBottomView.refreshMakeup();
            editLayout.renderLayout.setLutFilterModelAndMakeup(selectedItemInfo.lutFilterModel, editLayout.filterBottomView.getSelectedMakeUpItem());
            // The LUT filter is applied to the layout only while the makeup tab is not showing.
            if (!editLayout.filterBottomView.isMakeupTabSelected()) {
                editLayout.applyLutFilter(selectedItemInfo.lutFilterModel);
            }
            editLayout.updateFilterState(false);
            if (isSelected) {
                editLayout.showSeekBarGroup(true);
            }
        }
    }

    @Override
    public void onMakeupSelected(MakeupItem makeupItem, boolean isSelected) {
        // A null makeup item is ignored.
        if (makeupItem != null) {
            editLayout.powerSeekBar.setOffsetType(SodaPowerSeekBar.OffsetType.DEFAULT);
            editLayout.filterBottomView.filterApplied = true;
            // If no filter is selected, the style is cleared and the saved filter from stateHolder
            // is selected. The lutFilterModel passed to applyMakeupFilter below then comes from
            // that saved filter.
            if (editLayout.filterBottomView.getSelectedFilterListModel().getId() == SodaFilterListModel.NON_SELECTED.getId()) {
                editLayout.clearStyle();
                editLayout.filterBottomView.setSelectedFilterListModel(editLayout.stateHolder.getFilterListModel());
            }
            editLayout.filterBottomView.refreshFilters();
            editLayout.updateFilterState(false);
            editLayout.renderLayout.applyMakeupFilter(makeupItem, makeupItem.getScale(), editLayout.filterBottomView.getSelectedFilterListModel().lutFilterModel);
            editLayout.applyMakeUp(makeupItem);
            // The makeup tooltip appears only when isSelected is true.
            if (isSelected) {
                editLayout.showMakeupTooltip(makeupItem);
            }
        }
    }
}
