package com.linecorp.kuru;

import android.opengl.GLES20;

import com.linecorp.kuru.impl.GroupFrameBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame buffers shared by the engine's group frame buffers. A buffer is in use from
 * bindFrameBufferAndGetTextureId until releaseUsageEx with its texture; then it may be handed out
 * again for the same size.
 */
public class FrameBufferPool {

    static class Entry {
        final int frameBufferId;
        final int textureId;
        final int width;
        final int height;
        boolean inUse;

        Entry(int frameBufferId, int textureId, int width, int height) {
            this.frameBufferId = frameBufferId;
            this.textureId = textureId;
            this.width = width;
            this.height = height;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    /**
     * Takes a free buffer of width x height (making one when none is free), binds it with a viewport
     * of its size, and puts its texture first in the group's list.
     */
    public int bindFrameBufferAndGetTextureId(GroupFrameBuffer group, int width, int height) {
        Entry entry = acquire(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, entry.frameBufferId);
        GLES20.glViewport(0, 0, width, height);
        group.lastTextureIds.addFirst(entry.textureId);
        return entry.textureId;
    }

    private Entry acquire(int width, int height) {
        for (Entry entry : entries) {
            if (!entry.inUse && entry.width == width && entry.height == height) {
                entry.inUse = true;
                return entry;
            }
        }
        int[] frameBuffer = new int[1];
        int[] texture = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        Entry entry = new Entry(frameBuffer[0], texture[0], width, height);
        entry.inUse = true;
        entries.add(entry);
        return entry;
    }

    /**
     * Frees the buffer whose texture this is for reuse; unknown ids are ignored.
     */
    public void releaseUsageEx(int textureId) {
        for (Entry entry : entries) {
            if (entry.textureId == textureId) {
                entry.inUse = false;
                return;
            }
        }
    }

    /**
     * Deletes every buffer and texture of the pool.
     */
    public void clearEx() {
        for (Entry entry : entries) {
            GLES20.glDeleteFramebuffers(1, new int[]{entry.frameBufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{entry.textureId}, 0);
        }
        entries.clear();
    }

    /**
     * Tells the render chain which texture the scene renders into.
     */
    public void setSceneFrameBuffer(long renderChainHandle, int textureId) {
        setSceneFrameBufferNative(renderChainHandle, textureId);
    }

    private static native void setSceneFrameBufferNative(long renderChainHandle, int textureId);
}
