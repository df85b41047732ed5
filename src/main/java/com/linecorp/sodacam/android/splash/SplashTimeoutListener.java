/*
 * Playback listener that dismisses a SplashFragment when playback ends. Once position
 * discontinuities reach maxTimeouts, it logs a timeout event with the splash id and dismisses the
 * fragment.
 */
package com.linecorp.sodacam.android.splash;

import unnamed.AnalyticsTracker;

class SplashTimeoutListener
extends AVFMediaPlayer.NoOpPlaybackListener {
    final SplashFragment fragment;
    final int maxTimeouts;
    int timeoutCount = 0;

    SplashTimeoutListener(SplashFragment fragment, int maxTimeouts) {
        this.fragment = fragment;
        this.maxTimeouts = maxTimeouts;
    }

    @Override
    public void onPositionDiscontinuity() {
        // With maxTimeouts 3, the third discontinuity dismisses; later ones fail the equality
        // check.
        if (++timeoutCount == maxTimeouts) {
            AnalyticsTracker.logEvent("app", "splash", "timeout", String.valueOf(fragment.splashData.getId()));
            fragment.dismiss();
        }
    }

    @Override
    public void onEnded() {
        fragment.dismiss();
    }
}
