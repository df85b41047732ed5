/*
 * Start listener for the shutter animation in CameraBottomShortLayout.showStyleList. It hides the
 * filter and beauty buttons and the mode list, slides the style list up if it is not shown, and
 * sets brightSeekbarTracking to false. offset is the shutter translation, which
 * ShowStyleAnimEndCallback later uses to place the close button.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.animation.Animator;

import com.snowcorp.sodacn.android.R;

import unnamed.AnimationDirection;
import unnamed.CommonUtils;
import unnamed.ViewAnimator;

class StyleListShowListener implements Animator.AnimatorListener {
    final CameraBottomShortLayout layout;
    final int offset;

    StyleListShowListener(CameraBottomShortLayout layout, int offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.layout.bottomButtonGroup.bringToFront();
        // 8 is View.GONE; 0, used below, is View.VISIBLE.
        this.layout.filtersGroupButton.setVisibility(8);
        this.layout.beautyButtonGroup.setVisibility(8);
        this.layout.cameraModeRecyclerView.setVisibility(8);

        if (this.layout.styleListGroup.getVisibility() != 0) {
            // Here the close-button margin is set after the slide ends, not at its start as for
            // the filter and beauty lists.
            ViewAnimator.animateView(this.layout.styleListGroup, 0, true, AnimationDirection.TO_UP, 1.5F, new ShowStyleAnimEndCallback(this));
            CommonUtils.setViewBackgroundColor(R.color.transparent_color, this.layout.makeupListGroup);
        }

        this.layout.cameraModel.brightSeekbarTracking = false;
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
