package com.linecorp.sodacam.android.infra.widget.rotatable;

import android.view.View;
import android.view.animation.AnimationUtils;

public class RotationAnimator implements Rotatable {

    // Rotation speed in degrees per second.
    private static final int ANIMATION_SPEED = 270;

    private View view;
    // The current orientation degree.
    private int currentAngle = 0;
    // The original orientation degree for animation.
    private int startAngle = 0;
    // The target orientation degree.
    private int targetAngle = 0;
    // Clock wise or counter clock wise.
    private boolean clockwise = false;
    // Animation on or off. True by default.
    private boolean animating = true;
    // The animation start time
    private long startTime = 0;
    // The animation end time.
    private long endTime = 0;

    public RotationAnimator(View view) {
        this.view = view;
    }

    public void setOrientation (int degree, boolean animation) {
        animating = animation;
        // Java's % keeps the sign of the dividend, so a negative degree is shifted up by 360: -90
        // becomes 270.
        if (degree >= 0) degree %= 360;
        else degree = degree % 360 + 360;
        // Repeated calls with the same target neither restart the animation nor redraw.
        if (degree == targetAngle) return;

        targetAngle = degree;
        if (animating) {
            startAngle = currentAngle;
            startTime = AnimationUtils.currentAnimationTimeMillis();

            // Calculate the rotation direction.
            int diff = targetAngle - currentAngle;
            // Wraps the difference so the shorter way round is taken: from 350 to 10 the
            // difference -340 becomes 20 (clockwise); from 10 to 350, 340 becomes -20.
            if (diff < 0) diff += 360;
            if (diff > 180) diff -= 360;
            clockwise = diff >= 0;
            // Duration follows the distance: a 90 degree turn at 270 degrees per second ends 333
            // ms later.
            endTime = startTime + Math.abs(diff) * 1000 / ANIMATION_SPEED;
        } else {
            currentAngle = targetAngle;
        }

        // The new angle is only read while drawing, so a redraw is requested here.
        view.invalidate();
    }

    /**
     * Gets the current orientation degree, advancing a running animation.
     */
    public int getCurrentAngle() {
        // Each draw advances the animation; the invalidate below keeps frames coming until
        // endTime.
        if (currentAngle != targetAngle) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (time < endTime) {
                int timeDiff = (int) (time - startTime);
                int angleDiff = timeDiff * ANIMATION_SPEED / 1000;
                if (!clockwise) angleDiff = -angleDiff;
                currentAngle = startAngle + angleDiff;
                if (currentAngle >= 0) currentAngle %= 360;
                else currentAngle = currentAngle % 360 + 360;
                view.invalidate();
            } else {
                // Past endTime the angle snaps to the target, so integer rounding never leaves it
                // short.
                currentAngle = targetAngle;
            }
        }
        return currentAngle;
    }
}
