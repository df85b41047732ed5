/*
 * Runs when the style list finishes sliding up and aligns the close button to the shutter's top,
 * computed from the offset held by the owning StyleListShowListener.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.animation.Animation;

import unnamed.SimpleAnimationListener;

class ShowStyleAnimEndCallback extends SimpleAnimationListener {
    final StyleListShowListener owner;

    ShowStyleAnimEndCallback(StyleListShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BaseCameraBottomLayout layout = this.owner.layout;
        layout.updateCloseButtonMargin(layout.calculateShutterOffset(this.owner.offset));
    }
}
