package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The circle turns once per burst shot; after the last turn of a burst it is hidden.
 */
class BurstCircleAnimatorListener extends AnimatorListenerAdapter {
    final CameraTakeLayer layer;

    BurstCircleAnimatorListener(CameraTakeLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!layer.controller.burstShotController.isInProgress()) {
            layer.burstCircle.setVisibility(View.GONE);
        }
    }
}
