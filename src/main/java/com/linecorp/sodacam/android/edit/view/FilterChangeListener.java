/*
 * Reacts to filter model events for the filter bottom view by refreshing its filter adapter and
 * completing a pending selection when its download ends. Both handled events do nothing unless the
 * owner's lifecycle is RESUMED; the other callbacks are empty.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

import androidx.core.app.b;
import androidx.lifecycle.Lifecycle;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

class FilterChangeListener implements FilterViewModel.FilterModelDataChangedListener {

  final EditFilterBottomView owner;

  FilterChangeListener(EditFilterBottomView view) {
    this.owner = view;
  }

  @Override
  public void onDataChanged() {
    BackgroundTask.execute(
        () -> {
          // The state is checked when the task runs, not when the event arrives, so a view that
          // has left RESUMED in between is not refreshed.
          if (this.owner.lifecycleRegistry.getCurrentState() != Lifecycle.State.RESUMED) {
            return;
          }
          this.owner.filterAdapter.notifyDataSetChanged();
        });
  }

  @Override
  public void onFilterChanged(int i, boolean z, boolean z2, boolean z3) {}

  @Override
  public void onFilterListVisibilityChanged() {}

  @Override
  public void onDownloadCompleted(boolean z, SodaFilterListModel sodaFilterListModel) {
    if (this.owner.lifecycleRegistry.getCurrentState() != Lifecycle.State.RESUMED) {
      return;
    }
    // Computed once up front and used by every branch below that redraws a single item.
    int toPosition = this.owner.viewModel.toPosition(sodaFilterListModel);
    if (z) {
      // Only the filter the owner is waiting for is applied, and only while the view is shown; in
      // every other case the item is just redrawn.
      if (this.owner.pendingFilterModel == sodaFilterListModel) {
        if (this.owner.getVisibility() == View.VISIBLE) {
          this.owner.selectFilter(sodaFilterListModel);
        } else {
          this.owner.filterAdapter.notifyItemChanged(toPosition);
        }
      } else {
        this.owner.filterAdapter.notifyItemChanged(toPosition);
      }
    } else {
      // When z is false, the failure is reported only if b.i() is false and the view is visible;
      // the item is redrawn either way.
      if (!b.i() && this.owner.getVisibility() == View.VISIBLE) {
        this.owner.listener.onDownloadFailed();
      }
      this.owner.filterAdapter.notifyItemChanged(toPosition);
    }
  }

  @Override
  public void selectDefaultFilter() {}
}
