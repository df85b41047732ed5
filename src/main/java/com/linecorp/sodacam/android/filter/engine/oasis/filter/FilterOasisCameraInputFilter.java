package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES11Ext;

/**
 * Copies the camera's external OES texture into the group frame buffer with the SurfaceTexture
 * transform, giving a plain 2D texture for the passes after it.
 */
public class FilterOasisCameraInputFilter extends FilterOasisImageInputFilter {
    public static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    public FilterOasisCameraInputFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
