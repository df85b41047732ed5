package com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.item;

import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.model.FoodFilterManagementModel;

/**
 * A row of the filter management list: a title, a favourite, the dividing line or a filter.
 */
public class FilterManagementItem {
    public static final int TYPE_FAVORITE_TITLE = 0;
    public static final int TYPE_FAVORITE = 1;
    public static final int TYPE_DIVIDING_LINE = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_FILTER = 4;

    private final int itemViewType;
    private final FoodFilterManagementModel model;

    FilterManagementItem(int itemViewType, FoodFilterManagementModel model) {
        this.itemViewType = itemViewType;
        this.model = model;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * The filter of a favourite or filter row; null for the other rows.
     */
    public FoodFilterManagementModel getModel() {
        return model;
    }
}
