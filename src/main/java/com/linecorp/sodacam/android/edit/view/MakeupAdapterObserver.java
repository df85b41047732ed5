/*
 * Observes a Boolean stream and, whatever value arrives, redraws every item of the owner's makeup
 * adapter.
 */
package com.linecorp.sodacam.android.edit.view;

import androidx.lifecycle.Observer;

class MakeupAdapterObserver implements Observer<Boolean> {
  final EditFilterBottomView owner;

  MakeupAdapterObserver(EditFilterBottomView view) {
    this.owner = view;
  }

  @Override
  public void onChanged(Boolean value) {
    this.owner.makeupAdapter.notifyDataSetChanged();
  }
}
