/*
 * Passes each makeup item change straight to the fragment's applyMakeupItem, with no null check
 * here.
 */
package com.linecorp.sodacam.android.camera.view;

import androidx.lifecycle.Observer;

import com.linecorp.sodacam.android.makeup.MakeupItem;

class MakeupItemObserver
        implements Observer<MakeupItem> {

    final CameraTakeFragment owner;

    MakeupItemObserver(CameraTakeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(MakeupItem makeupItem) {
        owner.applyMakeupItem(makeupItem);
    }
}
