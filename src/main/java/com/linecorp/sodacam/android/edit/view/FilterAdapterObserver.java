/*
 * Observes a Boolean stream and, whatever value arrives, redraws every item of the owner's filter
 * adapter.
 */
package com.linecorp.sodacam.android.edit.view;

import androidx.lifecycle.Observer;

class FilterAdapterObserver implements Observer<Boolean> {

  final EditFilterBottomView owner;

  FilterAdapterObserver(EditFilterBottomView view) {
    this.owner = view;
  }

  @Override
  public void onChanged(Boolean value) {
    this.owner.filterAdapter.notifyDataSetChanged();
  }
}
