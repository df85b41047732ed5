/*
 * Ties the confirm video player to the TextureView's surface lifetime. When the surface appears,
 * the player is pointed at it and loaded from the layout's videoPath; when the surface is
 * destroyed, playback stops and the surface is detached.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {

    final CameraTakeConfirmVideoLayout layout;

    PreviewSurfaceListener(CameraTakeConfirmVideoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        layout.videoRecorder.setSurface(new Surface(surface));
        layout.setKeepScreenOn(true);

        layout.videoRecorder.setDataSource(layout.videoPath);
        layout.videoRecorder.seekTo(0);
        layout.videoRecorder.setListener(layout.sizeChangeListener);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        layout.stopVideo();
        layout.videoRecorder.setSurface((Surface) null);
        // Returning true tells the TextureView that the SurfaceTexture can be released now, since
        // nothing here keeps using it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
