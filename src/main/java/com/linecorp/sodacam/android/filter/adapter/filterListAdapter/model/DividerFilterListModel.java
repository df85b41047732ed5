package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model;

/**
 * The line around the favourite rows of the filter list, with or without space on each side.
 */
public final class DividerFilterListModel extends SodaFilterListModel {
    private final boolean hasLeftSpace;
    private final boolean hasRightSpace;

    public DividerFilterListModel(boolean hasLeftSpace, boolean hasRightSpace) {
        super(SodaFilterListModelType.DividingLine);
        this.hasLeftSpace = hasLeftSpace;
        this.hasRightSpace = hasRightSpace;
    }

    public boolean getHasLeftSpace() {
        return hasLeftSpace;
    }

    public boolean getHasRightSpace() {
        return hasRightSpace;
    }
}
