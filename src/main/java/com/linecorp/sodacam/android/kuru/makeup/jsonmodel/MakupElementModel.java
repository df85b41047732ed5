package com.linecorp.sodacam.android.kuru.makeup.jsonmodel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One painted part of a makeup: its type (a KuruRenderChainWrapper.MakeupType name, or EYESHADOW
 * whose layers pick the eye shadow layer), the id of its resource, its power range in percent and
 * its layers.
 */
public final class MakupElementModel {
    private String type;
    private int id;
    private int min;
    private int max;
    private List<MakupElementLayerModel> layers = new ArrayList<>();

    @NotNull
    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getMax() {
        return max;
    }

    @NotNull
    public String component1() {
        return type;
    }

    public int component2() {
        return id;
    }

    public int component3() {
        return min;
    }

    public int component4() {
        return max;
    }

    @NotNull
    public List<MakupElementLayerModel> component5() {
        return layers != null ? layers : new ArrayList<MakupElementLayerModel>();
    }
}
