/*
 * Applies changed style items to the fragment and skips empty ones.
 */
package com.linecorp.sodacam.android.camera.view;

import androidx.lifecycle.Observer;

import com.linecorp.sodacam.android.style.model.StyleItem;

class StyleItemObserver
        implements Observer<StyleItem> {

    final CameraTakeFragment owner;

    StyleItemObserver(CameraTakeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(StyleItem styleItem) {
        // A null item would throw here, because isEmptyItem is called without a null check.
        if (!styleItem.isEmptyItem()) {
            owner.applyStyleItem(styleItem);
        }
    }
}
