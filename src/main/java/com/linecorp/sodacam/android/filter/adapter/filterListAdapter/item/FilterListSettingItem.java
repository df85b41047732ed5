/*
 * Adapter list item for the management (settings) row, holding only its list model.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.item;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

import unnamed.BaseListItem;

public class FilterListSettingItem extends BaseListItem {
    private SodaFilterListModel mSodaFilterListModel;

    public FilterListSettingItem(SodaFilterListModel sodaFilterListModel) {
        this.mSodaFilterListModel = sodaFilterListModel;
    }

    @Override
    public int getItemViewType() {
        // The view type is the Management ordinal, even though the class is named for settings.
        return SodaFilterListModel.FoodFilterListModelType.Management.ordinal();
    }

    public SodaFilterListModel getFoodFilterModel() {
        return mSodaFilterListModel;
    }
}
