/*
 * Multiplies every colour channel by two to the power of the exposure value in a fragment shader.
 * The setter keeps the value in a field so onInit can send it to the uniform after the program is
 * built.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Brightness in stops: each unit doubles (or, negative, halves) every channel. 0 leaves the image
 * as it is.
 */
public class HExposureFilter extends GPUImageFilter {
    /**
     * At exposure 1 a channel of 0.6 becomes 1.2 and is clamped to 1.0; at -1 it becomes 0.3.
     * Alpha is left alone.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp float exposure;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(clamp(textureColor.rgb * pow(2.0, exposure), 0.0, 1.0), textureColor.w);\n" +
            "}";

    private int exposureLocation;
    private float exposure = 0.0f;

    public HExposureFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
        setExposure(exposure);
    }

    public void setExposure(final float exposure) {
        this.exposure = exposure;
        setFloat(exposureLocation, exposure);
    }
}
