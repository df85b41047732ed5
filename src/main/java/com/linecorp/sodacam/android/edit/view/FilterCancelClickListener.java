/*
 * Forwards a cancel button click to the owner's listener and does nothing while no listener is
 * set.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

class FilterCancelClickListener implements View.OnClickListener {

  final EditFilterBottomView owner;

  FilterCancelClickListener(EditFilterBottomView view) {
    this.owner = view;
  }

  @Override
  public void onClick(View view) {
    if (this.owner.listener != null) {
      this.owner.listener.onCancel();
    }
  }
}
