/*
 * Pushes the filters currently on screen into the content download manager's priority list once
 * the filter list stops scrolling. Positions are read from the shared CenterLayoutManager on the
 * UI thread. The queuing happens on the compute executor, so a fling does not trigger work until
 * the list settles.
 */
package com.linecorp.sodacam.android.edit.view;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.infra.widget.CenterLayoutManager;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import unnamed.ContentDownloadManager;

class FilterScrollListener extends RecyclerView.OnScrollListener {
    final EditFilterBottomView bottomView;
    final CenterLayoutManager layoutManager;

    FilterScrollListener(EditFilterBottomView bottomView , CenterLayoutManager layoutManager) {
        this.bottomView = bottomView;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Events that arrive after the list is detached from its window are ignored.
        if (recyclerView.isAttachedToWindow() == false) return;
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Positions are captured here on the UI thread. The background task below only
                // reads these final copies, not the layout manager.
                final int firstPos = layoutManager.findFirstVisibleItemPosition();
                final int lastPos = layoutManager.findLastVisibleItemPosition();
                ThreadPools.computeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Walks from the last visible position down to the first, so with
                        // positions 3 to 7 the items are queued as 7, 6, 5, 4, 3.
                        for (int i = lastPos; firstPos <= i; i--) {
                            ContentDownloadManager.INSTANCE.addAutoDownloadPriorList(bottomView.filterAdapter.getItem(i));
                        }
                    }
                });
                break;
        }
    }

}
