/*
 * When an animation starts, strips the bottom bar down to its button group and slides the style
 * list up if it is not already visible. PanelHideEndCallback then fixes the close button margin.
 * It reads and writes package-visible fields of BaseCameraBottomLayout directly, and only
 * onAnimationStart does any work.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.animation.Animator;
import android.view.View;

import unnamed.AnimationDirection;
import unnamed.ViewAnimator;

class PanelHideListener implements Animator.AnimatorListener {

    final BaseCameraBottomLayout layout;
    final int offset;

    PanelHideListener(BaseCameraBottomLayout layout, int offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(Animator animation) {

        layout.bottomButtonGroup.bringToFront();
        layout.filtersGroupButton.setVisibility(View.GONE);
        layout.beautyButtonGroup.setVisibility(View.GONE);
        layout.hideBadges();
        layout.cameraModeRecyclerView.setVisibility(View.GONE);

        // An already visible list is not animated again, so in that case the margin update is
        // skipped too.
        if (layout.styleListGroup.getVisibility() != View.VISIBLE) {
            ViewAnimator.animateView(
                    layout.styleListGroup, View.VISIBLE, true, AnimationDirection.TO_UP, 1.5f,
                    new PanelHideEndCallback(PanelHideListener.this));
        }
        layout.cameraModel.brightSeekbarTracking = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
