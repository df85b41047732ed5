/*
 * When the owner's list stops scrolling, queues the makeup items now on screen for automatic
 * download. The visible range is read from the layout manager on the calling thread, and only the
 * two positions go to a compute-pool task that feeds ContentDownloadManager.
 */
package com.linecorp.sodacam.android.edit.view;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.infra.widget.CenterLayoutManager;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import unnamed.ContentDownloadManager;

class PrefetchScrollListener extends RecyclerView.OnScrollListener {
  final EditFilterBottomView owner;
  final CenterLayoutManager layoutManager;

  PrefetchScrollListener(EditFilterBottomView view,
      CenterLayoutManager centerLayoutManager) {
    this.owner = view;
    this.layoutManager = centerLayoutManager;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
    // A detached list is ignored. Scroll state 0 is the idle state, so the prefetch runs once each
    // time scrolling settles rather than during motion.
    if (!recyclerView.isAttachedToWindow()) {
      return;
    }
    if (scrollState == 0) {
      int firstPosition = this.layoutManager.findFirstVisibleItemPosition();
      int lastPosition = this.layoutManager.findLastVisibleItemPosition();
      ThreadPools.computeExecutor.execute(
          new Runnable() {
            @Override
            public void run() {
              // Items are added from the last visible position down to the first; with positions 3
              // to 7 on screen, the order is 7, 6, 5, 4, 3.
              for (int i = lastPosition; firstPosition <= i; i--) {
                ContentDownloadManager.INSTANCE
                    .addAutoDownloadPriorList(PrefetchScrollListener.this.owner.makeupAdapter
                        .getItem(i));
              }
            }
          });
    }
  }
}
