package com.linecorp.sodacam.android.filter.model;

import com.linecorp.sodacam.android.SodaApplication;

/**
 * A built-in filter as the filter management screen shows it: its id, its name and its thumbnail.
 */
public class FoodFilterModel {
    public final int id;
    private final int iconNameResId;
    private final int thumbnailResId;

    public FoodFilterModel(LutFilterModel lutFilterModel) {
        this.id = lutFilterModel.getId();
        this.iconNameResId = lutFilterModel.getLutFilterResType().getFilterIconNameResId();
        this.thumbnailResId = lutFilterModel.getLutFilterResType().getThumbnailResId();
    }

    public String getIconName() {
        return SodaApplication.getAppContext().getString(iconNameResId);
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }
}
