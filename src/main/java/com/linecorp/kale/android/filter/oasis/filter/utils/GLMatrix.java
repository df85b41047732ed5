package com.linecorp.kale.android.filter.oasis.filter.utils;

import android.graphics.Matrix;

/**
 * A 4 x 4 column-major matrix as GL takes it. The post* operations apply after what the matrix
 * already does, like android.graphics.Matrix's.
 */
public class GLMatrix {
    private final float[] m = new float[16];
    private final float[] temp = new float[16];
    private final float[] op = new float[16];

    public GLMatrix() {
        reset();
    }

    public GLMatrix reset() {
        android.opengl.Matrix.setIdentityM(m, 0);
        return this;
    }

    public GLMatrix postScale(float x, float y, float z) {
        android.opengl.Matrix.setIdentityM(op, 0);
        android.opengl.Matrix.scaleM(op, 0, x, y, z);
        return postConcat(op);
    }

    /**
     * Degrees about the axis (x, y, z).
     */
    public GLMatrix postRotate(float degree, float x, float y, float z) {
        android.opengl.Matrix.setRotateM(op, 0, degree, x, y, z);
        return postConcat(op);
    }

    public GLMatrix postTranslate(float x, float y, float z) {
        android.opengl.Matrix.setIdentityM(op, 0);
        android.opengl.Matrix.translateM(op, 0, x, y, z);
        return postConcat(op);
    }

    public GLMatrix postConcat(GLMatrix other) {
        return postConcat(other.m);
    }

    private GLMatrix postConcat(float[] other) {
        android.opengl.Matrix.multiplyMM(temp, 0, other, 0, m, 0);
        System.arraycopy(temp, 0, m, 0, 16);
        return this;
    }

    /**
     * Takes a 2D affine matrix: x and y map as it maps them, z stays as it is.
     */
    public GLMatrix set(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        reset();
        m[0] = v[Matrix.MSCALE_X];
        m[1] = v[Matrix.MSKEW_Y];
        m[3] = v[Matrix.MPERSP_0];
        m[4] = v[Matrix.MSKEW_X];
        m[5] = v[Matrix.MSCALE_Y];
        m[7] = v[Matrix.MPERSP_1];
        m[12] = v[Matrix.MTRANS_X];
        m[13] = v[Matrix.MTRANS_Y];
        m[15] = v[Matrix.MPERSP_2];
        return this;
    }

    /**
     * Copies this matrix into target.
     */
    public void copy(GLMatrix target) {
        System.arraycopy(m, 0, target.m, 0, 16);
    }

    /**
     * The live array; GL reads it as it is.
     */
    public float[] getM() {
        return m;
    }
}
