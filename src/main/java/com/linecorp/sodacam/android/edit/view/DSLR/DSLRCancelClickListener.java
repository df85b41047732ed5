/*
 * Forwards a cancel-button click to the controller view's listener, if one is set, leaving the
 * view's DSLR mode and positions unchanged.
 */
package com.linecorp.sodacam.android.edit.view.DSLR;

import android.view.View;

class DSLRCancelClickListener implements View.OnClickListener {
    final DSLRControllerView controllerView;

    DSLRCancelClickListener(DSLRControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public void onClick(View v) {
        if (controllerView.controlListener != null) {
            controllerView.controlListener.onCancel();
        }
    }
}
