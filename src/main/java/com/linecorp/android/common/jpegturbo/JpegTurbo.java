package com.linecorp.android.common.jpegturbo;

import android.util.Log;

/**
 * The native JPEG library. Callers check isLoaded() and fall back to Android's decoder when the
 * library is missing.
 */
public class JpegTurbo {
    private static boolean loaded = false;

    /**
     * Loads the library once; a failure is logged and leaves isLoaded() false.
     */
    public static synchronized void loadLibrary() {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary("jpegturbo");
            loaded = true;
        } catch (Throwable e) {
            Log.w("JpegTurbo", "loadLibrary", e);
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Decodes JPEG bytes into native YUV memory scaled down by the given factor; returns the
     * address, or 0 on failure.
     */
    public static native long nativeDecodeB612(byte[] jpegData, int scale);
}
