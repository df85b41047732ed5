/*
 * A confirm button built from the widget_animated_confirm_btn_bc layout, with the same three-state
 * switch between the save button, a spinning progress icon and a completion icon. Its child
 * references are typed as plain View, so the layout may use any view class for them.
 * setConfirmState calls refresh before each switch. SAVING starts a repeating rotation that SAVE
 * and COMPLETE cancel, and COMPLETE runs a zero-length animation whose end callback notifies the
 * listener field if it is non-null.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.snowcorp.sodacn.android.R;

public class SodaConfirmBtn_BC extends FrameLayout {
    private ConfirmState state = ConfirmState.SAVE;
    View saveButton;
    View container;
    View progressView;
    View progressIcon;
    View completeIcon;
    CompleteListener listener;
    int state01 = 0;
    private ObjectAnimator rotator;

    public void setSaveBtnResId(int resId) {
    }

    private void initViews() {
        LayoutInflater vi = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so inflate returns the layout root, which addView then attaches.
        container = vi.inflate(R.layout.widget_animated_confirm_btn_bc, this, false);
        addView(container);

        saveButton = container.findViewById(R.id.save_btn);
        progressView = container.findViewById(R.id.progress_view);
        View background = container.findViewById(R.id.background);
        progressIcon = container.findViewById(R.id.progress_icon);
        completeIcon = container.findViewById(R.id.complete);
        // The initial look matches SAVE: the save button is visible, and the progress and
        // completion views are hidden.
        saveButton.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        completeIcon.setVisibility(GONE);
    }

    public void setConfirmState(ConfirmState state) {
        // refresh runs first on every state change, before any view is shown or hidden.
        refresh();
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
                // ObjectAnimator sets the rotation property by name, which works on any View, so
                // the plain View type of progressIcon is enough.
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
                // Duration 0 makes this a one-shot sequencer: the start callback swaps views and
                // zeroes the alpha, the animation jumps to alpha 1, and the end callback runs.
                completeIcon.animate().setDuration(0).alpha(1f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // This is needed alongside cancel because clearAnimation does not touch
                        // ObjectAnimators.
                        progressIcon.clearAnimation();
                        if (rotator != null) {
                            rotator.cancel();
                        }
                        // These visibility changes happen in onAnimationStart, so they apply only
                        // once the animation actually begins.
                        saveButton.setVisibility(GONE);
                        progressView.setVisibility(GONE);
                        completeIcon.setVisibility(VISIBLE);
                        completeIcon.setAlpha(0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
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

    public void refresh() {
    }

    public void setListener(CompleteListener listener) {
    }

    public SodaConfirmBtn_BC(Context context) {
        super(context);
        initViews();
    }

    public SodaConfirmBtn_BC(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SodaConfirmBtn_BC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public interface CompleteListener {
        void onComplete();
    }
}
