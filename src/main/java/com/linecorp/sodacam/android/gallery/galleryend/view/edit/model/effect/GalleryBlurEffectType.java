package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect;

/**
 * The shape of the sharp region of the out-focus blur: none, a circle, or a horizontal band.
 */
public enum GalleryBlurEffectType {
    OFF, CIRCLE, LINE
}
