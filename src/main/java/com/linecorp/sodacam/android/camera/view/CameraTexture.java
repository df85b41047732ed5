/*
 * Keeps one GL texture and reuses it for each upload. Both upload methods call bind, which makes
 * the texture on first use, then fill it. setSize then works out the shown size and a 4x4
 * coordinate matrix from the upload's android.graphics.Matrix. Callers read the id and coordinates
 * after an upload to draw it. release deletes the texture, and the next upload makes a new one.
 */
package com.linecorp.sodacam.android.camera.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.linecorp.b612.android.gl.GlNativeHelper;

import unnamed.HighResolutionData;

/**
 * A GL texture holding one still image (a bitmap, or a captured camera picture kept in native
 * memory as packed Y, Cb, Cr), with the texture-coordinate transform that turns it upright and the
 * size it shows at. Every method needs the GL thread.
 */
public class CameraTexture {
    /**
     * Shared by all instances and made on the first uploadFrame.
     */
    private static GlNativeHelper nativeHelper;

    /**
     * -1 means no texture yet; bind and release both test for it.
     */
    private int textureId = -1;
    private int sourceWidth;
    private int displayWidth;
    private int displayHeight;
    /**
     * Starts as the identity, so getTransformedCoords is usable before any upload.
     */
    private final float[] transformedCoords = new float[16];

    public CameraTexture() {
        android.opengl.Matrix.setIdentityM(transformedCoords, 0);
    }

    /**
     * matrix maps texture coordinates; null leaves the image as it is.
     */
    public void uploadBitmap(Bitmap bitmap, Matrix matrix) {
        bind();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        setSize(bitmap.getWidth(), bitmap.getHeight(), matrix);
    }

    public void uploadFrame(HighResolutionData frame) {
        bind();
        if (nativeHelper == null) {
            nativeHelper = new GlNativeHelper();
        }
        nativeHelper.glTexImage2DRGB(frame.width, frame.height, frame.getYuvAddress());
        setSize(frame.width, frame.height, frame.matrix);
    }

    public int getTextureId() {
        return textureId;
    }

    public float[] getTransformedCoords() {
        return transformedCoords;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public void release() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            // Reset so the next bind makes a new texture instead of binding the deleted name.
            textureId = -1;
        }
    }

    private void bind() {
        if (textureId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Set on every bind: linear filtering, and clamping so samples at the border do not wrap
        // to the other side.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * A quarter turn in the matrix swaps the shown width and height.
     */
    private void setSize(int width, int height, Matrix matrix) {
        sourceWidth = width;
        float[] values = new float[9];
        if (matrix != null) {
            matrix.getValues(values);
        } else {
            // A null matrix is treated as the identity: the shown size is unchanged and
            // coordinates pass through.
            values[0] = values[4] = values[8] = 1.0f;
        }
        // A quarter turn puts 0 in MSCALE_X, so a 4000x3000 frame shows as 3000x4000. The identity
        // or a flip (±1) keeps 4000x3000.
        boolean quarterTurn = Math.abs(values[Matrix.MSCALE_X]) < 0.5f;
        displayWidth = quarterTurn ? height : width;
        displayHeight = quarterTurn ? width : height;

        android.opengl.Matrix.setIdentityM(transformedCoords, 0);
        // Places the 3x3 affine entries into the column-major 4x4: scale and skew in indices 0, 1,
        // 4 and 5, and translation in 12 and 13. The perspective row is dropped.
        transformedCoords[0] = values[Matrix.MSCALE_X];
        transformedCoords[1] = values[Matrix.MSKEW_Y];
        transformedCoords[4] = values[Matrix.MSKEW_X];
        transformedCoords[5] = values[Matrix.MSCALE_Y];
        transformedCoords[12] = values[Matrix.MTRANS_X];
        transformedCoords[13] = values[Matrix.MTRANS_Y];
    }
}
