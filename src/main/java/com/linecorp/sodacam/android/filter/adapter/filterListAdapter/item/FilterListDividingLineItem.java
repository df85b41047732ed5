/*
 * Adapter list item for a dividing-line row, holding only its list model.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.item;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

import unnamed.BaseListItem;

public class FilterListDividingLineItem  extends BaseListItem {

    private SodaFilterListModel mSodaFilterListModel;

    public FilterListDividingLineItem(SodaFilterListModel sodaFilterListModel) {
        this.mSodaFilterListModel = sodaFilterListModel;
    }

    @Override
    public int getItemViewType() {
        // The view type is the enum ordinal, so reordering FoodFilterListModelType changes the
        // value the adapter sees.
        return SodaFilterListModel.FoodFilterListModelType.DividingLine.ordinal();
    }

    public SodaFilterListModel getFoodFilterModel() {
        return mSodaFilterListModel;
    }
}
