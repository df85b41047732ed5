/*
 * A Button whose content is drawn rotated by the angle from its own RotationAnimator, with an
 * optional extra drawable state selected through setStateIdx.
 */
package com.linecorp.sodacam.android.infra.widget.rotatable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class RotatableButton extends Button implements Rotatable {
    private int stateIdx = 0;
    RotationAnimator rotationAnimator = new RotationAnimator(this);

    public RotatableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserve room for the custom state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        if ( stateIdx > 0 ) {
            mergeDrawableStates(drawableState, new int[]{stateIdx});
        }

        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotation is about the measured center; reading the angle during an animation invalidates
        // the view, so drawing repeats until the target is reached.
        canvas.rotate(-rotationAnimator.getCurrentAngle(),
                getMeasuredWidth() / 2F, getMeasuredHeight() / 2F);
        super.onDraw(canvas);
    }

    public void setOrientation (int degree, boolean animation) {
        rotationAnimator.setOrientation(degree, animation);
    }

    public void setStateIdx(int stateIdx) {

        // Skipping an unchanged value avoids a needless drawable state refresh.
        if ( this.stateIdx == stateIdx) {
            return;
        }

        this.stateIdx = stateIdx;
        refreshDrawableState();
    }

    public RotatableButton(Context context) {
        super(context);
    }
}
