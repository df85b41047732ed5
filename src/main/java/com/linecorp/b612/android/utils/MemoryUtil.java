package com.linecorp.b612.android.utils;

/**
 * Native memory blocks outside the Java heap, addressed by pointer.
 */
public class MemoryUtil {

    public static native long alloc(int size);

    public static native void free(long pointer);

    public static native void memcpy(long destination, long source, int size);
}
