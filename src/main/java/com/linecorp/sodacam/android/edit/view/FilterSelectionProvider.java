/*
 * Exposes the bottom view's selected filter model through FilterListModeInterface. The field is
 * read at each call, so callers always see the current selection rather than a copy taken at
 * construction.
 */
package com.linecorp.sodacam.android.edit.view;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterListModeInterface;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

class FilterSelectionProvider implements FilterListModeInterface {
    final EditFilterBottomView bottomView;

    FilterSelectionProvider(EditFilterBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public SodaFilterListModel getSelectedSodaFilterModel() {
        return bottomView.selectedFilterModel;
    }
}
