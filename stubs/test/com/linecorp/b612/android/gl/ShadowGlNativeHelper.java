package com.linecorp.b612.android.gl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GL helper's native library under Robolectric. The class loads its libraries in
 * its static initializer, with nothing to catch the failure, so the first use (the camera
 * preview's scale-down filter, a captured picture's upload) would end in
 * ExceptionInInitializerError. Here the initializer loads nothing; the instrumented natives stay
 * no-ops.
 */
@Implements(className = "com.linecorp.b612.android.gl.GlNativeHelper")
public class ShadowGlNativeHelper {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
