/*
 * Darkens pixels by their distance from the image centre in a fragment shader. The amount is kept
 * in a field and sent to the uniform again in onInit.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Darkens the edges towards the corners by the vignette amount (0 none, 1 full); a negative amount
 * lightens them instead.
 */
public class HVignetteFilter extends GPUImageFilter {
    /**
     * Distance is measured in texture coordinates, so on a non-square output the falloff is an
     * ellipse. Within 0.25 of the centre nothing changes. At 0.5 the edge factor is 0.5, so
     * vignette 1 halves the colour; at a corner (about 0.707) the colour drops to about 2%.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float vignette;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
            "    lowp float edge = smoothstep(0.25, 0.75, d);\n" +
            "    lowp vec3 rgb = textureColor.rgb * (1.0 - edge * vignette);\n" +
            "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), textureColor.w);\n" +
            "}";

    private int vignetteLocation;
    private float vignette = 0.0f;

    public HVignetteFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        vignetteLocation = GLES20.glGetUniformLocation(getProgram(), "vignette");
        setVignette(vignette);
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
        setFloat(vignetteLocation, vignette);
    }
}
