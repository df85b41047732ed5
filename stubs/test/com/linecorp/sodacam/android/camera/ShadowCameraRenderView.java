package com.linecorp.sodacam.android.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.view.CameraRenderView;
import com.linecorp.sodacam.android.camera.view.CameraTextureHolder;
import com.linecorp.sodacam.android.kuru.KuruRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BitmapCallback2;
import unnamed.CameraCapabilities;
import unnamed.CameraController;
import unnamed.HighResolutionData;

/**
 * Stand-in for the GL preview at the point where frames stop under the host: the render view
 * never gets a drawable surface there, so it would never start the camera preview nor draw a
 * frame. This shadow does what the renderer does once its surface exists: on a camera open it
 * sets up the effect engine, hands the camera a preview texture and starts the preview, then "draws" a frame every 33 ms
 * (first-frame callbacks; a requested preview capture becomes a test image handed to the
 * controller), and it renders taken photos for the confirm screen as they are. Everything
 * around the renderer runs for real. Registered in src/test/resources/robolectric.properties.
 */
@Implements(CameraRenderView.class)
public class ShadowCameraRenderView extends ShadowTextureView {
    private static final long FRAME_INTERVAL_MS = 33;

    @RealObject
    private CameraRenderView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable drawFrame = this::drawFrame;
    private CameraCapabilities openedCamera;
    private boolean firstFrameNotified;

    @Implementation
    public void onCameraOpened(CameraCapabilities info, boolean frontCamera) {
        ReflectionHelpers.setField(view, "frontCamera", frontCamera);
        openedCamera = info;
        firstFrameNotified = false;
        KuruRenderer renderer = ReflectionHelpers.callInstanceMethod(view, "getKuruCameraRenderer");
        if (renderer.kuruEngineWrapper == null) {
            renderer.init(controller().getCameraModel());
            controller().setPreviewEnabled(true);
        }
        CameraTextureHolder cameraInput = new CameraTextureHolder();
        cameraInput.initTexture(view);
        cameraInput.setUpSurfaceTexture(controller(), info);
        handler.removeCallbacks(drawFrame);
        handler.postDelayed(drawFrame, FRAME_INTERVAL_MS);
    }

    @Implementation
    public void displayBitmap(Bitmap bitmap, boolean needCircularCrop, BitmapCallback2 callback) {
        if (bitmap == null) {
            return;
        }
        callback.onBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    @Implementation
    public void displayFrame(HighResolutionData frame, boolean flip, boolean saveFrame, BitmapCallback2 callback) {
        if (frame.getYuvAddress() == 0) {
            return;
        }
        callback.onBitmap(frame.getFaceBitmap() != null
                ? frame.getFaceBitmap().copy(Bitmap.Config.ARGB_8888, false)
                : testImage(frame.width, frame.height));
    }

    private void drawFrame() {
        CameraController controller = controller();
        CameraModel model = controller.getCameraModel();
        if (!model.cameraOpened) {
            return;
        }
        if (!ReflectionHelpers.<Boolean>getField(view, "paused2")) {
            ReflectionHelpers.callInstanceMethod(view, "checkFirstRender");
            if (!firstFrameNotified) {
                firstFrameNotified = true;
                CameraRenderView.CameraRenderViewListener listener = ReflectionHelpers.getField(view, "renderViewListener");
                if (listener != null) {
                    listener.onFirstFrame();
                }
            }
            if (model.capturePreviewFrame) {
                model.capturePreviewFrame = false;
                CameraCapabilities.CameraSize size = openedCamera.previewSize;
                controller.saveTakenBitmap(testImage(size.height, size.width));
            }
        }
        handler.postDelayed(drawFrame, FRAME_INTERVAL_MS);
    }

    private CameraController controller() {
        return ReflectionHelpers.getField(view, "controller");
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
}
