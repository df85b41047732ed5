package com.linecorp.kuru;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native Kuru render chain under Robolectric. With the engine's packages
 * instrumented its natives are no-ops, and build() would answer 0, which the Java side reads as
 * "no chain": no effect would ever be applied. This shadow answers build() with a new non-zero
 * handle each time; every other native stays a no-op, so what Java computes and sends (render
 * and makeup params, LUT paths, sticker items) runs for real and nothing is drawn. Undo and redo
 * of manual slim work off a count of strokes.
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

    @Implementation
    protected static synchronized long build() {
        strokes = 0;
        undone = 0;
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
}
