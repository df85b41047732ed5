/*
 * Builds the picker lists of tint colours. Both public methods go through make, which creates a
 * fresh GalleryColorEffectModel for each ColorType except NONE. Each model is tagged with the
 * shadows or the highlights effect type and starts at power 0.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.factory;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryColorEffectModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryEffectType;

import java.util.ArrayList;

/**
 * One model per tint colour, for the shadows or the highlights list.
 */
public class GalleryColorEffectModelFactory {

    public static ArrayList<GalleryColorEffectModel> makeShadowColorModels() {
        return make(GalleryEffectType.SHADOWS_COLOR);
    }

    public static ArrayList<GalleryColorEffectModel> makeHighligthtColorModels() {
        return make(GalleryEffectType.HIGHLIGHT_COLOR);
    }

    private static ArrayList<GalleryColorEffectModel> make(GalleryEffectType type) {
        ArrayList<GalleryColorEffectModel> models = new ArrayList<>();
        // values() follows declaration order, so the list runs from RED to PURPLE with seven
        // entries. NONE is left out because it means no tint.
        for (GalleryColorEffectModel.ColorType colorType : GalleryColorEffectModel.ColorType.values()) {
            if (colorType != GalleryColorEffectModel.ColorType.NONE) {
                models.add(new GalleryColorEffectModel(colorType, type));
            }
        }
        return models;
    }
}
