package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect;

/**
 * The strength of one adjustment, in the range of its type; 0 leaves the photo unchanged.
 */
public class GalleryPowerEffectModel {
    public GalleryEffectType galleryEffectType;
    public int power;

    public GalleryPowerEffectModel(GalleryEffectType galleryEffectType) {
        this.galleryEffectType = galleryEffectType;
    }

    public boolean isEdited() {
        return power != 0;
    }
}
