package com.linecorp.sodacam.android.kuru.makeup.jsonmodel;

import com.linecorp.kale.android.camera.shooting.sticker.StickerItem;
import com.linecorp.kuru.KuruRenderChainWrapper;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the names in a makeup JSON as the render chain's types.
 */
public final class MakeupConverter {
    public static final MakeupConverter INSTANCE = new MakeupConverter();

    private static final String EYESHADOW = "EYESHADOW";

    private MakeupConverter() {
    }

    /**
     * An element type is a MakeupType name; EYESHADOW gives the eye shadow layer of layerIndex
     * (0 to 2).
     */
    @NotNull
    public final KuruRenderChainWrapper.MakeupType convertType(@NotNull String type, int layerIndex) {
        if (EYESHADOW.equals(type)) {
            return KuruRenderChainWrapper.MakeupType.valueOf(EYESHADOW + "_LAYER" + layerIndex);
        }
        return KuruRenderChainWrapper.MakeupType.valueOf(type);
    }

    /**
     * A blend name is a BlendType name; a missing or unknown one is NORMAL.
     */
    @NotNull
    public final StickerItem.BlendType convertBlendType(String blend) {
        for (StickerItem.BlendType blendType : StickerItem.BlendType.values()) {
            if (blendType.name().equals(blend)) {
                return blendType;
            }
        }
        return StickerItem.BlendType.NORMAL;
    }
}
