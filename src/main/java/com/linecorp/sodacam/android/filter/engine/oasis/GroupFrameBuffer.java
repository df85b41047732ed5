package com.linecorp.sodacam.android.filter.engine.oasis;

import com.linecorp.sodacam.android.filter.engine.gpuimage.util.FrameBufferUtil;

/**
 * A ring of frame buffers of one size. Each bind() takes the next buffer, so passes that share the
 * group can read the texture the previous pass wrote. The buffers are made at the first bind after
 * a size change.
 */
public class GroupFrameBuffer {
    private final FrameBufferUtil[] frameBuffers;
    private int current = -1;
    private int width = 0;
    private int height = 0;
    private boolean created = false;

    public GroupFrameBuffer() {
        this(2);
    }

    public GroupFrameBuffer(int bufferCount) {
        frameBuffers = new FrameBufferUtil[Math.max(1, bufferCount)];
        for (int i = 0; i < frameBuffers.length; i++) {
            frameBuffers[i] = new FrameBufferUtil();
        }
    }

    /**
     * A new size drops the buffers made for the old one.
     */
    public void onOutputSizeChanged(int width, int height) {
        if (this.width == width && this.height == height) {
            return;
        }
        destroyFrameBuffers();
        this.width = width;
        this.height = height;
    }

    /**
     * Binds the next buffer of the ring and sets the viewport to its size. Does nothing before a
     * positive size is set.
     */
    public void bind() {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (!created) {
            for (FrameBufferUtil frameBuffer : frameBuffers) {
                frameBuffer.createFrameBuffer(width, height);
            }
            created = true;
        }
        current = (current + 1) % frameBuffers.length;
        frameBuffers[current].bind();
    }

    /**
     * Binds the window frame buffer again and returns the texture of the buffer bound last.
     */
    public int unbind() {
        if (current < 0) {
            return -1;
        }
        return frameBuffers[current].unbindAndGetTexture();
    }

    public int getTextureId() {
        return current < 0 ? -1 : frameBuffers[current].getTextureId();
    }

    public void destroyFrameBuffers() {
        for (FrameBufferUtil frameBuffer : frameBuffers) {
            frameBuffer.destroyFramebuffer();
        }
        created = false;
        current = -1;
    }

    public int getFrameBufferWidth() {
        return width;
    }

    public int getFrameBufferHeight() {
        return height;
    }
}
