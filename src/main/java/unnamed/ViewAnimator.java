package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * Visibility changes with a fade or a vertical slide. The visibility is set at once and the
 * animation only draws the change, so a hidden view still fades or slides out. A view already
 * in the requested visibility is left alone.
 */
public class ViewAnimator {
    static final long DEFAULT_DURATION = 300;

    /**
     * Fades the view in or out. Without animate the visibility is just set.
     */
    public static void animateVisibility(View view, int visibility, boolean animate, long duration) {
        if (view.getVisibility() == visibility) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(visibility);
        if (animate) {
            Animation animation = visibility == View.VISIBLE ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            animation.setDuration(duration);
            view.startAnimation(animation);
        }
    }

    public static void animateVisibility(View view, int visibility, boolean animate, AnimationDirection direction,
                                         Animation.AnimationListener listener) {
        slide(view, visibility, animate, direction, null, listener, DEFAULT_DURATION);
    }

    public static void animateVisibility(View view, int visibility, boolean animate, AnimationDirection direction,
                                         Animation.AnimationListener listener, long duration) {
        slide(view, visibility, animate, direction, null, listener, duration);
    }

    /**
     * Slide that slows down towards its end by decelerateFactor.
     */
    public static void animateView(View view, int visibility, boolean animate, AnimationDirection direction,
                                   float decelerateFactor, Animation.AnimationListener listener) {
        slide(view, visibility, animate, direction, new DecelerateInterpolator(decelerateFactor), listener,
                DEFAULT_DURATION);
    }

    /**
     * Moves the view's drawing from fromY to toY pixels below its place.
     */
    public static void animateTranslationY(View view, float fromY, float toY, long duration,
                                           Animation.AnimationListener listener) {
        Animation animation = new TranslateAnimation(0f, 0f, fromY, toY);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * TO_UP shows the view from below its place or hides it upwards, TO_DOWN shows it from above
     * or hides it downwards, each by the view's own height. Without animate the visibility is set
     * and the listener gets onAnimationEnd at once.
     */
    private static void slide(View view, int visibility, boolean animate, AnimationDirection direction,
                              Interpolator interpolator, Animation.AnimationListener listener, long duration) {
        if (view.getVisibility() == visibility) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(visibility);
        if (!animate) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        float from = 0f;
        float to = 0f;
        if (visibility == View.VISIBLE) {
            from = direction == AnimationDirection.TO_UP ? 1f : -1f;
        } else {
            to = direction == AnimationDirection.TO_DOWN ? 1f : -1f;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(duration);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
