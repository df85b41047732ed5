/*
 * When the makeup list stops scrolling, hands each visible makeup item to ContentDownloadManager's
 * priority auto-download list. Visible positions come from its own CenterLayoutManager, and the
 * bottom layout is used only for makeupAdapter.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.infra.widget.CenterLayoutManager;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import unnamed.ContentDownloadManager;

class MakeupListScrollListener extends RecyclerView.OnScrollListener{

    final BaseCameraBottomLayout bottomLayout;
    /**
     * Layout manager of the makeup list; it must be the one attached to the observed RecyclerView
     * so its positions match makeupAdapter.
     */
    final CenterLayoutManager layoutManager;

    MakeupListScrollListener(BaseCameraBottomLayout bottomLayout, CenterLayoutManager layoutManager) {
        this.bottomLayout = bottomLayout;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (!recyclerView.isAttachedToWindow())
            return;
        switch(newState) {
            case RecyclerView.SCROLL_STATE_IDLE :
                // Read on the calling thread before the executor runs, which fixes the range as it
                // was at idle time.
                final int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
                final int lastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();

                ThreadPools.computeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Counts down, so the last visible item is queued first: visible positions
                        // 2 to 4 give 4, 3, 2.
                        for(int i = lastVisibleItemPosition; firstVisibleItemPosition <= i; --i) {
                            ContentDownloadManager.INSTANCE.addAutoDownloadPriorList(bottomLayout.makeupAdapter.getItem(i));
                        }
                    }
                });
        }
    }
}
