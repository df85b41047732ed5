/*
 * Drives the style list's scroll behavior through fields shared with EditStyleBottomView. When
 * scrolling stops, the visible style items are queued for priority download off the UI thread and
 * the category is synced. A drag sets ignoreScroll to true, and only then does onScrolled keep the
 * category in step with the first visible item. Reaching idle sets ignoreScroll back to false, so
 * scrolls started by code do not change the category.
 */
package com.linecorp.sodacam.android.edit.view;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import unnamed.ContentDownloadManager;

class StyleListScrollListener extends RecyclerView.OnScrollListener {
    final EditStyleBottomView bottomView;

    StyleListScrollListener(EditStyleBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (recyclerView.isAttachedToWindow() == false) return;
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                final int firstPos = bottomView.centerLayoutManager.findFirstVisibleItemPosition();
                final int lastPos = bottomView.centerLayoutManager.findLastVisibleItemPosition();
                ThreadPools.computeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Visible positions are queued from last to first on the compute executor,
                        // and empty placeholder items are skipped.
                        for (int i = lastPos; firstPos <= i; i--) {
                            StyleItem item = bottomView.styleListAdapter.getItem(i);
                            if (item.isEmptyItem() == false) {
                                ContentDownloadManager.INSTANCE.addAutoDownloadPriorList(item);
                            }
                        }
                    }
                });

                // When the list's final item is visible, its category is chosen. The first visible
                // item, which onScrolled uses, may belong to an earlier category.
                if (bottomView.styleListAdapter.getItemCount() == lastPos + 1) {
                    bottomView.scrollToCategory(bottomView.styleListAdapter.getItem(lastPos));
                }

                bottomView.ignoreScroll = false;
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING: {
                // Marks a user-driven scroll, so onScrolled follows the list with category changes
                // until the scroll settles.
                bottomView.ignoreScroll = true;
                break;
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.isAttachedToWindow() == false) return;

        if (bottomView.ignoreScroll == false) return;

        int firstPos = bottomView.centerLayoutManager.findFirstVisibleItemPosition();

        // The category is taken from the first visible position while the user is dragging or the
        // list is still moving after a drag.
        StyleItem item = (StyleItem) bottomView.styleListAdapter.getItems().get(firstPos);
        bottomView.scrollToCategory(item);
    }
}
