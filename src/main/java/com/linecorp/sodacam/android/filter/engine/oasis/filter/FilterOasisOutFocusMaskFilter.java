package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectType;

/**
 * Out-focus effect: keeps the input sharp inside a focus region and mixes towards the background
 * (blurred) texture outside it, over a soft edge. CIRCLE focuses an ellipse around a centre, LINE
 * a horizontal band around a centre line; OFF passes the input through.
 */
public class FilterOasisOutFocusMaskFilter extends GPUImageFilter {
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D backgroundTexture;\n" +
            "uniform lowp int focusType;\n" +
            "uniform highp vec2 center;\n" +
            "uniform highp float radius;\n" +
            "uniform highp float excludeSize;\n" +
            "uniform highp float ratio;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 sharpColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 blurColor = texture2D(backgroundTexture, textureCoordinate);\n" +
            "    highp float d;\n" +
            "    if (focusType == 1) {\n" +
            "        highp vec2 delta = textureCoordinate - center;\n" +
            "        delta.y *= ratio;\n" +
            "        d = length(delta);\n" +
            "    } else if (focusType == 2) {\n" +
            "        d = abs(textureCoordinate.y - center.y) * ratio;\n" +
            "    } else {\n" +
            "        gl_FragColor = sharpColor;\n" +
            "        return;\n" +
            "    }\n" +
            "    highp float blurAmount = smoothstep(radius, radius + max(excludeSize, 0.001), d);\n" +
            "    gl_FragColor = mix(sharpColor, blurColor, blurAmount);\n" +
            "}";

    private GalleryBlurEffectType type;
    private final PointF center = new PointF(0.5f, 0.5f);
    private float radius = 0.3f;
    private float excludeSize = 0.1f;
    private float ratio = 1.0f;
    private int backgroundTextureId;

    private int backgroundLocation;
    private int focusTypeLocation;
    private int centerLocation;
    private int radiusLocation;
    private int excludeSizeLocation;
    private int ratioLocation;

    public FilterOasisOutFocusMaskFilter(GalleryBlurEffectType type) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.type = type;
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        backgroundLocation = GLES20.glGetUniformLocation(getProgram(), "backgroundTexture");
        focusTypeLocation = GLES20.glGetUniformLocation(getProgram(), "focusType");
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        excludeSizeLocation = GLES20.glGetUniformLocation(getProgram(), "excludeSize");
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
    }

    public void updateOutFocusType(GalleryBlurEffectType type) {
        this.type = type;
    }

    /**
     * center in 0..1 of the output, radius of the sharp ellipse as a share of the width,
     * excludeBlurSize the width of the soft edge after it, ratio height over width of the ellipse.
     */
    public void updateFocusRegionForCircle(PointF center, float radius, float excludeBlurSize, float ratio) {
        this.center.set(center);
        this.radius = radius;
        this.excludeSize = excludeBlurSize;
        this.ratio = ratio;
    }

    /**
     * The sharp band runs through center, with top marking its upper edge; its soft edge is as wide
     * as the band's half height.
     */
    public void updateFocusRegionForLinear(PointF center, PointF top, float ratio) {
        this.center.set(center);
        this.radius = Math.abs(center.y - top.y) * ratio;
        this.excludeSize = this.radius;
        this.ratio = ratio;
    }

    public void setBackgroundTextureId(int textureId) {
        this.backgroundTextureId = textureId;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backgroundTextureId);
        GLES20.glUniform1i(backgroundLocation, 3);
        GLES20.glUniform1i(focusTypeLocation, type == null ? 0 : type.ordinal());
        GLES20.glUniform2f(centerLocation, center.x, center.y);
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(excludeSizeLocation, excludeSize);
        GLES20.glUniform1f(ratioLocation, ratio);
    }

    @Override
    protected void onDrawArraysAfter() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
