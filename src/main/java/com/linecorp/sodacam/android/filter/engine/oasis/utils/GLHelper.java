/*
 * Wraps OpenGL ES 2.0 chores for the filter engine: error checks, direct buffers for vertex and
 * index data, small 2D vector math, and reading pixels back into Bitmaps. The texture overloads of
 * buildBitmapFromGL first call init, which creates one framebuffer object kept in bufferId. They
 * then attach the given texture to it, read through the (x, y, width, height) overload, and rebind
 * whichever framebuffer was bound before. Every GLES20 call here needs a current GL context on the
 * calling thread.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.linecorp.kale.android.filter.oasis.filter.utils.AbleToFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import unnamed.CommonUtils;

public enum GLHelper {
    INSTANCE;

    public static final int BYTES_PER_FLOAT = 4;
    public static final short BYTES_PER_SHORT = 2;
    public static final String TAG = "GLHelper";
    public static int VEC2 = 2;
    public static int VEC3 = 3;
    public static int VEC4 = 4;

    private int[] bufferId = null;

    /**
     * Reads one pending error flag. Any nonzero code is logged as hex and thrown, so calling this
     * after each GL step names the method where the failure showed up.
     */
    public static void checkGlError(String methodName) {
        int i = GLES20.glGetError();
        if (i != 0) {
            String msg = CommonUtils.newBuilderConcat(methodName, ": glError 0x")
                                    .append(Integer.toHexString(i))
                                    .toString();
            Log.e(TAG, msg);
            throw new RuntimeException(msg);
        }
    }

    public static boolean useShareEglContext() {
        return false;
    }

    /**
     * Row 0 of the returned bitmap holds the bottom row of the region, since glReadPixels counts y
     * from the bottom. A non-positive width or height yields a blank 1x1 bitmap instead of a read.
     */
    public Bitmap buildBitmapFromGL(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        // Four bytes per RGBA pixel, so 100x50 needs 20000 bytes. ARGB_8888 stores pixels in that
        // same RGBA byte layout, so copyPixelsFromBuffer takes the bytes as read.
        int bufferSize = width * height * 4;
        byte bt[] = new byte[bufferSize];

        ByteBuffer buff = ByteBuffer.wrap(bt);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buff);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buff);
        return bitmap;
    }

    public Bitmap buildBitmapFromGL(AbleToFilter.AwareOutputSize filter) {
        return buildBitmapFromGL(0, 0, filter.getOutputWidth(), filter.getOutputHeight());
    }

    public void clearGlStatus() {
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public FloatBuffer createFloatBuffer(int capacity) {
        // A direct buffer in native byte order, so GL can read it. capacity counts floats, not
        // bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(capacity * BYTES_PER_FLOAT);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer.asFloatBuffer();
    }

    public ShortBuffer createShortBuffer(short[] data) {
        ShortBuffer shortBuffer = ByteBuffer.allocateDirect(data.length * BYTES_PER_SHORT)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        // Rewinds to 0 after put so GL reads from the first index.
        shortBuffer.put(data).position(0);
        return shortBuffer;
    }

    int getGlValue(int name) {
        int[] value = {0};
        GLES20.glGetIntegerv(name, value, 0);
        return value[0];
    }

    /**
     * Creates the shared framebuffer once; later calls keep the same id.
     */
    public void init() {
        if (bufferId != null) {
            return;
        }
        bufferId = new int[1];
        GLES20.glGenFramebuffers(1, bufferId, 0);
    }

    public float length(float ax, float ay) {
        return (float) Math.sqrt(ax * ax + ay * ay);
    }

    public Bitmap buildBitmapFromGL(int textureId, AbleToFilter.AwareOutputSize filter) {
        init();

        int[] originalFbo = new int[1];
        // Remembers the caller's framebuffer binding so it can be rebound at the end.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, originalFbo, 0);
        GLES20.glViewport(0, 0, filter.getOutputWidth(), filter.getOutputHeight());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferId[0]);
        // Attaching the texture as color attachment 0 makes glReadPixels read that texture's
        // content.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);

        Bitmap bitmap = buildBitmapFromGL(filter);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, originalFbo[0]);
        return bitmap;
    }

    /**
     * Same steps as the filter overload, with the size passed in directly.
     */
    public Bitmap buildBitmapFromGL(int textureId, int width, int height) {
        init();

        int[] originalFbo = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, originalFbo, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferId[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);

        Bitmap bitmap = buildBitmapFromGL(0, 0, width, height);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, originalFbo[0]);
        return bitmap;
    }

    /**
     * Normalizes the 2D vector stored at the given index to unit length.
     */
    public void normalizeV2(float[] originVector, int handle) {
        // Vector number handle uses slots 2*handle and 2*handle+1. A zero vector divides by zero
        // and leaves NaN in both slots, so callers must pass a nonzero vector.
        float x = originVector[VEC2 * handle];
        float y = originVector[VEC2 * handle + 1];
        float length = length(x, y);
        originVector[VEC2 * handle] = x / length;
        originVector[VEC2 * handle + 1] = y / length;
    }

    public void setV2(float[] originVector, PointF data, int idx) {
        // Uses the same slot layout as normalizeV2: idx 3 writes slots 6 and 7.
        originVector[VEC2 * idx] = data.x;
        originVector[VEC2 * idx + 1] = data.y;
    }

    /**
     * Maps clip-space [-1, 1] to [0, 1] in place and returns the same object: -1 gives 0, and 0
     * gives 0.5.
     */
    public PointF vertexToNormalized(PointF in) {
        in.x = (in.x + 1.0f) / 2;
        in.y = (in.y + 1.0f) / 2;
        return in;
    }

    /**
     * Applies the same mapping, then scales by size: x of 0.5 with size.x of 720 gives 1.5 / 2 *
     * 720 = 540.
     */
    public PointF vertexToNormalized(PointF in, PointF size) {
        in.x = (in.x + 1.0f) / 2 * size.x;
        in.y = (in.y + 1.0f) / 2 * size.y;
        return in;
    }
}
