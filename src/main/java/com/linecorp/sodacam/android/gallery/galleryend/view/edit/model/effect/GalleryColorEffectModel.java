package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect;

/**
 * A tint of the shadows or highlights: its colour and power (0..100, 0 is off).
 */
public class GalleryColorEffectModel {
    /**
     * The power a colour gets when it is picked.
     */
    public static final int CLICK_DEFAULT_POWER = 50;

    /**
     * The tint colours, as r, g, b in 0..1.
     */
    public enum ColorType {
        NONE(1.0f, 1.0f, 1.0f),
        RED(1.0f, 0.3f, 0.3f),
        ORANGE(1.0f, 0.6f, 0.2f),
        YELLOW(1.0f, 0.9f, 0.3f),
        GREEN(0.4f, 0.9f, 0.4f),
        CYAN(0.3f, 0.9f, 1.0f),
        BLUE(0.3f, 0.4f, 1.0f),
        PURPLE(0.7f, 0.4f, 1.0f);

        public final float[] rgb;

        ColorType(float r, float g, float b) {
            this.rgb = new float[]{r, g, b};
        }
    }

    public ColorType colorType = ColorType.NONE;
    public int power;
    public GalleryEffectType galleryEffectType = GalleryEffectType.SHADOWS_COLOR;

    public GalleryColorEffectModel() {
    }

    public GalleryColorEffectModel(ColorType colorType, GalleryEffectType galleryEffectType) {
        this.colorType = colorType;
        this.galleryEffectType = galleryEffectType;
    }

    /**
     * Back to no tint.
     */
    public void init() {
        power = 0;
    }

    public void setClickDefultPower() {
        power = CLICK_DEFAULT_POWER;
    }

    public boolean isEdited() {
        return colorType != ColorType.NONE && power != 0;
    }

    public GalleryColorEffectModel clone() {
        GalleryColorEffectModel copy = new GalleryColorEffectModel(colorType, galleryEffectType);
        copy.power = power;
        return copy;
    }
}
