/*
 * Lists the editor tools that the user picks from, each with the string resource of its label.
 * Several GalleryEffectType values can share one tool: both tint types map to COLOR.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect;

import com.snowcorp.sodacn.android.R;

/**
 * A tool of the photo editor as the user sees it, with its name.
 */
public enum GalleryEffectUIType {
    BRIGHTNESS(R.string.gallery_effect_brightness),
    CONTRAST(R.string.gallery_effect_contrast),
    SATURATION(R.string.gallery_effect_saturation),
    SHARPEN(R.string.gallery_effect_sharpen),
    HIGHLIGHT(R.string.gallery_effect_highlight),
    SHADOWS(R.string.gallery_effect_shadows),
    FADE(R.string.gallery_effect_fade),
    GRAIN(R.string.gallery_effect_grain),
    VIGNETTE(R.string.gallery_effect_vignette),
    WARMTH(R.string.gallery_effect_warmth),
    COLOR(R.string.gallery_effect_color),
    BLUR(R.string.gallery_effect_blur);

    /**
     * An R.string resource id, not text; it has to be resolved through a Context to get the label.
     */
    public final int nameId;

    GalleryEffectUIType(int nameId) {
        this.nameId = nameId;
    }
}
