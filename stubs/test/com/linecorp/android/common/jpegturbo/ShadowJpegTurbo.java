package com.linecorp.android.common.jpegturbo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import sun.misc.Unsafe;

/**
 * Stand-in for the native JPEG library under Robolectric. With its package instrumented,
 * nativeDecodeB612 is a no-op answering 0, which the camera's picture handler reads as a failed
 * decode, so a picture taken at high resolution is dropped. Here the JPEG is decoded by the host's
 * BitmapFactory, at scale eighths of its size (the app asks for 8, the whole picture), into newly
 * allocated native memory as packed full-range Y, Cb, Cr bytes, which the captured-picture texture
 * reads; the answer is that memory's address, or 0 when the bytes do not decode.
 */
@Implements(className = "com.linecorp.android.common.jpegturbo.JpegTurbo")
public class ShadowJpegTurbo {

    @Implementation
    protected static long nativeDecodeB612(byte[] jpegData, int scale) throws ReflectiveOperationException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        if (bitmap == null) {
            return 0;
        }
        int width = bitmap.getWidth() * scale / 8;
        int height = bitmap.getHeight() * scale / 8;
        int[] pixels = new int[width * height];
        Bitmap.createScaledBitmap(bitmap, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] ycc = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            ycc[i * 3] = (byte) (int) (0.299f * r + 0.587f * g + 0.114f * b);
            ycc[i * 3 + 1] = (byte) (int) (128 - 0.168736f * r - 0.331264f * g + 0.5f * b);
            ycc[i * 3 + 2] = (byte) (int) (128 + 0.5f * r - 0.418688f * g - 0.081312f * b);
        }
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Unsafe unsafe = (Unsafe) field.get(null);
        long address = unsafe.allocateMemory(ycc.length);
        unsafe.copyMemory(ycc, Unsafe.ARRAY_BYTE_BASE_OFFSET, null, address, ycc.length);
        return address;
    }
}
