/*
 * Runs when the style list's show animation ends and repositions the close button, using the
 * shutter offset computed from the owning listener's offset.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.animation.Animation;

import unnamed.AnimationListenerAdapter;

class PanelHideEndCallback extends AnimationListenerAdapter {

    final PanelHideListener listener;

    PanelHideEndCallback(PanelHideListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.layout.updateCloseButtonMargin(listener.layout.calculateShutterOffset(listener.offset));
    }
}
