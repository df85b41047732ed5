/*
 * Applies a linear contrast curve around 0.5 to every pixel in a fragment shader. The Java side
 * only stores the factor and passes it to the shader's uniform, sending it again in onInit once
 * the program exists, so a value set before init is not lost.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Scales each channel's distance from mid grey: 1 leaves the image as it is, below 1 flattens it,
 * above 1 steepens it.
 */
public class HContrastFilter extends GPUImageFilter {
    /**
     * Each channel becomes (c - 0.5) * contrast + 0.5 and is then clamped. At 1.5 a channel of 0.8
     * becomes 0.95, and 0.9 becomes 1.1, which clamps to 1.0. At 0 every pixel becomes mid grey.
     * Alpha passes through.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float contrast;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(clamp((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5), 0.0, 1.0), textureColor.w);\n" +
            "}";

    private int contrastLocation;
    private float contrast = 1.0f;

    public HContrastFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
        setContrast(contrast);
    }

    public void setContrast(final float contrast) {
        this.contrast = contrast;
        setFloat(contrastLocation, contrast);
    }
}
