/*
 * Shifts brightness by different amounts in dark and bright areas. The shader builds a shadow mask
 * and a highlight mask from a luminance estimate, scales each mask by its uniform, and adds half
 * the sum equally to red, green and blue. Both amounts are stored in fields and pushed to the
 * uniforms again in onInit.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Lifts or lowers the dark and the bright parts of the image on their own. shadows acts on pixels
 * below mid luminance, highlights on those above it; 0 leaves them as they are, positive values
 * brighten and negative values darken.
 */
public class HHighlightShadowFilter extends GPUImageFilter {
    /**
     * Luminance weighs each channel by 0.3, so pure white gives 0.9. The shadow mask falls from 1
     * at luminance 0 to 0 at 0.6, and the highlight mask rises from 0 at 0.4, so both act between
     * 0.4 and 0.6. A black pixel with shadows 0.4 gets a shift of 0.2.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float shadows;\n" +
            "uniform lowp float highlights;\n" +
            "const mediump vec3 luminanceWeighting = vec3(0.3, 0.3, 0.3);\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    mediump float luminance = dot(source.rgb, luminanceWeighting);\n" +
            "    mediump float shadowMask = 1.0 - smoothstep(0.0, 0.6, luminance);\n" +
            "    mediump float highlightMask = smoothstep(0.4, 1.0, luminance);\n" +
            "    mediump float shift = (shadows * shadowMask + highlights * highlightMask) * 0.5;\n" +
            "    gl_FragColor = vec4(clamp(source.rgb + vec3(shift), 0.0, 1.0), source.a);\n" +
            "}";

    private int shadowsLocation;
    private int highlightsLocation;
    private float shadows = 0.0f;
    private float highlights = 0.0f;

    public HHighlightShadowFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
        setShadows(shadows);
        setHighlights(highlights);
    }

    public void setShadows(final float shadows) {
        this.shadows = shadows;
        setFloat(shadowsLocation, shadows);
    }

    public void setHighlights(final float highlights) {
        this.highlights = highlights;
        setFloat(highlightsLocation, highlights);
    }
}
