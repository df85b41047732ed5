/*
 * Hides the bottom event layout when an animation finishes by calling hideEventLayout;
 * onAnimationEnd is the only callback overridden from SimpleAnimationListener.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.animation.Animation;

import unnamed.SimpleAnimationListener;

class CameraBottomEventAnimationListener extends SimpleAnimationListener{

    final CameraBottomEventLayout eventLayout;

    CameraBottomEventAnimationListener(CameraBottomEventLayout eventLayout) {
        this.eventLayout = eventLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        eventLayout.hideEventLayout();
    }
}
