package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.animation.Animation;

import unnamed.SimpleAnimationListener;

/**
 * Shows the recording time once the panels are out of the way. onVideoRecordingStarted also calls
 * it directly with a null Animation when there was nothing to hide.
 */
class StartRecordingAnimationListener extends SimpleAnimationListener {
    final CameraBottomEventLayout layout;

    StartRecordingAnimationListener(CameraBottomEventLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CameraBottomEventLayout.showVideoTimeText(layout);
    }
}
