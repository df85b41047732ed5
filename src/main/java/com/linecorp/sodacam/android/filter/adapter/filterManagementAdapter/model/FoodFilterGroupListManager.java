package com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.model;

import com.linecorp.sodacam.android.filter.db.FilterFavoriteDB;
import com.linecorp.sodacam.android.filter.db.FilterFavoriteDBManager;
import com.linecorp.sodacam.android.filter.model.FoodFilterModel;
import com.linecorp.sodacam.android.filter.model.FoodFilterModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The two groups of the filter management list: the favourites, in the order FilterFavoriteDB
 * keeps them, and every filter, each marked when it is a favourite.
 */
public class FoodFilterGroupListManager {
    private final List<FoodFilterManagementModel> favoriteModels = new ArrayList<>();
    private final List<FoodFilterManagementModel> filterModels = new ArrayList<>();

    public FoodFilterGroupListManager() {
        makeFoodFilterGroup();
    }

    /**
     * Reads both groups again from the favourites database.
     */
    public void makeFoodFilterGroup() {
        favoriteModels.clear();
        filterModels.clear();
        FilterFavoriteDB favoriteDB = FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB();
        List<FoodFilterModel> filters = FoodFilterModelManager.INSTANCE.getFilters();
        for (int favoriteId : favoriteDB.getAllData()) {
            for (FoodFilterModel filter : filters) {
                if (filter.id == favoriteId) {
                    favoriteModels.add(new FoodFilterManagementModel(filter, true));
                }
            }
        }
        for (FoodFilterModel filter : filters) {
            filterModels.add(new FoodFilterManagementModel(filter, favoriteDB.hasId(filter.id)));
        }
    }

    public List<FoodFilterManagementModel> getFavoriteModels() {
        return favoriteModels;
    }

    public List<FoodFilterManagementModel> getFilterModels() {
        return filterModels;
    }

    /**
     * The number of rows the list has: with favourites, their title, the favourites and the
     * dividing line; then the filters' title and the filters.
     */
    public int getTotalCount() {
        int favoriteRows = favoriteModels.isEmpty() ? 0 : favoriteModels.size() + 2;
        return favoriteRows + 1 + filterModels.size();
    }
}
