/*
 * Forwards a done button click to the owner's btnClickListener and ignores it while none is set.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

class StyleDoneClickListener implements View.OnClickListener {

  final EditStyleBottomView owner;

  StyleDoneClickListener(EditStyleBottomView view) {
    this.owner = view;
  }

  @Override
  public void onClick(View view) {
    if (this.owner.btnClickListener != null) {
      this.owner.btnClickListener.onDone();
    }
  }
}
