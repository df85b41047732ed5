/*
 * Renders the live camera preview, or a still bitmap in image mode, through a chain of GL filters
 * and the camera renderer onto the view's surface, and produces filtered bitmaps for captures.
 * Camera frames come in as SurfaceTexture updates or as byte arrays through onPreviewFrame2, and
 * RemoteSettingHelper's isUsePboSync flag picks which of the two is drawn and how faces are
 * detected. Each render goes onDraw, then drawFrame: the input becomes an RGB texture, passes
 * through the renderer, and is drawn to the screen, the recorder and the optional filterDrawer
 * target. displayBitmap and displayFrame queue one-off off-screen renders that resize the shared
 * frame buffer and filters and restore them in finally blocks. GL work runs on the render thread
 * through queueRunnable, and camera drawing waits until updateCameraInputSize has set a nonzero
 * input size.
 */
package com.linecorp.sodacam.android.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;

import com.linecorp.b612.android.utils.ByteBufferPool;
import com.linecorp.kale.android.camera.shooting.sticker.AspectRatio;
import com.linecorp.kale.android.config.DeviceConfig;
import com.linecorp.kale.android.filter.oasis.filter.ScaleDownAndCompressChannelFilter;
import com.linecorp.kale.android.filter.oasis.filter.sticker.CameraByteBufferToRgbTextureFilter;
import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.impl.CameraDisplayOrientationHelper;
import com.linecorp.kuru.impl.FaceDetection;
import com.linecorp.kuru.impl.TrackerHolder;
import com.linecorp.kuru.impl.YUVUtil;
import com.linecorp.kuru.utils.KuruLogging;
import com.linecorp.kuru.utils.ProcessingTime;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.CameraActivity;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.DebugModel;
import com.linecorp.sodacam.android.camera.model.UIType;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.FrameBufferUtil;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.TextureRotationUtil;
import com.linecorp.sodacam.android.filter.engine.oasis.GroupFrameBuffer;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisCameraInputFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisFoodieMarkFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisImageInputFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisYCbCrImageInputFilter;
import com.linecorp.sodacam.android.infra.model.Size;
import com.linecorp.sodacam.android.renderer.FrameRateLimiter;
import com.linecorp.sodacam.android.renderer.KuruRenderView;
import com.linecorp.sodacam.android.utils.RemoteSettingHelper;
import com.sensetime.stmobileapi.SenseTimeTracker;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BitmapCallback2;
import unnamed.CameraCapabilities;
import unnamed.CameraConfig;
import unnamed.CameraController;
import unnamed.CameraPrefs;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.DeviceInfoPrefs;
import unnamed.HighResolutionData;
import unnamed.OrientationManager;
import unnamed.VideoRecorder;

/**
 * Listens both for SurfaceTexture frames and for preview byte arrays, so both camera input paths
 * end up requesting renders from the same view.
 */
public class CameraRenderView
        extends KuruRenderView
        implements SurfaceTexture.OnFrameAvailableListener, PreviewFrameListener {

    /**
     * Camera texture source, set up in updateCameraInputSize; its updateTexture result decides
     * whether a camera frame is drawn at all.
     */
    private CameraTextureHolder cameraInput;

    /**
     * Holds a bitmap or high-resolution frame for the one-off renders in displayBitmap and
     * displayFrame, and is released in their finally blocks.
     */
    private CameraTexture filterInput;

    /**
     * Holds the image-mode bitmap uploaded by setImageBitmap and drawn by the image branch of
     * drawFrame.
     */
    private CameraTexture imageInput;

    /**
     * Draws the SurfaceTexture's texture using its transform matrix; only the pbo-sync path feeds
     * it.
     */
    private FilterOasisCameraInputFilter cameraInputFilter;

    /**
     * Final drawing pass, shared by the on-screen draw, the filterDrawer mirror and both bitmap
     * readback methods, which each set its display rect before drawing.
     */
    private FilterOasisScreenDisplayFilter screenDisplayFilter;

    private FilterOasisImageInputFilter imageInputFilter;

    private FilterOasisFoodieMarkFilter foodieMarkFilter;

    /**
     * On the pbo-sync path it shrinks the frame and exposes a native pixel buffer pointer, size
     * and dimensions that are handed to pboFaceDectation.
     */
    private ScaleDownAndCompressChannelFilter scaleDownFilter;

    /**
     * Chooses the rotation matrices and horizontal flip in drawToBitmap and drawFrameToTarget, and
     * is passed with thumbnails to onReadyImage.
     */
    private boolean frontCamera;

    /**
     * Switches drawFrame between the bitmap branch and the camera branch; it is written on the
     * caller's thread and read on the render thread.
     */
    private boolean imageMode;

    private VideoRecorderView stickerController;

    private CameraController controller;

    private CameraCapabilities pendingCameraOpenInfo;

    private FrameBufferUtil frameBufferHelper = new FrameBufferUtil();

    /**
     * On the non-pbo path it turns the YUV data pushed by onPreviewFrame2 into the RGB texture
     * that starts the camera chain.
     */
    public CameraByteBufferToRgbTextureFilter yuvTextureFilter;

    /**
     * Off-screen target used only by drawFrameToTarget; releaseFrameBuffer destroys it and sets it
     * to null.
     */
    private GroupFrameBuffer secondaryFrameBuffer;

    /**
     * Last bitmap applied by setImageBitmap; its size drives reallocFilters in image mode and
     * getCenterCropRect for bokeh positions.
     */
    private Bitmap imageBitmap;

    /**
     * Records whether this view turned extra-face detection on, so disableExtraFaceDetection turns
     * it off only in that case.
     */
    private boolean extraFaceEnabled;

    /**
     * Set by pausePreview and resumePreview; it stops only the camera branch of drawFrame and is
     * separate from the base class isPaused.
     */
    private boolean paused2 = false;

    /**
     * Stay -1 until updateCameraInputSize runs; the width holds the preview height and the height
     * the preview width.
     */
    private int cameraInputWidth = -1, cameraInputHeight = -1;

    /**
     * Gates camera drawing in both onDraw and drawFrame; only a nonzero input size sets it, and
     * resetCameraInput clears it.
     */
    private boolean cameraInputSizeUpdated = false;

    /**
     * Frames left to hide after a camera open or a still render; drawFrame post-decrements it
     * every camera frame, so it keeps going negative, and a negative value also allows the
     * first-frame callback.
     */
    private int skipDrawCount = 0;

    /**
     * Stopped and restarted around each drawn camera frame to feed the camera model's fps, and
     * cleared when the view is unpaused.
     */
    public final ProcessingTime fpsCounter = new ProcessingTime();

    /**
     * Sleeps at the end of each camera frame to cap the frame rate; onCameraOpened resets it.
     */
    private final FrameRateLimiter frameRateLimiter = new FrameRateLimiter();

    private CameraRenderViewListener renderViewListener;

    /**
     * Makes onFirstFrame fire once per camera input setup; the task queued by
     * updateCameraInputSize sets it back to false.
     */
    private boolean firstFrameNotified = false;

    /**
     * Screen rectangle for the image-mode bitmap, computed in setImageBitmap; camera frames use
     * viewRect instead.
     */
    protected Rect viewportRect = new Rect(0, 0, 0, 0);

    /**
     * Cleared by displayBitmap so image mode stops drawing imageInput while the shared frame
     * buffer is in use, and set again when setImageMode(false) runs.
     */
    private boolean filterRenderEnabled = true;

    public CameraRenderView(Context context) {
        super(context);
        new ArrayList<>();
    }

    public CameraRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
    }

    /**
     * Reads the GL limit through glGetIntegerv, so it needs a current GL context; it is called
     * from setDisplaySurface and setupSurface, and the preview is started only after the limit is
     * stored.
     */
    private void updateMaxTextureSize() {
        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        DeviceInfoPrefs.getInstance().setMaxTextureSize(maxSize[0]);
        controller.startPreview();
    }

    /**
     * Draws one frame on the render thread. Image mode filters imageInput and draws it into
     * viewportRect. Camera mode takes the newest camera texture, converts it by one of two paths,
     * runs face detection and effects, optionally captures a still, and draws to the screen, the
     * recorder and the filterDrawer target before throttling the frame rate.
     */
    private void drawFrame() {
        if (!isSurfaceReady()) {
            return;
        }
        // GL calls go to whichever surface is current, so the display surface is made current
        // first if another one is.
        if (eglSurface != null && !eglSurface.isCurrent()) {
            logger.debug("create displaySurface current");
            eglSurface.makeCurrent();
        }

        if (imageMode) {
            // While displayBitmap's render has disabled this, image mode draws nothing and keeps
            // the last frame on screen.
            if (!filterRenderEnabled) {
                return;
            }
            // Reset on every image-mode frame, so the first three camera frames after leaving
            // image mode are hidden.
            skipDrawCount = 3;
            // Sizes the filters for the bitmap, capped by the device's preferred size;
            // reallocFilters returns at once when the size is unchanged, so calling it each frame
            // is cheap.
            reallocFilters(new Size(imageBitmap.getWidth(), imageBitmap.getHeight()));
            int textureOut = imageInputFilter.onDraw(
                    imageInput.getTextureId(),
                    vertexBuffer,
                    textureBuffer);
            logger.debug("onDrawFrame: viewportRect" + viewportRect.toString());
            // In bokeh mode the renderer's processed image replaces the filter output, and
            // notifyBokehReady reports it before it is shown.
            if (getKuruCameraRenderer().isBokehMode()) {
                textureOut = getKuruCameraRenderer().drawImageFrame(textureOut, viewportX, viewportY, true, true);
                notifyBokehReady();
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            screenDisplayFilter.setScreenDisplayRect(viewportRect);
            screenDisplayFilter.onDraw(textureOut, vertexBuffer, textureBuffer);
            if (eglSurface != null) {
                eglSurface.swapBuffers();
            }
        } else {
            // Only the camera branch honours paused2, so image mode keeps drawing while the
            // preview is paused.
            if (paused2) {
                return;
            }
            if (!cameraInputSizeUpdated) {
                logger.debug("onDrawFrame: cameraInputSizeUpdated is false");
                return;
            }

            // A false result means no new camera image was taken, so the frame ends before the fps
            // timer or any draw.
            if (!cameraInput.updateTexture()) {
                return;
            }

            // Stopping then starting measures the time between consecutive drawn camera frames.
            fpsCounter.stop();
            controller.getCameraModel().fps = fpsCounter.getFps();
            fpsCounter.start();

            if (firstRenderPending) {
                SodaApplication.tracer.mark("CameraRenderView.onFirstRender");
            }
            // Turns on extra-face detection only for a capture frame with remove-blemish on; the
            // capture block below turns it off again.
            updateExtraFaceDetection(controller.getCameraModel().capturePreviewFrame);
            FaceDetection.Ctrl.viewModel.textureTimeStamp = System.currentTimeMillis();

            int textureInput;
            // A null size makes reallocFilters take the camera input size, scaled down to the
            // surface width.
            reallocFilters(null);

            // Without pbo sync, queued face work runs first and yuvTextureFilter draws from the
            // YUV data that onPreviewFrame2 gives to makeYUVTextures, with 0 as its input texture.
            // With pbo sync, the SurfaceTexture texture goes through cameraInputFilter using the
            // current transform matrix.
            if (!RemoteSettingHelper.INSTANCE.isUsePboSync()) {
                getKuruCameraRenderer().runFaceQueue();
                textureInput = yuvTextureFilter.onDraw(0, vertexBuffer, textureBuffer);
            } else {
                cameraInputFilter.setTextureTransformMatrix(cameraInput.getTransformMatrix());

                textureInput = cameraInputFilter.onDraw(
                        cameraInput.getTextureId(),
                        vertexBuffer,
                        textureBuffer);
            }

            boolean isUsePbo = RemoteSettingHelper.INSTANCE.isUsePboSync();
            // On the pbo path the scaled-down output becomes the input for the renderer, and the
            // filter's pixel buffer is then given to face detection.
            if (isUsePbo) {
                textureInput = scaleDownFilter.onDraw(
                        textureInput,
                        vertexBuffer,
                        textureBuffer);
            }

            KuruEngineWrapper kuruEngineWrapper = getKuruCameraRenderer().kuruEngineWrapper;
            // Puts the engine back into camera render mode each frame, because processImage and
            // inlineDisplayFrame switch it to image mode.
            kuruEngineWrapper.setRenderMode(false, false);

            if (isUsePbo) {
                logger.debug("Pbo Test1");
                long buffer = scaleDownFilter.getBufferPtr();
                int buffersize = scaleDownFilter.getBufferSize();
                int bufferwidth = scaleDownFilter.imageWidth;
                int bufferheight = scaleDownFilter.imageHeight;

                getKuruCameraRenderer().pboFaceDectation(buffer, buffersize, bufferwidth, bufferheight);
            }

            // A requested preview capture renders one extra pass at the filter size viewportX by
            // viewportY with remove-blemish on just for that pass. The result is read back rotated
            // for the device orientation and handed to saveTakenBitmap. Clearing the flag keeps it
            // to a single frame.
            if (controller.getCameraModel().capturePreviewFrame) {
                boolean removeBlemish = CameraPrefs.getInstance().isRemoveBlemish();
                getKuruCameraRenderer().removeBlemishOn(removeBlemish);
                int texture = getKuruCameraRenderer().drawCameraFrame(textureInput, viewportX, viewportY, false);
                getKuruCameraRenderer().removeBlemishOn(false);
                controller.saveTakenBitmap(
                        drawToBitmap(texture, viewportX, viewportY, controller.getCameraModel().getDeviceOrientation(), true, AppConfig.getInstance().isMirrorMode()));
                controller.getCameraModel().capturePreviewFrame = false;
                disableExtraFaceDetection();
            }

            // The preview pass uses viewportWidth by viewportHeight, which reallocFilters caps at
            // the device's maxRenderWidth.
            int textureOut = getKuruCameraRenderer().drawCameraFrame(textureInput, viewportWidth, viewportHeight, false);   // preview size

            // Skip a few frames so face detection can settle
            if (skipDrawCount-- > 0) {
                // Post-decrement: starting from 3, the frames that read 3, 2 and 1 are hidden, the
                // one that reads 0 is drawn and leaves -1.
                logger.debug("skipDrawForFaceDetection:" + skipDrawCount);
            } else {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // Camera frames use viewRect from setSurfaceSize2, which may reach past the
                // surface edges to keep the camera aspect.
                screenDisplayFilter.setScreenDisplayRect(viewRect);
                screenDisplayFilter.onDraw(textureOut, vertexBuffer, textureBuffer);
                if (eglSurface != null) {
                    eglSurface.swapBuffers();
                }

                // Each shown frame goes to the recorder together with the camera input size.
                stickerController.onRecordStatus(textureOut, new Size(cameraInputWidth, cameraInputHeight), eglSurface, screenDisplayFilter);
            }
            FilterOasisScreenDisplayFilter screenDisplayFilter = this.screenDisplayFilter;

            // When enabled, the same frame goes to the filterDrawer surface at the filter size
            // with an unrotated texture buffer. The display surface is then made current again so
            // the next frame draws to the screen.
            if (filterDrawer.isEnabled()) {
                GLES20.glViewport(0, 0, viewportX, viewportY);
                screenDisplayFilter.setScreenDisplayRect(viewRect);
                screenDisplayFilter.onDraw(textureOut, vertexBuffer, textureBufferNoRotation);
                filterDrawer.swapBuffers();
                eglSurface.makeCurrent();
            }

            checkFirstRender();
            // Requiring a negative skipDrawCount means the callback fires on the first frame that
            // actually reached the screen.
            if (!firstFrameNotified && skipDrawCount < 0) {
                firstFrameNotified = true;
                CameraRenderViewListener listener = renderViewListener;
                if (listener != null) {
                    listener.onFirstFrame();
                }
            }

            // While recording, the device level's recordingFps sets the cap; otherwise frames are
            // held to 24 per second.
            CameraConfig.CameraOptions options = DeviceInfoPrefs.getInstance().getDeviceLevel();
            if (controller.getCameraModel().isVideoRecording) {
                frameRateLimiter.throttle(options.recordingFps);
            } else {
                frameRateLimiter.throttle(24);
            }
        }
    }

    private void releaseSticker() {
        releaseFrameBuffer();
        logger.debug("== stickerRelease ==");
    }

    /**
     * Repeated calls do nothing after the first, because the flag is cleared when detection is
     * turned off.
     */
    private void disableExtraFaceDetection() {
        if (extraFaceEnabled) {
            TrackerHolder.INSTANCE.tracker.setEnabled(SenseTimeTracker.DetectType.EXTRA_FACE, false);
            extraFaceEnabled = false;
        }
    }

    /**
     * Queued at the front so it runs before other pending render tasks. Renderer, textures,
     * recorder state, frame buffers, filters and GL resources are released on the render thread,
     * and the thread is stopped last, after the GL cleanup.
     */
    public void releaseAll() {
        KuruLogging.K_LOG.warn("=== GLWrapper.onDestroy ===");
        queueAtFront(getKuruCameraRenderer().buildSafeRunnable(() -> {
            getKuruCameraRenderer().release();
            cameraInput.release();
            imageInput.release();
            filterInput.release();
            stickerController.reset();
            releaseSticker();
            releaseGlResources();
            filterDrawer.release();
            stopRenderThread();
        }));
    }

    public void pausePreview() {
        logger.debug("=== pausePreview");
        // Only sets the flag; the camera branch of drawFrame checks it on the next render.
        paused2 = true;
    }

    public void resumePreview() {
        logger.debug("=== resumePreview");
        paused2 = false;
        // Requests a render so drawing resumes without waiting for the next camera callback.
        requestRender();
    }

    /**
     * True while the applied style has an active tap trigger.
     */
    public boolean isFilterActive() {
        return getTapTriggerIdx() > 0;
    }

    public void releaseStyle() {
        // Runs on the render thread because the renderer's style resources belong to its GL
        // context.
        queueRunnable(() -> getKuruCameraRenderer().styleRelease(null));
    }

    public Rect getViewPortRect() {
        // Returns viewRect, the camera display rect, not the image-mode viewportRect.
        return viewRect;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only the pbo-sync path renders on SurfaceTexture callbacks; onPreviewFrame2 requests
        // renders for every preview frame on both paths.
        if (RemoteSettingHelper.INSTANCE.isUsePboSync()) {
            requestRender();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Releasing the recorder state and frame buffers is queued to the render thread, where
        // their GL objects were created.
        super.onSurfaceTextureDestroyed(surface);
        logger.warn("=== GLSurfaceRenderer surfaceDestroyed");
        queueRunnable(() -> {
            logger.warn("=== GLSurfaceRenderer surfaceDestroyed1");
            stickerController.reset();
            releaseSticker();
        });
        return false;
    }

    public void setAspectRatio(final AspectRatioType aspectRatioType) {
        // Queued so the renderer's aspect ratio changes between frames on the render thread.
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                getKuruCameraRenderer().setAspectRatioType(aspectRatioType);
            }
        });
    }

    public void setCameraRenderViewListener(CameraRenderViewListener listener) {
        this.renderViewListener = listener;
    }

    /**
     * Needs init2 to have created stickerController. The orientation subscription goes into the
     * controller's disposeBag, so it ends with the controller's subscriptions.
     */
    public void setController(CameraController controller) {
        this.controller = controller;
        stickerController.setCameraModel(controller.getCameraModel());
        this.controller.disposeBag.add(OrientationManager.INSTANCE.orientationObservable.subscribe(orientation -> getKuruCameraRenderer().updateDeviceOrientation()));
    }

    public void setFrontCamera(boolean front) {
        // Acts only on a change, so repeated calls with the same value do not reset the flip.
        if (this.frontCamera != front) {
            this.frontCamera = front;
            stickerController.setHorizontalFlip(front);
            setCameraFront(front);
        }
    }

    /**
     * A null bitmap is ignored. imageMode switches at once, but the upload, the viewport choice
     * and the thumbnail happen later on the render thread.
     */
    public void setImageBitmap(final Bitmap bitmap, final int navigationbarheight) {
        if (bitmap == null) {
            return;
        }
        imageMode = true;
        queueRunnable(new Runnable() {
            @Override
            public void run() {

                imageInput.release();
                imageInput.uploadBitmap(bitmap, null);

                imageBitmap = bitmap;

                // Portrait bitmaps: the 9:16 case fills the surface and centres an aspect-correct
                // rectangle, as setSurfaceSize2 does for viewRect. The 1:1 case on non-short UI
                // fits the bitmap into viewRect. Any other case fills the surface.
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    if (controller.getCameraModel().getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
                        viewportRect.set(0, 0, surfaceWidth, surfaceHeight);
                        if ((float) surfaceWidth / surfaceHeight < (float) AspectRatioType.NINE_TO_SIXTEEN.cameraWidthRatio / AspectRatioType.NINE_TO_SIXTEEN.cameraHeightRatio) {
                            float w = (surfaceHeight * AspectRatioType.NINE_TO_SIXTEEN.cameraWidthRatio) / AspectRatioType.NINE_TO_SIXTEEN.cameraHeightRatio;
                            float offset = (float) surfaceWidth - w;
                            viewportRect.left = -((int) Math.abs(offset / 2f));
                            viewportRect.right = (int) (viewportRect.left + w);
                        } else {
                            float h = (surfaceWidth * AspectRatioType.NINE_TO_SIXTEEN.cameraHeightRatio) / AspectRatioType.NINE_TO_SIXTEEN.cameraWidthRatio;
                            float offset = (float) surfaceHeight - h;
                            viewportRect.top = -((int) Math.abs(offset / 2f));
                            viewportRect.bottom = (int) (viewportRect.top + h);
                        }
                    } else if (AspectRatioType.ONE_TO_ONE == controller.getCameraModel().getAspectRatio() && UIType.TYPE_SHORT != UIType.detectUIType()) {
                        Rect srcRect = DensityUtils.getFitRect(bitmap.getWidth(), bitmap.getHeight(), viewRect);
                        viewportRect.set(srcRect);
                    } else {
                        viewportRect.set(0, 0, surfaceWidth, surfaceHeight);
                    }
                } else {
                    // Landscape bitmaps in 9:16 are fitted into viewRect and moved down by half
                    // the navigation bar height.
                    if (controller.getCameraModel().getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
                        Rect srcRect = DensityUtils.getFitRect(bitmap.getWidth(), bitmap.getHeight(), viewRect);
                        srcRect.bottom = srcRect.bottom + navigationbarheight / 2;
                        srcRect.top = srcRect.top + navigationbarheight / 2;
                        viewportRect.set(srcRect);
                    } else {
                        if (UIType.TYPE_SHORT != UIType.detectUIType()) {
                            Rect srcRect = DensityUtils.getFitRect(bitmap.getWidth(), bitmap.getHeight(), viewRect);
                            viewportRect.set(srcRect);
                        } else if (UIType.TYPE_SHORT == UIType.detectUIType() && controller.getCameraModel().getAspectRatio() == AspectRatioType.ONE_TO_ONE) {
                            // Short UI in 1:1 uses a square as wide as the surface at its bottom;
                            // a 1080 by 1920 surface gives (0, 840, 1080, 1920).
                            viewportRect.set(0, surfaceHeight - surfaceWidth, surfaceWidth, surfaceHeight - surfaceWidth + surfaceWidth);
                        } else {
                            viewportRect.set(0, 0, surfaceWidth, surfaceHeight);
                        }
                    }
                }
                // The thumbnail is at most 640 wide with its height scaled to match, so 4000 by
                // 3000 becomes 640 by 480. It is recycled only when createScaledBitmap returned a
                // new object rather than the source.
                final int maxSize = 640;
                int listWidth = Math.min(bitmap.getWidth(), maxSize);
                int listHeight = bitmap.getHeight() * listWidth / bitmap.getWidth();
                Bitmap listBitmap = Bitmap.createScaledBitmap(bitmap, listWidth, listHeight, true);
                getKuruCameraRenderer().onReadyImage(listBitmap, frontCamera);
                if (listBitmap != bitmap) listBitmap.recycle();
                getKuruCameraRenderer().setImageInputSize(surfaceWidth, surfaceHeight);
            }
        });
    }

    public void setImageMode(final boolean mode) {
        // The flag changes at once. Leaving image mode then restores the renderer's camera input
        // size, frees the image texture and re-enables filter rendering on the render thread.
        this.imageMode = mode;
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                if (!mode) {
                    getKuruCameraRenderer().setCameraInputSize(cameraInputWidth, cameraInputHeight, controller.getCameraId());
                    imageInput.release();
                    filterRenderEnabled = true;
                }
            }
        });
    }

    @Override
    protected void setPaused(boolean paused) {
        // Clearing the fps timer on resume keeps the paused gap out of the next fps reading.
        if (!paused) {
            fpsCounter.clear();
        }
        super.setPaused(paused);
    }

    public void setVideoCtrl(VideoRecorder videoCtrl) {
        stickerController.attachRecorder(videoCtrl);
    }

    /**
     * Turns on extra-face detection only for a capture with remove-blemish on that has not already
     * done so. If the video detect config already includes extra faces, the flag stays false, so
     * disableExtraFaceDetection never turns off tracking it did not start.
     */
    private void updateExtraFaceDetection(boolean capturePreviewFrame) {
        boolean removeBlemish = CameraPrefs.getInstance().isRemoveBlemish();
        if (!removeBlemish || !capturePreviewFrame || extraFaceEnabled) {
            return;
        }

        if (SenseTimeTracker.DetectConfig.VIDEO.types.contains(SenseTimeTracker.DetectType.EXTRA_FACE)) {
            return;
        }

        extraFaceEnabled = true;
        TrackerHolder.INSTANCE.tracker.setEnabled(SenseTimeTracker.DetectType.EXTRA_FACE, true);
    }

    @Override
    public void onPauseView() {
        logger.warn("=== onPause");
        // Ignored while CameraActivity.resumed is false. Otherwise the recorder is sent a status
        // with texture 0 on the render thread after the base pause.
        if (!CameraActivity.resumed) {
            return;
        }
        super.onPauseView();

        queueRunnable(() -> stickerController.onRecordStatus(0, new Size(cameraInputWidth, cameraInputHeight), eglSurface, screenDisplayFilter));
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Posted straight to the render thread so the engine reloads its device config after
        // resuming.
        this.renderThread.postRunnable(() -> getKuruCameraRenderer().kuruEngineWrapper.updateDeviceConfig(false));
    }

    @Override
    public void onTouchUp2() {
        super.onTouchUp2();
    }

    public void resetCameraInput() {
        // The flag is cleared at once so drawing stops before the texture is released on the
        // render thread; the next updateCameraInputSize sets it again.
        cameraInputSizeUpdated = false;

        queueRunnable(new Runnable() {
            @Override
            public void run() {
                cameraInput.release();
            }
        });
    }

    @Override
    protected void initGestureDetector() {
        if (isFrameBufferBound()) {
            return;
        }

        super.initGestureDetector();
        cameraInputFilter = new FilterOasisCameraInputFilter();
        cameraInputFilter.setGroupFrameBuffer(frameBuffer);
        screenDisplayFilter = new FilterOasisScreenDisplayFilter();
        imageInputFilter = new FilterOasisImageInputFilter();
        imageInputFilter.init();
        imageInputFilter.setGroupFrameBuffer(frameBuffer);
        yuvTextureFilter = new CameraByteBufferToRgbTextureFilter();
        yuvTextureFilter.init();

        scaleDownFilter = new ScaleDownAndCompressChannelFilter();
        scaleDownFilter.init();

        secondaryFrameBuffer = new GroupFrameBuffer(2);

        foodieMarkFilter = new FilterOasisFoodieMarkFilter();
        foodieMarkFilter.init();

        cameraInputFilter.init();
        screenDisplayFilter.init();
    }

    /**
     * Rebuilds the face-detection camera transform from scratch. It mirrors X, rotates by the
     * camera's display rotation about Z, and for the front camera appends a second X mirror after
     * the rotation. Only the non-pbo path calls it.
     */
    void updateCameraTransform(boolean frontCamera) {
        int rotation = CameraDisplayOrientationHelper.getOrientation(controller.activity, controller.getCameraId()).cameraRotation;
        FaceDetection.Ctrl.viewModel.camTransform.reset();

        FaceDetection.Ctrl.viewModel.camTransform.postScale(-1, 1, 1);
        FaceDetection.Ctrl.viewModel.camTransform.postRotate(rotation, 0, 0, 1);

        if (frontCamera) {
            FaceDetection.Ctrl.viewModel.camTransform.postScale(-1, 1, 1);
        }
    }

    @Override
    protected void init2() {
        super.init2();

        cameraInput = new CameraTextureHolder();
        imageInput = new CameraTexture();
        filterInput = new CameraTexture();
        stickerController = new VideoRecorderView();

        paused2 = false;
        setKuruEnginWrapperListener(new KuruEngineWrapper.Listener() {
            @Override
            public void onUpdateGalleryFace() {
            }

            @Override
            public void onResetNextTapTrigger() {
                getKuruCameraRenderer().resetNextTapTrigger();
            }
        });
    }

    @Override
    protected void onDraw() {
        if (!isSurfaceReady()) {
            logger.debug("onDrawFrame: surfaceReady is false");
            return;
        }
        if (!imageMode && !cameraInputSizeUpdated) {
            return;
        }
        if (isPaused()) {
            return;
        }

        initGestureDetector();
        try {
            drawFrame();
        } catch (Throwable t) {
            logger.warn(t);
        }
    }

    @Override
    protected void releaseFrameBuffer() {
        if (!isFrameBufferBound()) {
            return;
        }

        super.releaseFrameBuffer();
        frameBuffer.destroyFrameBuffers();

        imageInputFilter.destroy();
        cameraInputFilter.destroy();
        screenDisplayFilter.destroy();
        scaleDownFilter.destroy();
        yuvTextureFilter.destroy();
        foodieMarkFilter.destroy();

        if (secondaryFrameBuffer != null) {
            secondaryFrameBuffer.destroyFrameBuffers();
            secondaryFrameBuffer = null;
        }
    }

    @Override
    protected void setDisplaySurface(Surface previewSurface) {
        super.setDisplaySurface(previewSurface);
        if (pendingCameraOpenInfo != null) {
            updateCameraInputSize(pendingCameraOpenInfo);
        }

        getKuruCameraRenderer().kuruEngineWrapper.updateDeviceConfig(false);
        if (controller != null) {
            controller.setPreviewEnabled(true);
        }

        updateMaxTextureSize();
        requestRender();
    }

    @Override
    protected void setSurfaceSize2(int surfaceWidth, int surfaceHeight) {
        super.setSurfaceSize2(surfaceWidth, surfaceHeight);

        viewRect.set(0, 0, surfaceWidth, surfaceHeight);
        if (controller.getCameraModel().getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
            if ((float) this.surfaceWidth / this.surfaceHeight < (float) AspectRatioType.NINE_TO_SIXTEEN.cameraWidthRatio / AspectRatioType.NINE_TO_SIXTEEN.cameraHeightRatio) {
                float w = (this.surfaceHeight * AspectRatioType.NINE_TO_SIXTEEN.cameraWidthRatio) / AspectRatioType.NINE_TO_SIXTEEN.cameraHeightRatio;
                float offset = (float) this.surfaceWidth - w;
                viewRect.left = -((int) Math.abs(offset / 2f));
                viewRect.right = (int) (viewRect.left + w);
            } else {
                float h = (this.surfaceWidth * AspectRatioType.NINE_TO_SIXTEEN.cameraHeightRatio) / AspectRatioType.NINE_TO_SIXTEEN.cameraWidthRatio;
                float offset = (float) this.surfaceHeight - h;
                viewRect.top = -((int) Math.abs(offset / 2f));
                viewRect.bottom = (int) (viewRect.top + h);
            }
        } else {
            viewRect.set(0, 0, this.surfaceWidth, this.surfaceHeight);
        }
    }

    @Override
    protected void clearScreen() {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void onPreviewFrame2(byte[] data) {
        // A render is requested for every preview frame. The data is used only on the non-pbo path
        // in camera mode.
        requestRender();

        if (RemoteSettingHelper.INSTANCE.isUsePboSync()) {
            return;
        }

        if (imageMode) {
            return;
        }

        // The frame is copied into a pooled array so the queued task works on its own copy, and
        // the task returns it to the pool when done.
        byte[] gpuBuffer = ByteBufferPool.get(data.length);
        System.arraycopy(data, 0, gpuBuffer, 0, data.length);

        getKuruCameraRenderer().onPreviewFrame(() -> {
            logger.debug("Pbo Test3");

            getKuruCameraRenderer().detectionCtrl.buildFace(gpuBuffer);

            if (yuvTextureFilter != null) {
                // Height then width undoes the swap made in updateCameraInputSize, so the YUV data
                // is read in the preview's own orientation.
                yuvTextureFilter.makeYUVTextures(cameraInputHeight, cameraInputWidth, gpuBuffer);
            }
            ByteBufferPool.put(gpuBuffer);
        });
    }

    /**
     * The info is stored as pending and applied now only if the surface is ready; otherwise
     * setDisplaySurface or setupSurface applies it. The next three frames are hidden and the
     * frame-rate limiter starts over.
     */
    public void onCameraOpened(CameraCapabilities info, boolean frontCamera) {
        this.frontCamera = frontCamera;
        stickerController.setHorizontalFlip(this.frontCamera);
        logger.debug("=== onCameraOpenSucceed");
        skipDrawCount = 3;

        pendingCameraOpenInfo = info;
        if (surfaceReady) {
            updateCameraInputSize(info);
        }

        if (!RemoteSettingHelper.INSTANCE.isUsePboSync()) {
            updateCameraTransform(frontCamera);
        }

        frameRateLimiter.reset();
        requestRender();
    }

    /**
     * Returns while the camera model is not open, which leaves the info pending for a later call.
     * Only a nonzero input size enables drawing. The queued render-thread task resets the
     * first-frame flag, gives the size to the renderer, reapplies beauty items and sets up the
     * scale-down filter's rotation, facing and pixel buffer. Exceptions are logged.
     */
    private void updateCameraInputSize(CameraCapabilities info) {

        try {
            if(!controller.getCameraModel().cameraOpened){
                return;
            }
            pendingCameraOpenInfo = null;

            cameraInput.initTexture(this);
            cameraInput.setUpSurfaceTexture(controller, info);

            // Width and height are swapped, so a 1920 by 1080 preview gives a 1080 by 1920 camera
            // input.
            int previewWidth = cameraInput.getPreviewHeight();
            int previewHeight = cameraInput.getPreviewWidth();

            this.cameraInputWidth = previewWidth;
            this.cameraInputHeight = previewHeight;

            if (this.cameraInputWidth == 0 || this.cameraInputHeight == 0) {
                logger.warn("updateCameraInputSize: cameraInputSizeWidth is zero");
            } else {
                this.cameraInputSizeUpdated = true;
            }

            queueRunnable(new Runnable() {
                @Override
                public void run() {

                    firstFrameNotified = false;
                    getKuruCameraRenderer().setCameraInputSize(cameraInputWidth, cameraInputHeight, controller.getCameraId());
                    applyBeautyItems();

                    if (scaleDownFilter != null) {
                        CameraDisplayOrientationHelper.Result info = CameraDisplayOrientationHelper.getOrientation(controller.activity, controller.getCameraId());
                        scaleDownFilter.setCameraRotation(info.cameraRotation);
                        scaleDownFilter.setUseFrontCamera(controller.isFrontCamera());
                        // reallocFilters runs first so initPixelBuffer gets the new filter size in
                        // viewportX and viewportY.
                        reallocFilters(null);
                        scaleDownFilter.initPixelBuffer(viewportX, viewportY);
                    }
                }
            });
        } catch (Exception e) {
            logger.warn(e);
        }

    }

    /**
     * Sets the size shared by the frame buffer and filters. Images are capped by limitSize. Camera
     * input is scaled down so its width matches the surface: a 1080 by 1920 input on a 720-wide
     * surface gives ratio 1.5, so 720 by 1280. An unchanged size returns early, which also skips
     * the log. The render scene keeps the aspect but is capped at maxRenderWidth: 1080 by 1920
     * with a 720 cap gives 720 by 1280.
     */
    public void reallocFilters(Size imageSize) {
        if (!isSurfaceReady()) {
            return;
        }

        try {
            int filterWidth;
            int filterHeight;
            float renderSceneScaleRatio = 1.0F;
            if (imageSize != null) {
                int prefersize = CameraCapabilities.preferredMaxSize(DeviceInfoPrefs.getInstance().getDeviceLevel());
                Size size = limitSize(imageSize.width, imageSize.height, prefersize);
                filterWidth = size.width;
                filterHeight = size.height;
            } else {
                filterWidth = cameraInputWidth;
                filterHeight = cameraInputHeight;

                float previewHeightRatio = (float) filterWidth / (float) surfaceWidth;
                if (previewHeightRatio < 1.0f) {  //小于屏幕尺寸则不做处理。
                    renderSceneScaleRatio = 1.0f;
                } else {
                    renderSceneScaleRatio = previewHeightRatio;
                }
            }

            if (renderSceneScaleRatio != 1.0F) {
                filterWidth = Math.round(filterWidth / renderSceneScaleRatio);
                filterHeight = Math.round(filterHeight / renderSceneScaleRatio);
            }

            // Calls with an unchanged size stop here, which is what makes the per-frame calls from
            // drawFrame cheap.
            if (viewportX == filterWidth && viewportY == filterHeight) {
                return;
            }
            viewportX = filterWidth;
            viewportY = filterHeight;
            frameBuffer.onOutputSizeChanged(viewportX, viewportY);
            cameraInputFilter.onOutputSizeChanged(viewportX, viewportY);

            CameraDisplayOrientationHelper.Result result = CameraDisplayOrientationHelper.getOrientation(controller.activity, controller.getCameraId());
            scaleDownFilter.setCameraRotation(result.cameraRotation);
            scaleDownFilter.setUseFrontCamera(controller.isFrontCamera());
            scaleDownFilter.onOutputSizeChanged(viewportX, viewportY);

            yuvTextureFilter.onOutputSizeChanged(viewportX, viewportY);

            imageInputFilter.onOutputSizeChanged(viewportX, viewportY);
            screenDisplayFilter.onOutputSizeChanged(viewportX, viewportY);

            CameraConfig.CameraOptions deviceLevel = DeviceInfoPrefs.getInstance().getDeviceLevel();
            int sceneWidth = Math.min(viewportX, deviceLevel.maxRenderWidth);
            int sceneHeight = sceneWidth * viewportY / viewportX;

            viewportWidth = sceneWidth;
            viewportHeight = sceneHeight;
            DebugModel.renderSize = new Size(viewportWidth, viewportHeight);

            KuruEngineWrapper kuruEngineWrapper = getKuruCameraRenderer().kuruEngineWrapper;
            // Looks up the engine's AspectRatio by the model type's name. A name with no match
            // throws IllegalArgumentException, which the RuntimeException catch below logs,
            // leaving the engine config unchanged.
            kuruEngineWrapper.cameraConfig.aspectRatio = AspectRatio.valueOf(controller.getCameraModel().getAspectRatio().name()).ordinal();
            kuruEngineWrapper.setCameraConfig();
        } catch (RuntimeException e) {
            logger.warn(e);
        }
        logger.debug("reallocFiltersFrameBufferSize cameraSize:(" + this.cameraInputWidth + ", " + this.cameraInputHeight
                + ") renderSceneSize:(" + viewportWidth + ", " + viewportHeight + ")");
    }

    /**
     * Scales the longer side down to maxSize, keeping the aspect with integer division and never
     * enlarging. 4000 by 3000 with a maximum of 2048 gives 2048 by 1536. Square images use the
     * height branch.
     */
    private Size limitSize(int imageW, int imageH, int maxSize) {
        Size outSize = new Size(imageW, imageH);
        if (imageW > imageH) {
            if (imageW > maxSize) {
                outSize.width = maxSize;
                outSize.height = outSize.width * imageH / imageW;
            }
        } else {
            if (imageH > maxSize) {
                outSize.height = maxSize;
                outSize.width = outSize.height * imageW / imageH;
            }
        }
        return outSize;
    }

    public void handleTouchEvent(MotionEvent event) {
        final float eventX = event.getX();
        final float eventY = event.getY();

        // Adding 0.5 before the int cast rounds the touch to the nearest pixel for the bounds
        // check.
        if (!viewRect.contains((int) (eventX + 0.5f), (int) (eventY + 0.5f))) {  //边界外不做处理
            return;
        }

        // Converts the touch to 0..1 within viewRect, which may start off-screen. With viewRect
        // (-135, 0, 1215, 2400), x = 540 maps to (540 + 135) / 1350 = 0.5.
        float centerX = (eventX - viewRect.left) / viewRect.width();
        float centerY = (eventY - viewRect.top) / viewRect.height();
        PointF center = new PointF(centerX, centerY);
        long downTime = event.getEventTime();
        super.onTouchDown2(center, downTime);

    }

    @Override
    public boolean isReady() {
        return getKuruCameraRenderer().isBokehMode();
    }

    @Override
    public void displayBitmap(Bitmap bitmap, boolean needCircularCrop, BitmapCallback2 filterCallback) {
        if (bitmap == null) {
            return;
        }
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                filterRenderEnabled = false;
                logger.warn("CameraController : applyFilter ");
                try {
                    filterInput.uploadBitmap(bitmap, null);
                    processImage(filterCallback, bitmap, needCircularCrop);
                } catch (Exception e) {
                    logger.warn("OOM", e);
                    filterCallback.onBitmap(null);
                } catch (Error error) {
                    logger.warn("OOM", error);
                    filterCallback.onBitmap(null);
                }
            }
        });
    }

    /**
     * Always returns null and delivers its result through the callback. When paused it recycles
     * the input and reports null. It renders the bitmap at its limited size in image render mode
     * and reads it back. The finally block restores the previous frame buffer and filter sizes,
     * the camera input size and the renderer buffer, and frees the temporary filter and
     * filterInput.
     */
    private Bitmap processImage(BitmapCallback2 filterCallback, Bitmap bitmapIn, boolean needCircularCrop) throws Exception, Error {
        if (bitmapIn == null) {
            filterCallback.onBitmap(null);
            return null;
        }
        if (isPaused()) {
            bitmapIn.recycle();
            filterCallback.onBitmap(null);
            return null;
        }

        int textureInput;
        disableExtraFaceDetection();
        // Hides the next three camera frames so the preview does not show frames drawn while the
        // buffers were resized for this render.
        skipDrawCount = 3;

        KuruEngineWrapper kuruEngineWrapper = getKuruCameraRenderer().kuruEngineWrapper;
        kuruEngineWrapper.setRenderMode(true, false);

        FilterOasisImageInputFilter imageInputFilter = new FilterOasisImageInputFilter();
        imageInputFilter.setGroupFrameBuffer(frameBuffer);
        imageInputFilter.init();
        imageInputFilter.setTextureTransformMatrix(filterInput.getTransformedCoords());
        int prefersize = CameraCapabilities.preferredMaxSize(DeviceInfoPrefs.getInstance().getDeviceLevel());

        Size size = limitSize(filterInput.getDisplayWidth(), filterInput.getDisplayHeight(), prefersize);
        int screenW = size.width;
        int screenH = size.height;

        // The current size is saved before resizing so the finally block can restore it for the
        // preview.
        int outputW = frameBuffer.getFrameBufferWidth();
        int outputH = frameBuffer.getFrameBufferHeight();

        frameBuffer.onOutputSizeChanged(screenW, screenH);
        imageInputFilter.onOutputSizeChanged(screenW, screenH);
        screenDisplayFilter.onOutputSizeChanged(screenW, screenH);
        try {
            textureInput = imageInputFilter.onDraw(
                    filterInput.getTextureId(),
                    vertexBuffer,
                    textureBuffer);
            getKuruCameraRenderer().clearbufferCache();
            getKuruCameraRenderer().setImageInputSize(screenW, screenH);

            final int maxSize = 640;
            int listWidth = Math.min(bitmapIn.getWidth(), maxSize);
            int listHeight = bitmapIn.getHeight() * listWidth / bitmapIn.getWidth();
            Bitmap listBitmap = Bitmap.createScaledBitmap(bitmapIn, listWidth, listHeight, true);  //创建缩略图
            getKuruCameraRenderer().onReadyImage(listBitmap, frontCamera);

            boolean removeblemish = CameraPrefs.getInstance().isRemoveBlemish();
            getKuruCameraRenderer().removeBlemishOn(removeblemish);
            textureInput = getKuruCameraRenderer().drawSaveImageFrame(textureInput, screenW, screenH,
                    needCircularCrop, true);
            getKuruCameraRenderer().removeBlemishOn(false);

            if (listBitmap != bitmapIn) listBitmap.recycle();

            // A result of -1 from the renderer means the render failed, and the caller gets null.
            if (textureInput == -1) {
                filterCallback.onBitmap(null);
                return null;
            }

            // The drawFrameToTarget path is used only below Android O and only when the prefs
            // enable it; otherwise the texture is read back with drawToBitmap.
            boolean useImageReader = DeviceInfoPrefs.getInstance().isUsingImageReader();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                useImageReader = false;
            }
            if (!useImageReader) {
                filterCallback.onBitmap(drawToBitmap(textureInput, screenW, screenH, 0, true, true));
                return null;
            } else {
                drawFrameToTarget(textureInput, screenDisplayFilter, screenW, screenH, true, 0, filterCallback);
                return null;
            }

        } finally {
            disableExtraFaceDetection();

            frameBuffer.onOutputSizeChanged(outputW, outputH);
            imageInputFilter.onOutputSizeChanged(outputW, outputH);
            screenDisplayFilter.onOutputSizeChanged(outputW, outputH);
            imageInputFilter.destroy();
            getKuruCameraRenderer().setCameraInputSize(cameraInputWidth, cameraInputHeight, controller.getCameraId());
            getKuruCameraRenderer().allocBuffer(new com.linecorp.kuru.impl.Size(outputW, outputH));

            filterInput.release();

        }

    }

    @Override
    public void displayFrame(HighResolutionData frame, boolean flip, boolean saveFrame, BitmapCallback2 callback) {
        if (frame.getYuvAddress() == 0) {
            return;
        }

        queueRunnable(new Runnable() {
            @Override
            public void run() {
                logger.warn("CameraController : applyCameraEffect ");
                skipDrawCount = 3;
                try {
                    filterInput.uploadFrame(frame);
                    Bitmap bitmap = frame.getFaceBitmap();
                    inlineDisplayFrame(bitmap, flip, saveFrame, callback);
                } catch (Exception e) {
                    logger.warn("OOM", e);
                    callback.onBitmap(null);
                } catch (Error error) {
                    logger.warn("OOM", error);
                    callback.onBitmap(null);
                }
            }
        });
    }

    /**
     * Renders an uploaded high-resolution frame and returns its bitmap through the callback. When
     * paused it recycles the face bitmap and reports null. saveFrame chooses drawSaveCameraFrame,
     * or a preview-style pass that first runs face detection on this frame. Cleanup in finally
     * also returns the engine to camera render mode and multithreaded tracking.
     */
    private Bitmap inlineDisplayFrame(Bitmap bitmap, boolean flip, boolean saveFrame, BitmapCallback2 callback) throws Exception, Error {
        if (isPaused()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            callback.onBitmap(null);
            return null;
        }

        // Extra-face detection is turned on here and turned off again in the finally block.
        updateExtraFaceDetection(true);

        FilterOasisYCbCrImageInputFilter yCbCrInputFilter = new FilterOasisYCbCrImageInputFilter();
        yCbCrInputFilter.setGroupFrameBuffer(frameBuffer);
        yCbCrInputFilter.init();
        yCbCrInputFilter.setTextureTransformMatrix(filterInput.getTransformedCoords());
        int prefersize = CameraCapabilities.preferredMaxSize(DeviceInfoPrefs.getInstance().getDeviceLevel());

        Size size = limitSize(filterInput.getDisplayWidth(), filterInput.getDisplayHeight(), prefersize);
        int screenW = size.width;
        int screenH = size.height;

        int outputW = frameBuffer.getFrameBufferWidth();
        int outputH = frameBuffer.getFrameBufferHeight();

        frameBuffer.onOutputSizeChanged(screenW, screenH);
        yCbCrInputFilter.onOutputSizeChanged(screenW, screenH);
        screenDisplayFilter.onOutputSizeChanged(screenW, screenH);
        try {
            int textureInput = yCbCrInputFilter.onDraw(
                    filterInput.getTextureId(),
                    vertexBuffer,
                    textureBuffer);
            getKuruCameraRenderer().clearbufferCache();
            getKuruCameraRenderer().setImageInputSize(screenW, screenH);

            if (!saveFrame) {
                // Unless auto-save or direct burst saving applies, the view switches into image
                // mode so the preview stops drawing camera frames.
                if (!CameraPrefs.getInstance().isAutoSave() && !controller.burstShotController.shouldSaveDirectly()) {
                    imageMode = true;
                }
                getKuruCameraRenderer().kuruEngineWrapper.setRenderMode(true, false);
                getKuruCameraRenderer().setCameraInputSize(cameraInputWidth, cameraInputHeight, controller.getCameraId());
                // Run face tracking on a single thread for this frame
                DeviceConfig.INSTANCE.useMultiThreadingTracker = false;
                // Face tracking runs on a single thread for this frame only. Multithreading is
                // turned back on in the finally block.
                KuruEngineWrapper.setDeviceConfig(DeviceConfig.INSTANCE);
                if (RemoteSettingHelper.INSTANCE.isUsePboSync()) {
                    logger.debug("Pbo Test2");
                    textureInput = scaleDownFilter.onDraw(textureInput, vertexBuffer, textureBuffer);
                    long buffer = scaleDownFilter.getBufferPtr();
                    int buffersize = scaleDownFilter.getBufferSize();
                    int bufferwidth = scaleDownFilter.imageWidth;
                    int bufferheight = scaleDownFilter.imageHeight;
                    getKuruCameraRenderer().pboFaceDectation(buffer, buffersize, bufferwidth, bufferheight);
                } else if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, cameraInputHeight, cameraInputWidth, true);
                    bitmap.recycle();
                    getKuruCameraRenderer().onHighResolutionFrame(
                            YUVUtil.getNV21(scaledBitmap.getWidth(), scaledBitmap.getHeight(), scaledBitmap));
                    scaledBitmap.recycle();
                    getKuruCameraRenderer().runFaceQueue();
                }
            }

            getKuruCameraRenderer().removeBlemishOn(CameraPrefs.getInstance().isRemoveBlemish());
            int textureOut;
            if (saveFrame) {
                textureOut = getKuruCameraRenderer().drawSaveCameraFrame(textureInput, screenW, screenH, flip);
            } else {
                textureOut = getKuruCameraRenderer().drawCameraFrame(textureInput, screenW, screenH, flip);
            }
            getKuruCameraRenderer().removeBlemishOn(false);

            if (textureOut == -1) {
                callback.onBitmap(null);
                return null;
            }

            // Same readback choice as processImage, but with mirror mode and the device
            // orientation applied.
            boolean useImageReader = DeviceInfoPrefs.getInstance().isUsingImageReader();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && useImageReader) {
                drawFrameToTarget(textureOut, screenDisplayFilter, screenW, screenH, AppConfig.getInstance().isMirrorMode(),
                        controller.getCameraModel().getDeviceOrientation(), callback);
            } else {
                callback.onBitmap(drawToBitmap(textureOut, screenW, screenH,
                        controller.getCameraModel().getDeviceOrientation(), true, AppConfig.getInstance().isMirrorMode()));
            }
            return null;
        } finally {
            disableExtraFaceDetection();
            frameBuffer.onOutputSizeChanged(outputW, outputH);
            yCbCrInputFilter.onOutputSizeChanged(outputW, outputH);
            screenDisplayFilter.onOutputSizeChanged(outputW, outputH);
            yCbCrInputFilter.destroy();
            getKuruCameraRenderer().setCameraInputSize(cameraInputWidth, cameraInputHeight, controller.getCameraId());
            getKuruCameraRenderer().allocBuffer(new com.linecorp.kuru.impl.Size(outputW, outputH));
            filterInput.release();
            getKuruCameraRenderer().kuruEngineWrapper.setRenderMode(false, false);
            DeviceConfig.INSTANCE.useMultiThreadingTracker = true;
            KuruEngineWrapper.setDeviceConfig(DeviceConfig.INSTANCE);
        }
    }


    /**
     * Draws the texture into a temporary frame buffer, rotated for the orientation, and reads it
     * back as a bitmap; a read failure is logged and gives null. At 90 or 270 degrees the output
     * sides swap, so 1080 by 1440 becomes 1440 by 1080. For the front camera without mirror mode
     * the 90 and 270 matrices are exchanged, and a false flip mirrors front-camera output.
     */
    private Bitmap drawToBitmap(int textureId, int screenW, int screenH,
                                int orientation,
                                boolean needCircularCrop, boolean flip) {
        Bitmap result = null;
        float[] matrix = TextureRotationUtil.TEXTURE_NO_ROTATION.clone();

        int outputWidth = screenW;
        int outputHeight = screenH;
        if (orientation == 90 || orientation == 270) {
            if (orientation == 90) {
                if (frontCamera && !AppConfig.getInstance().isMirrorMode()) {
                    matrix = TextureRotationUtil.TEXTURE_ROTATED_90;
                } else {
                    matrix = TextureRotationUtil.TEXTURE_ROTATED_270;
                }
            } else {
                if (frontCamera && !AppConfig.getInstance().isMirrorMode()) {
                    matrix = TextureRotationUtil.TEXTURE_ROTATED_270;
                } else {
                    matrix = TextureRotationUtil.TEXTURE_ROTATED_90;
                }
            }
            outputWidth = screenH;
            outputHeight = screenW;
        } else if (orientation == 180) {
            matrix = TextureRotationUtil.TEXTURE_ROTATED_180;
        }
        if (frontCamera && !flip) {
            matrix = TextureRotationUtil.getHorizontalTextureFlip(matrix);
        }

        FloatBuffer rotatedNoCropTextureBuffer = CommonUtils.toFloatBuffer(
                ByteBuffer.allocateDirect(matrix.length * 4)
        );
        rotatedNoCropTextureBuffer.put(matrix).position(0);

        int screenrectLeft = 0;
        int screenrectRight = 0 + outputWidth;
        int screenrectTop = 0;
        int screenrectBottom = 0 + outputHeight;

        // For 1:1, long and middle UI keep a centred square: 1080 by 1440 gives offset 180, so the
        // 1080 square is drawn with rect (0, -180, 1080, 1260). Short UI keeps the top-left square
        // with the rect covering the full longer side. Other UI types set an all-zero rect.
        if (needCircularCrop) {
            if (controller.getCameraModel().getAspectRatio() == AspectRatioType.ONE_TO_ONE) {
                if ((UIType.detectUIType() == UIType.TYPE_LONG) ||
                        (UIType.detectUIType() == UIType.TYPE_MIDDLE)) {
                    if (outputHeight > outputWidth) {
                        int offset = Math.abs((outputHeight - outputWidth) / 2);
                        outputWidth = Math.min(outputHeight - offset, Math.min(outputHeight, outputWidth));
                        screenrectLeft = 0;
                        screenrectTop = -offset;
                        screenrectRight = outputWidth;
                        screenrectBottom = offset + outputWidth;
                    } else {
                        int offset = Math.abs((outputWidth - outputHeight) / 2);
                        outputWidth = Math.min(outputWidth - offset, Math.min(outputHeight, outputWidth));
                        screenrectLeft = -offset;
                        screenrectTop = 0;
                        screenrectRight = offset + outputWidth;
                        screenrectBottom = outputWidth;
                    }
                    outputHeight = outputWidth;
                } else if (UIType.detectUIType() != UIType.TYPE_SHORT) {
                    screenrectLeft = 0;
                    screenrectTop = 0;
                    screenrectRight = 0;
                    screenrectBottom = 0;
                } else {
                    int wh = Math.min(outputHeight, outputWidth);
                    if (outputHeight > outputWidth) {
                        screenrectBottom = Math.max(outputHeight, outputWidth) - Math.min(outputHeight, outputWidth) + wh;
                        screenrectRight = wh;
                    } else {
                        screenrectRight = Math.max(outputHeight, outputWidth) - Math.min(outputHeight, outputWidth) + wh;
                        screenrectBottom = wh;
                    }
                    outputWidth = wh;
                    outputHeight = wh;
                    screenrectLeft = 0;
                    screenrectTop = 0;
                }
            }
        }
        frameBufferHelper.createFrameBuffer(outputWidth, outputHeight, 0, false);
        frameBufferHelper.bind();

        Rect displayRect = new Rect(screenrectLeft, screenrectTop, screenrectRight, screenrectBottom);
        screenDisplayFilter.setScreenDisplayRect(displayRect);

        screenDisplayFilter.onDraw(textureId, vertexBuffer, rotatedNoCropTextureBuffer);

        // The watermark is drawn over the whole output with the inherited rotatedTextureBuffer,
        // not the matrix built above.
        if (AppConfig.getInstance().isWaterMarkOn() && !isWatermarkOff()) {
            foodieMarkFilter.setScreenDisplayRect(new Rect(0, 0, outputWidth, outputHeight), 0);
            foodieMarkFilter.onDraw(textureId, vertexBuffer, rotatedTextureBuffer);
        }

        try {
            result = filterDrawer.readBitmap(outputWidth, outputHeight, false);
        } catch (Exception e) {
            logger.warn(e);
        }
        frameBufferHelper.unbind();
        // The temporary frame buffer is destroyed after every readback, so each call creates a new
        // one at the output size.
        frameBufferHelper.destroyFramebuffer();

        return result;
    }


    @Override
    protected void setupSurface(Surface previewSurface) {
        super.setupSurface(previewSurface);
        if (pendingCameraOpenInfo != null) {
            updateCameraInputSize(pendingCameraOpenInfo);
        }

        getKuruCameraRenderer().init(controller.getCameraModel());

        applyBeautyItems();

        if (controller != null) {
            controller.setPreviewEnabled(true);
        }

        updateMaxTextureSize();

        filterDrawer.init();

        requestRender();
    }

    public void setBokehPosition(final float dx, final float dy) {
        // Converts a screen point to 0..1 within the rectangle where the image-mode bitmap is
        // shown, and passes it to the renderer on the render thread.
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                Rect srcRect = getCenterCropRect(surfaceWidth, surfaceHeight, imageBitmap);

                float x = dx - srcRect.left;
                float y = dy - srcRect.top;
                getKuruCameraRenderer().setBokehPostion(x / srcRect.width(), y / srcRect.height());
            }
        });
    }

    /**
     * When the surface is taller than the image, returns a vertically centred band of the image's
     * height; otherwise it returns the whole surface. A 3000 by 4000 image on 1080 by 2400 gives
     * height 1440 and delta 480, so (0, 480, 1080, 1920).
     */
    private Rect getCenterCropRect(int surfaceWidth, int surfaceHeight, Bitmap imageBitmap) {

        float ratio = imageBitmap.getHeight() / (float) imageBitmap.getWidth();
        if ((float) surfaceHeight / (float) surfaceWidth > ratio) {
            int height = (int) (ratio * (float) surfaceWidth);
            float delta = (float) ((surfaceHeight - height) / 2);
            return new Rect(0, (int) delta, surfaceWidth, height + (int) delta);
        } else {
            return new Rect(0, 0, surfaceWidth, surfaceHeight);
        }
    }

    /**
     * Uses the same rotation and 1:1 crop as drawToBitmap, but always applies the crop and uses
     * needCircularCrop only for front-camera mirroring. The first pass goes into
     * secondaryFrameBuffer. Its texture is drawn again by displayFilter into the filterDrawer
     * target for the callback, then the display surface is made current again.
     */
    protected void drawFrameToTarget(int textureId, FilterOasisScreenDisplayFilter displayFilter, int screenW, int screenH,
                                 boolean needCircularCrop, int orientation, BitmapCallback2 caller) {
        float[] matrix = TextureRotationUtil.TEXTURE_NO_ROTATION.clone();

        int outputWidth = screenW;
        int outputHeight = screenH;
        if (orientation == 90 || orientation == 270) {
            if (orientation == 90) {
                if (frontCamera && !AppConfig.getInstance().isMirrorMode()) {
                    matrix = TextureRotationUtil.TEXTURE_ROTATED_90;
                } else {
                    matrix = TextureRotationUtil.TEXTURE_ROTATED_270;
                }
            } else {
                if (frontCamera && !AppConfig.getInstance().isMirrorMode()) {
                    matrix = TextureRotationUtil.TEXTURE_ROTATED_270;
                } else {
                    matrix = TextureRotationUtil.TEXTURE_ROTATED_90;
                }
            }
            outputWidth = screenH;
            outputHeight = screenW;
        } else if (orientation == 180) {
            matrix = TextureRotationUtil.TEXTURE_ROTATED_180;
        }

        if (frontCamera && !needCircularCrop) {
            matrix = TextureRotationUtil.getHorizontalTextureFlip(matrix);
        }

        FloatBuffer rotatedNoCropTextureBuffer = CommonUtils.toFloatBuffer(
                ByteBuffer.allocateDirect(matrix.length * 4)
        );
        rotatedNoCropTextureBuffer.put(matrix).position(0);

        int screenrectLeft = 0;
        int screenrectRight = 0 + outputWidth;
        int screenrectTop = 0;
        int screenrectBottom = 0 + outputHeight;

        if (controller.getCameraModel().getAspectRatio() == AspectRatioType.ONE_TO_ONE) {
            if ((UIType.detectUIType() == UIType.TYPE_LONG) ||
                    (UIType.detectUIType() == UIType.TYPE_MIDDLE)) {
                if (outputHeight > outputWidth) {
                    int offset = Math.abs((outputHeight - outputWidth) / 2);
                    outputWidth = Math.min(outputHeight - offset, Math.min(outputHeight, outputWidth));
                    screenrectLeft = 0;
                    screenrectTop = -offset;
                    screenrectRight = outputWidth;
                    screenrectBottom = offset + outputWidth;
                } else {
                    int offset = Math.abs((outputWidth - outputHeight) / 2);
                    outputWidth = Math.min(outputWidth - offset, Math.min(outputHeight, outputWidth));
                    screenrectLeft = -offset;
                    screenrectTop = 0;
                    screenrectRight = offset + outputWidth;
                    screenrectBottom = outputWidth;
                }
                outputHeight = outputWidth;
            } else if (UIType.detectUIType() != UIType.TYPE_SHORT) {
                screenrectLeft = 0;
                screenrectTop = 0;
                screenrectRight = 0;
                screenrectBottom = 0;
            } else {
                int wh = Math.min(outputHeight, outputWidth);
                if (outputHeight > outputWidth) {
                    screenrectBottom = Math.max(outputHeight, outputWidth) - Math.min(outputHeight, outputWidth) + wh;
                    screenrectRight = wh;
                } else {
                    screenrectRight = Math.max(outputHeight, outputWidth) - Math.min(outputHeight, outputWidth) + wh;
                    screenrectBottom = wh;
                }
                outputWidth = wh;
                outputHeight = wh;
                screenrectLeft = 0;
                screenrectTop = 0;
            }
        }
        secondaryFrameBuffer.onOutputSizeChanged(outputWidth, outputHeight);
        secondaryFrameBuffer.bind();

        Rect displayRect = new Rect(screenrectLeft, screenrectTop, screenrectRight, screenrectBottom);
        screenDisplayFilter.setScreenDisplayRect(displayRect);

        screenDisplayFilter.onDraw(textureId, vertexBuffer, rotatedNoCropTextureBuffer);
        if (AppConfig.getInstance().isWaterMarkOn() && !isWatermarkOff()) {
            foodieMarkFilter.setScreenDisplayRect(new Rect(0, 0, outputWidth, outputHeight), 0);
            foodieMarkFilter.onDraw(textureId, vertexBuffer, rotatedTextureBuffer);
        }
        // Unbinding returns the texture that holds the first pass, which becomes the input for the
        // second draw.
        textureId = secondaryFrameBuffer.unbind();

        filterDrawer.begin(caller, eglCore, outputWidth, outputHeight);

        displayFilter.setScreenDisplayRect(new Rect(0, 0, outputWidth, outputHeight));
        displayFilter.onDraw(textureId, vertexBuffer, textureBufferNoRotation);

        filterDrawer.end();
        eglSurface.makeCurrent();
    }

    /**
     * Receives onFirstFrame on the render thread once per camera input setup, after the hidden
     * startup frames.
     */
    public interface CameraRenderViewListener {

        void onFirstFrame();
    }
}
