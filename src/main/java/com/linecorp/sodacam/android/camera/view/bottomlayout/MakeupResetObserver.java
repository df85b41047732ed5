/*
 * Observer that resets makeup on each change: the view model selects a new MakeupItem built from
 * MakeupManager's original, the adapter's selection is cleared and the list redraws, and the seek
 * bar group is hidden.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.View;

import androidx.lifecycle.Observer;

import com.linecorp.sodacam.android.kuru.makeup.MakeupManager;
import com.linecorp.sodacam.android.makeup.MakeupItem;

class MakeupResetObserver implements Observer{

    final BaseCameraBottomLayout bottomLayout;

    MakeupResetObserver(BaseCameraBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onChanged(Object o) {
        Boolean isReset = (Boolean)o;
        bottomLayout.makeupViewModel.selectItem(new MakeupItem(MakeupManager.INSTANCE.createOriginal()));
        // The adapter's selection is set to null while the view model holds the original item, so
        // the adapter has no selected row.
        bottomLayout.makeupAdapter.setSelectedItem(null);
        bottomLayout.makeupAdapter.notifyDataSetChanged();
        bottomLayout.seekBarGroup.setVisibility(View.GONE);
    }
}
