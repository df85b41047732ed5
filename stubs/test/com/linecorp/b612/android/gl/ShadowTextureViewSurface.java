package com.linecorp.b612.android.gl;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNativeSurface;

/**
 * Stand-in for the window surface a TextureView hands to EGL, under Robolectric's native graphics
 * mode: there a Surface made from a SurfaceTexture has no native object and is never valid, so a
 * render view drawing through EGL (whose calls are no-ops here) would never start. Such a surface
 * gets a handle of its own that stays valid until released; every other surface (the windows the
 * views draw into) is the native one, as before. Registered by the tests that need it.
 */
@Implements(value = Surface.class, minSdk = 26, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class ShadowTextureViewSurface extends ShadowNativeSurface {
    private static final AtomicLong lastHandle = new AtomicLong();
    private static final Set<Long> textureSurfaces = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static long nativeCreateFromSurfaceTexture(SurfaceTexture surfaceTexture) {
        long handle = lastHandle.incrementAndGet();
        textureSurfaces.add(handle);
        return handle;
    }

    @Implementation
    protected static boolean nativeIsValid(long nativeObject) {
        return textureSurfaces.contains(nativeObject) || ShadowNativeSurface.nativeIsValid(nativeObject);
    }

    @Implementation
    protected static void nativeRelease(long nativeObject) {
        if (!textureSurfaces.remove(nativeObject)) {
            ShadowNativeSurface.nativeRelease(nativeObject);
        }
    }
}
