/*
 * Adapter observer for the filter list that keeps the list's position steady when items are
 * inserted.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

class FilterListDataObserver extends RecyclerView.AdapterDataObserver{

    final BaseCameraBottomLayout bottomLayout;

    FilterListDataObserver(BaseCameraBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    // Re-anchors the filter list while it is scrolled near its start
    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (bottomLayout.filterLayoutManager.findFirstVisibleItemPosition() <= 2){
            // Runs only when the first visible item is at position 2 or earlier. For example, with
            // a 30px scroll offset and 1dp equal to 3px, item 2 is placed at an offset of -33px.
            bottomLayout.filterLayoutManager.scrollToPositionWithOffset(2, -bottomLayout.filterListView.computeHorizontalScrollOffset() - DensityUtils.dpToPx(1.0F));
        }
    }
}
