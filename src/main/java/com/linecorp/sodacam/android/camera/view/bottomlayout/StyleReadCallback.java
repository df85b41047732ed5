/*
 * Callback for loading the style list. On success it fills the style adapter, swaps the failure
 * and downloading views for the list, opens the style list and may scroll to the first style with
 * a new mark. On failure it updates the style state and still opens the list. Both paths log
 * openStyleList.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.View;

import com.linecorp.sodacam.android.style.StyleItemsManager;

import unnamed.AnalyticsTracker;

class StyleReadCallback implements StyleItemsManager.OnCallback{

    final BaseCameraBottomLayout bottomLayout;

    StyleReadCallback(BaseCameraBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onReadComplete() {
        bottomLayout.styleAdapter.setItems(StyleItemsManager.INSTANCE.getStyleItemList());
        bottomLayout.styleAdapter.notifyDataSetChanged();
        bottomLayout.styleNetworkFailView.setVisibility(View.GONE);
        bottomLayout.styleDownloadingView.setVisibility(View.GONE);
        bottomLayout.styleListView.setVisibility(View.VISIBLE);
        bottomLayout.styleNewMark.setVisibility(View.GONE);
        bottomLayout.showStyleList(true);

        // changeShown runs whether or not a new-mark position was found; -1 means there is none.
        if(bottomLayout.styleViewModel.needToShowButtonNewMark()){
            int position = bottomLayout.styleViewModel.getFirstNewMarkStylePosition();
            if (position != -1){
                // The center scroller is turned off before the smooth scroll. The category is
                // selected directly because this scroll has no drag, so StyleListScrollListener
                // will not update it.
                bottomLayout.styleLayoutManager.setUseCenterScroller(false);
                bottomLayout.styleRecyclerView.smoothScrollToPosition(position);
                bottomLayout.selectCategoryOfStyle(bottomLayout.styleAdapter.getItem(position));
            }
            bottomLayout.styleViewModel.changeShown();
        }

        AnalyticsTracker.logEvent("camera", "style", "openStyleList", null);
        bottomLayout.controller.getEventController().updateUi();
    }

    @Override
    public void onReadFail() {
        bottomLayout.updateStyleState();
        bottomLayout.showStyleList(true);
        AnalyticsTracker.logEvent("camera", "style", "openStyleList", null);
    }
}
