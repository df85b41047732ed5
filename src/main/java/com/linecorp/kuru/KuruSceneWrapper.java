/*
 * Wraps a native scene held as a long handle. One of four build methods creates it: empty, from
 * one StickerItem, from several StickerItems, or from script models. renderScene or
 * renderSceneFast draws it, and release frees it and resets the handle to 0. Builds and renders
 * run through KuruEngine.runWithSafeState, and builds are timed with HandyProfiler, which logs the
 * resulting handle. Rendering an unbuilt scene returns without calling native code.
 */
package com.linecorp.kuru;

import com.linecorp.kale.android.camera.shooting.sticker.ScriptStickerModel;
import com.linecorp.kale.android.camera.shooting.sticker.StickerItem;
import com.linecorp.kuru.attribute.Releasable;
import com.linecorp.kuru.utils.HandyProfiler;
import com.linecorp.kuru.utils.KuruLogging;

import java.util.List;

import unnamed.CommonUtils;

public class KuruSceneWrapper implements Releasable {
    private long handle;

    /**
     * Assigned by callers. Only renderSceneFast passes it to native code, so it has to be set
     * before that call.
     */
    public long engineHandle;

    /**
     * Shared instance created without building. Its handle starts at 0, so renders return early
     * and release does nothing until something builds it.
     */
    public static final KuruSceneWrapper NULL = new KuruSceneWrapper();

    /**
     * The profiler starts before the native call, so the logged measurement covers the build, and
     * the message carries the resulting handle.
     */
    public void build() {
        HandyProfiler profiler = new HandyProfiler(KuruLogging.CUR_LOG);
        KuruEngine.runWithSafeState(() -> {
            handle = buildScene();
        });
        profiler.tockWithInfo("===[+] Scene.build " + handle);
    }

    public void buildByContent(final String modelRoot, final StickerItem item) {
        HandyProfiler profiler = new HandyProfiler(KuruLogging.CUR_LOG);
        KuruEngine.runWithSafeState(() -> {
            handle = buildSceneByContent(modelRoot, item);
        });
        profiler.tockWithInfo("===[+] Scene.buildByContent " + handle);
    }

    /**
     * The model list is converted to an array for the native builder. A null list throws from
     * toArray.
     */
    public void buildByContentFast(final String modelRoot, final List<ScriptStickerModel> models) {
        HandyProfiler profiler = new HandyProfiler(KuruLogging.CUR_LOG);
        KuruEngine.runWithSafeState(() -> {
            handle = buildSceneByContentFast(modelRoot, models.toArray(new ScriptStickerModel[0]));
        });
        profiler.tockWithInfo("===[+] Scene.buildByContent " + handle);
    }

    public void buildByContents(final String modelRoot, final List<StickerItem> items) {
        HandyProfiler profiler = new HandyProfiler(KuruLogging.CUR_LOG);
        KuruEngine.runWithSafeState(() -> {
            handle = buildSceneByContents(modelRoot, items.toArray(new StickerItem[0]));
        });
        profiler.tockWithInfo("===[+] Scene.buildByContent " + handle);
    }

    public long getHandle() {
        return handle;
    }

    public boolean isValid() {
        return handle != 0;
    }

    /**
     * releaseScene is called directly rather than through runWithSafeState. The finally block logs
     * and zeroes handle even if that call throws, so repeated calls are no-ops.
     */
    @Override
    public void release() {
        if (!isValid()) {
            return;
        }
        HandyProfiler profiler = new HandyProfiler(KuruLogging.CUR_LOG);
        try {
            releaseScene(handle);
        } finally {
            profiler.tockWithInfo(CommonUtils.newBuilderFromString("===[-] Scene.release ").append(handle).toString());
            handle = 0;
        }
    }

    public int renderScene(float time, int nextTexId, int textureDrawerId, int inputTexId) {
        if (!isValid()) {
            return 0;
        }

        final int[] ret = {0};
        KuruEngine.runWithSafeState(() -> {
            ret[0] = internalRenderScene(getHandle(), time, nextTexId, textureDrawerId, inputTexId);
        });
        return ret[0];
    }

    /**
     * Returns nextTexId instead of 0 when unbuilt, so a caller chaining passes gets back the id it
     * passed in. It uses engineHandle alongside the scene handle.
     */
    public int renderSceneFast(float time, int nextTexId, int textureDrawerId, int inputTexId) {
        if (!isValid()) {
            return nextTexId;
        }

        final int[] ret = {0};
        KuruEngine.runWithSafeState(() -> {
            ret[0] = internalRenderSceneFast(engineHandle, getHandle(), time, nextTexId, textureDrawerId, inputTexId);
        });
        return ret[0];
    }

    public void replaceBuiltinDistortionJson(String json) {
        KuruEngine.runWithSafeState( () ->  {
            replaceBuiltinDistortionJson(handle, json);
        });
    }

    protected static native long buildScene();
    protected static native long buildSceneByContent(String modelRoot, StickerItem item);
    protected static native long buildSceneByContentFast(String modelRoot, ScriptStickerModel[] ps);
    protected static native long buildSceneByContents(String modelRoot, StickerItem[] items);
    protected static native int internalRenderScene(long handle, float time, int nextTexId, int textureDrawerId, int inputTexId);
    protected static native int internalRenderSceneFast(long engineHandle, long handle, float time, int nextTexId, int textureDrawerId, int inputTexId);
    protected static native void releaseScene(long handle);
    protected static native void replaceBuiltinDistortionJson(long handle, String json);
}
