package com.linecorp.sodacam.android.filter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of the filter list: its filters in display order, by id.
 */
public class FilterGroupData {

    @SerializedName("id")
    private Integer id;

    @SerializedName("filterIds")
    private List<Integer> filterIds;

    public Integer getId() {
        return id;
    }

    public List<Integer> getFilterIds() {
        return filterIds;
    }
}
