package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect;

/**
 * The tool a panel is opened for.
 */
public class GalleryEffectUIModel {
    public GalleryEffectUIType galleryEffectUIType;

    public GalleryEffectUIModel(GalleryEffectUIType galleryEffectUIType) {
        this.galleryEffectUIType = galleryEffectUIType;
    }
}
