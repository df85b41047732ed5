/*
 * Playback listener that closes a video tooltip after a set number of position discontinuities,
 * counted in tickCount. onEnded is overridden to do nothing.
 */
package com.linecorp.sodacam.android.camera.widget;

import com.linecorp.sodacam.android.splash.AVFMediaPlayer;

import java.io.File;

public final class VideoProgressListener extends AVFMediaPlayer.NoOpPlaybackListener {

    /**
     * Counts callbacks here, not seconds as on the image path. Because the check needs an exact
     * match, dismissal fires once, when the count reaches it, and a value of 0 or less never
     * matches.
     */
    final Long displayDuration;
    final PopupTooltipBanner owner;

    VideoProgressListener(Long displayDuration, PopupTooltipBanner owner, AVFMediaPlayer mediaPlayer, File file) {
        this.displayDuration = displayDuration;
        this.owner = owner;
    }

    private long tickCount = 0;

    @Override
    public void onEnded() {
    }

    // dismisses the tooltip once this callback has fired displayDuration times
    @Override
    public void onPositionDiscontinuity() {
        tickCount++;
        if (displayDuration != null && tickCount == displayDuration.longValue()) {
            owner.dismiss();
        }
    }

}
