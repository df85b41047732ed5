package com.linecorp.sodacam.android.filter.engine.gpuimage.util;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Converts an RGBA texture of width x height into a semi-planar YUV 4:2:0 image packed four bytes
 * to an RGBA texel, so that reading the frame buffer back gives the YUV bytes in order: the Y
 * plane (height rows of width bytes), then the interleaved chroma plane (height / 2 rows). The
 * frame buffer is width / 4 texels wide and height * 3 / 2 rows high.
 */
public class RGB2YUV {
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "}";
    private static final String FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 imageSize;\n" +
            "uniform float vFirst;\n" +
            "float luma(vec3 c) { return 0.299 * c.r + 0.587 * c.g + 0.114 * c.b; }\n" +
            "vec3 pixel(float x, float y) { return texture2D(inputImageTexture, vec2((x + 0.5) / imageSize.x, (y + 0.5) / imageSize.y)).rgb; }\n" +
            "void main()\n" +
            "{\n" +
            "    float x = floor(gl_FragCoord.x) * 4.0;\n" +
            "    float row = floor(gl_FragCoord.y);\n" +
            "    if (row < imageSize.y) {\n" +
            "        gl_FragColor = vec4(luma(pixel(x, row)), luma(pixel(x + 1.0, row)), luma(pixel(x + 2.0, row)), luma(pixel(x + 3.0, row)));\n" +
            "    } else {\n" +
            "        float y = (row - imageSize.y) * 2.0;\n" +
            "        vec3 c0 = pixel(x, y);\n" +
            "        vec3 c1 = pixel(x + 2.0, y);\n" +
            "        float u0 = -0.169 * c0.r - 0.331 * c0.g + 0.5 * c0.b + 0.5;\n" +
            "        float v0 = 0.5 * c0.r - 0.419 * c0.g - 0.081 * c0.b + 0.5;\n" +
            "        float u1 = -0.169 * c1.r - 0.331 * c1.g + 0.5 * c1.b + 0.5;\n" +
            "        float v1 = 0.5 * c1.r - 0.419 * c1.g - 0.081 * c1.b + 0.5;\n" +
            "        gl_FragColor = vFirst > 0.5 ? vec4(v0, u0, v1, u1) : vec4(u0, v0, u1, v1);\n" +
            "    }\n" +
            "}";
    private static final float[] QUAD = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    private final FrameBufferUtil frameBuffer = new FrameBufferUtil();
    private final FloatBuffer quadBuffer;
    private int programId;
    private int positionAttribute;
    private int textureUniform;
    private int imageSizeUniform;
    private int vFirstUniform;
    private boolean vFirst;
    private int imageWidth;
    private int imageHeight;

    public RGB2YUV() {
        quadBuffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadBuffer.put(QUAD).position(0);
    }

    /**
     * nv21 true writes each chroma pair V then U (NV21), false U then V (NV12).
     */
    public void init(boolean nv21) {
        vFirst = nv21;
        programId = OpenGlUtils.loadProgram(this, VERTEX_SHADER, FRAGMENT_SHADER);
        positionAttribute = GLES20.glGetAttribLocation(programId, "position");
        textureUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        imageSizeUniform = GLES20.glGetUniformLocation(programId, "imageSize");
        vFirstUniform = GLES20.glGetUniformLocation(programId, "vFirst");
    }

    /**
     * width must be a multiple of 4 and height even.
     */
    public void createFrameBuffer(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        frameBuffer.createFrameBuffer(getBitmapWidth(), getBitmapHeight(), GLES20.GL_NEAREST, false);
    }

    public int getBitmapWidth() {
        return imageWidth / 4;
    }

    public int getBitmapHeight() {
        return imageHeight * 3 / 2;
    }

    /**
     * Draws the conversion of the texture into the frame buffer and binds the window buffer again.
     */
    public void onDraw(int textureId) {
        frameBuffer.bind();
        GLES20.glUseProgram(programId);
        quadBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, quadBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUniform, 0);
        GLES20.glUniform2f(imageSizeUniform, imageWidth, imageHeight);
        GLES20.glUniform1f(vFirstUniform, vFirst ? 1.0f : 0.0f);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttribute);
        frameBuffer.unbind();
    }

    public void bind() {
        frameBuffer.bind();
    }

    public void unbind() {
        frameBuffer.unbind();
    }

    public void destroyFrameBuffers() {
        frameBuffer.destroyFramebuffer();
        GLES20Ex.glDeleteProgram(this, programId);
        programId = 0;
    }
}
