package com.linecorp.sodacam.android.filter.engine.oasis.filter.food;

import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisGroup;

/**
 * The original filter: a group with no passes, so the image goes through unchanged.
 */
public class FilterOasisBlankFilter extends FilterOasisGroup {
}
