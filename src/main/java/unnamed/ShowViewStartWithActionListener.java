/*
 * Animator listener that makes its view VISIBLE when the animation starts; the repeat, end and
 * cancel callbacks are empty.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.Nullable;

public final class ShowViewStartWithActionListener implements Animator.AnimatorListener {
   final View animationView;

   @Override
   public void onAnimationStart(@Nullable Animator animation) {
	   // Setting visibility here rather than in the constructor keeps the view's current state
	   // until the animator actually begins.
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

   ShowViewStartWithActionListener(View animationView, long tooltipShowTime, Function0 action) {
	   this.animationView = animationView;
   }
}
