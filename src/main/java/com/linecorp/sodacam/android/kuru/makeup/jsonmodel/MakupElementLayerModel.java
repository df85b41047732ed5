package com.linecorp.sodacam.android.kuru.makeup.jsonmodel;

import org.jetbrains.annotations.NotNull;

/**
 * One layer of a makeup element: its index, its blend mode name and, optionally, its own power
 * range in percent of the element's.
 */
public final class MakupElementLayerModel {
    private int index;
    private String blend;
    private Integer min;
    private Integer max;

    public int getIndex() {
        return index;
    }

    public int component1() {
        return index;
    }

    @NotNull
    public String component2() {
        return blend;
    }

    /**
     * True when the layer has a range of its own.
     */
    public boolean hasMinMaxValue() {
        return min != null && max != null;
    }

    public int getMin() {
        return min != null ? min : 0;
    }

    public int getMax() {
        return max != null ? max : 100;
    }
}
