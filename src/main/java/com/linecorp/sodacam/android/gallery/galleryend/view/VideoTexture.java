/*
 * Creates an external OES GL texture wrapped in a SurfaceTexture and a Surface that a producer
 * renders into, and hands frames to the GL thread one at a time. onFrameAvailable sets a flag
 * under frameLock, wakes waiters and forwards the event to the caller's listener;
 * awaitAndUpdateTexImage waits for that flag, clears it, latches the frame into the texture and
 * copies the transform matrix. createTexture must run on a thread with a current GL context before
 * any other method, and release deletes the texture and sets its id to -1.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import com.linecorp.sodacam.android.filter.engine.oasis.utils.GLHelper;

import javax.microedition.khronos.opengles.GL10;

import unnamed.Logger;
import unnamed.LoggerHolder;

public class VideoTexture implements SurfaceTexture.OnFrameAvailableListener {


    private SurfaceTexture surfaceTexture;

    private Object frameLock = new Object();
    private boolean frameAvailable;
    private float[] transformMatrix = new float[16];
    private int textureId;
    private SurfaceTexture.OnFrameAvailableListener frameListener;
    private Surface surface;
    private static Logger LOG = LoggerHolder.DEFAULT;

    /**
     * The listener is stored first because onFrameAvailable forwards to it and would fail if it
     * were still null.
     */
    public void createTexture(SurfaceTexture.OnFrameAvailableListener listener) {
        frameListener = listener;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLHelper.checkGlError("glGenTextures");

        textureId = textures[0];
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId);
        GLHelper.checkGlError("glBindTexture " + textureId);

        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_NEAREST);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);

        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLHelper.checkGlError("glTexParameter");

        // The SurfaceTexture reports new frames to this object, which synchronizes them with the
        // GL thread before passing them on.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);

        surface = new Surface(surfaceTexture);

    }

    public int getTextureId() {
        return textureId;
    }

    /**
     * The same array is refilled on each successful awaitAndUpdateTexImage, so a caller holding it
     * sees later frames' matrices.
     */
    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture.setOnFrameAvailableListener(null);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, 0);
            textureId = -1;
        }

    }

    // Waits up to 500 ms per attempt for a new frame, then latches it into the texture.
    public boolean awaitAndUpdateTexImage() {

        // The loop runs its wait only once: any wake without a frame, spurious or not, counts as a
        // timeout and returns false with the texture unchanged. An interrupt also returns false,
        // and catching InterruptedException clears the thread's interrupt flag.
        synchronized (frameLock) {
            while (!frameAvailable) {
                try {
                    frameLock.wait(500);
                    if (!frameAvailable) {
                        LOG.error("Surface frame wait timed out");
                        return false;
                    }
                } catch (InterruptedException e) {
                    LOG.error(e);
                    return false;
                }


            }
            // Clearing the flag before leaving the lock lets the next onFrameAvailable set it
            // again without throwing.
            frameAvailable = false;
        }
        // Runs outside the lock, so the frame callback is not blocked during GL work; it needs the
        // GL context that createTexture ran on.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        return true;
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // A second frame that arrives before the previous one was consumed throws instead of being
        // dropped silently. The caller's listener is invoked while the lock is still held, so it
        // must not wait on the GL thread.
        synchronized (frameLock) {
            if (frameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameLock.notifyAll();
            frameListener.onFrameAvailable(surfaceTexture);
        }

    }


}
