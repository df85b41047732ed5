/*
 * Tracks the texture ids that a group of framebuffers gets from the engine's buffer cache,
 * together with the output size used to bind them. bind hands this group and the size to the
 * cache. unbindAndGetTexture returns to the default framebuffer, hands the last id back when more
 * than one is held, and returns the first. Once the engine reports it is destroyed, its reference
 * is dropped and bind, unbind and release do nothing.
 */
package com.linecorp.kuru.impl;

import android.opengl.GLES20;

import com.linecorp.kuru.KuruEngineWrapper;

import java.util.LinkedList;

import com.annimon.stream.Stream;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public class GroupFrameBuffer {
    private int bufferCount = 2;
    public LinkedList<Integer> lastTextureIds = new LinkedList<>();
    private static ThreadLocal<GroupFrameBuffer> defaultInstances = new ThreadLocal<>();
    /**
     * -1 until onOutputSizeChanged, so isReady stays false until a positive size arrives.
     */
    private int bufferWidth = -1;
    private int bufferHeight = -1;

    public GroupFrameBuffer()
    {
        this(2);
    }

    public GroupFrameBuffer(int bufferCount)
    {
        this(bufferCount, null);
    }

    public GroupFrameBuffer(KuruEngineWrapper engine)
    {
        this(2, engine);
    }

    public GroupFrameBuffer(int bufferCount, KuruEngineWrapper engine)
    {
        this.bufferCount = bufferCount;
        setEngine(engine);
    }

    private void clear() {
        lastTextureIds.clear();
    }

    public void onOutputSizeChanged(int w, int h) {
        this.bufferWidth = w;
        this.bufferHeight = h;
    }

    public void bind() {
        if (engine == null) {
            return;
        }
        engine.bufferCache.bindFrameBufferAndGetTextureId(this, bufferWidth, bufferHeight);
    }

    /**
     * The list must hold at least one id; on an empty list the unboxing throws.
     */
    public int getTextureId() {
        return lastTextureIds.peekFirst();
    }

    KuruEngineWrapper engine = null;
    private Disposable engineStatusDisposable = null;
    /**
     * Disposes the previous subscription first, so an old engine's destroy event cannot clear the
     * new reference.
     */
    public void setEngine(KuruEngineWrapper engine) {
        if (engineStatusDisposable != null) {
            engineStatusDisposable.dispose();
            engineStatusDisposable = null;
        }
        this.engine = engine;
        if (this.engine != null) {
            // drop the engine reference once it has been destroyed
            engineStatusDisposable = engine.status.filter((Predicate<KuruEngineWrapper.Status>) status->status.isDestroyed()).subscribe(status->this.engine=null);
        }
    }

    public static void setEngine(KuruEngineWrapper engine, GroupFrameBuffer... groups) {
        Stream.of(groups).forEach(group->group.setEngine(engine));
    }

    /**
     * Returns 0 when there is no engine. Otherwise the list must not be empty, because getFirst
     * throws on an empty list.
     */
    public int unbindAndGetTexture() {
        if (engine == null) {
            return 0;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (lastTextureIds.size() > 1) {
            engine.bufferCache.releaseUsageEx(lastTextureIds.pollLast());
        }
        return lastTextureIds.getFirst();
    }
    public static void releaseAllUsage(GroupFrameBuffer... groupFrameBuffers) {
        Stream.of(groupFrameBuffers).forEach(group->group.releaseAllUsage());
    }

    /**
     * Hands every held id back to the cache, then empties the list.
     */
    public void releaseAllUsage() {
        if (engine == null) {
            return;
        }
        Stream.of(lastTextureIds).forEach(tex->engine.bufferCache.releaseUsageEx(tex));
        clear();
    }

    public int getWidth() {
        return bufferWidth;
    }

    public int getHeight() {
        return bufferHeight;
    }

    public boolean isReady() {
        return bufferWidth > 0 && bufferHeight > 0;
    }
}
