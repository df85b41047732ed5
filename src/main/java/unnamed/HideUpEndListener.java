/*
 * Animator listener whose only work is to set its view to GONE in onAnimationEnd, which Android
 * also calls after a cancel; the start, repeat and cancel callbacks are empty.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import org.jetbrains.annotations.Nullable;

public final class HideUpEndListener implements Animator.AnimatorListener {

   final View animationView;

   @Override
   public void onAnimationRepeat(@Nullable Animator animation) {
   }

   @Override
   public void onAnimationStart(@Nullable Animator animation) {
   }

   @Override
   public void onAnimationEnd(@Nullable Animator animation) {
	   this.animationView.setVisibility(View.GONE);
   }

   @Override
   public void onAnimationCancel(@Nullable Animator animation) {
   }

   HideUpEndListener(View animationView, long duration) {
	   this.animationView = animationView;
   }
}
