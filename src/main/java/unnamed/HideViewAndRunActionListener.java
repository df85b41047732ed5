/*
 * Animator listener that calls the stored action when its animation starts and sets the view to
 * GONE when it ends, so the view is hidden and drops out of layout after its fade.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.Nullable;

public final class HideViewAndRunActionListener implements Animator.AnimatorListener {
   final View animationView;
   final Function0 action;

   @Override
   public void onAnimationEnd(@Nullable Animator animation) {
	   this.animationView.setVisibility(View.GONE);
   }

   @Override
   public void onAnimationStart(@Nullable Animator animation) {
	   // The value returned by the action is ignored; it runs once per start of the animation.
	   this.action.invoke();
   }

   @Override
   public void onAnimationCancel(@Nullable Animator animation) {
   }

   @Override
   public void onAnimationRepeat(@Nullable Animator animation) {
   }

   HideViewAndRunActionListener(View animationView, long tooltipShowTime, Function0 action) {
	   this.animationView = animationView;
	   this.action = action;
   }
}
