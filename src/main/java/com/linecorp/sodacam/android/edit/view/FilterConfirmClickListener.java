/*
 * Turns a tap on the filter confirm control into either a cancel or a confirm on the bottom view's
 * listener, depending on whether anything is selected.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

class FilterConfirmClickListener implements View.OnClickListener {
    final EditFilterBottomView bottomView;

    FilterConfirmClickListener(EditFilterBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClick(View v) {
        if (bottomView.listener != null) {
            // With no makeup item and a filter whose id matches NON_SELECTED there is nothing to
            // apply, so the tap is reported as a cancel instead of a confirm.
            if (bottomView.getSelectedMakeUpItem() == null && bottomView.getSelectedFilterListModel().getId() == SodaFilterListModel.NON_SELECTED.getId()) {
                bottomView.listener.onCancel();
            } else {
                bottomView.listener.onConfirm();
            }
        }
    }
}
