/*
 * GLSurfaceView that draws video texture frames through a VideoEditRenderer, using an EGL core and
 * window surface of its own; the GLSurfaceView surface callbacks here only log. surfaceCreated
 * queues GL-thread setup that builds the EGL objects and initializes the video texture. That setup
 * then marks the view ready, opens the latch that getSurface waits on, and notifies the
 * GlSurfaceListener. Each available frame queues onDrawFrame, which runs eventQueue tasks, clears,
 * draws the latest texture with its transform, swaps, then runs drawQueue tasks. surfaceDestroyed
 * marks the view not ready, notifies the listener at once, and queues the teardown.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.linecorp.sodacam.android.camera.view.CameraTexture;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.VideoTexture;
import com.linecorp.sodacam.android.utils.concurrent.ThrowingTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.CommonUtils;
import unnamed.EglCore;
import unnamed.EncoderSurface;
import unnamed.Logger;
import unnamed.LoggerHolder;

public class VideoEditPreviewSurfaceView extends GLSurfaceView
        implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static Logger LOG = LoggerHolder.DEFAULT;

    /**
     * Volatile because it is set on the GL thread in surfaceCreated's task and on the UI thread in
     * surfaceChanged and surfaceDestroyed; onDrawFrame draws nothing while it is false.
     */
    private volatile boolean surfaceReady = false;

    private VideoTexture videoRenderer;
    private EncoderSurface windowSurface;


    private EglCore surfaceRenderer;

    /**
     * Last size from surfaceChanged, passed to the pipeline on every frame; it stays -1 until the
     * first change.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;

    /**
     * eventQueue is drained at the start of renderFrame, before drawing, while drawQueue is
     * drained only after a frame has been swapped.
     */
    private final BlockingQueue<Runnable> eventQueue = new LinkedBlockingQueue<>();
    private final BlockingQueue<Runnable> drawQueue = new LinkedBlockingQueue<>();

    private VideoEditRenderer renderPipeline = new VideoEditRenderer();

    private GlSurfaceListener glSurfaceListener;
    /**
     * Stays closed until the GL-thread setup in surfaceCreated finishes or release runs;
     * surfaceCreated replaces it with a new latch each time.
     */
    private CountDownLatch surfaceLatch = new CountDownLatch(1);

    public VideoEditPreviewSurfaceView(Context context) {
        super(context);
        initRenderer();
    }

    /**
     * Waits at most three seconds, then returns the texture's Surface whether or not the latch
     * opened; only an interruption is logged.
     */
    public Surface getSurface() {
        try {
            surfaceLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LOG.error(e);
        }
        return videoRenderer.getSurface();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!surfaceReady) {
            LOG.debug("onDrawFrame: surfaceReady is false");
            return;
        }

        // The pipeline's frame setup runs before renderFrame, and any Throwable from renderFrame
        // is logged so that it does not leave the GL thread.
        renderPipeline.beginFrame();
        renderPipeline.prepareFrame();
        try {
            renderFrame();
        } catch (Throwable e) {
            LOG.error(e);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        LOG.verbose("VideoEditPreviewSurfaceView.onFrameAvailable()");
        // The frame callback may arrive on another thread, so the draw is queued to run on the GL
        // thread, where the window surface can be made current.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                onDrawFrame(null);
            }
        });
    }

    @Override
    public void onPause() {
        LOG.debug("=== onPause");
        queueEvent(new ThrowingTask() {
            @Override
            public void executeTask() throws Exception {
            }
        });
        requestRender();
        super.onPause();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LOG.debug(CommonUtils.newBuilderFromString("=== onSurfaceChanged ")
                .append(Thread.currentThread().getName())
                .toString());
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LOG.debug(CommonUtils.newBuilderFromString("=== onSurfaceCreated ")
                .append(Thread.currentThread().getName())
                .toString());
    }

    /**
     * Unlike setFilter, this is applied directly on the caller's thread and not queued.
     */
    public void setDrawRotation(int degrees) {
        renderPipeline.setRotation(degrees);
    }

    public void setFilter(Context context, LutFilterModel filterModel) {
        // Queued so the pipeline's filter changes on the GL thread; requestRender follows so the
        // change is drawn.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderPipeline.setFilter(context, filterModel);
            }
        });
        requestRender();
    }

    public void setGlSurfaceListener(GlSurfaceListener listener) {
        glSurfaceListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        LOG.debug("=== surfaceChanged");
        // Stores the size and gives the pipeline a rect from the origin; for example, 1080x1920
        // gives Rect(0, 0, 1080, 1920).
        viewWidth = width;
        viewHeight = height;
        Rect surfaceFrame = new Rect(0, 0, viewWidth, viewHeight);

        renderPipeline.setSurfaceRect(surfaceFrame);
        surfaceReady = true;

        GlSurfaceListener listener = glSurfaceListener;
        if (listener != null) {
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        LOG.debug(CommonUtils.newBuilderFromString("=== surfaceCreated ")
                .append(Thread.currentThread().getName())
                .toString());

        // A new latch for each surface, so getSurface waits again for this surface's setup.
        surfaceLatch = new CountDownLatch(1);

        queueEvent(new ThrowingTask() {
            @Override
            public void executeTask() throws Exception {
                Surface surface = holder.getSurface();
                // An invalid surface stops setup, which leaves the latch closed and the listener
                // not notified.
                if (!surface.isValid()) {
                    LOG.error("surface is not valide");
                    return;
                }

                surfaceRenderer = new EglCore();
                // Any window surface left from an earlier surface is released, with nothing
                // current, before the new one is built.
                if (windowSurface != null) {
                    surfaceRenderer.makeNothingCurrent();
                    windowSurface.release();
                    windowSurface = null;
                }

                windowSurface = new EncoderSurface(surfaceRenderer, surface, false);
                windowSurface.makeCurrent();
                // Made current and swapped once before the GL state and texture setup, which need
                // a current context.
                windowSurface.swapBuffers();
                setupGlState();
                videoRenderer.init(VideoEditPreviewSurfaceView.this);
                surfaceReady = true;

                // Opened before the listener runs, because the listener calls getSurface.
                surfaceLatch.countDown();

                GlSurfaceListener listener = glSurfaceListener;
                if (listener != null) {
                    listener.onSurfaceCreated(holder);
                }
            }
        });

        requestRender();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        LOG.debug("=== surfaceDestroyed");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Frees the texture and pipeline first, then makes the window surface current so
                // the EGL core can drop and release it. After that it frees the window surface and
                // discards pending events. release also opens the latch, so a waiting getSurface
                // returns.
                videoRenderer.release();
                release();

                if (windowSurface != null) {
                    if (!windowSurface.isCurrent()) {
                        windowSurface.makeCurrent();
                    }

                    surfaceRenderer.makeNothingCurrent();
                    surfaceRenderer.release();

                    surfaceRenderer = null;

                    windowSurface.release();
                    windowSurface = null;
                }

                eventQueue.clear();
            }
        });

        // Cleared at once on the UI thread, so frames that run before the queued teardown are
        // skipped.
        surfaceReady = false;
        GlSurfaceListener listener = glSurfaceListener;
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
    }

    private void renderFrame() {
        // Runs events queued since the last frame on this thread, before drawing.
        while (!eventQueue.isEmpty()) {
            Runnable runnable = eventQueue.poll();
            runnable.run();
        }

        if (windowSurface != null && !windowSurface.isCurrent()) {
            LOG.debug("create displaySurface current");
            windowSurface.makeCurrent();
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderPipeline.setViewSize(viewWidth, viewHeight);

        // When no video frame is ready, the white-cleared buffer is not swapped and drawQueue is
        // not drained.
        if (!videoRenderer.isFrameReady()) {
            return;
        }

        // Applies the texture's current transform before drawing, so the frame is drawn with the
        // latest orientation and crop.
        renderPipeline.setTransformMatrix(videoRenderer.getTransformMatrix());
        renderPipeline.drawTexture(videoRenderer.getTextureId());

        if (windowSurface != null) {
            windowSurface.swapBuffers();
        }

        while (!drawQueue.isEmpty()) {
            Runnable runnable = drawQueue.poll();
            runnable.run();
        }
    }

    /**
     * State for flat 2D drawing: no scissor, stencil, depth or culling, dithering on, and a white
     * clear color.
     */
    private void setupGlState() {
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1f);
    }

    /**
     * Releases and destroys the pipeline, and opens the latch so that no getSurface call stays
     * blocked.
     */
    public void release() {
        renderPipeline.release();
        renderPipeline.destroy();
        surfaceLatch.countDown();
        LOG.debug("== release ==");
    }

    /**
     * Requests GLES 2 with an RGBA8888 config, 16-bit depth and no stencil, drawn only on request,
     * with this view as its own renderer.
     */
    public void initRenderer() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        requestRender();
        videoRenderer = new VideoTexture();
        renderPipeline.init();
        new CameraTexture();
    }

    public VideoEditPreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    /**
     * Lets the owner attach a player Surface once GL setup is done and detach it when the surface
     * goes away.
     */
    public interface GlSurfaceListener {
        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceDestroyed();
    }
}
