/*
 * Switches the style selection to the shared empty style item when its button is clicked.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

import com.linecorp.sodacam.android.style.StyleItemsManager;
import com.linecorp.sodacam.android.style.model.StyleItem;

class StyleEmptyClickListener implements View.OnClickListener {

  final EditStyleBottomView owner;

  StyleEmptyClickListener(EditStyleBottomView view) {
    this.owner = view;
  }

  @Override
  public void onClick(View view) {
    // Does nothing without a listener or when the empty item is already selected. Otherwise it
    // marks the original as chosen by the user, selects the empty item in the view model and
    // reports it with true.
    if (this.owner.btnClickListener != null && !this.owner.getSelectedStyleItem().isEmptyItem()) {
      StyleItem emptyStyleItem = StyleItemsManager.INSTANCE.getEmptyStyleItem();
      this.owner.styleViewModel.setOriginalSelectedByUser(true);
      this.owner.styleViewModel.setSelectedItem(emptyStyleItem);
      this.owner.btnClickListener.onStyleSelected(emptyStyleItem, true);
    }
  }
}
