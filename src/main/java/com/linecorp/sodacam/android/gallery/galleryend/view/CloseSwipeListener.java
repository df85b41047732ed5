/*
 * Closes the gallery end screen when the pager reports a downward swipe, logging a close gesture
 * first, unless the view model's swipe-down lock is set, which the pager adapter does while the
 * current page is zoomed past scale 1.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view;

import unnamed.AnalyticsTracker;
import unnamed.TouchHandler;

class CloseSwipeListener implements TouchHandler.OnVerticalSwipeListener {

    final GalleryEndViewController controller;

    CloseSwipeListener(GalleryEndViewController galleryEndViewController) {
        this.controller = galleryEndViewController;
    }

    @Override
    public void onSwipeDown() {
        if (!controller.viewModel.viewPagerLockSwipeDown) {
            AnalyticsTracker.logEvent("photo", "gesture", "close", null);
            controller.mainController.close();
        }
    }
}
