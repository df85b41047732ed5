package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.recipe;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectType;

/**
 * A set of edits that can be applied to a photo: here the out-focus blur. path is the recipe's
 * thumbnail file once saved.
 */
public class GalleryRecipeModel {
    public GalleryRecipeModelType galleryRecipeModelType = GalleryRecipeModelType.EDITING;
    public String path;
    public GalleryBlurEffectModel galleryBlurEffectModel = new GalleryBlurEffectModel();

    /**
     * Whether the recipe changes anything.
     */
    public boolean exist() {
        return galleryBlurEffectModel.type != GalleryBlurEffectType.OFF;
    }

    public GalleryRecipeModel clone() {
        GalleryRecipeModel copy = new GalleryRecipeModel();
        copy.galleryRecipeModelType = galleryRecipeModelType;
        copy.path = path;
        copy.galleryBlurEffectModel = galleryBlurEffectModel.clone();
        return copy;
    }
}
