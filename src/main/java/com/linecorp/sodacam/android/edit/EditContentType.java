/*
 * Kinds of content ordered by EditContentOrder; filter and makeup share one entry.
 */
package com.linecorp.sodacam.android.edit;

public enum EditContentType {
    STYLE,
    FILTER_OR_MAKE_UP
}
