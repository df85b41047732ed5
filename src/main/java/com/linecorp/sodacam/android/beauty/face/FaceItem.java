package com.linecorp.sodacam.android.beauty.face;

import com.linecorp.sodacam.android.beauty.BeautyItem;

import org.jetbrains.annotations.NotNull;

/**
 * A face beauty type with its power.
 */
public final class FaceItem extends BeautyItem<FaceType> {

    public FaceItem(@NotNull FaceType faceType, float power) {
        super(faceType, power);
    }

    public FaceItem(@NotNull FaceType faceType) {
        this(faceType, 0.0f);
    }

    /**
     * A copy with the same type and power.
     */
    public FaceItem(@NotNull FaceItem faceItem) {
        this(faceItem.getBeautyType(), faceItem.getPower());
    }
}
