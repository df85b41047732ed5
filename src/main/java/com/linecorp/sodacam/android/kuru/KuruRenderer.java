/*
 * Drives a camera and image effect pipeline built on KuruEngineWrapper and a
 * KuruRenderChainWrapper. init creates the engine, chain and helper renderers, and hands the
 * filter, makeup and style renderers the same RenderParam, MakeupParam and SceneRenderConfig
 * objects, so a change made through one helper is seen by all of them. Setters either write
 * renderParam and push it to the chain at once, or add a task to sodaRenderQueue, which runs at
 * the start of the next draw call. Face detection work waits on two separate queues that the draw
 * methods drain. Every draw follows the same order: check the engine, run queued effects, update
 * the engine frame, run face tasks, then render through the chain or through the bypass filter.
 */
package com.linecorp.sodacam.android.kuru;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.util.TextureRotationUtil;
import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.kuru.impl.CameraDisplayOrientationHelper;
import com.linecorp.kuru.impl.FaceDetection;
import com.linecorp.kuru.impl.GPUImageFilter;
import com.linecorp.kuru.impl.GroupFrameBuffer;
import com.linecorp.kuru.impl.RenderType;
import com.linecorp.kuru.impl.Size;
import com.linecorp.kuru.impl.SodaRenderQueue;
import com.linecorp.kuru.utils.HandyProfiler;
import com.linecorp.kuru.utils.KuruLogging;
import com.linecorp.kuru.utils.SingleQueue;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.kuru.beauty.KuruRenderChainBeautyManager;
import com.linecorp.sodacam.android.kuru.lut.FilterRenderer;
import com.linecorp.sodacam.android.kuru.makeup.MakeupRender;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerRenderer;
import com.linecorp.sodacam.android.kuru.style.StyleRenderer;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.RemoteSettingHelper;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import unnamed.CommonUtils;
import unnamed.OrientationManager;
import unnamed.Logger;

public class KuruRenderer {

    protected static Logger LOG = new Logger("KuruRenderer");
    /**
     * Public so callers can reach it directly; init gives it the camera model and the engine
     * wrapper, so detection only works after init.
     */
    public FaceDetection.Ctrl detectionCtrl = new FaceDetection.Ctrl();

    public KuruEngineWrapper kuruEngineWrapper;
    private GPUImageFilter bypass;
    /**
     * Size the group framebuffer was last allocated for; compared in allocBuffer to skip
     * reallocation when the frame size is unchanged.
     */
    private Size bufferSize = new Size();
    /**
     * Scratch size refilled on every drawFrame call instead of creating a new Size per frame.
     */
    private Size curBufferSize = new Size();
    private GroupFrameBuffer groupFrameBuffer;
    /**
     * Used only as the viewport on the bypass path, where the input is drawn straight to the
     * default framebuffer.
     */
    private Size surfaceSize = new Size();
    /**
     * Stored with width and height swapped, unlike the scene config fields set in the same method.
     */
    private Size cameraInputSize = new Size();
    private boolean isBokeh = false;

    /**
     * Filled by camera frame callbacks and drained by runFaceQueue; drawCameraFrame and
     * drawSaveCameraFrame drain it only when the remote PBO sync setting is on.
     */
    private SingleQueue<Runnable> cameraFaceDetectionQueue = new SingleQueue<>();
    /**
     * Filled by gallery and bitmap calls and drained on every image draw, whatever the PBO
     * setting.
     */
    private SingleQueue<Runnable> imageFaceDetectionQueue = new SingleQueue<>();

    /**
     * These parameter objects are shared by reference with the helper renderers; edits reach the
     * chain only when some code calls setRenderParam or a similar setter.
     */
    private KuruRenderChainWrapper.RenderParam renderParam;
    private KuruRenderChainWrapper.MeshDistortionParam meshDistortionParam;
    private KuruEngineWrapper.SceneRenderConfig sceneRenderConfig;

    private FilterRenderer filterRenderer = new FilterRenderer();
    private MakeupRender makeupRender = new MakeupRender();

    /**
     * Four corners of the full viewport in normalized device coordinates, two floats each, in the
     * order bottom-left, bottom-right, top-left, top-right; copied into vetextRectBuffer in init.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private KuruRenderChainWrapper.MakeupParam makeupParam;
    private KuruRenderChainBeautyManager kuruRenderChainBeautyManager;

    private StyleRenderer styleRenderer = new StyleRenderer();

    private Activity activity;

    /**
     * Read only inside init, so the listener must be set before init to reach the engine wrapper;
     * setting it later does not update an engine that already exists.
     */
    private KuruEngineWrapper.Listener kuruEngineWrapperListener;

    public void setKuruEnginWrapperListener(KuruEngineWrapper.Listener listener) {
        kuruEngineWrapperListener = listener;
    }

    private KuruRenderChainWrapper kuruRenderChainWrapper;
    private SodaRenderQueue sodaRenderQueue = new SodaRenderQueue();

    private FloatBuffer vetextRectBuffer;
    private FloatBuffer textureBuffer;

    /**
     * Must run before any other method, because the engine, the chain, the parameter objects and
     * the buffers stay null until here. The order matters: the engine is created before the
     * framebuffer and helpers that take it, and the scene config is updated only after every
     * helper is wired.
     */
    public void init(CameraModel cameraModel) {
        SodaApplication.tracer.trace("[k]KuruRenderer.constructor-#1");
        HandyProfiler profiler = new HandyProfiler(KuruLogging.CUR_LOG);

        detectionCtrl.setCameraModel(cameraModel);

        // Direct buffer of 4 bytes per float, 8 floats for CUBE, so 32 bytes.
        vetextRectBuffer = CommonUtils.toFloatBuffer(ByteBuffer.allocateDirect(CUBE.length * 4));
        // put leaves the position at the end, so it is rewound to 0 so that readers start at the
        // first vertex.
        vetextRectBuffer.put(CUBE).position(0);

        textureBuffer = CommonUtils.toFloatBuffer(ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE.length * 4));
        textureBuffer.put(TextureRotationUtil.TEXTURE).position(0);


        kuruEngineWrapper = new KuruEngineWrapper();
        kuruEngineWrapper.setListener(kuruEngineWrapperListener);
        detectionCtrl.setKuruEngineWrapper(kuruEngineWrapper);
        // The engine receives true only when no camera model was given.
        kuruEngineWrapper.initialize(cameraModel == null);

        groupFrameBuffer = new GroupFrameBuffer();
        groupFrameBuffer.setEngine(kuruEngineWrapper);

        this.bypass = new GPUImageFilter();
        bypass.init();

        kuruRenderChainWrapper = new KuruRenderChainWrapper();

        kuruRenderChainWrapper.buildRenderChain();

        renderParam = new KuruRenderChainWrapper.RenderParam();
        meshDistortionParam = new KuruRenderChainWrapper.MeshDistortionParam();
        // Aliases the engine's own config object, so later writes to sceneRenderConfig change the
        // engine's config directly.
        sceneRenderConfig = kuruEngineWrapper.sceneRenderConfig;
        makeupParam = new KuruRenderChainWrapper.MakeupParam();
        kuruRenderChainBeautyManager = new KuruRenderChainBeautyManager();
        kuruRenderChainBeautyManager.setRenderParam(renderParam);
        kuruRenderChainBeautyManager.setKuruRenderChainWrapper(kuruRenderChainWrapper);
        kuruRenderChainBeautyManager.setMeshDistortionParam(meshDistortionParam);
        kuruRenderChainBeautyManager.setSceneRenderConfig(kuruEngineWrapper.sceneRenderConfig);

        makeupRender.setKuruRenderChainWrapper(kuruRenderChainWrapper);
        makeupRender.setMakeupParam(makeupParam);
        makeupRender.setRenderParam(renderParam);
        makeupRender.setKuruEngineWrapper(kuruEngineWrapper);

        filterRenderer.setMakeupParam(makeupParam);
        filterRenderer.setKuruRenderChainWrapper(kuruRenderChainWrapper);
        filterRenderer.setRenderParam(renderParam);
        filterRenderer.setKuruEngineWrapper(kuruEngineWrapper);
        filterRenderer.setSceneRenderConfig(sceneRenderConfig);

        styleRenderer.setMakeupParam(makeupParam);
        styleRenderer.setKuruRenderChainWrapper(kuruRenderChainWrapper);
        styleRenderer.setRenderParam(renderParam);
        styleRenderer.setKuruEngineWrapper(kuruEngineWrapper);
        styleRenderer.setSceneRenderConfig(sceneRenderConfig);


        // Applies the initial scene config once all helpers share it.
        kuruEngineWrapper.sceneRenderConfig.update();

        profiler.tockWithInfo("KuruRenderer.init");
        SodaApplication.tracer.trace("[k]KuruRenderer.constructor-#2");
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * While true, canDraw fails and every draw returns early; the value is also passed to the
     * engine's frame update.
     */
    private boolean onPause = false;

    public void onPause() {
        onPause = true;
    }

    public void onResume() {
        onPause = false;
    }

    /**
     * Uses the activity from setActivity to work out the display orientation, so setActivity must
     * come first. For example, width 1280 and height 720 give cameraInputSize 720x1280, while the
     * scene config keeps 1280x720.
     */
    public void setCameraInputSize(int width, int height, int rotateDegree) {
        cameraInputSize.set(height, width);
        sceneRenderConfig.scenePreviewCaptureWidth = width;
        sceneRenderConfig.scenePreviewCaptureHeight = height;
        detectionCtrl.updateCameraConfig(CameraDisplayOrientationHelper.getOrientation(activity, rotateDegree), cameraInputSize);
        sceneRenderConfig.update();
    }

    public void setImageInputSize(int width, int height) {
        sceneRenderConfig.scenePreviewCaptureWidth = width;
        sceneRenderConfig.scenePreviewCaptureHeight = height;
        sceneRenderConfig.update();
    }

    /**
     * Only stores the size; it is used the next time the bypass path draws.
     */
    public void setSurfaceSize(int width, int height) {
        surfaceSize.width = width;
        surfaceSize.height = height;
    }


    /**
     * The engine is checked when the wrapper runs, not when it is built, so a task built before
     * init does nothing. The engine lock is held around the task; any Exception is logged and
     * swallowed, and the unlock in finally runs even then.
     */
    public Runnable buildSafeRunnable(final Runnable run) {
        Runnable safe = () -> {
            if (kuruEngineWrapper == null) {
                return;
            }
            kuruEngineWrapper.lock();
            try {
                run.run();
            } catch (Exception e) {
                KuruLogging.K_LOG.warn(e);
            } finally {
                kuruEngineWrapper.unlock();
            }
        };
        return safe;
    }

    /**
     * Only queued; the memory at bytePtr is read when the camera queue is drained, not at call
     * time. The detection size is applied before the face is built from it.
     */
    public void pboFaceDectation(final long bytePtr, int frameIndex, final int detectInputWidth, final int detectInputHeight) {
        cameraFaceDetectionQueue.add(new Runnable() {
            @Override
            public void run() {
                detectionCtrl.updateCameraConfig(detectInputWidth, detectInputHeight);
                detectionCtrl.buildFaceByPtr(bytePtr, detectInputWidth, detectInputHeight);
            }
        });
    }

    /**
     * The frame array is held by reference until the queue runs, so its contents at that later
     * moment are what detection sees.
     */
    public void onHighResolutionFrame(final byte[] frame) {
        cameraFaceDetectionQueue.add(() -> {
            detectionCtrl.buildFace(frame);
        });
    }

    public boolean isBokehMode() {
        return isBokeh;
    }

    /**
     * Copies the current device orientation into the engine camera config and reapplies it; does
     * nothing before init.
     */
    public void updateDeviceOrientation() {
        if (this.kuruEngineWrapper != null) {
            kuruEngineWrapper.cameraConfig.deviceOrientation = OrientationManager.INSTANCE.getOrientation().orientation;
            kuruEngineWrapper.setCameraConfig();
        }
    }

    /**
     * 이게 블러친구!!
     */
    public void setBokehPower(float intensity) {
        // Each bokeh setter pushes the whole renderParam, so any other pending renderParam edits
        // go to the chain as well.
        renderParam.bokehIntensity = intensity;
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    public void setBokehPostion(float bokehX, float bokehY) {
        renderParam.bokehTouchX = bokehX;
        renderParam.bokehTouchY = bokehY;
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    public void setBokehMode(boolean bokehMode) {
        // Kept both in the field read by isBokehMode and in renderParam sent to the chain.
        isBokeh = bokehMode;
        renderParam.bokehOn = isBokeh;
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    /**
     * Touch events go straight to the engine with no canDraw check or queueing, so init must have
     * run.
     */
    public void onTouchDown(PointF point, long milisecond) {
        kuruEngineWrapper.onTouchDown(point, milisecond);
    }

    public void onTouchMove(PointF point, long milisecond) {
        kuruEngineWrapper.onTouchMove(point, milisecond);
    }

    public void onTouchUp() {
        kuruEngineWrapper.onTouchUp();
    }

    public void removeBlemishOn(boolean on) {
        // Skips pushing the params to the chain when the value is unchanged.
        if (renderParam.removeBlemishOn == on) {
            return;
        }
        renderParam.removeBlemishOn = on;
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    public boolean undoTouchDistortion() {
        return kuruRenderChainWrapper.undoTouchDistortion();
    }

    public boolean redoTouchDistortion() {
        return kuruRenderChainWrapper.redoTouchDistortion();
    }

    public boolean isUndoableTouchDistortion() {
        return kuruRenderChainWrapper.isUndoableTouchDistortion();
    }

    public boolean isRedoableTouchDistortion() {
        return kuruRenderChainWrapper.isRedoableTouchDistortion();
    }

    public void saveBeautyTouchSnapshot() {
        kuruRenderChainWrapper.saveBeautyTouchSnapshot();
    }

    public void clearBeautyTouchSnapshot() {
        kuruRenderChainWrapper.clearBeautyTouchSnapshot();
    }

    public void restoreBeautyTouchSnapshot() {
        kuruRenderChainWrapper.restoreBeautyTouchSnapshot();
    }

    public void setTouchDistortionBrushSize(float touchBrushSize) {
        renderParam.touchBeautyBrushSize = touchBrushSize;
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    public void setTouchBeautyEnabled(boolean enable) {
        kuruRenderChainWrapper.enableBeautyTouchNode(enable);
    }

    public void startBeautyTouch() {
        // Turns on touch distortion in the params; setTouchBeautyEnabled toggles the chain node
        // itself through a separate call.
        renderParam.touchDistortionOn = true;
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    public void stopBeautyTouch() {
        renderParam.touchDistortionOn = false;
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    public boolean isBeautyTouchOn() {
        return renderParam.touchDistortionOn;
    }

    /**
     * Deferred to the next draw; canDraw is checked when the task runs, so the change is dropped
     * if drawing is not possible at that time. Skin is handled apart from the other beauty types.
     */
    public void applyBeautyParam(final FaceItem faceItem) {
        sodaRenderQueue.add(() -> {
            if (!canDraw()) {
                return;
            }

            if (faceItem.getBeautyType() == FaceType.SKIN) {
                setSkinParam(faceItem.getPower());
                return;
            }

            kuruRenderChainBeautyManager.setBeautyParam(faceItem.getBeautyType(), faceItem.getPower());
        });
    }

    private void setSkinParam(float param) {
        if (!canDraw()) {
            return;
        }

        // Smoothing is applied only when the calculated percent is above zero and either the
        // camera faces front or a face was detected. For example, e = 0.4 on the back camera with
        // no face gives skinSmoothPercent 0.
        float e = kuruRenderChainBeautyManager.calculateSmoothPercent(param);
        changeSkinSmoothParams(e > 0.f && (kuruEngineWrapper.cameraConfig.isFaceFront || FaceDetection.Ctrl.viewModel.humanModel.faceDetected()), e);
    }

    public void changeSkinSmoothParams(boolean isFaceDetect, float value) {
        // Public, so callers can force smoothing off by passing false no matter what the value is.
        renderParam.skinSmoothPercent = (isFaceDetect ? value : 0.f);
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }


    /**
     * Queued; the makeup renderer sees the new power only on the next draw.
     */
    public void setMakeupPower(MakeupItem makeupItem, float power) {
        sodaRenderQueue.add(() -> {
            makeupRender.setMakeupPower(makeupItem, power);
        });
    }

    public void setStyleFilterPower(float power) {
        sodaRenderQueue.add(() -> {
            styleRenderer.setFilterPower(power);
        });
    }

    public void setStyleKiraKiraPower(float power) {
        sodaRenderQueue.add(() -> {
            styleRenderer.setKiraKiraPower(power);
        });
    }

    public void setStyleFreePower(float power) {
        sodaRenderQueue.add(() -> {
            styleRenderer.setFreePower(power);
        });
    }

    public void setStyleMakeupPower(float power) {
        sodaRenderQueue.add(() -> {
            styleRenderer.setMakeupPower(power);
        });
    }

    public void setStyleEffectPower(float power) {
        sodaRenderQueue.add(() -> {
            styleRenderer.setEffectPower(power);
        });
    }

    /**
     * Set at once rather than queued, unlike the power setters around it.
     */
    public void setStickerRendererListener(StickerRenderer.Listener listener) {
        styleRenderer.setStickerRenderListener(listener);
    }

    public StickerModel getStyleStickerModel() {
        return styleRenderer.getStyleStickerRenderer().getLocalStickerModel();
    }

    public void setStyle(StyleItem styleItem, float power1, float power2, float power3, float power4, float power5) {

        // Empty style items are ignored before anything is queued.
        if (styleItem.isEmptyItem()) {
            return;
        }

        // Tagged RenderType.Style, like styleRelease.
        sodaRenderQueue.add(() -> {
            styleRenderer.setStyle(styleItem, power1, power2, power3, power4, power5);
        }, RenderType.Style);
    }

    /**
     * Runs at once rather than being queued, and is dropped, not deferred, when canDraw fails.
     */
    public void setExposure(float progress) {
        if (!canDraw()) {
            return;
        }

        // Halves the progress and clamps it to [-1, 1]; for example 1.6 gives 0.8, 3 gives 1.0,
        // and -4 gives -1.0.
        float expoSurePower = Math.max(Math.min((progress * 0.5f), 1.0f), -1.0f);
        renderParam.exposure = expoSurePower;
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    public void setFaceDetectionListener(FaceDetection.Ctrl.Listener listener) {
        detectionCtrl.setListener(listener);
    }

    public void setMakeupOnOff(boolean onOff) {
        // Updates both the chain params and the makeup renderer at once, outside the render queue.
        renderParam.makeupOn = onOff;
        kuruRenderChainWrapper.setRenderParam(renderParam);
        makeupRender.setMakeupEnabled(onOff);
    }

    public void setMakeup(MakeupItem makeupItem) {
        sodaRenderQueue.add(() -> {
            makeupRender.setMakeup(makeupItem);
        }, RenderType.Makeup);
    }

    /**
     * Writes the shared makeupParam only; nothing is pushed to the chain here, so the zeros take
     * effect when a helper next sends makeupParam.
     */
    public void clearToneUp() {
        makeupParam.eyeLut = 0.f;
        makeupParam.darkCircle = 0.f;
        makeupParam.laughLine = 0.f;
        makeupParam.faceContour = 0.f;
    }

    /**
     * Queues two tasks: the makeup clear tagged Makeup, then, through clearBuiltInMakeup, the
     * built-in makeup clear tagged Pre.
     */
    public void clearMakeup() {
        sodaRenderQueue.add(() -> {
            makeupRender.clearMakeup();
        }, RenderType.Makeup);

        clearBuiltInMakeup();
    }

    public void clearemakeupsticker() {
        sodaRenderQueue.add(() -> makeupRender.stickerRelease(), RenderType.Makeup);
    }

    /**
     * Releases the helpers and the chain before the buffer cache, detection and bypass filter, and
     * releases the engine last, after everything that used it.
     */
    public void release() {
        filterRenderer.stickerRelease();
        styleRenderer.release();
        makeupRender.stickerRelease();
        kuruRenderChainWrapper.release();
        KuruLogging.K_LOG.warn("=stickerRelease=");
        kuruEngineWrapper.bufferCache.clearEx();
        detectionCtrl.release();
        bypass.destroy();
        kuruEngineWrapper.release();
    }

    public void clearbufferCache() {
        this.kuruEngineWrapper.bufferCache.clearEx();
    }

    /**
     * Chooses between the two filter calls when the task runs, using whether the makeup renderer
     * currently reports built-in makeup.
     */
    public void setFilterPower(LutFilterModel selectedFilterModel) {
        sodaRenderQueue.add(() -> {
            if (makeupRender.isBuiltin()) {
                filterRenderer.setFilterAndMakeupPower(selectedFilterModel);
            } else {
                filterRenderer.setFilterPower(selectedFilterModel);
            }
        });
    }

    public void filterStickerMakeupEnabled(boolean enable) {
        sodaRenderQueue.add(() -> filterRenderer.setMakeupOnOff(enable));
    }

    public void setCameraFront(boolean isFront) {
        sodaRenderQueue.add(() -> filterRenderer.setCameraFront(isFront), RenderType.Filter);
    }

    public void setFilterTonup(LutFilterModel selectedFilterModel) {
        sodaRenderQueue.add(() -> filterRenderer.setFilterTonup(selectedFilterModel));
    }

    public void setFilter(LutFilterModel filterModel, boolean isBasemapMatchingOn) {
        sodaRenderQueue.add(() -> filterRenderer.setFilter(filterModel, isBasemapMatchingOn), RenderType.Filter);
    }


    /**
     * 기본 세팅 및 preview surface update
     */
    public int drawCameraFrame(final int frameBufferId, final int srcWidth, final int srcHeight, final boolean isMirror) {

        // The two early returns hand back the input id unchanged, so the caller can still show the
        // source frame.
        if (kuruEngineWrapper == null) {
            return frameBufferId;
        }
        if (!canDraw()) {
            return frameBufferId;
        }

        // Queued effect changes are applied before the frame update so this frame already uses
        // them.
        runEffectQueue();

        kuruEngineWrapper.updateFrame(onPause);
        if (RemoteSettingHelper.INSTANCE.isUsePboSync()) {
            runFaceQueue();
        }
        // Passes false as drawFrame's isFirst flag, while drawSaveCameraFrame passes true.
        return drawFrame(frameBufferId, srcWidth, srcHeight, isMirror, false);
    }

    public int drawSaveCameraFrame(final int frameBufferId, final int srcWidth, final int srcHeight, final boolean isMirror) {

        if (kuruEngineWrapper == null) {
            return frameBufferId;
        }

        if (!canDraw()) {
            return frameBufferId;
        }

        runEffectQueue();

        // Uses updateFixedFrame instead of updateFrame; otherwise the same steps as
        // drawCameraFrame.
        kuruEngineWrapper.updateFixedFrame(onPause);
        if (RemoteSettingHelper.INSTANCE.isUsePboSync()) {
            runFaceQueue();
        }
        return drawFrame(frameBufferId, srcWidth, srcHeight, isMirror, true);
    }


    public int drawImageFrame(final int frameBufferId, final int srcWidth, final int srcHeight, final boolean isMirror, final boolean isFirst) {

        if (kuruEngineWrapper == null) {
            return frameBufferId;
        }

        if (!canDraw()) {
            // Unlike the camera paths, returns -1 rather than the input id when drawing is not
            // possible.
            return -1;
        }

        runEffectQueue();

        // isFirst picks between updateFrame and updateFixedFrame, but drawFrame below always gets
        // true.
        if (isFirst) {
            kuruEngineWrapper.updateFrame(onPause);
        } else {
            kuruEngineWrapper.updateFixedFrame(onPause);
        }

        SingleQueue.run(imageFaceDetectionQueue);
        return drawFrame(frameBufferId, srcWidth, srcHeight, isMirror, true);
    }

    /**
     * Same steps as drawImageFrame, except that the engine lock is held for the whole draw and
     * drawFrame gets false.
     */
    public int drawSaveImageFrame(final int frameBufferId, final int srcWidth, final int srcHeight, final boolean isMirror, final boolean isFirst) {


        if (kuruEngineWrapper == null) {
            return frameBufferId;
        }

        if (!canDraw()) {
            return -1;
        }

        try {
            drawLock();
            runEffectQueue();
            if (isFirst) {
                kuruEngineWrapper.updateFrame(onPause);

            } else {
                kuruEngineWrapper.updateFixedFrame(onPause);
            }
            SingleQueue.run(imageFaceDetectionQueue);
            return drawFrame(frameBufferId, srcWidth, srcHeight, isMirror, false);

        } finally {
            // Runs on every exit, including the return inside try, so the lock is released.
            drawUnlock();
        }
    }

    /**
     * Must be paired with drawUnlock; both do nothing before init.
     */
    public void drawLock() {
        if (kuruEngineWrapper == null) {
            return;
        }
        kuruEngineWrapper.lock();
    }

    public void drawUnlock() {
        if (kuruEngineWrapper == null) {
            return;
        }
        kuruEngineWrapper.unlock();
    }

    /**
     * False while paused, before init, or when the chain reports itself invalid.
     */
    private boolean canDraw() {

        if (onPause) {
            return false;
        }

        KuruRenderChainWrapper renderChainWrapper = kuruRenderChainWrapper;

        if (renderChainWrapper == null) {
            return false;
        }

        return kuruRenderChainWrapper.isValid();
    }

    private void runEffectQueue() {
        sodaRenderQueue.run();
    }

    /**
     * Public so camera code can drain face tasks itself when the draw methods skip them.
     */
    public void runFaceQueue() {
        SingleQueue.run(cameraFaceDetectionQueue);
    }

    /**
     * Renders targetId through the chain into the group framebuffer and returns that framebuffer's
     * texture; if the chain is invalid, draws the input straight to the screen and returns the
     * input id.
     */
    private int drawFrame(int targetId, int srcWidth, int srcHeight, boolean isMirror, boolean isFirst) {

        curBufferSize.set(srcWidth, srcHeight);
        // Reallocates the group framebuffer only when the source size changes.
        allocBuffer(curBufferSize);

        boolean isRenderByChain = kuruRenderChainWrapper.isValid();
        if (isRenderByChain) {

            // unbind buffer
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
            // With no array buffer bound, client-side vertex pointers are read as memory rather
            // than as offsets into a stale buffer.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            groupFrameBuffer.bind();
            // Registers the group framebuffer's texture with the engine's buffer cache under key
            // 0L before the chain renders.
            kuruEngineWrapper.bufferCache.setSceneFrameBuffer(0L, groupFrameBuffer.getTextureId());
            kuruRenderChainWrapper.render(kuruEngineWrapper.lastElapsedTime, targetId, srcWidth, srcHeight, isMirror, isFirst);
            targetId = groupFrameBuffer.unbindAndGetTexture();

        } else {
            // Binds the default framebuffer (0), sized to the surface set through setSurfaceSize.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, surfaceSize.width, surfaceSize.height);
            bypass.onDraw(targetId, vetextRectBuffer, textureBuffer);
        }
        return targetId;
    }

    /**
     * For example, two 1280x720 frames in a row allocate once; a later 1920x1080 frame resizes the
     * group framebuffer.
     */
    public void allocBuffer(Size expectedSize) {
        if (bufferSize.equals(expectedSize)) {
            return;
        }
        bufferSize.set(expectedSize);
        groupFrameBuffer.onOutputSizeChanged(expectedSize.width, expectedSize.height);
    }

    public void resetNextTapTrigger() {
        // Queued with RenderType.Pre so the engine's time is reset from inside the draw call.
        sodaRenderQueue.add(() -> kuruEngineWrapper.setCurrentTimeMillis(), RenderType.Pre);
    }

    public void setEnableTapTrigger(boolean tapTrigger) {
        styleRenderer.setEnableTapTrigger(tapTrigger);
    }

    /**
     * Applied at once to all three helpers, not through the render queue.
     */
    public void setDistortionEnabled(boolean distortionEnabled) {

        filterRenderer.setDistortionEnabled(distortionEnabled);
        styleRenderer.setDistortionEnabled(distortionEnabled);
        kuruRenderChainBeautyManager.setDistortionEnabled(distortionEnabled);
    }

    public void styleEnabled(boolean enabled) {
        styleRenderer.setEnabled(enabled);
    }

    /**
     * The callback runs on the render queue right after the style is released; null is allowed.
     */
    public void styleRelease(Runnable runnable) {
        sodaRenderQueue.add(() -> {
            styleRenderer.release();
            if (runnable != null) {
                runnable.run();
            }
        }, RenderType.Style);
    }

    public void setAspectRatioType(AspectRatioType ratioType) {
        filterRenderer.setAspectRatioType(ratioType);
        makeupRender.setAspectRatioType(ratioType);
        styleRenderer.setAspectRatioType(ratioType);
    }

    public void clearBuiltInMakeup() {
        sodaRenderQueue.add(() -> makeupRender.clearBuiltInMakeup(), RenderType.Pre);
    }

    /**
     * After the filter's resources are released, the LUT type is reset to NO_LUT and pushed, so
     * the chain stops applying a LUT.
     */
    public void clearFilter() {
        sodaRenderQueue.add(() -> {
            filterRenderer.stickerRelease();
            renderParam.lutType = KuruRenderChainWrapper.RenderParam.LutType.NO_LUT;
            kuruRenderChainWrapper.setRenderParam(renderParam);
        }, RenderType.Filter);
    }

    public LutFilterModel getCurrentLutFilterModel(){
        return filterRenderer.getCurrentFilterModel();
    }

    /**
     * Any runnable can be added to the camera face queue; it runs whenever that queue is drained.
     */
    public void onPreviewFrame(Runnable runnable) {
        cameraFaceDetectionQueue.add(runnable);
    }

    public void buildFaceForGallery(boolean isFront) {
        imageFaceDetectionQueue.add(new Runnable() {
            @Override
            public void run() {
                detectionCtrl.buildFaceForGallery(isFront);
            }
        });
    }

    /**
     * The bitmap is recycled right after detection inside the queued task, so the caller must not
     * use it once this call returns.
     */
    public void onReadyImage(Bitmap bitmap, boolean isFront) {
        imageFaceDetectionQueue.add(new Runnable() {
            @Override
            public void run() {
                FaceDetection.Ctrl.viewModel.setImage(bitmap);
                detectionCtrl.buildFaceForGallery(isFront);
                bitmap.recycle();
            }
        });
    }
}
