/*
 * Static helpers that turn a measured panel height and the detected UI type into item sizes,
 * paddings and text scale factors. Both scale methods take a unit size from the height, clamp it
 * by UI type ordinal, scale it by a constant and divide by the camera_confirm_type_size dimension.
 * Each scale method also keeps its result in a static field.
 */
package com.linecorp.sodacam.android.camera.widget;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.model.UIType;
import com.snowcorp.sodacn.android.R;

import unnamed.DensityUtils;

public class WidgetSizing {

    private static float fontScale;
    private static float cachedScale;

    /**
     * Heights below 159dp get no margin, and every other height gets 2dp.
     */
    public static int getMarginForHeight(float screenHeight) {
        int minHeight = DensityUtils.dpToPx(159.0f);

        if (screenHeight < minHeight) {
            return DensityUtils.dpToPx(0.0f);
        } else if (screenHeight > DensityUtils.dpToPx(189.0f)) {
            return DensityUtils.dpToPx(2.0f);
        }

        return DensityUtils.dpToPx(2.0f);
    }

    public static int getItemHeight(int w) {
        if (isLongLayout(w)) {
            return DensityUtils.dpToPx(60.0f);
        } else {
            return DensityUtils.dpToPx(54.0f);
        }
    }

    /**
     * A zero height returns a neutral scale of 1. At one pixel per dp, a 200 px height under
     * ordinal 0 gives a unit of 80, which is capped to 75, so the scale is 75 × 1.7152659 divided
     * by the dimension. Ordinals other than 0 to 2 leave the unit unclamped.
     */
    public static float computeFontScale(float usedMaxHeight) {
        if (usedMaxHeight == 0) return 1;
        float targetUnitSize = getRatioOffset(usedMaxHeight);

        switch (UIType.detectUIType().ordinal()) {
            case 0:
                if (targetUnitSize > DensityUtils.dpToPx(75.0f))
                    targetUnitSize = DensityUtils.dpToPx(75.0f);
                break;
            case 1:
                if (targetUnitSize > DensityUtils.dpToPx(70.0f))
                    targetUnitSize = DensityUtils.dpToPx(70.0f);
                break;
            case 2:
                if (targetUnitSize > DensityUtils.dpToPx(70.0f))
                    targetUnitSize = DensityUtils.dpToPx(70.0f);
                if (targetUnitSize < DensityUtils.dpToPx(49.0f))
                    targetUnitSize = DensityUtils.dpToPx(49.0f);
                break;
        }

        fontScale = targetUnitSize * 1.7152659f / SodaApplication.getAppContext().getResources().getDimension(R.dimen.camera_confirm_type_size);
        return fontScale;
    }

    /**
     * Uses the same formula with 30 percent of the height, and a 49dp floor only for ordinals 0
     * and 2.
     */
    public static float computeMinFontScale(float usedMaxHeight) {
        if (usedMaxHeight == 0) return 1;
        float targetUnitSize = getSmallOffset(usedMaxHeight);

        switch (UIType.detectUIType().ordinal()) {
            case 0:
                if (targetUnitSize < DensityUtils.dpToPx(49.0f))
                    targetUnitSize = DensityUtils.dpToPx(49.0f);
                break;
            case 2:
                if (targetUnitSize < DensityUtils.dpToPx(49.0f))
                    targetUnitSize = DensityUtils.dpToPx(49.0f);
                break;
        }

        cachedScale = targetUnitSize * 1.7152659f / SodaApplication.getAppContext().getResources().getDimension(R.dimen.camera_confirm_type_size);
        return cachedScale;
    }

    public static float getSmallOffset(float measuredHeight) {

        UIType.detectUIType().ordinal();

        return measuredHeight * 0.3f;
    }

    /**
     * Ordinals 0 to 2 take 40 percent of the height and any other UI type takes 60 percent, so 150
     * px becomes 60 or 90.
     */
    public static float getRatioOffset(float measuredHeight) {

        switch (UIType.detectUIType().ordinal()) {
            case 0:
            case 1:
            case 2:
                return measuredHeight * 0.4f;
            default:
                return measuredHeight * 0.6f;
        }
    }

    /**
     * Requires both the long UI type and at least 200dp of height. getItemHeight and
     * getTotalPadding choose 60dp over 54dp from this result.
     */
    public static boolean isLongLayout(int height) {
        return UIType.detectUIType() == UIType.TYPE_LONG && height >= DensityUtils.dpToPx(200.0f);
    }

    public static int getTotalPadding(int height) {

        if (isLongLayout(height)) {
            return DensityUtils.dpToPx(16.0f) + DensityUtils.dpToPx(60.0f);
        }

        return DensityUtils.dpToPx(16.0f) + DensityUtils.dpToPx(54.0f);
    }

}
