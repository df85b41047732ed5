/*
 * Tints shadows and highlights separately in one shader pass. A shadow result can only raise
 * channels toward the shadow colour, a highlight result can only lower them toward the highlight
 * colour, and the two are blended by the pixel's luminance. onInit writes all four settings to
 * their uniforms once the program exists.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Tints the dark parts with the shadow colour and the bright parts with the highlight colour,
 * each at its own intensity (0 none, 1 full). Colours are r, g, b in 0..1.
 */
public class HHighlightShadowTintFilter extends GPUImageFilter {
    /**
     * With both intensities at 0 the output equals the input. Take a black pixel with the red
     * shadow colour at intensity 1: its luminance is 0, so max gives (1, 0, 0) and the final mix
     * picks that shadow result. The highlight step takes the min against the shadow result, so it
     * can darken that result but never brighten it.
     */
    public static final String FRAGMENT_SHADER = "" +
            "precision lowp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float shadowTintIntensity;\n" +
            "uniform lowp float highlightTintIntensity;\n" +
            "uniform highp vec3 shadowTintColor;\n" +
            "uniform highp vec3 highlightTintColor;\n" +
            "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "    highp vec4 shadowResult = mix(textureColor, max(textureColor, vec4(mix(shadowTintColor, textureColor.rgb, luminance), textureColor.a)), shadowTintIntensity);\n" +
            "    highp vec4 highlightResult = mix(textureColor, min(shadowResult, vec4(mix(shadowResult.rgb, highlightTintColor, luminance), textureColor.a)), highlightTintIntensity);\n" +
            "    gl_FragColor = vec4(mix(shadowResult.rgb, highlightResult.rgb, luminance), textureColor.a);\n" +
            "}";

    private int shadowTintColorLocation;
    private int shadowTintIntensityLocation;
    private int highlightTintColorLocation;
    private int highlightTintIntensityLocation;
    /**
     * Red for shadows and blue for highlights, both at intensity 0, so the filter starts with no
     * visible effect.
     */
    private float[] shadowColor = {1.0f, 0.0f, 0.0f};
    private float shadowIntensity = 0.0f;
    private float[] highlightColor = {0.0f, 0.0f, 1.0f};
    private float highlightIntensity = 0.0f;

    public HHighlightShadowTintFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        shadowTintColorLocation = GLES20.glGetUniformLocation(getProgram(), "shadowTintColor");
        shadowTintIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "shadowTintIntensity");
        highlightTintColorLocation = GLES20.glGetUniformLocation(getProgram(), "highlightTintColor");
        highlightTintIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "highlightTintIntensity");
        setShadowColor(shadowColor);
        setShadowIntensity(shadowIntensity);
        setHighlightColor(highlightColor);
        setHighlightIntensity(highlightIntensity);
    }

    /**
     * The array is stored as given, not copied, so onInit sends whatever it holds at that time.
     * The shader reads it as a vec3 of r, g, b.
     */
    public void setShadowColor(float[] color) {
        shadowColor = color;
        setFloatVec3(shadowTintColorLocation, color);
    }

    public void setShadowIntensity(float intensity) {
        shadowIntensity = intensity;
        setFloat(shadowTintIntensityLocation, intensity);
    }

    public void setHighlightColor(float[] color) {
        highlightColor = color;
        setFloatVec3(highlightTintColorLocation, color);
    }

    public void setHighlightIntensity(float intensity) {
        highlightIntensity = intensity;
        setFloat(highlightTintIntensityLocation, intensity);
    }
}
