/*
 * Animator listener that sets its view to VISIBLE when the animation starts, so a view left GONE
 * becomes visible for the animation; the end, cancel and repeat callbacks do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import org.jetbrains.annotations.Nullable;

public final class ShowViewOnStartListener implements Animator.AnimatorListener {
   final View animationView;

   @Override
   public void onAnimationStart(@Nullable Animator animation) {
	   this.animationView.setVisibility(View.VISIBLE);
   }

   @Override
   public void onAnimationRepeat(@Nullable Animator animation) {
   }

   @Override
   public void onAnimationEnd(@Nullable Animator animation) {
   }

   @Override
   public void onAnimationCancel(@Nullable Animator animation) {
   }

   ShowViewOnStartListener(View animationView, long duration) {
	   this.animationView = animationView;
   }
}
