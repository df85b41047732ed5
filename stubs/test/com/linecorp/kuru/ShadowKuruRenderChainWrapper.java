package com.linecorp.kuru;

import com.linecorp.kale.android.camera.shooting.sticker.ScriptStickerModel;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native Kuru render chain under Robolectric. With the engine's packages
 * instrumented its natives are no-ops, and build() would answer 0, which the Java side reads as
 * "no chain": no effect would ever be applied. This shadow answers build() with a new non-zero
 * handle each time; every other native stays a no-op, so what Java computes and sends (render
 * and makeup params, LUT paths, sticker items) runs for real and nothing is drawn. Undo and redo
 * of manual slim work off a count of strokes. What the chain last built was given for its makeup
 * layers and sticker slots is kept, as the native chain would hold it.
 */
@Implements(className = "com.linecorp.kuru.KuruRenderChainWrapper")
public class ShadowKuruRenderChainWrapper {
    private static long lastHandle = 0;

    /**
     * The manual slim history the native chain would keep: strokes made and strokes undone. The
     * engine that draws strokes is not here, so a test sets strokes as if they had been drawn.
     */
    public static int strokes;
    public static int undone;

    /**
     * Per makeup type (its ordinal): the content id and blend sent by id, or the path sent.
     */
    public static final Map<Integer, int[]> layerIds = new HashMap<>();
    public static final Map<Integer, String> layerPaths = new HashMap<>();
    public static String lipMaskPath;
    public static ScriptStickerModel[] lutStickerItems;
    public static ScriptStickerModel[] styleStickerItems;
    public static ScriptStickerModel[] makeupStickerItems;

    @Implementation
    protected static synchronized long build() {
        strokes = 0;
        undone = 0;
        layerIds.clear();
        layerPaths.clear();
        lipMaskPath = null;
        lutStickerItems = null;
        styleStickerItems = null;
        makeupStickerItems = null;
        return ++lastHandle;
    }

    @Implementation
    protected static boolean undoTouchDistortion(long handle) {
        if (undone >= strokes) {
            return false;
        }
        undone++;
        return true;
    }

    @Implementation
    protected static boolean redoTouchDistortion(long handle) {
        if (undone == 0) {
            return false;
        }
        undone--;
        return true;
    }

    @Implementation
    protected static boolean isUndoableTouchDistortion(long handle) {
        return undone < strokes;
    }

    @Implementation
    protected static boolean isRedoableTouchDistortion(long handle) {
        return undone > 0;
    }

    @Implementation
    protected static void setPathAndBlendModeById(long handle, int index, int itemTypeId, int blendType) {
        layerIds.put(index, new int[]{itemTypeId, blendType});
    }

    @Implementation
    protected static void setPathAndBlendMode(long handle, int index, String path, int blendType) {
        layerPaths.put(index, path);
    }

    @Implementation
    protected static void setLipLutMaskPath(long handle, String path) {
        lipMaskPath = path;
    }

    @Implementation
    protected static void setLutStickerItem(long handle, ScriptStickerModel[] items, long subMakeupFlags) {
        lutStickerItems = items;
    }

    @Implementation
    protected static void releaseLutSticker(long handle) {
        lutStickerItems = null;
    }

    @Implementation
    protected static void setStyleStickerItem(long handle, ScriptStickerModel[] items, long subMakeupFlags) {
        styleStickerItems = items;
    }

    @Implementation
    protected static void releaseStyleSticker(long handle) {
        styleStickerItems = null;
    }

    @Implementation
    protected static void setMakeupStickerItem(long handle, ScriptStickerModel[] items, long subMakeupFlags) {
        makeupStickerItems = items;
    }

    @Implementation
    protected static void releaseMakeupSticker(long handle) {
        makeupStickerItems = null;
    }
}
