/*
 * Adapter list item for a banner row, holding its list model and the banner fetched from
 * BannerManager.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.item;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

import unnamed.Banner;
import unnamed.BannerManager;
import unnamed.BaseListItem;

public class FilterListBannerItem extends BaseListItem {

    private SodaFilterListModel mSodaFilterListModel;
    private Banner banner;

    public FilterListBannerItem(SodaFilterListModel sodaFilterListModel) {
        this.mSodaFilterListModel = sodaFilterListModel;
        // The banner is read once here, and getBanner returns this same reference afterwards
        // without fetching again.
        this.banner = BannerManager.getInstance().getBanner();
    }

    @Override
    public int getItemViewType() {
        return SodaFilterListModel.FoodFilterListModelType.Banner.ordinal();
    }

    public SodaFilterListModel getFoodFilterModel() {
        return mSodaFilterListModel;
    }

    public Banner getBanner() {
        return banner;
    }
}
