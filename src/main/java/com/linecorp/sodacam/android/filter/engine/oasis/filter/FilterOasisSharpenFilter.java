/*
 * Sharpens each pixel against its four direct neighbours. The vertex shader builds the neighbour
 * coordinates from a texel size, which onDrawArraysPre derives from the output size on every draw,
 * so the output size must be set before drawing. The fragment shader applies the sharpness stored
 * by setSharpeness, which onInit uploads again once the uniform locations exist.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Sharpens with a 4-neighbour Laplacian: centre * (1 + 4s) - neighbours * s. 0 leaves the image as
 * it is.
 */
public class FilterOasisSharpenFilter extends GPUImageFilter {
    /**
     * The neighbour offsets are one texel in each direction, computed per vertex and interpolated
     * to the fragments; top adds to y and bottom subtracts from it.
     */
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform highp vec2 texelSize;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 leftTextureCoordinate;\n" +
            "varying vec2 rightTextureCoordinate;\n" +
            "varying vec2 topTextureCoordinate;\n" +
            "varying vec2 bottomTextureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    leftTextureCoordinate = inputTextureCoordinate.xy - vec2(texelSize.x, 0.0);\n" +
            "    rightTextureCoordinate = inputTextureCoordinate.xy + vec2(texelSize.x, 0.0);\n" +
            "    topTextureCoordinate = inputTextureCoordinate.xy + vec2(0.0, texelSize.y);\n" +
            "    bottomTextureCoordinate = inputTextureCoordinate.xy - vec2(0.0, texelSize.y);\n" +
            "}";
    /**
     * In a flat area the neighbours sum to 4c, so the result is c again. Sharpness 0.5 with a
     * centre of 0.5 and neighbours of 0.4 gives 0.5 * 3 - 1.6 * 0.5 = 0.7, while sharpness -0.25
     * gives the plain mean of the four neighbours.
     */
    public static final String FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 leftTextureCoordinate;\n" +
            "varying highp vec2 rightTextureCoordinate;\n" +
            "varying highp vec2 topTextureCoordinate;\n" +
            "varying highp vec2 bottomTextureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float sharpness;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 neighbours = texture2D(inputImageTexture, leftTextureCoordinate).rgb\n" +
            "            + texture2D(inputImageTexture, rightTextureCoordinate).rgb\n" +
            "            + texture2D(inputImageTexture, topTextureCoordinate).rgb\n" +
            "            + texture2D(inputImageTexture, bottomTextureCoordinate).rgb;\n" +
            "    vec3 rgb = textureColor.rgb * (1.0 + 4.0 * sharpness) - neighbours * sharpness;\n" +
            "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), textureColor.w);\n" +
            "}";

    private int sharpnessLocation;
    private int texelSizeLocation;
    private float sharpness = 0.0f;

    public FilterOasisSharpenFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
        setSharpeness(sharpness);
    }

    @Override
    protected void onDrawArraysPre() {
        // With no output size yet, the texel size is not uploaded and the uniform keeps its last
        // value, which avoids a division by zero.
        if (mOutputWidth > 0 && mOutputHeight > 0) {
            // One pixel in texture units: a 1080-wide output gives 1 / 1080 ≈ 0.00093.
            GLES20.glUniform2f(texelSizeLocation, 1.0f / mOutputWidth, 1.0f / mOutputHeight);
        }
    }

    public void setSharpeness(final float sharpness) {
        this.sharpness = sharpness;
        setFloat(sharpnessLocation, sharpness);
    }
}
