package com.linecorp.kale.android.filter.oasis.filter.sticker;

/**
 * GLES 3 pixel-buffer calls Java's GLES30 binding cannot make: a read into the bound pack buffer
 * at offset 0, and mapping that buffer to a native address.
 */
public class PboNative {

    public static native void glReadPixels(int x, int y, int width, int height, int format, int type);

    public static native long glMapBufferRange(int target, int offset, int length, int access);
}
