/*
 * Renders one source image through a chain of GL photo-edit filters and shows the result on this
 * view's surface. GLSurfaceView drives onDrawFrame on its GL thread. That thread rebuilds and
 * initializes every filter whenever the frame buffers have been released, then calls drawFrame.
 * drawFrame passes a texture id from filter to filter and finally draws it to the screen. Edit
 * values are read from the static FilterOasisParam fields on every frame. Lifecycle and surface
 * callbacks queue their work with queueEvent so the GL thread runs it in order, usually followed
 * by a DrawFrameTask.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.view.CameraTexture;
import com.linecorp.sodacam.android.filter.engine.gpuimage.Rotation;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.TextureRotationUtil;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.filter.engine.oasis.GroupFrameBuffer;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisBlurFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisFoodieMarkFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisHazeFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisImageInputFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisOutFocusMaskFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisSaturationFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisSharpenFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisUnsharpFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisWhiteBalanceFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HContrastFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HExposureFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HGrainFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HHighlightShadowFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HHighlightShadowTintFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HVignetteFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectType;
import com.linecorp.sodacam.android.utils.concurrent.ThrowingTask;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.CameraConfig;
import unnamed.CommonUtils;
import unnamed.DeviceInfoPrefs;
import unnamed.EglCore;
import unnamed.EncoderSurface;
import unnamed.Logger;
import unnamed.LoggerHolder;

/**
 * A GLSurfaceView that is also its own Renderer. On the GL thread it keeps its own EGL core and
 * window surface and swaps that surface's buffers itself at the end of drawFrame.
 */
public class PhotoEditGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static Logger logger = LoggerHolder.logger;

    /**
     * Full-screen quad in clip space, two floats per corner, in triangle-strip order: bottom-left,
     * bottom-right, top-left, top-right.
     */
    public static final float[] VERTEX_COORDS = {-1.f, -1.f, 1.f, -1.f, -1.f, 1.f, 1.f, 1.f};

    /**
     * Held per instance. Once this instance releases its buffers, it rebuilds all its filters on
     * its next draw.
     */
    volatile boolean frameBuffersReady = false;

    private EglCore eglCore;

    private EncoderSurface windowSurface;

    /**
     * Supplies the source texture id that imageInputFilter copies into the frame buffer, and the
     * source width used to scale grain.
     */
    private CameraTexture cameraPreview;
    private FilterOasisFoodieMarkFilter foodieMarkFilter;   // 음식 마크 넣는 filter입니다.
    private FilterOasisImageInputFilter imageInputFilter;
    private FilterOasisScreenDisplayFilter screenDisplayFilter;
    private HExposureFilter exposureFilter;   // 밝기 보정을 위한 필터입니다.
    private HGrainFilter grainFilter;            // 노이즈 필터입니다.
    private FilterOasisGroup filterGroup;           // 다른 필터들을 그 순서대로 실행하는 필터그룹입니다. 이 필터그룹을 통해 필터 전환이 동작합니다.
    private HVignetteFilter vignetteFilter;       // Vignette 필터입니다.
    private HContrastFilter contrastFilter;       // 대비 필터입니다.
    private GroupFrameBuffer blurFrameBuffer;     // blur 필터를 위한 프레임 버퍼입니다.
    private FilterOasisBlurFilter blurFilter;     // blur 필터입니다.
    private FilterOasisOutFocusMaskFilter outFocusMaskFilter;     // OutFocus 필터입니다.
    private FilterOasisSharpenFilter sharpenFilter;   // 선명도 보정을 위한 필터입니다.
    private FilterOasisUnsharpFilter unsharpFilter;   // 선명도 보정을 위한 필터입니다.
    private FilterOasisSaturationFilter saturationFilter; // 채도 보정을 위한 필터입니다.
    private FilterOasisWhiteBalanceFilter whiteBalanceFilter; // 색온도 보정(warmth)을 위한 필터입니다.
    private HHighlightShadowFilter highlightShadowFilter; // 밝은(하이라이트) 부분과 어두운(그림자) 부분의 보정을 위한 필터입니다.
    private HHighlightShadowTintFilter highlightShadowTintFilter; // 밝은(하이라이트) 부분과 어두운(그림자) 부분의 색을 변경해주기 위한 필터입니다.
    private FilterOasisHazeFilter hazeFilter;             // Dehaze (녹아듬, Fade) 보정을 위한 필터입니다.

    /**
     * Shared by imageInputFilter and used to size a replacement LUT group in setFilter, so it must
     * exist before any filter is built; init creates it.
     */
    private GroupFrameBuffer frameBuffer;         // 메인 프레임버퍼입니다.

    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private FloatBuffer rotatedTextureBuffer;

    /**
     * Last size pushed to the filters. Resetting it to 0 forces setOutputSize to push the size
     * again to freshly built filters.
     */
    private int outputWidth = 0;
    private int outputHeight = 0;

    // **** surfaceChanged에서 입력되는 width, height입니다.
    private int surfaceWidth = -1;
    /**
     * Stays at -1 until surfaceChanged reports the real size.
     */
    private int surfaceHeight = -1;

    // 사이즈가 업데이트 되었는지를 확인하기 위한 변수입니다.
    private boolean sizeUpdated = false;

    /**
     * surfaceRect is only recorded here; viewportRect is refilled each frame and handed to
     * screenDisplayFilter.
     */
    private Rect surfaceRect = new Rect(0, 0, 0, 0);
    private Rect viewportRect = new Rect(0, 0, 0, 0);

    /**
     * True once every filter's init has run. destroyFilters checks it, so filters that were never
     * initialized are not destroyed.
     */
    private boolean filtersInitialized = false;
    /**
     * Drained at the start of drawFrame on the GL thread and cleared on pause and on surface
     * teardown, so queued work is dropped rather than run against a released context.
     */
    private final BlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<>();
    /**
     * Run after the frame has been swapped and before glFlush.
     */
    private final BlockingQueue<Runnable> postDrawTasks = new LinkedBlockingQueue<>();

    /**
     * Starts as the original filter and is replaced only on the GL thread in setFilter.
     * onDrawFrame rebuilds filterGroup from it after a buffer release.
     */
    private LutFilterModel lutFilterModel;

    private VideoEditPreviewSurfaceView.GlSurfaceListener glSurfaceListener;

    /**
     * Written from both the UI thread (surfaceChanged, surfaceDestroyed) and the GL thread
     * (surfaceCreated task), hence volatile. onDrawFrame draws nothing while it is false.
     */
    private volatile boolean surfaceReady = false;


    /**
     * Both constructors select the original LUT filter before init, so the first filter rebuild
     * has a model to work from.
     */
    public PhotoEditGLSurfaceView(Context context) {
        super(context);
        new Handler(Looper.getMainLooper());
        this.lutFilterModel = LutFilterModelManager.INSTANCE.getOriginalFilter();
        init();
    }

    public PhotoEditGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler(Looper.getMainLooper());
        this.lutFilterModel = LutFilterModelManager.INSTANCE.getOriginalFilter();
        init();
    }

    /**
     * Returns at once if nothing is held. Otherwise it destroys the main buffers and the blur
     * buffers, then nulls the blur buffer so the next rebuild creates a new one.
     */
    private void releaseFrameBuffers() {
        if (!frameBuffersReady) {
            return;
        }

        logger.debug("(-) releaseFrameBuffer");
        // frameBuffer itself is kept, because it is created once in init and reused. Only its GL
        // buffers are destroyed.
        frameBuffer.destroyFrameBuffers();
        if (blurFrameBuffer != null) {
            blurFrameBuffer.destroyFrameBuffers();
            blurFrameBuffer = null;
        }

        frameBuffersReady = false;
    }

    /**
     * Runs on the GL thread. After a release it rebuilds the whole filter set, initializes each
     * filter once, then draws. Any Throwable from drawFrame is logged so that one bad frame does
     * not stop the GL thread.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // Set by surfaceChanged and by the surfaceCreated task, and cleared in surfaceDestroyed.
        if (!this.surfaceReady) {
            logger.debug("onDrawFrame: surfaceReady is false");
            return;
        }

        // frame buffer를 생성한 적이 없는 경우 생성
        if (!frameBuffersReady) {
            filtersInitialized = false;

            outputWidth = 0;
            outputHeight = 0;

            destroyFilters();
            releaseFrameBuffers();

            imageInputFilter = new FilterOasisImageInputFilter();
            imageInputFilter.setGroupFrameBuffer(frameBuffer);

            foodieMarkFilter = new FilterOasisFoodieMarkFilter();

            screenDisplayFilter = new FilterOasisScreenDisplayFilter();

            // 밝기 보정 필터입니다.
            exposureFilter = new HExposureFilter();

            // 대비 보정 필터입니다.
            contrastFilter = new HContrastFilter();

            sharpenFilter = new FilterOasisSharpenFilter();

            // The two constructor values are fixed here. No shown code changes them later.
            unsharpFilter = new FilterOasisUnsharpFilter(1.2f, 0.7f);

            // The LUT group comes from the current lutFilterModel, so a filter chosen through
            // setFilter survives a rebuild.
            filterGroup = LutFilterModelManager.INSTANCE.createFilterForType(SodaApplication.getAppContext(), lutFilterModel, false);

            // Dehaze (녹아듬, Fade) 보정을 위한 필터입니다.
            hazeFilter = new FilterOasisHazeFilter();

            // 밝은(하이라이트) 부분과 어두운(그림자) 부분의 보정을 위한 필터입니다.
            highlightShadowFilter = new HHighlightShadowFilter();

            highlightShadowTintFilter = new HHighlightShadowTintFilter();

            grainFilter = new HGrainFilter();

            // 색온도 보정(warmth)을 위한 필터입니다.
            whiteBalanceFilter = new FilterOasisWhiteBalanceFilter();

            saturationFilter = new FilterOasisSaturationFilter();

            vignetteFilter = new HVignetteFilter();

            // Blur 필터를 만들때 쓰는 GroupFrameBuffer 생성합니다. 일반 GroupFrameBuffer의 절반 크기입니다.
            blurFrameBuffer = new GroupFrameBuffer(2);

            // blur 필터를 만듭니다.
            blurFilter = new FilterOasisBlurFilter();
            // The blur filter renders into its own GroupFrameBuffer. setOutputSize and drawFrame
            // give that buffer half the output size.
            blurFilter.setGroupFrameBuffer(blurFrameBuffer);

            // outFocus 필터를 만듭니다.
            outFocusMaskFilter = new FilterOasisOutFocusMaskFilter(GalleryBlurEffectType.CIRCLE);

            // 필터들을 모두 만들었으므로 frameBufferReady 변수를 true로 설정합니다.
            // 이 변수에 따라 rendering 쪽에서 framebuffer, image 들을 다시 bind할지 말지 결정합니다.
            frameBuffersReady = true;

            logger.info("(+) bindFrameBuffer " + frameBuffersReady);
        }

        // Runs after a rebuild, and when the flag is false for any other reason. The filters must
        // be initialized on the GL thread with a context current, before their first
        // onOutputSizeChanged or onDraw.
        if (!filtersInitialized) {
            foodieMarkFilter.init();
            imageInputFilter.init();
            screenDisplayFilter.init();
            exposureFilter.init();
            contrastFilter.init();
            sharpenFilter.init();
            unsharpFilter.init();
            blurFilter.init();

            outFocusMaskFilter.init();

            filterGroup.init();
            hazeFilter.init();
            highlightShadowFilter.init();
            highlightShadowTintFilter.init();
            grainFilter.init();
            whiteBalanceFilter.init();
            saturationFilter.init();
            vignetteFilter.init();

            filtersInitialized = true;
        }

        // drawFrame presents the result itself through windowSurface.swapBuffers.
        try {
            drawFrame();
        } catch (Throwable e) {
            logger.error(e);
        }
    }

    /**
     * The release is queued before super.onPause so it runs on the GL thread while the context
     * still exists. Clearing pendingTasks drops work queued for the old buffers.
     */
    @Override
    public void onPause() {
        logger.debug("=== onPause");

        queueEvent(new ThrowingTask() {
            @Override
            public void executeTask() throws Exception {
                releaseFrameBuffers();
                pendingTasks.clear();
            }
        });
        // GLSurfaceView runs queued events in order, so this task runs only after the release
        // above.
        queueEvent(new DrawFrameTask(this));
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty task is queued before the draw task. Both run on the GL thread once it
        // resumes.
        queueEvent(new ThrowingTask() {
            @Override
            public void executeTask() throws Exception {
            }
        });
        queueEvent(new DrawFrameTask(this));
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        logger.debug("=== onSurfaceChanged " + Thread.currentThread().getName());
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        logger.debug("=== onSurfaceCreated " + Thread.currentThread().getName());
    }

    /**
     * Compares against the last size that was pushed and does nothing when it has not changed, so
     * the per-frame call from drawFrame is cheap. RuntimeExceptions are logged and not rethrown.
     */
    public void setOutputSize(int width, int height) {
        try {
            // Dividing by 1f and rounding returns the same integer, so the output size equals the
            // given size.
            final int outputWidth = Math.round(width / 1f);
            final int outputHeight = Math.round(height / 1f);

            if ((this.outputWidth != outputWidth) || (this.outputHeight != outputHeight)) {
                this.outputWidth = outputWidth;
                this.outputHeight = outputHeight;

                frameBuffer.onOutputSizeChanged(outputWidth, outputHeight);

                // The blur buffer and blur filter use half the size, rounded. For example, a width
                // of 1081 gives 540.5, which rounds to 541.
                blurFrameBuffer.onOutputSizeChanged(Math.round(outputWidth / 2f), Math.round(outputHeight / 2f));
                blurFilter.onOutputSizeChanged(Math.round(outputWidth / 2f), Math.round(outputHeight / 2f));

                imageInputFilter.onOutputSizeChanged(outputWidth, outputHeight);
                filterGroup.onOutputSizeChanged(outputWidth, outputHeight);
                outFocusMaskFilter.onOutputSizeChanged(outputWidth, outputHeight);
                exposureFilter.onOutputSizeChanged(outputWidth, outputHeight);
                contrastFilter.onOutputSizeChanged(outputWidth, outputHeight);
                sharpenFilter.onOutputSizeChanged(outputWidth, outputHeight);
                unsharpFilter.onOutputSizeChanged(outputWidth, outputHeight);
                hazeFilter.onOutputSizeChanged(outputWidth, outputHeight);
                highlightShadowFilter.onOutputSizeChanged(outputWidth, outputHeight);
                highlightShadowTintFilter.onOutputSizeChanged(outputWidth, outputHeight);
                grainFilter.onOutputSizeChanged(outputWidth, outputHeight);
                whiteBalanceFilter.onOutputSizeChanged(outputWidth, outputHeight);
                saturationFilter.onOutputSizeChanged(outputWidth, outputHeight);
                vignetteFilter.onOutputSizeChanged(outputWidth, outputHeight);
            }
        } catch (RuntimeException e) {
            logger.error(e);
        }
    }

    /**
     * The identity check skips work when the same model is passed again. The swap runs on the GL
     * thread because it destroys and creates GL objects.
     */
    public void setFilter(final Context context, final LutFilterModel filter) {
        if (lutFilterModel == filter) return;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                lutFilterModel = filter;
                if (filterGroup != null) {
                    filterGroup.destroy();
                }

                filterGroup = LutFilterModelManager.INSTANCE.createFilterForType(context, lutFilterModel, false);
                filterGroup.init();
                // Sizes the new group from the main frame buffer, because the cached outputWidth
                // would not be pushed again to the new instance.
                filterGroup.onOutputSizeChanged(frameBuffer.getFrameBufferWidth(), frameBuffer.getFrameBufferHeight());
            }
        });
        // Queued after the swap so that the redraw already uses the new LUT group.
        queueEvent(new DrawFrameTask(this));
    }

    public void setGlSurfaceListener(VideoEditPreviewSurfaceView.GlSurfaceListener listener) {
        glSurfaceListener = listener;
    }

    /**
     * Called on the UI thread. It records the size that drawFrame later uses for setOutputSize and
     * for the display viewport.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        logger.debug("=== surfaceChanged");
        super.surfaceChanged(holder, format, width, height);

        surfaceWidth = width;
        surfaceHeight = height;
        surfaceRect.set(0, 0, surfaceWidth, surfaceHeight);

        sizeUpdated = true;
        // sizeUpdated is never cleared in the shown code, so once a size arrives, every later
        // frame goes through the draw path.
        surfaceReady = true;
    }

    /**
     * Does all its EGL work in a queued task on the GL thread, then queues a redraw behind it.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        queueEvent(new ThrowingTask() {
            @Override
            public void executeTask() throws Exception {
                // Gives up before creating any EGL state if the platform surface is already
                // invalid.
                if (!holder.getSurface().isValid()) {
                    logger.error("surface is not valide");
                    return;
                }

                eglCore = new EglCore();

                // A window surface left from an earlier surface is released before the new one is
                // made. The old one is detached first with makeNothingCurrent.
                if (windowSurface != null) {
                    eglCore.makeNothingCurrent();
                    windowSurface.release();
                    windowSurface = null;
                }

                // The new window surface is made current and swapped once before the GL defaults
                // and the texture-size query, both of which need a current context.
                windowSurface = new EncoderSurface(eglCore, holder.getSurface(), false);
                windowSurface.makeCurrent();
                windowSurface.swapBuffers();

                setGlDefaults();
                updateMaxTextureSize();

                // Set again here because this task may run after surfaceChanged has already set
                // it.
                surfaceReady = true;

                if (glSurfaceListener != null) {
                    glSurfaceListener.onSurfaceCreated(holder);
                }
            }
        });
        queueEvent(new DrawFrameTask(this));
    }

    /**
     * The teardown is queued to the GL thread, but surfaceReady is cleared and the listener is
     * told right away on the calling thread, possibly before the teardown has run.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        logger.debug("=== surfaceDestroyed");
        super.surfaceDestroyed(holder);

        // Filters and buffers are destroyed first, while the window surface can still be made
        // current. After that the surface and the EGL core are released in that order.
        queueEvent(new ThrowingTask() {
           @Override
           public void executeTask() throws Exception {
               destroyFilters();
               releaseFrameBuffers();

               if (windowSurface != null) {
                   if (!windowSurface.isCurrent()) {
                       windowSurface.makeCurrent();
                   }
                   eglCore.makeNothingCurrent();
                   windowSurface.release();
                   windowSurface = null;

                   eglCore.release();
                   eglCore = null;
               }

               pendingTasks.clear();
           }
        });
        this.surfaceReady = false;

        if (glSurfaceListener != null) {
            glSurfaceListener.onSurfaceDestroyed();
        }
    }

    /**
     * Reads the GL maximum texture dimension from the current context and stores it in
     * DeviceInfoPrefs for other code to read.
     */
    private void updateMaxTextureSize() {
        int[] maxTextureSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        DeviceInfoPrefs.getInstance().setMaxTextureSize(maxTextureSize[0]);
    }

    /**
     * Each pass takes the texture id from the previous step and returns a new one. Most optional
     * steps run only when their FilterOasisParam value differs from its init value, so untouched
     * tools cost no draw call.
     */
    private void drawFrame() {
        // Each pending task runs on the GL thread before the frame is drawn, so its state changes
        // show up in this frame.
        while (!pendingTasks.isEmpty()) {
            pendingTasks.poll().run();
        }

        // Drawing starts only after surfaceChanged has given a size and a LUT group exists.
        if (sizeUpdated && filterGroup != null) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Pushes the surface size to all filters (a no-op when unchanged). The input filter
            // then copies the source texture through the vertically flipped coordinates.
            setOutputSize(surfaceWidth, surfaceHeight);

            // input 이미지를 그대로 프레임 버퍼로 카피하는 필터입니다.
            int textureIndex = imageInputFilter.onDraw(cameraPreview.getTextureId(), vertexBuffer, rotatedTextureBuffer);

            //// 아웃포커스 관련 필터 ---------------------------------------------------------------------------------------------//////////////////
            int width = outputWidth;
            int height = outputHeight;
            // The blur pass runs on low-end devices even when the blur type is off, and on all
            // devices when it is on.
            boolean needOutFocusFilter =
                    DeviceInfoPrefs.getInstance().getDeviceLevel().isLowEnd()
                            || !(FilterOasisParam.galleryBlurEffectModel.type.isOff());
            int outFocusBlurTextureIndex = 0;

            if (needOutFocusFilter) {
                int blurWidth = width / 2;
                int blurHeight = height / 2;

                float blurPower = FilterOasisParam.galleryBlurEffectModel.power;

                // Blur radius grows with the smaller half-size dimension. For example, output
                // 1080x1920 gives blur 540x960, so ratio 540/216 = 2.5 and pixelSize 2.0. On a
                // large screen that becomes min(1.6, 3.3) = 1.6. The overall cap is 4.9.
                float widthRatio = Math.min(blurWidth, blurHeight) / 216f;
                widthRatio = Math.max(widthRatio, 1);

                float pixelSize = 0.8f * widthRatio;
                if (CameraConfig.isLargeScreen()) {
                    pixelSize = Math.min(pixelSize * 0.8f, 3.3f);
                }
                pixelSize = Math.min(pixelSize, 4.9f);

                blurFilter.setBlurRadiusInPixels(pixelSize);
                outFocusMaskFilter.updateOutFocusType(FilterOasisParam.galleryBlurEffectModel.type);

                // Half-size height over width. For 540x960 this is about 1.78. It lets the mask
                // keep circles round on non-square output.
                float sizeRatio = blurHeight / (float) blurWidth;
                if (FilterOasisParam.galleryBlurEffectModel.type == GalleryBlurEffectType.CIRCLE) { // 원형인 경우
                    float fixedRatio = sizeRatio * FilterOasisParam.galleryBlurEffectModel.circleEllipseRatio;
                    outFocusMaskFilter.updateFocusRegionForCircle(FilterOasisParam.galleryBlurEffectModel.circleCenter, FilterOasisParam.galleryBlurEffectModel.circleRadius,
                            FilterOasisParam.galleryBlurEffectModel.circleExcludeBlurSize, fixedRatio);
                } else if (FilterOasisParam.galleryBlurEffectModel.type == GalleryBlurEffectType.LINE) {  // 라인인 경우
                    outFocusMaskFilter.updateFocusRegionForLinear(FilterOasisParam.galleryBlurEffectModel.linearCenter,
                            FilterOasisParam.galleryBlurEffectModel.linearTop, sizeRatio);
                }

                // Set again each frame with integer halves. For odd sizes this can differ by one
                // pixel from the rounded halves set in setOutputSize.
                blurFrameBuffer.onOutputSizeChanged(blurWidth, blurHeight);
                blurFilter.onOutputSizeChanged(blurWidth, blurHeight);

                outFocusBlurTextureIndex = blurFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            // The mask blends the sharp texture with the blurred background texture according to
            // the circle or line region set above.
            if (FilterOasisParam.galleryBlurEffectModel.type != GalleryBlurEffectType.OFF) {
                outFocusMaskFilter.onOutputSizeChanged(width, height);
                outFocusMaskFilter.setBackgroundTextureId(outFocusBlurTextureIndex);

                textureIndex = outFocusMaskFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }


            // 입력된 필터 컬러 테이블로 컬러를 바꿔줍니다.
            if (filterGroup instanceof FilterOasisLUTRaw) {
                ((FilterOasisLUTRaw) filterGroup).setIntensity(FilterOasisParam.filterIntensity);
            }
            // When the group is the raw LUT type, its intensity was set from
            // FilterOasisParam.filterIntensity just before this draw.
            textureIndex = filterGroup.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);

            // filter가 모두 적용된 textureIndex를 가지고 선명도 처리를 시작합니다.
            float logDimen = (float) Math.log10(width / FilterOasisParam.DEVICE_CRITERIA_WIDTH);

            // Sharpen strength scales with output width on a log scale. When width equals
            // DEVICE_CRITERIA_WIDTH the log is 0, so the strength is toolSharpen times 1.
            float sharpenSize = logDimen + 1;
            if (FilterOasisParam.toolSharpen != FilterOasisParam.SHARPEN_INIT_VALUE) {
                sharpenSize *= FilterOasisParam.toolSharpen;
                sharpenFilter.setSharpeness(sharpenSize);
                textureIndex = sharpenFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            // highlight 필터를 이용해서 처리합니다.
            highlightShadowFilter.setHighlights(FilterOasisParam.HIGHLIGHT_INIT_VALUE);
            // highlightShadowFilter serves both the highlight pass and the shadow pass. Each pass
            // sets the other value to 0 so that it applies only its own adjustment.
            if (FilterOasisParam.toolHighlight != FilterOasisParam.HIGHLIGHT_INIT_VALUE) {
                highlightShadowFilter.setShadows(0.0f);
                highlightShadowFilter.setHighlights(FilterOasisParam.toolHighlight);
                textureIndex = highlightShadowFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            // shadow 필터를 이용해서 처리합니다.
            highlightShadowFilter.setHighlights(FilterOasisParam.SHADOW_INIT_VALUE);
            // Second use of the same filter instance. Highlights are zeroed so that only
            // toolShadows acts on the already-processed texture.
            if (FilterOasisParam.toolShadows != FilterOasisParam.SHADOW_INIT_VALUE) {
                highlightShadowFilter.setHighlights(0.0f);
                highlightShadowFilter.setShadows(FilterOasisParam.toolShadows);
                textureIndex = highlightShadowFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            if (FilterOasisParam.toolFade != FilterOasisParam.FADE_INIT_VALUE) {
                hazeFilter.setDistance(FilterOasisParam.toolFade);
                hazeFilter.setSlope(FilterOasisParam.toolFade);
                textureIndex = hazeFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            // The tint filter is reused the same way. The shadow pass runs first with highlight
            // intensity 0, then the highlight pass with shadow intensity 0.
            if (FilterOasisParam.toolShadowColorPower != 0) {
                //그림자 먼저
                highlightShadowTintFilter.setHighlightIntensity(0.0f);
                highlightShadowTintFilter.setShadowColor(FilterOasisParam.toolShadowColor);
                highlightShadowTintFilter.setShadowIntensity(FilterOasisParam.toolShadowColorPower);

                textureIndex = highlightShadowTintFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }
            if (FilterOasisParam.toolHighlightColorPower != 0) {
                //하이라이트
                highlightShadowTintFilter.setShadowIntensity(0.0f);
                highlightShadowTintFilter.setHighlightColor(FilterOasisParam.toolHighlightColor);
                highlightShadowTintFilter.setHighlightIntensity(FilterOasisParam.toolHighlightColorPower);

                textureIndex = highlightShadowTintFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            // 채도 조절하기 위해 Saturation 필터를 적용시킵니다.
            if (FilterOasisParam.toolSaturation != FilterOasisParam.SATURATION_INIT_VALUE) {
                saturationFilter.setSaturation(FilterOasisParam.toolSaturation);
                textureIndex = saturationFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            if (FilterOasisParam.toolContrast != FilterOasisParam.CONTRAST_INIT_VALUE) {
                contrastFilter.setContrast(FilterOasisParam.toolContrast);
                textureIndex = contrastFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            if (FilterOasisParam.toolBrightness != FilterOasisParam.BRIGHTNESS_INIT_VALUE) {
                logger.error("toolBrightness:" + FilterOasisParam.toolBrightness);
                exposureFilter.setExposure(FilterOasisParam.toolBrightness);
                textureIndex = exposureFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            if (FilterOasisParam.toolWarmth != FilterOasisParam.WARM_INIT_VALUE) {
                whiteBalanceFilter.setTemperature(FilterOasisParam.toolWarmth);
                textureIndex = whiteBalanceFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            // noise 처리를 위해 grain 필터를 적용시킵니다.
            if (FilterOasisParam.toolGrain != FilterOasisParam.GRAIN_INIT_VALUE) {
                logger.error("toolGrain:" + FilterOasisParam.toolGrain);
                grainFilter.setGrain(FilterOasisParam.toolGrain);

                // Grain size follows the ratio of output width to source width. With equal widths
                // it is 2.3 × 0.8 = 1.84.
                float grainSize = 2.3f * width / cameraPreview.getSourceWidth();
                grainSize *= 0.8f;
                grainFilter.setGrainSize(grainSize);
                textureIndex = grainFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            // vignette 처리를 위해 vignette 필터를 적용시킵니다.
            if (FilterOasisParam.toolVignette != FilterOasisParam.VIGNETTE_INIT_VALUE) {
                vignetteFilter.setVignette(FilterOasisParam.toolVignette);
                textureIndex = vignetteFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);
            }

            // The final pass draws to the full surface size. The clear color set in setGlDefaults
            // shows through wherever this pass draws nothing.
            viewportRect.set(0, 0, surfaceWidth, surfaceHeight);
            logger.debug("viewportRect:" + viewportRect);

            screenDisplayFilter.setScreenDisplayRect(viewportRect);
            textureIndex = screenDisplayFilter.onDraw(textureIndex, vertexBuffer, rotatedTextureBuffer);

            // The swap is skipped while no window surface exists, for example before the
            // surfaceCreated task has run.
            if (windowSurface != null) {
                windowSurface.swapBuffers();
            }

            // Post-draw tasks run after the swap, so they cannot change the frame that was just
            // shown.
            while (!postDrawTasks.isEmpty()) {
                postDrawTasks.poll().run();
            }

            GLES20.glFlush();

        } else {
            logger.debug("onDrawFrame: cameraInputSizeUpdated is false");
        }

    }

    /**
     * Turns off the depth, stencil, scissor and culling state that a full-screen 2D quad pass has
     * no use for.
     */
    private void setGlDefaults() {
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DITHER);
        // White clear color, used by the glClear at the start of each drawn frame.
        GLES20.glClearColor(1f, 1f, 1f, 1f);
    }

    /**
     * Calls destroy on each filter only if they were all initialized, then clears the flag so a
     * repeated call does nothing.
     */
    private void destroyFilters () {
        if (filtersInitialized) {
            foodieMarkFilter.destroy();
            imageInputFilter.destroy();
            screenDisplayFilter.destroy();
            exposureFilter.destroy();
            contrastFilter.destroy();
            sharpenFilter.destroy();
            unsharpFilter.destroy();
            blurFilter.destroy();
            outFocusMaskFilter.destroy();
            filterGroup.destroy();
            hazeFilter.destroy();
            highlightShadowFilter.destroy();
            highlightShadowTintFilter.destroy();
            grainFilter.destroy();
            whiteBalanceFilter.destroy();
            saturationFilter.destroy();
            vignetteFilter.destroy();

            filtersInitialized = false;
        }
    }

    /**
     * Called from both constructors. It configures the EGL context and render mode, and allocates
     * the CPU-side objects that the GL-thread code expects to be non-null.
     */
    public void init() {
        setEGLContextClientVersion(2);
        // RGBA 8 bits each, a 16-bit depth buffer and no stencil, matching the RGBA_8888 holder
        // format set next.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(this);
        // Frames are drawn only on request. Queued DrawFrameTasks and requestRender trigger
        // redraws.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        requestRender();

        frameBuffer = new GroupFrameBuffer();

        cameraPreview = new CameraTexture();

        CameraTexture sharpenPreTexture = new CameraTexture();

        // Direct buffers, so GL can read the vertex data without copying it from the Java heap.
        vertexBuffer = CommonUtils.toFloatBuffer(ByteBuffer.allocateDirect(VERTEX_COORDS.length * Float.BYTES));
        vertexBuffer.put(VERTEX_COORDS).position(0);

        textureBuffer = CommonUtils.toFloatBuffer(ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * Float.BYTES));
        textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        // Normal rotation with the second flip flag set. Every filter pass in drawFrame uses this
        // buffer instead of textureBuffer.
        float rotatedTextureRotationCCWLip[] = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        rotatedTextureBuffer = CommonUtils.toFloatBuffer(ByteBuffer.allocateDirect(rotatedTextureRotationCCWLip.length * Float.BYTES));
        rotatedTextureBuffer.put(rotatedTextureRotationCCWLip).position(0);
    }

}
