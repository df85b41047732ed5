package com.linecorp.sodacam.android.filter.engine.oasis.utils;

import com.linecorp.sodacam.android.filter.engine.oasis.GroupFrameBuffer;

import java.nio.FloatBuffer;

/**
 * Base of filters made of several passes. The passes draw into groupFrameBuffer, which the chain
 * owns unless setGroupFrameBuffer hands it a shared one; onDraw returns the texture of the last
 * pass.
 */
public abstract class FilterChain {
    protected int outputWidth;
    protected int outputHeight;
    protected GroupFrameBuffer groupFrameBuffer = new GroupFrameBuffer();
    private boolean ownFrameBuffer = true;
    private boolean initialized = false;

    public void setGroupFrameBuffer(GroupFrameBuffer groupFrameBuffer) {
        this.groupFrameBuffer = groupFrameBuffer;
        this.ownFrameBuffer = false;
    }

    /**
     * Needs a current GL context.
     */
    public final void init() {
        onInit();
        initialized = true;
    }

    public void onInit() {
    }

    public final void destroy() {
        initialized = false;
        onDestroy();
        if (ownFrameBuffer) {
            groupFrameBuffer.destroyFrameBuffers();
        }
    }

    public void onDestroy() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void onOutputSizeChanged(final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
        if (ownFrameBuffer) {
            groupFrameBuffer.onOutputSizeChanged(width, height);
        }
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public abstract int onDraw(final int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer);
}
