/*
 * Compiles the pass-through shader pair once in init and keeps the program and its attribute and
 * uniform locations in fields that onDraw reuses for every frame. destroy deletes the program. All
 * calls must run on the thread that owns the GL context, with init before any onDraw and destroy
 * last.
 */
package com.linecorp.kuru.impl;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.OpenGlUtils;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.GLES20Ex;

import java.nio.FloatBuffer;

/**
 * The renderer's bypass: copies a texture unchanged into the frame buffer that is bound, for
 * frames the render chain cannot take.
 */
public class GPUImageFilter {
    private static final String VERTEX_SHADER = com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter.NO_FILTER_VERTEX_SHADER;
    private static final String FRAGMENT_SHADER = com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter.NO_FILTER_FRAGMENT_SHADER;

    private int programId;
    private int positionAttribute;
    private int textureCoordinateAttribute;
    private int textureUniform;

    /**
     * Needs a current GL context.
     */
    public void init() {
        programId = OpenGlUtils.loadProgram(this, VERTEX_SHADER, FRAGMENT_SHADER);
        // These names must match those declared in the shared shader strings; GL returns -1 for a
        // name it cannot find.
        positionAttribute = GLES20.glGetAttribLocation(programId, "position");
        textureCoordinateAttribute = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    /**
     * Returns the texture it drew.
     */
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        // Rewinding both buffers makes GL read from the first vertex, whatever position earlier
        // use left.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUniform, 0);
        // Four vertices drawn as a strip make one quad, so each buffer must hold at least eight
        // floats (four x, y pairs).
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays and unbinding the texture keeps the next pass from inheriting them.
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordinateAttribute);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureId;
    }

    public void destroy() {
        GLES20Ex.glDeleteProgram(this, programId);
        programId = 0;
    }
}
