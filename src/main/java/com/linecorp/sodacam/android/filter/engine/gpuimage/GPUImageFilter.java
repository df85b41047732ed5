/*
 * Subclasses supply their shader sources and hook into the steps of this base class. The caller
 * constructs a filter, calls init on the GL thread, sets the size through onOutputSizeChanged,
 * calls onDraw each frame and finally calls destroy. Subclasses extend onInit to look up their own
 * uniforms, use onDrawArraysPre and onDrawArraysAfter around the draw call, and override
 * getTextureTarget. The runOnDraw queue is the only state shared across threads, and both adding
 * and draining take its lock.
 */
package com.linecorp.sodacam.android.filter.engine.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.util.GLES20Ex;
import com.linecorp.sodacam.android.filter.engine.oasis.GroupFrameBuffer;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * One shader pass over a texture. Without a GroupFrameBuffer it draws into whatever frame buffer is
 * bound and returns the input id; with one it draws into that buffer and returns its texture.
 * Uniform setters are queued and run at the next draw, when the program is in use.
 */
public class GPUImageFilter {
    /**
     * Passes the position through unchanged. The attribute names here are the ones onInit looks
     * up.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * Copies each sampled texel, so a filter built with the defaults draws an unchanged copy of
     * its input.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Filled from any thread by the setters and emptied on the GL thread at the next draw.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture;
    protected int mGLAttribTextureCoordinate;
    protected int mOutputWidth;
    protected int mOutputHeight;
    private boolean mIsInitialized;
    protected GroupFrameBuffer groupFrameBuffer;
    /**
     * Tells destroy and onOutputSizeChanged whether this filter should free and resize the buffer.
     */
    private boolean ownFrameBuffer = false;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(final String vertexShader, final String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Needs a current GL context.
     */
    public final void init() {
        // The flag is set between the two hooks, so drawQuad draws nothing until the program
        // exists.
        onInit();
        mIsInitialized = true;
        onInitialized();
    }

    public void onInit() {
        // A subclass overriding onInit must call super first, because its own uniform lookups need
        // this program id.
        mGLProgId = OpenGlUtils.loadProgram(this, vertexShader, fragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
    }

    public void onInitialized() {
    }

    public final void destroy() {
        // Once the flag is cleared, a later drawQuad only runs queued tasks and draws nothing.
        mIsInitialized = false;
        GLES20Ex.glDeleteProgram(this, mGLProgId);
        onDestroy();
        // A shared buffer set through setGroupFrameBuffer is left for its owner to free.
        if (ownFrameBuffer) {
            groupFrameBuffer.destroyFrameBuffers();
        }
    }

    public void onDestroy() {
    }

    /**
     * The given buffer is shared and sized by its owner.
     */
    public void setGroupFrameBuffer(GroupFrameBuffer groupFrameBuffer) {
        this.groupFrameBuffer = groupFrameBuffer;
        this.ownFrameBuffer = false;
    }

    /**
     * Gives the filter a buffer of its own, sized with the output and freed on destroy.
     */
    protected void useOwnFrameBuffer() {
        this.groupFrameBuffer = new GroupFrameBuffer();
        this.ownFrameBuffer = true;
    }

    public void onOutputSizeChanged(final int width, final int height) {
        mOutputWidth = width;
        mOutputHeight = height;
        // A shared buffer is resized only by its owner.
        if (ownFrameBuffer) {
            groupFrameBuffer.onOutputSizeChanged(width, height);
        }
    }

    public int onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // The input id goes back unchanged, so the next pass reads the same texture this one drew
        // from.
        if (groupFrameBuffer == null) {
            drawQuad(textureId, cubeBuffer, textureBuffer);
            return textureId;
        }
        groupFrameBuffer.bind();
        drawQuad(textureId, cubeBuffer, textureBuffer);
        return groupFrameBuffer.unbind();
    }

    protected void drawQuad(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // glUniform calls apply to the program in use, so the program must be in use before queued
        // setters run.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        // Tasks still drain before the check, so values queued before init take effect and do not
        // pile up.
        if (!mIsInitialized) {
            return;
        }

        // glVertexAttribPointer reads from the buffer's current position, so it is rewound first.
        // Each vertex takes 2 floats, x and y.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // With NO_TEXTURE the texture unit is left untouched.
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(getTextureTarget(), textureId);
            // The sampler is pointed at unit 0, matching glActiveTexture above.
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        onDrawArraysPre();
        // Four vertices in a strip make two triangles, which is one quad from the first 8 floats
        // of each buffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onDrawArraysAfter();
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        // Unbinding stops the next pass from reading this texture on the current target.
        GLES20.glBindTexture(getTextureTarget(), 0);
    }

    /**
     * GL_TEXTURE_2D; an external camera texture overrides this.
     */
    protected int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    protected void runPendingOnDrawTasks() {
        // Tasks run in the order they were queued, so of two setters for one location the later
        // one wins.
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    public int getProgram() {
        return mGLProgId;
    }

    protected void setInteger(final int location, final int intValue) {
        // Only queues the call. The value reaches the shader at the next drawQuad, on the GL
        // thread.
        runOnDraw(() -> GLES20.glUniform1i(location, intValue));
    }

    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(() -> GLES20.glUniform1f(location, floatValue));
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {
        // FloatBuffer.wrap shares the caller's array, so the array is read at draw time and
        // changes made before then are what gets sent.
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue)));
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        runOnDraw(() -> GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue)));
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        runOnDraw(() -> GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue)));
    }

    protected void setPoint(final int location, final PointF point) {
        // point.x and point.y are read when the task runs, not when this setter is called.
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, new float[]{point.x, point.y}, 0));
    }

    protected void setUniformMatrix4f(final int location, final float[] matrix) {
        // The matrix array is also read at draw time, not copied here.
        runOnDraw(() -> GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0));
    }

    /**
     * Safe to call from any thread because of the lock.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }
}
