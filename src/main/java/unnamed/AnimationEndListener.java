/*
 * Callback with one method, run when an animator ends.
 */
package unnamed;

import android.animation.Animator;

public interface AnimationEndListener {
    void onAnimationEnd(Animator animation);
}
