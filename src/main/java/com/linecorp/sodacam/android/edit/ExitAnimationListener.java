package com.linecorp.sodacam.android.edit;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ends the edit screen once the animation back to the viewer has run: the layout leaves its
 * container and the container is hidden, as the host does when back is not consumed.
 */
class ExitAnimationListener implements Animator.AnimatorListener {

    final EditLayout layout;

    ExitAnimationListener(EditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Blocks clicks while the screen animates out.
        this.layout.preventClickView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.layout.preventClickView.setVisibility(View.GONE);
        ViewGroup container = (ViewGroup) this.layout.getParent();
        container.removeView(this.layout);
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.layout.preventClickView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
