/*
 * Handles the confirm-button click by switching the controller view into DSLR mode and then
 * telling its listener.
 */
package com.linecorp.sodacam.android.edit.view.DSLR;

import android.view.View;

class DSLRConfirmClickListener implements View.OnClickListener {
    final DSLRControllerView controllerView;

    DSLRConfirmClickListener(DSLRControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public void onClick(View v) {
        // Set before onConfirm, so isDslrMode and hasValidSelection already see the new mode
        // inside the callback.
        controllerView.dslrMode = true;

        if (controllerView.controlListener != null) {
            controllerView.controlListener.onConfirm();
        }
    }
}
