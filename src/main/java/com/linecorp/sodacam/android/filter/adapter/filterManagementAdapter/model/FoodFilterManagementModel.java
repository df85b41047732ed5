package com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.model;

import com.linecorp.sodacam.android.filter.model.FoodFilterModel;

/**
 * A filter row of the filter management list: the filter and whether it is a favourite.
 */
public class FoodFilterManagementModel {
    public final FoodFilterModel filterType;
    public final boolean isFavorite;

    public FoodFilterManagementModel(FoodFilterModel filterType, boolean isFavorite) {
        this.filterType = filterType;
        this.isFavorite = isFavorite;
    }
}
