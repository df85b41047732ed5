/*
 * Owns the GL texture that receives camera preview frames. initTexture creates an external OES
 * texture on the current GL context and wraps it in a SurfaceTexture. setUpSurfaceTexture then
 * hands that SurfaceTexture to the camera controller and restarts the preview. Each new frame
 * calls onFrameAvailable, which raises a flag under frameLock and forwards the frame to the
 * caller's listener. The render side calls updateTexture to consume the flag, latch the frame and
 * refresh the transform matrix. release undoes initTexture, after which initTexture can build a
 * new texture.
 */
package com.linecorp.sodacam.android.camera.view;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.oasis.utils.GLHelper;
import com.linecorp.sodacam.android.utils.RemoteSettingHelper;

import unnamed.CameraCapabilities;
import unnamed.CameraController;
import unnamed.Logger;
import unnamed.LoggerHolder;

public class CameraTextureHolder implements SurfaceTexture.OnFrameAvailableListener {

    private static Logger LOG = LoggerHolder.DEFAULT;

    private SurfaceTexture surfaceTexture;
    private int textureId;
    /**
     * This 4x4 matrix is refilled on each latched frame. The getter returns this same array, so
     * holders of it see later updates.
     */
    private float[] transformMatrix = new float[16];
    private boolean previewStarted = false;
    private int previewHeight = 0;
    private int previewWidth = 0;

    private SurfaceTexture.OnFrameAvailableListener frameListener;
    private Object frameLock = new Object();
    /**
     * onFrameAvailable sets this flag and updateTexture clears it, both only while holding
     * frameLock.
     */
    private boolean frameAvailable;

    public void initTexture(SurfaceTexture.OnFrameAvailableListener listener) {
        // A second call while a texture exists does nothing and keeps the first listener.
        if (surfaceTexture != null) {
            return;
        }

        this.frameListener = listener;
        frameAvailable = false;

        int[] textures = new int[1];
        int mTextureId;
        GLES20.glGenTextures(1, textures, 0);
        GLHelper.checkGlError("glGenTextures");
        mTextureId = textures[0];
        int mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        GLES20.glBindTexture(mTextureTarget, mTextureId);
        GLHelper.checkGlError("glBindTexture " + mTextureId);
        GLES20.glTexParameterf(mTextureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(mTextureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        GLHelper.checkGlError("glTexParameter");
        textureId = mTextureId;

        // The SurfaceTexture streams into textureId and reports frames to this holder, which
        // relays them to frameListener.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getTextureId() {
        return textureId;
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public void release() {
        previewStarted = false;
        frameAvailable = false;

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture = null;
            // The texture is deleted after its SurfaceTexture is released. textureId becomes -1 so
            // that no stale id remains.
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            textureId = -1;
        }
    }

    public boolean updateTexture() {
        // Returns false only while there is neither a SurfaceTexture nor a started preview.
        if (surfaceTexture == null && !previewStarted) {
            return false;
        }

        // When the remote setting turns PBO sync off, no frame is latched here and true is
        // returned.
        if (RemoteSettingHelper.INSTANCE.isUsePboSync()) {
            synchronized (frameLock) {
                if (!frameAvailable) {
                    return false;
                }
                // Clearing the flag inside the lock means each signal leads to at most one
                // updateTexImage. Two signals that arrive before one consume collapse into one.
                frameAvailable = false;
            }
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
        }

        return true;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // The flag is set and the listener called while frameLock is held, so updateTexture cannot
        // consume the flag in between.
        synchronized (frameLock) {
            if (frameAvailable) {
                LOG.info("mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameListener.onFrameAvailable(st);
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setUpSurfaceTexture(final CameraController controller, CameraCapabilities capabilities) {
        if (controller == null) {
            previewStarted = false;
            LOG.info("GLCameraTextureHolder.setUpSurfaceTexture:controller is null");
            return;
        }

        if (capabilities == null) {
            previewStarted = false;
            LOG.info("GLCameraTextureHolder.setUpSurfaceTexture:HardwareFeatures is null");
            return;
        }

        try {
            // surfaceTexture comes from initTexture, which has to run first. The preview size is
            // stored before restartPreview. A RuntimeException from either call is logged and
            // leaves previewStarted at its previous value.
            controller.setPreviewTexture(surfaceTexture);

            previewHeight = capabilities.previewSize.height;
            previewWidth = capabilities.previewSize.width;
            controller.restartPreview();
            previewStarted = true;
            LOG.info("GLCameraTextureHolder.setUpSurfaceTexture: camera startPreview");
        } catch (RuntimeException e) {
            LOG.info(e);
        }
    }
}
