package com.linecorp.kuru;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native Kuru render chain under Robolectric. With the engine's packages
 * instrumented its natives are no-ops, and build() would answer 0, which the Java side reads as
 * "no chain": no effect would ever be applied. This shadow answers build() with a new non-zero
 * handle each time; every other native stays a no-op, so what Java computes and sends (render
 * and makeup params, LUT paths, sticker items) runs for real and nothing is drawn.
 */
@Implements(className = "com.linecorp.kuru.KuruRenderChainWrapper")
public class ShadowKuruRenderChainWrapper {
    private static long lastHandle = 0;

    @Implementation
    protected static synchronized long build() {
        return ++lastHandle;
    }
}
