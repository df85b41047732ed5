/*
 * Draws OpenGL ES content into a TextureView from a dedicated render thread. When the texture
 * becomes available, it is wrapped in a Surface and a task is queued on the render thread. If no
 * thread is running yet, setupSurface creates a fresh EGL context and window surface; otherwise
 * setDisplaySurface swaps only the window surface under the existing context. All GL work reaches
 * that thread through queueRunnable or requestRender, which drop pending copies of the same
 * runnable instance, so repeated draw requests collapse into one. Surface size, readiness,
 * frame-buffer-bound and viewport fields are shared with subclass draw code, and init builds the
 * coordinate buffers once from the constructor.
 */
package com.linecorp.sodacam.android.renderer;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.linecorp.kuru.utils.KuruLogging;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.widget.PinchZoomTextureView;
import com.linecorp.sodacam.android.filter.engine.gpuimage.Rotation;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.TextureRotationUtil;
import com.linecorp.sodacam.android.filter.engine.oasis.GroupFrameBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import unnamed.CommonUtils;
import unnamed.EglCore;
import unnamed.EncoderSurface;
import unnamed.Logger;

public abstract class BaseRenderView extends PinchZoomTextureView
        implements TextureView.SurfaceTextureListener {

    protected static Logger logger = new Logger("RenderView");
    /**
     * Four (x, y) corners spanning the whole clip space, listed bottom-left, bottom-right,
     * top-left, top-right.
     */
    public static final float VERTEX_COORDS[] = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,};
    protected GroupFrameBuffer frameBuffer;
    /**
     * Armed by subclasses on resume; checkFirstRender clears it and notifies the listener once per
     * arming.
     */
    protected boolean firstRenderPending = false;
    /**
     * One shared instance, so postReplacing can find and remove an earlier pending draw before
     * posting again.
     */
    protected Runnable drawTask = this::onDraw;
    protected boolean surfaceReady = false;
    /**
     * Stays -1 until the first texture size arrives through setSurfaceSize2.
     */
    protected int surfaceWidth = -1;
    protected int surfaceHeight = -1;
    protected int viewportX = 0;
    protected int viewportY = 0;
    protected int viewportWidth = 0;
    protected int viewportHeight = 0;
    protected Rect viewRect = new Rect(0, 0, 0, 0);
    protected EncoderSurface eglSurface;
    protected EglCore eglCore;
    protected RenderThread renderThread;
    protected FirstRenderListener firstRenderListener;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;
    protected FloatBuffer textureBufferNoRotation;
    protected FloatBuffer rotatedTextureBuffer;
    private boolean frameBufferBound = false;
    private boolean paused = false;
    /**
     * Posts listener and surface callbacks from the render thread onto the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Surface surface;
    SurfaceCallback surfaceCallback;

    public BaseRenderView(Context context) {
        super(context);
        init();
    }

    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Replaces the window surface while keeping the existing EGL context. */
    protected void setDisplaySurface(Surface surface) {
        // Runs on the render thread; a null or dead surface leaves the current EGL surface in
        // place.
        if (surface == null || !surface.isValid()) {
            logger.info("2) surface or surfaceHolder is not valid!!");
            return;
        }

        // Unbinds the context before releasing the old window surface, so the surface is not
        // current when it is destroyed.
        if (eglSurface != null) {
            eglCore.makeNothingCurrent();
            eglSurface.release();
            eglSurface = null;
        }

        // Reuses eglCore, so this path needs a context created earlier by setupSurface on the same
        // render thread.
        eglSurface = new EncoderSurface(eglCore, surface, false);
        logger.info("displaySurface.makeCurrent " + eglSurface);
        eglSurface.makeCurrent();
        // Shows one white frame right away, before the queued draw fills in real content.
        clearScreen();
        eglSurface.swapBuffers();

        surfaceReady = true;

        requestRender();

        SodaApplication.tracer.mark("BaseRenderView.newSurfaceCreated");
    }

    protected boolean isFrameBufferBound() {
        return frameBufferBound;
    }

    protected void startRenderThread() {
        // Replaces the unstarted thread created in init; only a started thread accepts posts.
        renderThread = new RenderThread();
        renderThread.start();
    }

    protected void stopRenderThread() {
        // Ends the looper, after which isRenderThreadAlive turns false and the next available
        // texture builds a new context.
        renderThread.quit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SodaApplication.tracer.mark("BaseRenderView.onAttachedToWindow");
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Kept in a field because the queued lambdas read it when they run on the render thread,
        // not when they are posted.
        this.surface = new Surface(surface);
        if (!this.surface.isValid()) {
            logger.info("1) surface or surfaceHolder is not valid!!");
            return;
        }

        SodaApplication.tracer.mark("BaseRenderView.onSurfaceTextureAvailable");
        logger.info("=== GLSurfaceRenderer surfaceCreated 1");
        // A running render thread already owns an EGL context; otherwise start one and create it.
        if (isRenderThreadAlive()) {
            queueRunnable(() -> {
                KuruLogging.K_LOG.warn("=== GLWrapper.surfaceCreated1 ===");
                setDisplaySurface(this.surface);
            });
        } else {
            startRenderThread();
            queueRunnable(() -> {
                KuruLogging.K_LOG.warn("=== GLWrapper.surfaceCreated2 ===");
                setupSurface(this.surface);
                if (surfaceCallback != null) {
                    // The callback fires only after the first context is set up, and only on the
                    // main thread.
                    mainHandler.post(new SurfaceCallbackTask(this));
                }
            });
        }

        // Runs on the calling thread at once, before the queued surface setup has run.
        setSurfaceSize2(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        KuruLogging.K_LOG.info("=== SurfaceHolder.surfaceChanged: " + width + ", " + height);
        setSurfaceSize2(width, height);
        surfaceReady = true;
        requestRender();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself after this
        // callback.
        surfaceReady = false;
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }

        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    protected void releaseGlResources() {
        // Release order is: unbind the context, then the window surface, then the context itself;
        // each field is nulled so a repeat call does nothing.
        if (eglCore != null) {
            eglCore.makeNothingCurrent();
        }
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    protected void releaseFrameBuffer() {
        // Only clears the bound flag; a repeat call while unbound is a no-op.
        if (!isFrameBufferBound()) {
            return;
        }

        frameBufferBound = false;
        logger.debug("(+) releaseFrameBuffer " + frameBufferBound);
    }

    protected void clearScreen() {
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    protected boolean isRenderThreadAlive() {
        // Returns false for the thread made in init, since it is never started.
        return renderThread.isAlive();
    }

    protected void requestRender() {
        // Posts drawTask after removing any pending copy, so a burst of requests yields one draw.
        renderThread.postReplacing(drawTask);
    }

    public void setFirstRenderListener(FirstRenderListener firstRenderListener) {
        this.firstRenderListener = firstRenderListener;
    }

    protected void onDraw() {
    }


    /**
     * Meant to be called from draw code; it notifies at most once per arming, and the listener is
     * read on the main thread when the posted task runs.
     */
    protected void checkFirstRender() {
        if (firstRenderPending) {
            KuruLogging.K_LOG.warn("=== GLWrapper.checkFirstRender1 ===");
            firstRenderPending = false;

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    FirstRenderListener listener = BaseRenderView.this.firstRenderListener;
                    if (listener != null) {
                        listener.onFirstRender();
                        KuruLogging.K_LOG.warn("=== GLWrapper.checkFirstRender2 ===");
                    }
                }
            });
        }
    }

    protected void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    protected void init() {
        SodaApplication.tracer.mark("BaseRenderView.init");

        setSurfaceTextureListener(this);

        // Created but not started, so anything posted to it is dropped until startRenderThread
        // runs.
        renderThread = new RenderThread();
        // Each float takes 4 bytes, so 8 vertex floats need a 32-byte direct buffer; position(0)
        // makes GL read from the start.
        vertexBuffer = CommonUtils.toFloatBuffer(ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4));
        ((Buffer) vertexBuffer.put(VERTEX_COORDS)).position(0);
        textureBuffer = CommonUtils.toFloatBuffer(ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE.length * 4));
        ((Buffer) textureBuffer.put(TextureRotationUtil.TEXTURE)).position(0);
        textureBufferNoRotation = CommonUtils.toFloatBuffer(ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4));
        ((Buffer) textureBufferNoRotation.put(TextureRotationUtil.TEXTURE_NO_ROTATION)).position(0);
        // Texture coordinates with normal rotation and the vertical-flip argument set; drawFilter
        // in KuruRenderView draws with this buffer.
        float[] flipTexture = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        rotatedTextureBuffer = CommonUtils.toFloatBuffer(ByteBuffer.allocateDirect(flipTexture.length * 4));
        ((Buffer) rotatedTextureBuffer.put(flipTexture)).position(0);
        frameBuffer = new GroupFrameBuffer();
        init2();
    }

    /**
     * Runs at the end of init, from the constructor: subclasses create their parts here, under
     * the same rule as init.
     */
    protected void init2() {
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    /** Creates a new EGL context and window surface for the given surface. */
    protected void setupSurface(Surface surface) {
        if (!surface.isValid()) {
            logger.info("3) surface or surfaceHolder is not valid!!");
            return;
        }

        // Drops any previous context and surface first, so each call ends with exactly one context
        // made on this thread.
        releaseGlResources();
        eglCore = new EglCore();
        eglSurface = new EncoderSurface(eglCore, surface, false);
        eglSurface.makeCurrent();
        clearScreen();
        eglSurface.swapBuffers();

        surfaceReady = true;

        SodaApplication.tracer.mark("BaseRenderView.firstSurfaceCreated");
    }

    protected void setSurfaceSize2(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    protected void queueRunnable(Runnable runnable) {
        // Because the handler runs posts in FIFO order, the draw requested next runs after this
        // task. New lambda instances never match a pending entry, so they are not removed.
        renderThread.postReplacing(runnable);
        requestRender();
    }

    protected void queueAtFront(Runnable runnable) {
        // Jumps ahead of every queued task and pending draw, and requests no draw.
        renderThread.postAtFront(runnable);
    }

    protected void bindFrameBuffer() {
        // Once bound, calls return here until releaseFrameBuffer clears the flag, which
        // KuruRenderView does on pause.
        if (isFrameBufferBound()) {
            return;
        }

        viewportX = 0;
        viewportY = 0;
        releaseFrameBuffer();
        frameBufferBound = true;
        logger.debug("(+) bindFrameBuffer " + frameBufferBound);
    }

    /**
     * Binds the frame buffer; subclasses build their filters here when it was not bound yet. Draws
     * call it every frame.
     */
    protected void initGestureDetector() {
        bindFrameBuffer();
    }

    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    /**
     * onFirstRender runs on the main thread via checkFirstRender; onTouchReady runs on whatever
     * thread calls notifyBeautyTouchReady.
     */
    public interface FirstRenderListener {

        void onFirstRender();

        void onTouchReady();
    }

    /**
     * Called on the main thread once the first EGL context and surface exist.
     */
    public interface SurfaceCallback {
        void onSurfaceReady();
    }
}
