/*
 * When the filter list stops scrolling, queues every visible filter for priority auto-download.
 * The visible range is read on the calling thread, and the queuing loop runs on the compute
 * executor.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import unnamed.ContentDownloadManager;

class FilterListScrollListener extends RecyclerView.OnScrollListener{

    final BaseCameraBottomLayout bottomLayout;

    // 필터 리스트에 대한 Scroll Listener
    FilterListScrollListener(BaseCameraBottomLayout bottomLayout) {

        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (!recyclerView.isAttachedToWindow())
            return;

        // Only the idle state is handled; dragging and settling do nothing.
        switch(newState) {
            case RecyclerView.SCROLL_STATE_IDLE :
                // The positions are stored as finals before the executor runs, so the background
                // loop uses the range that was visible at idle time.
                final int firstVisibleItemPosition = bottomLayout.filterLayoutManager.findFirstVisibleItemPosition();
                final int lastVisibleItemPosition = bottomLayout.filterLayoutManager.findLastVisibleItemPosition();
                ThreadPools.computeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Counts down from the last visible item, so visible items 3 to 6 are
                        // added as 6, 5, 4, 3.
                        for (int i = lastVisibleItemPosition;i >= firstVisibleItemPosition;i--){
                            ContentDownloadManager.INSTANCE.addAutoDownloadPriorList(bottomLayout.filterListAdapter.getItem(i));
                        }
                    }
                });
        }
    }
}
