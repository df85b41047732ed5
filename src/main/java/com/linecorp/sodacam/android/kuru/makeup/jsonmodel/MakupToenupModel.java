package com.linecorp.sodacam.android.kuru.makeup.jsonmodel;

import org.jetbrains.annotations.NotNull;

/**
 * A tone-up value a makeup sets (WHITE_TEETH, EYE_PLIM, LAUGH_LINE, DARK_CIRCLE, EYE_SHARPNESS)
 * with its range in percent.
 */
public final class MakupToenupModel {
    private String type;
    private int min;
    private int max;

    @NotNull
    public String component1() {
        return type;
    }

    public int component2() {
        return min;
    }

    public int component3() {
        return max;
    }
}
