package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect;

import android.graphics.PointF;

/**
 * Settings of the out-focus blur. Points and sizes are fractions of the image (0..1): the circle's
 * center and radius, its height-to-width ratio and the soft edge between sharp and blurred; the
 * band's center line and its top edge. power is the blur strength, 0..1.
 */
public class GalleryBlurEffectModel {
    public GalleryEffectType galleryEffectType = GalleryEffectType.BLUR;
    public GalleryBlurEffectType type = GalleryBlurEffectType.OFF;
    public float power = 0.5f;
    public PointF circleCenter = new PointF(0.5f, 0.5f);
    public float circleRadius = 0.25f;
    public float circleEllipseRatio = 1.0f;
    public float circleExcludeBlurSize = 0.1f;
    public PointF linearCenter = new PointF(0.5f, 0.5f);
    public PointF linearTop = new PointF(0.5f, 0.4f);

    public GalleryBlurEffectModel() {
    }

    public GalleryBlurEffectModel(GalleryBlurEffectModel other) {
        type = other.type;
        power = other.power;
        circleCenter = new PointF(other.circleCenter.x, other.circleCenter.y);
        circleRadius = other.circleRadius;
        circleEllipseRatio = other.circleEllipseRatio;
        circleExcludeBlurSize = other.circleExcludeBlurSize;
        linearCenter = new PointF(other.linearCenter.x, other.linearCenter.y);
        linearTop = new PointF(other.linearTop.x, other.linearTop.y);
    }

    public boolean isSame(GalleryBlurEffectModel other) {
        return type == other.type && power == other.power && circleCenter.equals(other.circleCenter.x, other.circleCenter.y)
                && circleRadius == other.circleRadius && circleEllipseRatio == other.circleEllipseRatio
                && circleExcludeBlurSize == other.circleExcludeBlurSize && linearCenter.equals(other.linearCenter.x, other.linearCenter.y)
                && linearTop.equals(other.linearTop.x, other.linearTop.y);
    }

    public GalleryBlurEffectModel clone() {
        return new GalleryBlurEffectModel(this);
    }
}
