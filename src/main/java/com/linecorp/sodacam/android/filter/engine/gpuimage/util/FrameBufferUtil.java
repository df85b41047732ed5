/*
 * Owns one off-screen render target: a frame buffer object whose colour attachment is an RGBA
 * texture of the stored size. createFrameBuffer must run before bind does anything. Whatever is
 * drawn between bind and unbind lands in the texture, which getTextureId or unbindAndGetTexture
 * then hand to the next pass. destroyFramebuffer frees both GL objects, and every call needs the
 * GL context that made them to be current.
 */
package com.linecorp.sodacam.android.filter.engine.gpuimage.util;

import android.opengl.GLES20;

/**
 * One frame buffer object with an RGBA texture attached. bind() also sets the viewport to the
 * buffer size.
 */
public class FrameBufferUtil {
    /**
     * Each array holds one GL name, or is null while nothing is created; bind and getTextureId
     * test these nulls.
     */
    private int[] frameBuffers = null;
    private int[] frameBufferTextures = null;
    /**
     * Size last passed to createFrameBuffer; destroyFramebuffer leaves it, so getWidth and
     * getHeight still report it afterwards.
     */
    private int width;
    private int height;

    public void createFrameBuffer(int width, int height) {
        createFrameBuffer(width, height, GLES20.GL_LINEAR, false);
    }

    /**
     * Replaces a buffer made before. filter 0 means GL_LINEAR; repeat picks GL_REPEAT wrapping
     * instead of clamping to the edge.
     */
    public void createFrameBuffer(int width, int height, int filter, boolean repeat) {
        // Calling this again, for example on a resize, frees the old objects before new ones are
        // made.
        destroyFramebuffer();
        this.width = width;
        this.height = height;
        // For example, filter 0 gives GL_LINEAR, while GL_NEAREST, as RGB2YUV passes, is kept as
        // it is.
        int sampling = filter == 0 ? GLES20.GL_LINEAR : filter;
        int wrap = repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;

        frameBuffers = new int[1];
        frameBufferTextures = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        GLES20.glGenTextures(1, frameBufferTextures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[0]);
        // Null data allocates width x height RGBA storage without uploading pixels, so the
        // contents are undefined until something is drawn into them.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, sampling);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, sampling);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameBufferTextures[0], 0);

        // Both bindings are reset to 0, so the window frame buffer is bound when this returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void bind() {
        if (frameBuffers == null) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        // The viewport follows the buffer size so a full-screen quad covers exactly the texture;
        // unbind does not restore the previous viewport.
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int unbindAndGetTexture() {
        unbind();
        return getTextureId();
    }

    /**
     * -1 before createFrameBuffer and after destroyFramebuffer.
     */
    public int getTextureId() {
        return frameBufferTextures == null ? -1 : frameBufferTextures[0];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Before any create, or on a second call, both arrays are null and nothing is deleted.
     */
    public void destroyFramebuffer() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(1, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
            frameBuffers = null;
        }
    }
}
