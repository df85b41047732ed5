/*
 * Copies the decoded video size and unapplied rotation into the player's package-private fields,
 * then calls updateLayout so the texture view is resized to match.
 */
package com.linecorp.sodacam.android.splash;

import com.google.android.exoplayer2.video.VideoListener;

class AVFVideoListener implements VideoListener {

    final AVFMediaPlayer player;

    AVFVideoListener(AVFMediaPlayer avfMediaPlayer) {
        this.player = avfMediaPlayer;
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        player.videoWidth = width;
        player.videoHeight = height;
        player.videoRotation = unappliedRotationDegrees;
        player.updateLayout();
    }
}
