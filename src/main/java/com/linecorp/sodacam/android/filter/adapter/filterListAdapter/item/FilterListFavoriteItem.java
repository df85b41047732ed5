/*
 * Adapter list item for a favourite filter row, holding only its list model.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.item;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

import unnamed.BaseListItem;

public class FilterListFavoriteItem  extends BaseListItem {

    private SodaFilterListModel mSodaFilterListModel;

    public FilterListFavoriteItem(SodaFilterListModel sodaFilterListModel) {
        this.mSodaFilterListModel = sodaFilterListModel;
    }

    @Override
    public int getItemViewType() {
        // Reports the Favorite ordinal, matching the type that the factory used to pick this
        // class.
        return SodaFilterListModel.FoodFilterListModelType.Favorite.ordinal();
    }

    public SodaFilterListModel getFoodFilterModel() {
        return mSodaFilterListModel;
    }
}
