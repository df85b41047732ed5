package com.linecorp.sodacam.android.filter.animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the filter lists. Rows changed in place (selection, download state) are
 * redrawn without the cross-fade, so the list does not flicker while downloads report.
 */
public class FilterListItemAnimator extends DefaultItemAnimator {
    public FilterListItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
