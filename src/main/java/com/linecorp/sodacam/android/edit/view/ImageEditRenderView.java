/*
 * Renders a still image for editing through the Kuru engine on top of KuruRenderView. loadBitmap
 * uploads the full bitmap into a preview texture and hands a copy at most 640 pixels wide to the
 * engine. drawFrame then passes the texture through an image input filter, the Kuru renderer and a
 * screen display filter into the fitted viewRect. renderBitmapAsync reuses the same frame buffer
 * for export: it temporarily resizes it to the image size and restores the on-screen size
 * afterwards. Touch and bokeh coordinates are normalized against the fitted image area. GL work is
 * deferred through queueRunnable or queueAtFront.
 */
package com.linecorp.sodacam.android.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;

import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.impl.FaceDetection;
import com.linecorp.kuru.impl.Size;
import com.linecorp.kuru.utils.KuruLogging;
import com.linecorp.sodacam.android.beauty.BeautyListItemLoader;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.camera.view.CameraTexture;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisImageInputFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.renderer.KuruRenderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BitmapCallback2;
import unnamed.DensityUtils;
import unnamed.DeviceInfoPrefs;

public class ImageEditRenderView extends KuruRenderView {

    /**
     * previewRenderer holds the texture drawn on screen. saveRenderer holds the texture used only
     * by renderBitmapAsync, so an export does not replace the displayed image.
     */
    private CameraTexture previewRenderer;
    private CameraTexture saveRenderer;
    private FilterOasisImageInputFilter imageInputFilter;
    private FilterOasisScreenDisplayFilter screenDisplayFilter;
    private OnViewSizeChangedListener viewSizeListener;
    /**
     * Set when the surface size changes and cleared by drawFrame after the listener has been told,
     * so the listener fires once per change, after a frame at the new size.
     */
    private boolean viewSizeChanged;
    /**
     * originBitmap is the full-size image and is also used to fit the display rect. previewBitmap
     * is the scaled copy handed to the engine.
     */
    private Bitmap originBitmap;
    private Bitmap previewBitmap;

    /**
     * One beauty item per FaceType. A later put with the same type replaces the earlier item.
     */
    private HashMap<FaceType, FaceItem> faceItems = new HashMap<>();

    // Redraws roughly every 33 ms while continuous drawing is enabled
    private final Runnable drawLoop = new Runnable() {
        @Override
        public void run() {
            // Once posted, the loop keeps re-posting itself until continuousDraw turns false, and
            // then it stops after the next run.
            requestRender();
            if (continuousDraw) {
                ImageEditRenderView.this.postDelayed(drawLoop, 1000 / 30);
            }
        }
    };
    private boolean continuousDraw = false;

    public ImageEditRenderView(Context context) {
        super(context);
        // Items from getForEdit are keyed by type, so duplicates of a type keep only the last one
        // in the list. The same seeding is repeated in the second constructor.
        List<FaceItem> list = BeautyListItemLoader.getForEdit();
        for (FaceItem item : list) {
            faceItems.put(item.getBeautyType(), item);
        }
    }

    public ImageEditRenderView(Context context, AttributeSet attributes) {
        super(context, attributes);
        List<FaceItem> list = BeautyListItemLoader.getForEdit();
        for (FaceItem item : list) {
            faceItems.put(item.getBeautyType(), item);
        }
    }

    @Override
    public void applyBeautyParam2(FaceItem item) {
        super.applyBeautyParam2(item);
        // The item is recorded locally after the engine call so getBeautyItems can return it on
        // later reapplication.
        setBeauty(item);
    }

    private void drawFrame() {
        // Drawing is skipped until the surface is ready and a bitmap has been loaded, so frames
        // requested before loadBitmap finishes draw nothing.
        if (!isSurfaceReady()) {
            logger.debug("onDrawFrame: cameraInputSizeUpdated is false");
            return;
        }

        if (originBitmap == null) return;

        if (eglSurface != null && !eglSurface.isCurrent()) {
            logger.debug("create displaySurface current");
            eglSurface.makeCurrent();
        }

        clearScreen();

        // Called on each draw. setOutputSize returns early when the size is unchanged, so buffers
        // are only resized when a different bitmap has been loaded.
        setOutputSize(originBitmap.getWidth(), originBitmap.getHeight());

        // Pipeline order: preview texture into the input filter, its output into the Kuru
        // renderer, and the renderer's texture drawn by the screen display filter into viewRect.
        int texture = imageInputFilter.onDraw(previewRenderer.getTextureId(), vertexBuffer, textureBuffer);
        int newId = getKuruCameraRenderer().drawImageFrame(texture, viewportX, viewportY, false, continuousDraw);

        screenDisplayFilter.setScreenDisplayRect(viewRect);
        screenDisplayFilter.onDraw(newId, vertexBuffer, textureBuffer);

        if (eglSurface != null) {
            eglSurface.swapBuffers();
        }

        GLES20.glFlush();

        // The notifications and the size-change callback come after swapBuffers, so listeners run
        // only once a frame has actually been presented.
        notifyBeautyTouchReady();
        notifyBokehReady();

        if (viewSizeListener != null && viewSizeChanged) {
            viewSizeChanged = false;
            viewSizeListener.onViewSizeChanged();
        }

        checkFirstRender();
    }

    @Override
    protected void clearScreen() {
        // The background is cleared to opaque white, which shows around the fitted image.
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    protected void init2() {
        super.init2();

        previewRenderer = new CameraTexture();
        saveRenderer = new CameraTexture();
        // The two textures are created here, before any loadBitmap or renderBitmapAsync work can
        // use them.
        setImageMode(true);

        setKuruEnginWrapperListener(new KuruEngineWrapper.Listener() {
            @Override
            public void onUpdateGalleryFace() {
                buildGalleryFace();
            }

            @Override
            public void onResetNextTapTrigger() {
                getKuruCameraRenderer().resetNextTapTrigger();
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureSizeChanged(surface, width, height);
        // The flag is queued rather than set directly, so it is ordered with the other queued work
        // that drawFrame runs alongside.
        queueRunnable(() -> viewSizeChanged = true);
    }

    @Override
    protected void onDraw() {
        if (!isSurfaceReady()) {
            logger.debug("onDrawFrame: surfaceReady is false");
            return;
        }

        // initGestureDetector returns at once when the frame buffer is already bound, so filters
        // are only created on the first draw or after releaseFrameBuffer.
        this.initGestureDetector();

        // Any failure during a frame is logged and swallowed, so one bad frame does not end the
        // render loop.
        try {
            drawFrame();
        } catch (Throwable e) {
            logger.warn(e);
        }
    }

    @Override
    protected void releaseFrameBuffer() {
        // The same bound check guards creation in initGestureDetector, so the filters are
        // destroyed only if they were created.
        if (!isFrameBufferBound()) return;
        super.releaseFrameBuffer();
        frameBuffer.destroyFrameBuffers();
        imageInputFilter.destroy();
        screenDisplayFilter.destroy();
    }

    private void releaseSticker() {
        releaseFrameBuffer();

        logger.debug("== stickerRelease ==");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        super.onSurfaceTextureDestroyed(surface);
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                releaseSticker();
            }
        });
        // Returning false leaves the SurfaceTexture unreleased by TextureView. GL cleanup is
        // queued above instead of being done here.
        return false;
    }

    public void setOutputSize(int width, int height) {
        if (!isSurfaceReady()) return;
        try {
            // Dividing by 1f and rounding gives back the same integer, so a 4000x3000 bitmap
            // yields a 4000x3000 viewport.
            final int roundWidth = Math.round(width / 1f);
            final int roundHeight = Math.round(height / 1f);

            // Returning when the size is unchanged avoids resizing the frame buffer and filters on
            // every frame.
            if (viewportX == roundWidth && viewportY == roundHeight) return;

            viewportX = roundWidth;
            viewportY = roundHeight;

            frameBuffer.onOutputSizeChanged(viewportX, viewportY);
            imageInputFilter.onOutputSizeChanged(viewportX, viewportY);
            screenDisplayFilter.onOutputSizeChanged(viewportX, viewportY);

            getKuruCameraRenderer().setImageInputSize(viewportX, viewportY);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void setBokehPosition(final float x, final float y) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                // x and y are surface pixels, converted to fractions of the fitted image. With a
                // 1080x1920 surface and a square bitmap the rect is (0,420,1080,1500), so a touch
                // at (540,960) gives (0.5,0.5).
                Rect r = computeFitRect(surfaceWidth, surfaceHeight, originBitmap);
                float nx = x - r.left;
                float ny = y - r.top;
                getKuruCameraRenderer().setBokehPostion(nx / r.width(), ny / r.height());
            }
        });

    }

    private void setBeauty(FaceItem faceItem) {
        // Choosing All stores that item and creates a fresh item with the same power for each type
        // linked to quick. This replaces any individually tuned items of those types.
        if (faceItem.getBeautyType() == FaceType.All) {
            FaceType[] faceTypes = FaceType.values();
            float value = faceItem.getPower();
            faceItems.put(FaceType.All, faceItem);
            for (FaceType faceType : faceTypes) {
                if (faceType.isLinkedToQuick()) {
                    FaceItem quickItem = new FaceItem(faceType);
                    quickItem.setPower(value);
                    faceItems.put(quickItem.getBeautyType(), quickItem);
                }
            }
        } else {
            faceItems.put(faceItem.getBeautyType(), faceItem);
        }
    }

    public void buildGalleryFace() {
        getKuruCameraRenderer().buildFaceForGallery(false);
    }


    // Area of the surface the bitmap occupies when fitted to the surface width
    private Rect computeFitRect(int surfaceWidth, int surfaceHeight, Bitmap orgBitmap) {
        float widthBitmap = orgBitmap.getWidth();
        float heightBitmap = orgBitmap.getHeight();
        float bitmapScale = heightBitmap / widthBitmap;
        float suraceScale = surfaceHeight / (float) surfaceWidth;
        Rect rect;
        // Example: a 1080x1920 surface has ratio 1.78 and a 1000x1000 bitmap has ratio 1.0. The
        // band height is 1080, centred at y=420. When the surface ratio is not larger, the full
        // surface rect is returned.
        if (suraceScale > bitmapScale) {
            float paddingH = surfaceWidth * bitmapScale;
            float y = (surfaceHeight - (int) paddingH) / 2f;
            rect = new Rect(0, (int) y, surfaceWidth, (int) y + (int) paddingH);
        } else {
            rect = new Rect(0, 0, surfaceWidth, surfaceHeight);
        }

        return rect;
    }

    public interface OnViewSizeChangedListener {
        void onViewSizeChanged();
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded();
    }

    @Override
    public void setupSurface(Surface surface) {
        super.setupSurface(surface);
        getKuruCameraRenderer().init(null);
        getKuruCameraRenderer().clearToneUp();
    }


    private void updateDisplayRect(int width, int height) {
        // Without a bitmap viewRect covers the whole view. With one, it becomes the rect from
        // DensityUtils.getFitRect, and the same rect is passed on as the image bounds.
        if (originBitmap == null) {
            viewRect.set(0, 0, width, height);
        } else {
            Rect rect = DensityUtils.getFitRect(originBitmap.getWidth(), originBitmap.getHeight(),
                    new Rect(0, 0, width, height));
            viewRect.set(rect);

            RectF rectF = new RectF();
            rectF.set(rect);

            setImageBounds(rectF);
        }
    }

    public void loadBitmap(final Bitmap bitmap, final boolean isBokeh, final OnBitmapLoadedListener listener) {
        // A null bitmap is ignored, and the listener is never called in that case.
        if (bitmap == null) return;
        KuruLogging.K_LOG.warn("=== GLWrapper.asyncLoadBitmap1 ===");
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                KuruLogging.K_LOG.warn("=== GLWrapper.asyncLoadBitmap2 ===");
                previewRenderer.release();
                previewRenderer.uploadBitmap(bitmap, null);
                setBokehMode(isBokeh);
                // The engine gets a copy at most 640 pixels wide with the aspect ratio kept:
                // 4000x3000 becomes 640x480 by integer math, and narrower images keep their width.
                int width = Math.min(bitmap.getWidth(), 640);
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                previewBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                getKuruCameraRenderer().onReadyImage(previewBitmap, false);

                // originBitmap is assigned only after the upload, so drawFrame's null check keeps
                // frames blank until the texture is ready.
                originBitmap = bitmap;
                updateDisplayRect(getWidth(), getHeight());
                KuruLogging.K_LOG.warn("=== GLWrapper.asyncLoadBitmap3 ===");
                // The listener is posted to the view's handler so it runs outside the queued
                // render work.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            KuruLogging.K_LOG.warn("=== GLWrapper.asyncLoadBitmap4 ===");
                            listener.onBitmapLoaded();
                        }
                    }
                });
            }
        });
    }

    public Bitmap getOrgBitmap() {
        return originBitmap;
    }

    @Override
    public void setFaceDetectionListener(FaceDetection.Ctrl.Listener listener) {
        getKuruCameraRenderer().setFaceDetectionListener(listener);
    }

    @Override
    protected void setSurfaceSize2(int width, int height) {
        super.setSurfaceSize2(width, height);
        updateDisplayRect(width, height);
    }

    @Override
    protected List<FaceItem> getBeautyItems() {
        // A new list is returned, so callers can iterate it while setBeauty changes the map.
        return new ArrayList<FaceItem>(faceItems.values());
    }

    @Override
    public void setFilter(LutFilterModel lutFilterModel, boolean forceChange) {
        LutFilterModel curModel = getCurrentLutFilterModel();
        // The gallery face is rebuilt only when switching between script and non-script filters,
        // before the base class applies the new filter.
        if (lutFilterModel.isScript() != curModel.isScript()) {
            getKuruCameraRenderer().buildFaceForGallery(false);
        }
        super.setFilter(lutFilterModel, forceChange);
    }


    public void handleTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Touches are rounded to the nearest pixel for the hit test, and those outside the fitted
        // image are dropped.
        if (!viewRect.contains((int) (x + 0.5f), (int) (y + 0.5f))) {
            return;
        }
        // Coordinates are normalized to the fitted image. With viewRect (0,420,1080,1500), a touch
        // at (540,960) becomes (0.5,0.5).
        super.onTouchDown2(new PointF((x - viewRect.left) / viewRect.width(), (y - viewRect.top) / viewRect.height()), event.getEventTime());
    }

    public void handleTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (!viewRect.contains((int) (x + 0.5f), (int) (y + 0.5f))) {
            return;
        }
        super.onTouchMove2(new PointF((x - viewRect.left) / viewRect.width(), (y - viewRect.top) / viewRect.height()), event.getEventTime());
    }


    @Override
    protected void initGestureDetector() {
        // Filters are created once per frame-buffer binding and destroyed together in
        // releaseFrameBuffer.
        if (isFrameBufferBound()) return;

        super.initGestureDetector();
        imageInputFilter = new FilterOasisImageInputFilter();
        screenDisplayFilter = new FilterOasisScreenDisplayFilter();
        imageInputFilter.setGroupFrameBuffer(frameBuffer);
        imageInputFilter.init();
        screenDisplayFilter.init();
    }


    public void renderBitmapAsync(final Bitmap bitmap, final BitmapCallback2 callback) {
        if (bitmap == null) return;

        queueRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // The export texture is uploaded into saveRenderer, so the on-screen
                    // previewRenderer is left untouched.
                    saveRenderer.uploadBitmap(bitmap, null);

                    if (bitmap == null) {
                        callback.onBitmap(null);
                        return;
                    }

                    // While paused the caller's bitmap is recycled and null is reported, so the
                    // caller must not reuse that bitmap.
                    if (isPaused()) {
                        bitmap.recycle();
                        callback.onBitmap(null);
                        return;
                    }

                    // A separate input filter is used for export. It shares the frame buffer and
                    // is destroyed in the finally block below.
                    FilterOasisImageInputFilter imageInputFilter = new FilterOasisImageInputFilter();
                    imageInputFilter.setGroupFrameBuffer(frameBuffer);
                    imageInputFilter.init();
                    imageInputFilter.setTextureTransformMatrix(saveRenderer.getTransformedCoords());
                    int originWidth = saveRenderer.getDisplayWidth();
                    int originHeight = saveRenderer.getDisplayHeight();

                    Rect screenDisplayRect = new Rect(0, 0, originWidth, originHeight);

                    // The current on-screen frame buffer size is saved so the finally block can
                    // restore the frame buffer, the filters and the engine to it.
                    int viewportX = frameBuffer.getFrameBufferWidth();
                    int viewportY = frameBuffer.getFrameBufferHeight();

                    // Buffers are resized to the full display size of the image, so the export is
                    // rendered at image resolution rather than at screen size.
                    frameBuffer.onOutputSizeChanged(originWidth, originHeight);
                    imageInputFilter.onOutputSizeChanged(originWidth, originHeight);
                    screenDisplayFilter.onOutputSizeChanged(originWidth, originHeight);
                    int newTexture;
                    try {
                        newTexture = imageInputFilter.onDraw(saveRenderer.getTextureId(), vertexBuffer, textureBuffer);

                        // As in loadBitmap, the engine receives a copy at most 640 pixels wide.
                        // The height here is divided by saveRenderer's display width.
                        int width = Math.min(bitmap.getWidth(), 640);
                        int height = bitmap.getHeight() * width / originWidth;
                        Bitmap outputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        getKuruCameraRenderer().onReadyImage(outputBitmap, false);
                        newTexture = getKuruCameraRenderer().drawSaveImageFrame(newTexture, originWidth, originHeight, false, continuousDraw);
                        // createScaledBitmap can return the same instance when no scaling is
                        // needed, so only a distinct copy is recycled.
                        if (outputBitmap != bitmap) outputBitmap.recycle();

                        // A result of -1 from drawSaveImageFrame is reported to the callback as
                        // null.
                        if (newTexture == -1) {
                            callback.onBitmap(null);
                            return;
                        }

                        Bitmap resultBitmap = null;
                        boolean isRenderBufferCopy = DeviceInfoPrefs.getInstance().isUsingImageReader();
                        // From Android 8.0 (API 26) the frame-buffer read-back path is used
                        // regardless of the device preference.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            isRenderBufferCopy = false;
                        }
                        if (isRenderBufferCopy) {
                            drawFilter(newTexture, screenDisplayFilter, originWidth, originHeight, callback);
                        } else {
                            // Draw into the frame buffer and read the pixels back
                            frameBuffer.bind();
                            screenDisplayFilter.setScreenDisplayRect(screenDisplayRect);
                            screenDisplayFilter.onDraw(newTexture, vertexBuffer, textureBufferNoRotation);
                            resultBitmap = filterDrawer.captureBitmap(originWidth, originHeight, false);
                            frameBuffer.unbind();
                            callback.onBitmap(resultBitmap);
                        }
                    } finally {
                        // Restoration runs even when drawing fails, so the next on-screen frame
                        // uses the original viewport again.
                        frameBuffer.onOutputSizeChanged(viewportX, viewportY);
                        imageInputFilter.onOutputSizeChanged(viewportX, viewportY);
                        screenDisplayFilter.onOutputSizeChanged(viewportX, viewportY);
                        imageInputFilter.destroy();
                        getKuruCameraRenderer().setImageInputSize(viewportX, viewportY);
                        getKuruCameraRenderer().allocBuffer(new Size(viewportX, viewportY));
                    }


                } catch (Exception e) {
                    // Any exception is logged and reported as a null bitmap, so the callback still
                    // receives a result.
                    logger.warn(e);
                    callback.onBitmap(null);
                }
            }
        });

    }

    public void releaseStyle() {
        queueRunnable(() -> {
            // After the style is released, beauty items are reapplied and a redraw is requested so
            // the image reflects the state without the style.
            getKuruCameraRenderer().styleRelease(() -> {
                applyBeautyItems();
                requestRender();
            });
        });
    }

    public void destroyRenderer() {
        KuruLogging.K_LOG.warn("=== GLWrapper.onDestroy ===");
        // Queued at the front so teardown runs ahead of pending work. Stopping the render thread
        // comes last so the releases before it still run.
        queueAtFront(getKuruCameraRenderer().buildSafeRunnable(() -> {
            getKuruCameraRenderer().release();
            this.releaseSticker();
            this.releaseGlResources();
            stopRenderThread();
        }));
    }

    public boolean undoTouchDistortion2() {
        return getKuruCameraRenderer().undoTouchDistortion();
    }

    public boolean redoTouchDistortion2() {
        return getKuruCameraRenderer().redoTouchDistortion();
    }

    public boolean canUndoTouchDistortion() {
        return getKuruCameraRenderer().isUndoableTouchDistortion();
    }

    public boolean canRedoTouchDistortion() {
        return getKuruCameraRenderer().isRedoableTouchDistortion();
    }

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener listener) {
        viewSizeListener = listener;
    }

    public void setContinuousDraw(boolean continuousDraw) {
        // Pending loops are removed only on a real change, so at most one drawLoop is queued. post
        // is asynchronous, so the field below is already set when drawLoop first checks it.
        if (this.continuousDraw != continuousDraw) {
            removeCallbacks(drawLoop);
            if (continuousDraw) {
                post(drawLoop);
            }
        }
        this.continuousDraw = continuousDraw;
    }

    public void setEnableTapTrigger(final boolean b) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                getKuruCameraRenderer().setEnableTapTrigger(b);
            }
        });
    }

    public void postToGl(Runnable r) {
        // Runnables queued here jump ahead of work already queued through queueRunnable.
        queueAtFront(r);
    }

}
