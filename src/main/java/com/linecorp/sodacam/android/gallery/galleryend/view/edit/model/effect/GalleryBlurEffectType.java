package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect;

/**
 * The shape of the sharp region of the out-focus blur: none, a circle, or a horizontal band.
 */
public enum GalleryBlurEffectType {
    OFF, CIRCLE, LINE;

    public boolean isOff() {
        return this == OFF;
    }

    public boolean isCircle() {
        return this == CIRCLE;
    }

    public boolean isLinear() {
        return this == LINE;
    }
}
