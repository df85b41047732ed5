package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Animation Builder Class
 * */
@Metadata(
   mv = {1, 1, 15},
   d1 = {"\0R\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0007\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J<\u0010\b\u001a\u00020\u00002\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u000e2\b\b\u0002\u0010\u0010\u001a\u00020\u00042\b\b\u0002\u0010\u0011\u001a\u00020\u0004H\u0007J\u001a\u0010\u0012\u001a\u00020\u00002\u0006\u0010\t\u001a\u00020\n2\b\b\u0002\u0010\u0011\u001a\u00020\u0004H\u0007J\u001a\u0010\u0013\u001a\u00020\u00002\u0006\u0010\t\u001a\u00020\n2\b\b\u0002\u0010\u0011\u001a\u00020\u0004H\u0007J$\u0010\u0014\u001a\u00020\u00002\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u0015\u001a\u00020\u00042\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00180\u0017J\"\u0010\u0019\u001a\u00020\u00002\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u001a\u001a\u00020\u001b2\b\b\u0002\u0010\u0011\u001a\u00020\u0004H\u0007J\u001a\u0010\u001c\u001a\u00020\u00002\u0006\u0010\t\u001a\u00020\n2\b\b\u0002\u0010\u0011\u001a\u00020\u0004H\u0007J\u001a\u0010\u001d\u001a\u00020\u00002\u0006\u0010\t\u001a\u00020\n2\b\b\u0002\u0010\u0011\u001a\u00020\u0004H\u0007J\u0014\u0010\u001e\u001a\u00020\u001f2\n\b\u0002\u0010 \u001a\u0004\u0018\u00010!H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\""},
   d2 = {"Lcom/linecorp/sodacam/android/utils/anim/EditModeAnimationBuilder;", "", "()V", "ANIMATION_DURATION", "", "animatorList", "Ljava/util/ArrayList;", "Landroid/animation/Animator;", "setAlphaAnimation", "animationView", "Landroid/view/View;", "hide", "", "startAlpha", "", "endAlpha", "startOffset", "duration", "setBottomHideDownAnimation", "setBottomShowUpAnimation", "setEditSaveTooltipAnimation", "tooltipShowTime", "action", "Lkotlin/Function0;", "Ljava/lang/Void;", "setPreviewLayoutAnimation", "stopRect", "Landroid/graphics/Rect;", "setTopHideUpAnimation", "setTopShowDownAnimation", "startAnimation", "", "listener", "Landroid/animation/Animator$AnimatorListener;", "app_chinaArmAllRelease"}
)
public final class AnimationBuilder {
   private final long ANIMATION_DURATION = 300L;
   private final ArrayList<Animator> animatorList = new ArrayList<>();

   @NotNull
   public final AnimationBuilder setEditSaveTooltipAnimation(@NotNull View animationView, long tooltipShowTime, @NotNull Function0<Void> action) {
      Animator showAnimator = ObjectAnimator.ofFloat(animationView, View.ALPHA, new float[]{0.0F, 1.0F});
      showAnimator.setDuration(this.ANIMATION_DURATION);
      showAnimator.addListener(new ShowViewStartWithActionListener(animationView, tooltipShowTime, action));
      Animator hideAnimator = ObjectAnimator.ofFloat(animationView, View.ALPHA, new float[]{1.0F, 0.0F});
      hideAnimator.setDuration(this.ANIMATION_DURATION);
      hideAnimator.setStartDelay(this.ANIMATION_DURATION + tooltipShowTime);
      hideAnimator.addListener(new HideViewAndRunActionListener(animationView, tooltipShowTime, action));
      this.animatorList.add(showAnimator);
      this.animatorList.add(hideAnimator);
      return this;
   }

   @NotNull
   public final AnimationBuilder setTopShowDownAnimation(@NotNull View animationView, long duration) {
	   animationView.setVisibility(View.VISIBLE);
	   Animator showDownAnimator = ObjectAnimator.ofFloat(animationView, View.TRANSLATION_Y, new float[]{(float)(-animationView.getHeight()), 0.0F});
	   showDownAnimator.setDuration(duration);
	   showDownAnimator.setInterpolator(new DecelerateInterpolator());
	   this.animatorList.add(showDownAnimator);
	   return this;
   }

   @NotNull
   public final AnimationBuilder setTopHideUpAnimation(@NotNull View animationView, long duration) {
	   Animator hideUpAnimator = ObjectAnimator.ofFloat(animationView, View.TRANSLATION_Y, new float[]{0.0F, (float)(-animationView.getHeight())});
	   hideUpAnimator.setDuration(duration);
	   hideUpAnimator.setInterpolator(new DecelerateInterpolator());
	   hideUpAnimator.addListener(new HideUpEndListener(animationView, duration));
	   this.animatorList.add(hideUpAnimator);
	   return this;
   }


   @NotNull
   public final AnimationBuilder setBottomShowUpAnimation(@NotNull View animationView, long duration) {
	   Animator showUpAnimator = ObjectAnimator.ofFloat(animationView, View.TRANSLATION_Y, new float[]{(float)animationView.getHeight(), 0.0F});
	   showUpAnimator.setDuration(duration);
	   showUpAnimator.setInterpolator(new DecelerateInterpolator());
	   showUpAnimator.addListener(new ShowViewOnStartListener(animationView, duration));
	   this.animatorList.add(showUpAnimator);
	   return this;
   }

   @NotNull
   public final AnimationBuilder setBottomHideDownAnimation(@NotNull View animationView, long duration) {
	   Animator hideDownAnimator = ObjectAnimator.ofFloat(animationView, View.TRANSLATION_Y, new float[]{0.0F, (float)animationView.getHeight()});
	   hideDownAnimator.setDuration(duration);
	   hideDownAnimator.setInterpolator(new DecelerateInterpolator());
	   hideDownAnimator.addListener(new HideDownEndListener(animationView, duration));
	   this.animatorList.add(hideDownAnimator);
	   return this;
   }

   @NotNull
   public final AnimationBuilder setBottomShowUpAnimation(@NotNull View view) {
      setBottomShowUpAnimation(view, this.ANIMATION_DURATION);
      return this;
   }

   @NotNull
   public final AnimationBuilder setBottomHideDownAnimation(@NotNull View view) {
	   setBottomHideDownAnimation(view, this.ANIMATION_DURATION);
	   return this;
   }

   @NotNull
   public final AnimationBuilder setTopHideUpAnimation(@NotNull View view) {
	   setTopHideUpAnimation(view, this.ANIMATION_DURATION);
	   return this;
   }

   @NotNull
   public final AnimationBuilder setTopShowDownAnimation(@NotNull View view) {
	   setTopShowDownAnimation(view, this.ANIMATION_DURATION);
	   return this;
   }

   public final void startAnimation(@Nullable Animator.AnimatorListener listener) {
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(this.animatorList);
      if (listener != null) {
         animatorSet.addListener(listener);
      }

      animatorSet.start();
      this.animatorList.clear();
   }
}
