/*
 * When an animation starts, hides the beauty and style buttons, the badges and the mode list,
 * brings the button group forward and slides the filter list up if it is hidden.
 * PanelShowEndCallback then handles scrolling, margins and logging, using the showNewMark and
 * offset values kept here. Only onAnimationStart does any work.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.animation.Animator;
import android.view.View;

import unnamed.AnimationDirection;
import unnamed.ViewAnimator;

class PanelShowListener implements Animator.AnimatorListener {

    final BaseCameraBottomLayout layout;
    final boolean showNewMark;
    final int offset;

    PanelShowListener(BaseCameraBottomLayout layout, boolean showNewMark, int offset) {
        this.layout = layout;
        this.showNewMark = showNewMark;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(Animator animation) {

        layout.bottomButtonGroup.bringToFront();
        layout.hideBeautyAndStyleButtons();
        layout.hideBadges();
        layout.cameraModeRecyclerView.setVisibility(View.GONE);

        if (layout.filterListGroup.getVisibility() != View.VISIBLE) {
            ViewAnimator.animateView(
                    layout.filterListGroup, View.VISIBLE, true, AnimationDirection.TO_UP, 1.5f,
                    new PanelShowEndCallback(PanelShowListener.this));
        }
        // This flag is cleared on every start, even when the filter list was already visible and
        // no animation ran.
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
