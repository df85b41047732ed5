/*
 * Wraps a view so running the task draws one frame via onDrawFrame with null.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit;

class DrawFrameTask implements Runnable {
    final PhotoEditGLSurfaceView view;

    DrawFrameTask(PhotoEditGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.onDrawFrame(null);
    }
}
