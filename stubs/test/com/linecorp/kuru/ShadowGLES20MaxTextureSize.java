package com.linecorp.kuru;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stand-in for the device's GL limits under Robolectric: glGetIntegerv(GL_MAX_TEXTURE_SIZE)
 * answers 4096, a common device limit, where the plain shadow leaves 0 and the code would size
 * images to nothing. Other queries leave the array as it is, as before.
 */
@Implements(GLES20.class)
public class ShadowGLES20MaxTextureSize extends ShadowGLES20 {
    static final int MAX_TEXTURE_SIZE = 4096;

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        if (pname == GLES20.GL_MAX_TEXTURE_SIZE) {
            params[offset] = MAX_TEXTURE_SIZE;
        }
    }
}
