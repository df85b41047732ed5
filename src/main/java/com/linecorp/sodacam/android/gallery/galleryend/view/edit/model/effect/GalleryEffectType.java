package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect;

/**
 * One adjustment of the photo editor and the tool that shows it. centered adjustments go from -100
 * to 100 around 0, the others from 0 to 100.
 */
public enum GalleryEffectType {
    BRIGHTNESS(GalleryEffectUIType.BRIGHTNESS, true),
    CONTRAST(GalleryEffectUIType.CONTRAST, true),
    SATURATION(GalleryEffectUIType.SATURATION, true),
    SHARPEN(GalleryEffectUIType.SHARPEN, false),
    HIGHLIGHT(GalleryEffectUIType.HIGHLIGHT, true),
    SHADOWS(GalleryEffectUIType.SHADOWS, true),
    FADE(GalleryEffectUIType.FADE, false),
    GRAIN(GalleryEffectUIType.GRAIN, false),
    VIGNETTE(GalleryEffectUIType.VIGNETTE, false),
    WARMTH(GalleryEffectUIType.WARMTH, true),
    SHADOWS_COLOR(GalleryEffectUIType.COLOR, false),
    HIGHLIGHT_COLOR(GalleryEffectUIType.COLOR, false),
    BLUR(GalleryEffectUIType.BLUR, false);

    public final GalleryEffectUIType galleryEffectUIType;
    public final boolean centered;

    GalleryEffectType(GalleryEffectUIType galleryEffectUIType, boolean centered) {
        this.galleryEffectUIType = galleryEffectUIType;
        this.centered = centered;
    }
}
