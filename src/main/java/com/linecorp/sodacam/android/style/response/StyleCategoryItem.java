package com.linecorp.sodacam.android.style.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A style category of the style list response: its id, its name and the ids of its styles in list
 * order.
 */
public class StyleCategoryItem {
    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("styleIds")
    private List<Long> styleIds = new ArrayList<>();

    public StyleCategoryItem(Long id, String name, List<Long> styleIds) {
        this.id = id;
        this.name = name;
        this.styleIds = styleIds;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Long> getStyleIds() {
        return styleIds != null ? styleIds : new ArrayList<Long>();
    }
}
