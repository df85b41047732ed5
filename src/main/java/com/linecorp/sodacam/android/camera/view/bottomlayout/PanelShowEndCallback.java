/*
 * Finishes opening the filter list: it scrolls to a filter, updates the close button margin and
 * logs which tab was open.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.animation.Animation;

import unnamed.AnalyticsTracker;
import unnamed.AnimationListenerAdapter;

class PanelShowEndCallback extends AnimationListenerAdapter {

    final PanelShowListener listener;

    PanelShowEndCallback(PanelShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 올바른 New 뱃지 표시를 위해
        {
            // Scrolling happens only when isFilterPowerVisibility is true and the listener asked
            // for new marks. If a new mark is pending, it scrolls to the first marked filter, or
            // to the selected one if none is found, and then clears the marks. Otherwise it
            // scrolls to the selected filter.
            if (listener.layout.cameraFilterViewModel.isFilterPowerVisibility() && listener.showNewMark) {
                if (listener.layout.cameraFilterViewModel.needToShowButtonNewMark()) {
                    if (listener.layout.cameraFilterViewModel.getFirstNewMarkFilter() == null) {
                        listener.layout.scrollToSelectedFilter();
                    } else {
                        listener.layout.scrollToFirstNewMarkFilter();
                    }
                    listener.layout.cameraFilterViewModel.clearNewMark();

                } else {
                    listener.layout.scrollToSelectedFilter();
                }
            }
        }

        listener.layout.updateCloseButtonMargin(listener.layout.calculateShutterOffset(listener.offset));

        // Any tab other than the filter tab is logged as the makeup list.
        if (listener.layout.filterTab.isSelected()) {
            AnalyticsTracker.logEvent("camera", "filter", "openFilterList", null);
        } else {
            AnalyticsTracker.logEvent("camera", "makeup", "openMakeupList", null);
        }
    }
}
