package com.linecorp.sodacam.android.filter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of /v1/filter/overview as stored in the etag table: the CDN prefix of the filter zips
 * and thumbnails, the filters, and the groups that order them in the list.
 */
public class FilterResponse {

    public static final Companion Companion = new Companion();

    /**
     * Stands for a stored result that cannot be parsed; it has no prefix, so the built-in list is
     * used.
     */
    private static final FilterResponse NULL = new FilterResponse();

    @SerializedName("cdnPrefix")
    private String cdnPrefix;

    @SerializedName("filters")
    private List<FilterData> filters;

    @SerializedName("groups")
    private List<FilterGroupData> groups;

    public String getCdnPrefix() {
        return cdnPrefix;
    }

    public List<FilterData> getFilters() {
        return filters;
    }

    public List<FilterGroupData> getGroups() {
        return groups;
    }

    public static final class Companion {

        private Companion() {
        }

        public FilterResponse getNULL() {
            return NULL;
        }
    }
}
