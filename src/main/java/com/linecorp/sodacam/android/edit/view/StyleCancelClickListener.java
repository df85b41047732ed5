/*
 * Forwards a cancel button click to the owner's btnClickListener and ignores it while none is set.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

class StyleCancelClickListener implements View.OnClickListener {

  final EditStyleBottomView owner;

  StyleCancelClickListener(EditStyleBottomView view) {
    this.owner = view;
  }

  @Override
  public void onClick(View view) {
    if (this.owner.btnClickListener != null) {
      this.owner.btnClickListener.onCancel();
    }
  }
}
