package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Copies a 2D texture into the frame buffer set with setGroupFrameBuffer, with its coordinates
 * moved by a 4 x 4 texture transform (identity until set), and returns that buffer's texture.
 */
public class FilterOasisImageInputFilter extends GPUImageFilter {
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (textureTransform * vec4(inputTextureCoordinate.xy, 0.0, 1.0)).xy;\n" +
            "}";

    protected final float[] textureTransform = new float[16];
    private int textureTransformUniform;

    public FilterOasisImageInputFilter() {
        this(VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    protected FilterOasisImageInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        Matrix.setIdentityM(textureTransform, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        textureTransformUniform = GLES20.glGetUniformLocation(getProgram(), "textureTransform");
    }

    /**
     * A column-major 4 x 4 matrix, as SurfaceTexture.getTransformMatrix gives; null keeps the
     * current one.
     */
    public void setTextureTransformMatrix(float[] matrix) {
        if (matrix == null || matrix.length < 16) {
            return;
        }
        System.arraycopy(matrix, 0, textureTransform, 0, 16);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniformMatrix4fv(textureTransformUniform, 1, false, textureTransform, 0);
    }
}
