/*
 * An ImageView whose drawing is handed entirely to an ImageViewRotator, which applies rotation and
 * optional fit scaling, plus an extra drawable state chosen through setStateIdx.
 */
package com.linecorp.sodacam.android.infra.widget.rotatable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotatableImageView extends ImageView implements Rotatable {
    ImageViewRotator imageRotator = new ImageViewRotator(this);
    private int stateIdx;

    public RotatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserve room for the custom state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        // A positive stateIdx is merged as one extra state attribute; zero adds none.
        if ( stateIdx > 0 ) {
            mergeDrawableStates(drawableState, new int[]{stateIdx});
        }

        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the rotator's draw is the only drawing done.
        imageRotator.draw(canvas);
    }

    public void setFitToScreenFlag(boolean flag) {
        imageRotator.setFitToScreen(flag);
    }

    public void setOrientation (int degree, boolean animation) {
        // Reaches the rotator's package-visible animator, which invalidates this view when the
        // angle changes.
        imageRotator.rotationAnimator.setOrientation(degree, animation);
    }

    public void setStateIdx(int stateIdx) {

        if ( this.stateIdx == stateIdx) {
            return;
        }

        this.stateIdx = stateIdx;
        refreshDrawableState();
    }

    public RotatableImageView(Context context) {
        super(context);
    }
}
