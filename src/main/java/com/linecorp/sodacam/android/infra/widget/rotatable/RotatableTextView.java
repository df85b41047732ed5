/*
 * A text view drawn rotated by its own RotationAnimator's angle and measured as a square, so a
 * quarter turn stays inside its bounds.
 */
package com.linecorp.sodacam.android.infra.widget.rotatable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @class 회전 텍스트 뷰.
 */
public class RotatableTextView extends AppCompatTextView implements Rotatable {
    RotationAnimator rotationAnimator = new RotationAnimator(this);

    public RotatableTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotates opposite to the current angle about the measured center before the text draws.
        canvas.rotate(-rotationAnimator.getCurrentAngle(),
                getMeasuredWidth() / 2F, getMeasuredHeight() / 2F);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is a squared layout.
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int d = Math.max(measuredWidth, measuredHeight);
        // Measures a second time with both sides fixed to the larger first result: a 120 by 40
        // view becomes 120 by 120.
        super.onMeasure(MeasureSpec.makeMeasureSpec(d, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(d, MeasureSpec.EXACTLY));
    }

    public void setOrientation (int degree, boolean animation) {
        rotationAnimator.setOrientation(degree, animation);
    }

    public RotatableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
