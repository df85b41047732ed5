/*
 * A confirm button that switches between three child views of an inflated layout: the save button,
 * a spinning progress icon and a completion icon. setConfirmState drives the switch. SAVING starts
 * an endlessly repeating rotation, SAVE and COMPLETE stop it, and COMPLETE reports to the
 * CompleteListener once the completion icon is shown. Every constructor calls initViews, which
 * looks the views up once, so they are in place before any state call.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.snowcorp.sodacn.android.R;

public class SodaConfirmBtn extends FrameLayout {
    private ConfirmState state = ConfirmState.SAVE;
    ImageView saveButton;
    View container;
    View progressView;
    ImageView progressIcon;
    ImageView completeIcon;
    CompleteListener listener;
    private ObjectAnimator rotator;

    /**
     * Changes the save button's background drawable and asks for a new layout pass, since the new
     * drawable may have a different size.
     */
    public void setSaveBtnResId(int resId) {
        saveButton.setBackgroundResource(resId);
        saveButton.requestLayout();
    }

    private void initViews() {
        LayoutInflater vi = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the returned view is the layout's root, which is
        // then added explicitly as this frame's only child.
        container = vi.inflate(R.layout.widget_animated_confirm_btn, this, false);
        addView(container);

        saveButton = container.findViewById(R.id.save_btn);
        progressView = container.findViewById(R.id.progress_view);
        ImageView background = container.findViewById(R.id.background);
        progressIcon = container.findViewById(R.id.progress_icon);
        completeIcon = container.findViewById(R.id.complete);
        // Starts in the SAVE look, with only the save button showing.
        saveButton.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        completeIcon.setVisibility(GONE);
    }

    /**
     * Only changes visibility and animators. The state argument is not stored, so calling the same
     * state twice repeats its work.
     */
    public void setConfirmState(ConfirmState state) {
        switch (state) {
            case SAVING:
                saveButton.setVisibility(GONE);
                completeIcon.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
                // Each SAVING call replaces the previous animator with one that turns progressIcon
                // once every 500 ms until SAVE or COMPLETE cancels it.
                if (rotator != null) {
                    rotator.cancel();
                }
                rotator = ObjectAnimator.ofFloat(progressIcon, "rotation", 0f, 360f);
                rotator.setDuration(500);
                rotator.setRepeatCount(ObjectAnimator.INFINITE);
                rotator.start();
                break;
            case SAVE:
                if (rotator != null) {
                    rotator.cancel();
                }
                progressView.setVisibility(GONE);
                completeIcon.setVisibility(GONE);
                saveButton.setVisibility(VISIBLE);
                break;
            case COMPLETE:
                // A zero-length alpha animation is used as a sequencer: onAnimationStart swaps the
                // views and sets alpha 0, the animation then takes the icon straight to alpha 1,
                // and onAnimationEnd fires the listener.
                completeIcon.animate().setDuration(0).alpha(1f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // clearAnimation only stops view Animations, so the ObjectAnimator
                        // rotation needs its own cancel.
                        progressIcon.clearAnimation();
                        if (rotator != null) {
                            rotator.cancel();
                        }
                        saveButton.setVisibility(GONE);
                        progressView.setVisibility(GONE);
                        completeIcon.setVisibility(VISIBLE);
                        completeIcon.setAlpha(0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // With no listener set, the completion is shown but not reported.
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
                break;
        }
    }

    public void setListener(CompleteListener listener) {
        this.listener = listener;
    }

    public SodaConfirmBtn(Context context) {
        super(context);
        initViews();
    }

    public SodaConfirmBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SodaConfirmBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Callback fired after COMPLETE has shown the completion icon.
     */
    public interface CompleteListener {
        void onComplete();
    }
}
