package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model;

/**
 * What the filter rows ask of the list they are in.
 */
public interface FilterListModeInterface {
    SodaFilterListModel getSelectedSodaFilterModel();
}
