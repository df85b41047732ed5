/*
 * Crops JPEG bytes into an output file. cropSafely rounds the offsets to 16-pixel multiples, then
 * picks a path. It writes the bytes unchanged when both raw offsets are zero, uses the native crop
 * when the library loaded, or otherwise falls back to runAndroidCrop. That fallback decodes the
 * image, copies the region onto an RGB_565 bitmap with cropBitmap and re-encodes it at quality 90.
 * Failures are logged and reported as false.
 */
package com.linecorp.android.common.jpegturbo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.linecorp.sodacam.android.infra.config.FeatureFlag;

import unnamed.PerfTracer;
import unnamed.Logger;

public class JpegTurboTran {
    protected static final Logger LOG = new Logger("njapp_native");
    static final float CROPABLE_UNIT_PIXELS = 16.0F;

    static {
        JpegTurbo.loadLibrary();
    }

    /**
     * A FileNotFoundException from opening the file propagates, while a failure on close is only
     * logged. The result is the one returned by Bitmap.compress.
     */
    private static boolean compressToJpeg(String outputFilePath, Bitmap bitmap) throws FileNotFoundException {
        File outputFile = new File(outputFilePath);
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(outputFile);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LOG.error(e);
                }
            }

        }
    }

    /**
     * The source rectangle is the same size as the destination, so pixels are copied 1:1 with no
     * scaling. RGB_565 stores no alpha channel.
     */
    private static Bitmap cropBitmap(int width, int height, int left, int top, Bitmap bitmap) {
        Bitmap result = androidx.core.app.b.a(Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565));
        Rect srcRectangle = new Rect(left, top, left + width, top + height);
        Rect dstRectangle = new Rect(0, 0, width, height);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, srcRectangle, dstRectangle, null);
        return result;
    }

    public static boolean cropSafely(byte[] jpegData, String outputFilePath, int width, int height, int left, int top) {
        PerfTracer tracer = new PerfTracer(LOG);

        int safeLeft = getNearestCropableOffset(left);
        int safeTop = getNearestCropableOffset(top);

        try {
            boolean nativeCropped;
            // The raw offsets are tested, not the rounded ones. For example, left=5 and top=3 both
            // round to 0, yet they still take the crop path. On this branch width and height are
            // ignored and the whole JPEG is written as is.
            if (left == 0 && top == 0) {
                File fileTobeSaved = new File(outputFilePath);
                FileOutputStream outputStream = null;

                try {
                    outputStream = new FileOutputStream(fileTobeSaved);
                    outputStream.write(jpegData);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            LOG.error(e);
                        }
                    }

                }

                return true;
            }

            if (!JpegTurbo.isLoaded()) {
                return runAndroidCrop(jpegData, outputFilePath, width, height, safeLeft, safeTop);
            }

            nativeCropped = nativeCropFromBytes(jpegData, outputFilePath, width, height, safeLeft, safeTop);
            return nativeCropped;
        } catch (Throwable e) {
            LOG.error(e);
            return false;
        } finally {
            // The finally block also runs after the early returns, so every path is timed.
            if (FeatureFlag.getEnabled()) {
                tracer.logElapsed(String.format("cropFromBytes (%d, %d, %d(%d), %d(%d))", width, height, safeLeft, left, safeTop, top));
            }

        }
    }

    // Rounds to the nearest multiple of 16 pixels.
    static int getNearestCropableOffset(int value) {
        // Example: 23 gives 23/16 = 1.4375, which rounds to 1, giving 16. 24 gives 1.5, which
        // rounds to 2, giving 32. -8 gives -0.5, which Math.round takes up to 0, giving 0.
        return (int) ((float) Math.round((float) value / 16.0F) * 16.0F);
    }

    public static native boolean nativeCropFromBytes(byte[] jpegData, String outputFilePath, int originalWidth, int originalHeight, int left, int top);

    public static boolean runAndroidCrop(byte[] jpegData, String outputFilePath, int width, int height, int left, int top) {
        try {
            // Offsets are used exactly as passed, with no rounding here. Only Exception is caught,
            // so an Error thrown on a direct call propagates.
            Bitmap originalBitmap = androidx.core.app.b.a(BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length));
            Bitmap croppedBitmap = cropBitmap(width, height, left, top, originalBitmap);
            return compressToJpeg(outputFilePath, croppedBitmap);
        } catch (Exception e) {
            LOG.error(e);
            return false;
        }
    }
}
