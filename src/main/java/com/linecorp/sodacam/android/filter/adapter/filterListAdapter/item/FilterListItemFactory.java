/*
 * Turns the entries of a SodaFilterListManager into adapter list items, one item class per entry
 * type. There are two variants: camera and gallery. They walk the manager's list in order and
 * differ only in that the gallery variant never creates banner items. Each item keeps its source
 * model and reports that model's type ordinal as its view type.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.item;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListManager;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListItem;

public class FilterListItemFactory {

    public FilterListItemFactory() {
    }

    /**
     * Builds camera list items in the same order as the manager's list. A null manager yields an
     * empty list rather than null.
     */
    public static List<BaseListItem> createCameraFilterListViewItems(SodaFilterListManager sodaFilterListManager) {

        ArrayList<BaseListItem> items = new ArrayList<BaseListItem>();
        if (null == sodaFilterListManager) {
            return items;
        }

        ArrayList<SodaFilterListModel> sodaFilterListModelList = sodaFilterListManager.getSodaFilterListModelArrayList();
        for (int i = 0; i < sodaFilterListModelList.size(); i++) {
            SodaFilterListModel model = sodaFilterListModelList.get(i);
            // Null slots are skipped, so item positions can fall behind list indices when the list
            // holds nulls.
            if (model == null) {
                continue;
            }

            // An entry whose type matches none of these branches produces no item.
            if (model.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Filter) {
                items.add(new FilterListItem(model));
            } else if (model.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Banner) {
                items.add(new FilterListBannerItem(model));
            } else if (model.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Favorite) {
                items.add(new FilterListFavoriteItem(model));
            } else if (model.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.DividingLine) {
                items.add(new FilterListDividingLineItem(model));
            } else if (model.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Management) {
                items.add(new FilterListSettingItem(model));
            }

        }
        return items;
    }

    /**
     * Same walk as the camera variant, but with no Banner branch, so banner entries are dropped
     * from gallery lists.
     */
    public static List<BaseListItem> createGalleryFilterListViewItems(SodaFilterListManager sodaFilterListManager) {

        ArrayList<BaseListItem> items = new ArrayList<BaseListItem>();
        if (null == sodaFilterListManager) {
            return items;
        }

        ArrayList<SodaFilterListModel> sodaFilterListModelList = sodaFilterListManager.getSodaFilterListModelArrayList();
        for (int i = 0; i < sodaFilterListModelList.size(); i++) {
            SodaFilterListModel model = sodaFilterListModelList.get(i);
            if (model == null) {
                continue;
            }

            if (model.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Filter) {
                items.add(new FilterListItem(model));
            } else if (model.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Favorite) {
                items.add(new FilterListFavoriteItem(model));
            } else if (model.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.DividingLine) {
                items.add(new FilterListDividingLineItem(model));
            } else if (model.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Management) {
                items.add(new FilterListSettingItem(model));
            }

        }
        return items;
    }
}
