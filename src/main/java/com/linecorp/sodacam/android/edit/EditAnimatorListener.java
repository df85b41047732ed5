/*
 * Blocks taps on the edit layout while an animation runs by showing preventClickView, and hides it
 * again on end or cancel. Only an animation that ends also hides the seek bar group and resets the
 * content download UI state to its default.
 */
package com.linecorp.sodacam.android.edit;

import android.animation.Animator;
import android.view.View;

import unnamed.ContentDownloadManager;
import unnamed.ContentUIState;

class EditAnimatorListener implements Animator.AnimatorListener {

    final EditLayout layout;

    EditAnimatorListener(EditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.layout.preventClickView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.layout.seekBarGroup.setVisibility(View.GONE);
        this.layout.preventClickView.setVisibility(View.GONE);
        ContentDownloadManager.INSTANCE.setContentUIState(ContentUIState.defaultState());
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.layout.preventClickView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
