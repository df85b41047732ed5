package com.linecorp.sodacam.android.beauty;

import org.jetbrains.annotations.NotNull;

/**
 * One kind of beauty adjustment (a face or body part): its icons in the list, its title, the
 * preference key its item is stored under and the name it is logged with.
 */
public interface BeautyType {

    int getIconDefaultResId();

    int getIconSelectedResId();

    int getWhiteThemeIconWhiteDefaultResId();

    @NotNull
    String getBeautyTitle();

    @NotNull
    String getPrefsKey();

    /**
     * True for the first type of a group, which the list separates from the types before it.
     */
    boolean getNeedFrontDivider();

    @NotNull
    String getNclickItemName();
}
