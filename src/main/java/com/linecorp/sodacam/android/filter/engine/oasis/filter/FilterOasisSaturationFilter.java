/*
 * The shader does the mixing. The Java side stores the saturation and uploads it, and does so
 * again in onInit, so a value set before initialisation is still applied.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Mixes each pixel with its own luminance: 0 is grey, 1 leaves the image as it is, above 1 makes
 * colours stronger.
 */
public class FilterOasisSaturationFilter extends GPUImageFilter {
    /**
     * Pure red (1, 0, 0) has luminance 0.2125. Saturation 0 turns it into grey 0.2125, while 2
     * gives (1.7875, -0.2125, -0.2125), which the clamp brings back to (1, 0, 0). The weights sum
     * to 1, so white stays white at any saturation.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float saturation;\n" +
            "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "    lowp vec3 greyScaleColor = vec3(luminance);\n" +
            "    gl_FragColor = vec4(clamp(mix(greyScaleColor, textureColor.rgb, saturation), 0.0, 1.0), textureColor.w);\n" +
            "}";

    private int saturationLocation;
    /**
     * The default of 1.0 leaves the image unchanged.
     */
    private float saturation = 1.0f;

    public FilterOasisSaturationFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
        setSaturation(saturation);
    }

    public void setSaturation(final float saturation) {
        this.saturation = saturation;
        setFloat(saturationLocation, saturation);
    }
}
