package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model;

/**
 * The filter list of the edit screen. Everything is the shared FilterViewModel; only the screen
 * name its logs carry differs from the camera's.
 */
public final class EditFilterViewModel extends FilterViewModel {
    @Override
    String getNdsScreenName() {
        return "edit";
    }
}
