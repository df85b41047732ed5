package com.linecorp.sodacam.android.filter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in filters the filter management screen lists, in LutFilterModelManager's order, and
 * the original filter ("no filter").
 */
public enum FoodFilterModelManager {
    INSTANCE;

    /**
     * The built-in filters except the original one.
     */
    public List<FoodFilterModel> getFilters() {
        List<FoodFilterModel> filters = new ArrayList<>();
        int noFilterId = getNoFilter().id;
        for (LutFilterModel lutFilterModel : LutFilterModelManager.INSTANCE.getFilters()) {
            if (lutFilterModel.getId() != noFilterId) {
                filters.add(new FoodFilterModel(lutFilterModel));
            }
        }
        return filters;
    }

    public FoodFilterModel getNoFilter() {
        return new FoodFilterModel(LutFilterModelManager.INSTANCE.getOriginalFilter());
    }
}
