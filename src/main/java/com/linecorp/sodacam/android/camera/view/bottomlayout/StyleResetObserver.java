/*
 * Observer that resets the style selection on each change: the view model's selected item becomes
 * StyleItemsManager's empty style item, and the seek bar group is hidden.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.View;

import androidx.lifecycle.Observer;

import com.linecorp.sodacam.android.style.StyleItemsManager;

class StyleResetObserver implements Observer{

    final BaseCameraBottomLayout bottomLayout;

    StyleResetObserver(BaseCameraBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onChanged(Object o) {
        Boolean isReset = (Boolean)o;
        bottomLayout.styleViewModel.setSelectedItem(StyleItemsManager.INSTANCE.getEmptyStyleItem());
        bottomLayout.seekBarGroup.setVisibility(View.GONE);
    }
}
