package com.linecorp.sodacam.android.filter.engine.oasis;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectModel;

/**
 * Values the GL filters read at draw time, set by the filter list, the camera and the gallery
 * tools. Each tool value starts at its INIT value, at which the tool's pass is skipped.
 */
public class FilterOasisParam {

    /**
     * Output width at which tool sizes (sharpen, blur) are tuned; other widths scale from it.
     */
    public static final float DEVICE_CRITERIA_WIDTH = 1080.0f;

    public static final float BRIGHTNESS_INIT_VALUE = 0.0f;
    public static final float CONTRAST_INIT_VALUE = 1.0f;
    public static final float SATURATION_INIT_VALUE = 1.0f;
    public static final float SHARPEN_INIT_VALUE = 0.0f;
    public static final float HIGHLIGHT_INIT_VALUE = 0.0f;
    public static final float SHADOW_INIT_VALUE = 0.0f;
    public static final float FADE_INIT_VALUE = 0.0f;
    public static final float GRAIN_INIT_VALUE = 0.0f;
    public static final float VIGNETTE_INIT_VALUE = 0.0f;
    /**
     * Colour temperature in kelvin at which white balance leaves colours as they are.
     */
    public static final float WARM_INIT_VALUE = 5000.0f;

    /**
     * Camera sharpen strength and its mix intensity, tuned on the debug overlay.
     */
    public static float SHARPEN = 0.3f;
    public static float SHARPEN_INTENSITY = 1.0f;

    /**
     * LUT strength from 0 (original) to 1 (full LUT).
     */
    public static float filterIntensity = 1.0f;
    public static float exposure = 0.0f;
    public static float contrast = 1.0f;

    public static float toolBrightness = BRIGHTNESS_INIT_VALUE;
    public static float toolContrast = CONTRAST_INIT_VALUE;
    public static float toolSaturation = SATURATION_INIT_VALUE;
    public static float toolSharpen = SHARPEN_INIT_VALUE;
    public static float toolHighlight = HIGHLIGHT_INIT_VALUE;
    public static float toolShadows = SHADOW_INIT_VALUE;
    public static float toolFade = FADE_INIT_VALUE;
    public static float toolGrain = GRAIN_INIT_VALUE;
    public static float toolVignette = VIGNETTE_INIT_VALUE;
    public static float toolWarmth = WARM_INIT_VALUE;
    /**
     * Tint colours as r, g, b in 0..1, applied at their power; a power of 0 skips the tint.
     */
    public static float[] toolShadowColor = {1.0f, 1.0f, 1.0f};
    public static float toolShadowColorPower = 0.0f;
    public static float[] toolHighlightColor = {1.0f, 1.0f, 1.0f};
    public static float toolHighlightColorPower = 0.0f;

    public static GalleryBlurEffectModel galleryBlurEffectModel = new GalleryBlurEffectModel();

    public static final Debug debug = new Debug();

    /**
     * Blur strength of the out-focus effect, 0..1.
     */
    public static void setBlurPower(float power) {
        galleryBlurEffectModel.power = power;
    }

    /**
     * Radius of the sharp circle of the out-focus effect, as a fraction of the width.
     */
    public static void setBlurRadius(float radius) {
        galleryBlurEffectModel.circleRadius = radius;
    }

    /**
     * Switches and strengths of the camera's experimental blur effects (debug overlay).
     */
    public static class Debug {
        public boolean useGaussian = false;
        public boolean useLens = false;
        public boolean useBokeh = false;
        public float gaussianBlur = 0.0f;
        public float lens = 0.0f;
        public float bokeh = 0.0f;
    }
}
