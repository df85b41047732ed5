/*
 * Reloads the controller's adapter from the view model's items and returns the pager to the
 * model's current position without animation, after publishing that position to EventBus; the
 * controller posts it through BackgroundTask for each items event.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view;

import unnamed.EventBus;

class ItemsUpdateRunnable implements Runnable {
    final GalleryEndViewController controller;

    ItemsUpdateRunnable(GalleryEndViewController galleryEndViewController) {
        this.controller = galleryEndViewController;
    }

    @Override
    public void run() {
        EventBus.getInstance().setCurrentPosition(controller.viewModel.getCurrentGalleryItemPosition());
        controller.pagerAdapter.setItems(controller.viewModel.getGalleryItemModel().getItems());
        controller.viewPager.setCurrentItem(controller.viewModel.getCurrentGalleryItemPosition(), false);
        controller.pagerAdapter.notifyDataSetChanged();
    }
}
