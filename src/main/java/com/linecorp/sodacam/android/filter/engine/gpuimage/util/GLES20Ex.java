package com.linecorp.sodacam.android.filter.engine.gpuimage.util;

import android.opengl.GLES20;

/**
 * GLES20 calls that skip ids that were never created. The owner is the object that made the id.
 */
public class GLES20Ex {

    public static void glDeleteProgram(Object owner, int programId) {
        if (programId <= 0) {
            return;
        }
        GLES20.glDeleteProgram(programId);
    }
}
