package com.linecorp.sodacam.android.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.linecorp.kuru.impl.YUVUtil;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceTexture;

/**
 * Device stand-in for the camera's image output, where Robolectric's ShadowCamera stops: under
 * the host no preview frame reaches the preview texture or the preview callback, and the 4-arg
 * takePicture delivers no JPEG. While the preview runs this shadow delivers a frame every 33 ms
 * (the texture's frame-available signal and an NV21 frame drawn from a test image), and
 * takePicture gives the JPEG callback that image encoded at the picture size. As on a device, a
 * frame that arrives while the texture still holds one it has not latched (updateTexImage)
 * replaces it without a second signal. Everything after the camera runs for real. Registered,
 * with its texture part ShadowPreviewTexture, in src/test/resources/robolectric.properties.
 */
@Implements(Camera.class)
public class ShadowCaptureCamera extends ShadowCamera {
    private static final long FRAME_INTERVAL_MS = 33;

    @RealObject
    private Camera camera;
    private SurfaceTexture previewTexture;
    private Camera.PreviewCallback frameCallback;
    private Handler frameHandler;
    private final Runnable deliverFrame = this::deliverFrame;

    @Implementation
    protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
        previewTexture = surfaceTexture;
    }

    @Implementation
    @Override
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        super.setPreviewCallbackWithBuffer(callback);
        frameCallback = callback;
    }

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback callback) {
        super.setPreviewCallback(callback);
        frameCallback = callback;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        frameHandler = new Handler(Looper.myLooper());
        frameHandler.postDelayed(deliverFrame, FRAME_INTERVAL_MS);
    }

    @Implementation
    @Override
    protected void stopPreview() {
        super.stopPreview();
        if (frameHandler != null) {
            frameHandler.removeCallbacks(deliverFrame);
        }
    }

    @Implementation
    @Override
    protected void release() {
        stopPreview();
        super.release();
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        Camera.Size size = getParameters().getPictureSize();
        Bitmap image = testImage(size.width, size.height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] bytes = out.toByteArray();
        new Handler(Looper.myLooper()).post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(bytes, camera);
            }
        });
    }

    private void deliverFrame() {
        if (!isPreviewing()) {
            return;
        }
        if (previewTexture != null) {
            signalFrameAvailable(previewTexture);
        }
        if (frameCallback != null) {
            Camera.Size size = getParameters().getPreviewSize();
            frameCallback.onPreviewFrame(YUVUtil.getNV21(size.width, size.height, testImage(size.width, size.height)), camera);
        }
        frameHandler.postDelayed(deliverFrame, FRAME_INTERVAL_MS);
    }

    /**
     * What the native side does when the camera has written a frame into the texture.
     */
    private static void signalFrameAvailable(SurfaceTexture surfaceTexture) {
        ShadowPreviewTexture texture = Shadow.extract(surfaceTexture);
        if (texture.framePending) {
            return;
        }
        texture.framePending = true;
        try {
            Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
            post.setAccessible(true);
            post.invoke(null, new WeakReference<>(surfaceTexture));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A diagonal colour gradient, so the picture is not one flat colour.
     */
    private static Bitmap testImage(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, width, height, Color.rgb(230, 120, 60), Color.rgb(40, 110, 220), Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /**
     * The texture side of the camera's output: latching a frame frees it for the next signal.
     */
    @Implements(SurfaceTexture.class)
    public static class ShadowPreviewTexture extends ShadowSurfaceTexture {
        private boolean framePending;

        @Implementation
        protected void updateTexImage() {
            framePending = false;
        }
    }
}
