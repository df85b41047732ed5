/*
 * Adds monochrome noise on the GPU: the shader hashes the index of a grid cell to a pseudo-random
 * value and adds it, scaled by grain, equally to all three channels. Strength and cell size are
 * kept in fields and sent again in onInit. The output size is sent in onDrawArraysPre from the
 * current output dimensions, so the cell grid is measured in output pixels.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Film grain: adds a fixed pseudo-random noise of the given strength, in square cells of
 * grainSize output pixels.
 */
public class HGrainFilter extends GPUImageFilter {
    /**
     * Noise lies in -0.5..0.5 and depends only on the cell, so the pattern does not change between
     * frames; with grain 0.2 a pixel moves by at most 0.1. For a 1080-pixel-wide output and
     * grainSize 4, x = 0.5 falls in cell 135. Sizes below 1 count as 1.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float grain;\n" +
            "uniform highp float grainSize;\n" +
            "uniform highp vec2 outputSize;\n" +
            "highp float rand(highp vec2 co)\n" +
            "{\n" +
            "    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp vec2 cell = floor(textureCoordinate * outputSize / max(grainSize, 1.0));\n" +
            "    lowp float noise = rand(cell) - 0.5;\n" +
            "    gl_FragColor = vec4(clamp(textureColor.rgb + noise * grain, 0.0, 1.0), textureColor.w);\n" +
            "}";

    private int grainLocation;
    private int grainSizeLocation;
    private int outputSizeLocation;
    private float grain = 0.0f;
    private float grainSize = 1.0f;

    public HGrainFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        grainLocation = GLES20.glGetUniformLocation(getProgram(), "grain");
        grainSizeLocation = GLES20.glGetUniformLocation(getProgram(), "grainSize");
        outputSizeLocation = GLES20.glGetUniformLocation(getProgram(), "outputSize");
        setGrain(grain);
        setGrainSize(grainSize);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform2f(outputSizeLocation, mOutputWidth, mOutputHeight);
    }

    public void setGrain(float grain) {
        this.grain = grain;
        setFloat(grainLocation, grain);
    }

    public void setGrainSize(float grainSize) {
        this.grainSize = grainSize;
        setFloat(grainSizeLocation, grainSize);
    }
}
