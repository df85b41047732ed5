/*
 * Wraps a SodaFilterListModel as a ListItem whose view type is always the Filter ordinal, the same
 * value that FilterListAdapter maps to its filter row layout.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.item;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

import unnamed.ListItem;

public class FilterListItem extends ListItem  {
    private SodaFilterListModel mSodaFilterListModel;

    public FilterListItem( SodaFilterListModel foodFilterModel) {
        mSodaFilterListModel = foodFilterModel;
    }

    @Override
    public int getItemViewType() {
        return SodaFilterListModel.SodaFilterListModelType.Filter.ordinal();
    }

    public SodaFilterListModel getFoodFilterModel() {
        return mSodaFilterListModel;
    }
}
