package com.linecorp.sodacam.android.style.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The result of the style list response: where the content lives, the categories in list order and
 * the styles they name.
 */
public class StyleResponse {
    @SerializedName("cdnPrefix")
    public String cdnPrefix;

    @SerializedName("categories")
    public List<StyleCategoryItem> categories;

    @SerializedName("styles")
    public List<StyleResponseItem> styles;
}
