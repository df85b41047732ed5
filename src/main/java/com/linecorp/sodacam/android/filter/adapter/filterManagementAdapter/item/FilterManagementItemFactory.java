/*
 * Builds the flat row list that FilterManagementAdapter shows from the two groups. Favourites sit
 * together between their title and the dividing line, which keeps favourite-only moves inside that
 * block. The list's length matches FoodFilterGroupListManager.getTotalCount.
 */
package com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.item;

import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.model.FoodFilterGroupListManager;
import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.model.FoodFilterManagementModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the groups out as rows: with favourites, their title, the favourites and the dividing
 * line; then the filters' title and every filter.
 */
public final class FilterManagementItemFactory {

    /**
     * Private so that only the static builder is used.
     */
    private FilterManagementItemFactory() {
    }

    public static List<FilterManagementItem> createCameraFilterListViewItems(FoodFilterGroupListManager groupListManager) {
        List<FilterManagementItem> items = new ArrayList<>();
        // With two favourites and five filters this gives 1 + 2 + 1 + 1 + 5 = 10 rows. With no
        // favourites, only the title and the five filters remain, 6 rows.
        if (!groupListManager.getFavoriteModels().isEmpty()) {
            items.add(new FilterManagementItem(FilterManagementItem.TYPE_FAVORITE_TITLE, null));
            for (FoodFilterManagementModel model : groupListManager.getFavoriteModels()) {
                items.add(new FilterManagementItem(FilterManagementItem.TYPE_FAVORITE, model));
            }
            items.add(new FilterManagementItem(FilterManagementItem.TYPE_DIVIDING_LINE, null));
        }
        items.add(new FilterManagementItem(FilterManagementItem.TYPE_TITLE, null));
        for (FoodFilterManagementModel model : groupListManager.getFilterModels()) {
            items.add(new FilterManagementItem(FilterManagementItem.TYPE_FILTER, model));
        }
        return items;
    }
}
