package com.linecorp.sodacam.android.filter.db;

import com.linecorp.sodacam.android.SodaApplication;

/**
 * Holds the one FilterFavoriteDB of the app, opened on first use.
 */
public enum FilterFavoriteDBManager {
    INSTRANCE;

    private FilterFavoriteDB filterFavoriteDB;

    public synchronized FilterFavoriteDB getFilterFavoriteDB() {
        if (filterFavoriteDB == null) {
            filterFavoriteDB = new FilterFavoriteDB(SodaApplication.getAppContext());
        }
        return filterFavoriteDB;
    }
}
