package com.linecorp.sodacam.android.filter.engine.oasis.filter;

/**
 * Reads a texture holding Y, Cb and Cr in its r, g and b channels (full range, as JPEG stores
 * them) and writes RGB into the group frame buffer, with the BT.601 conversion.
 */
public class FilterOasisYCbCrImageInputFilter extends FilterOasisImageInputFilter {
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    mediump vec3 ycc = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "    mediump float y = ycc.r;\n" +
            "    mediump float cb = ycc.g - 0.5;\n" +
            "    mediump float cr = ycc.b - 0.5;\n" +
            "    mediump vec3 rgb = vec3(y + 1.402 * cr, y - 0.344136 * cb - 0.714136 * cr, y + 1.772 * cb);\n" +
            "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), 1.0);\n" +
            "}";

    public FilterOasisYCbCrImageInputFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
