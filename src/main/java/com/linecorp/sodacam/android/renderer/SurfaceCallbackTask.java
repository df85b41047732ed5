/*
 * Posted to the main thread after the first EGL setup; it calls the view's surfaceCallback.
 */
package com.linecorp.sodacam.android.renderer;

class SurfaceCallbackTask implements Runnable {

    final BaseRenderView view;

    SurfaceCallbackTask(BaseRenderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.surfaceCallback.onSurfaceReady();
    }
}
