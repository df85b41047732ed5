/*
 * Keeps the style category selection in step with scrolling, and queues visible styles for
 * priority auto-download when scrolling stops. skipCategoryScroll on the bottom layout is the
 * shared switch: dragging sets it, idle clears it, and onScrolled moves the category only while it
 * is set. As a result, scrolls that never pass through dragging, such as smoothScrollToPosition,
 * leave the category alone.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import unnamed.ContentDownloadManager;

class StyleListScrollListener extends RecyclerView.OnScrollListener{

    final BaseCameraBottomLayout bottomLayout;

    StyleListScrollListener(BaseCameraBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (!recyclerView.isAttachedToWindow())
            return;
        switch(newState) {
            // RecyclerView의 Scroll 애니메이션이 완전히 끝났을 때, 혹은 Drag 혹은 Fling의 영향으로 자동이동이 끝났을 때를 정의
            case RecyclerView.SCROLL_STATE_IDLE :
                final int firstVisibleItemPosition = bottomLayout.styleLayoutManager.findFirstVisibleItemPosition();
                final int lastVisibleItemPosition = bottomLayout.styleLayoutManager.findLastVisibleItemPosition();

                // Empty placeholder items are skipped, so only real styles are queued, starting
                // with the last visible one.
                ThreadPools.computeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for(int i = lastVisibleItemPosition; firstVisibleItemPosition <= i; --i) {
                            StyleItem item = bottomLayout.styleAdapter.getItem(i);
                            if (!item.isEmptyItem()) {
                                ContentDownloadManager.INSTANCE.addAutoDownloadPriorList(item);
                            }
                        }
                    }
                });
                // When the last item is visible, for example items 8 to 11 of 12, the category of
                // item 11 is selected, since onScrolled only uses the first visible item.
                int itemCount = bottomLayout.styleAdapter.getItemCount();
                if (itemCount == lastVisibleItemPosition + 1) {
                    bottomLayout.selectCategoryOfStyle(bottomLayout.styleAdapter.getItem(lastVisibleItemPosition));
                }
                // Cleared at idle so that scrolls started in code no longer drive the category.
                bottomLayout.skipCategoryScroll = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // Set on drag, so onScrolled follows the user's scroll through the drag and any
                // fling after it, until idle.
                bottomLayout.skipCategoryScroll = true;
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (!recyclerView.isAttachedToWindow())
            return;
        if (!bottomLayout.skipCategoryScroll)
            return;

        int firstVisibleItemPosition = bottomLayout.styleLayoutManager.findFirstVisibleItemPosition();
        // The category follows the first visible item; getItems() is indexed directly, so that
        // position must be valid.
        StyleItem styleItem = (StyleItem)bottomLayout.styleAdapter.getItems().get(firstVisibleItemPosition);
        bottomLayout.selectCategoryOfStyle(styleItem);
    }
}
