/*
 * Runs the deferred step of pausePlayback, swapping the briefly shown pause button for the play
 * button on its GalleryItemView.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view;

import com.linecorp.sodacam.android.utils.concurrent.ThrowingTask;

class ShowButtonsTask extends ThrowingTask {
    final GalleryItemView galleryItemView;

    ShowButtonsTask(GalleryItemView galleryItemView) {
        super();
        this.galleryItemView = galleryItemView;
    }

    @Override
    public void executeTask() throws Exception {
        galleryItemView.showPlayButton(true);
    }
}
