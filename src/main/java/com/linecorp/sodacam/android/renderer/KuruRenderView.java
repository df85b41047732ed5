/*
 * Camera and image view that forwards filter, makeup, style, beauty, sticker, bokeh and touch
 * settings to a lazily created KuruRenderer. Most setters call the renderer directly on the
 * caller's thread. Resume, pause, beauty-touch start and bokeh mode are instead queued on the
 * render thread, each followed by a draw request. requestRender is overridden so every draw,
 * including those the base class requests, runs onDraw between the renderer's drawLock and
 * drawUnlock. One-shot beauty-touch and bokeh readiness notifications are guarded by flags that
 * setters re-arm.
 */
package com.linecorp.sodacam.android.renderer;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;
import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.impl.FaceDetection;
import com.linecorp.sodacam.android.beauty.BeautyListItemLoader;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.kuru.KuruRenderer;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerRenderer;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.concurrent.ThrowingTask;

import java.util.List;

import unnamed.BitmapCallback2;
import unnamed.BrushSize;
import unnamed.FilterDrawer;

public class KuruRenderView extends BaseRenderView {
    /**
     * A single instance, so pending draws can be replaced; finally releases the lock even if
     * onDraw throws. It is assigned only after the base constructor, and init, have finished.
     */
    protected Runnable drawRunnable =
            () -> {
                try {
                    getKuruCameraRenderer().drawLock();

                    onDraw();
                } finally {
                    getKuruCameraRenderer().drawUnlock();
                }
            };
    private KuruRenderer kuruRenderer;
    /**
     * True means armed: the next ready check notifies once and then clears it.
     */
    private boolean beautyTouchNotified = true;
    private boolean bokehNotified = true;
    protected FilterDrawer filterDrawer;
    private BokehListener bokehListener;
    /**
     * True while the view shows a still image rather than camera frames. No initializer, so a value
     * set during construction is kept.
     */
    private boolean imageMode;

    public KuruRenderView(Context context) {
        super(context);
    }

    public KuruRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setSurfaceSize2(int width, int height) {
        super.setSurfaceSize2(width, height);
        // Forwards the size on the calling thread, the same moment the base class stores it.
        getKuruCameraRenderer().setSurfaceSize(width, height);
    }

    @Override
    protected void init() {
        super.init();
        // Runs inside the base constructor; filterDrawer has no field initializer, so this value
        // survives subclass field setup.
        filterDrawer = new FilterDrawer();
    }

    protected KuruRenderer getKuruCameraRenderer() {
        // Created on first use from any caller, including the render thread.
        if (kuruRenderer == null) {
            kuruRenderer = new KuruRenderer();
        }
        return kuruRenderer;
    }

    public void setFaceDetectionListener(FaceDetection.Ctrl.Listener listener) {
        getKuruCameraRenderer().setFaceDetectionListener(listener);
    }

    public void setKuruEnginWrapperListener(KuruEngineWrapper.Listener listener) {
        getKuruCameraRenderer().setKuruEnginWrapperListener(listener);
    }

    public void setStickerRendererListener(StickerRenderer.Listener listener) {
        getKuruCameraRenderer().setStickerRendererListener(listener);
    }

    public void setFilter(LutFilterModel filterModel, boolean updateValue) {
        getKuruCameraRenderer().setFilter(filterModel, updateValue);
    }

    public void clearFilter2() {
        getKuruCameraRenderer().clearFilter();
    }

    public void setFilterPower(LutFilterModel filterModel) {
        getKuruCameraRenderer().setFilterPower(filterModel);
    }

    public void setFilterTonup(LutFilterModel filterModel) {
        getKuruCameraRenderer().setFilterTonup(filterModel);
    }

    public void setMakeUp(MakeupItem makeupItem, float power) {
        getKuruCameraRenderer().setMakeup(makeupItem);
    }

    public void clearMakeup2() {
        getKuruCameraRenderer().clearMakeup();
    }

    public void clearMakeupSticker() {
        getKuruCameraRenderer().clearemakeupsticker();
    }

    public void setActivity(Activity activity) {
        getKuruCameraRenderer().setActivity(activity);
    }

    public void setMakeupOnOff(boolean onOff) {
        getKuruCameraRenderer().setMakeupOnOff(onOff);
    }

    public void setMakeupPower(MakeupItem makeupItem, float power) {
        getKuruCameraRenderer().setMakeupPower(makeupItem, power);
    }

    protected void setCameraFront(boolean isFront) {
        getKuruCameraRenderer().setCameraFront(isFront);
    }

    public void setDistortionEnabled(boolean isDistortion) {
        getKuruCameraRenderer().setDistortionEnabled(isDistortion);
    }

    public int getTapTriggerIdx() {
        return getKuruCameraRenderer().kuruEngineWrapper.getTapTriggerIdx() + 1;
    }

    public boolean hasStyleStickerTouch() {
        // False when there is no style sticker model or its download is missing.
        if (getKuruCameraRenderer().getStyleStickerModel() != null
                && getKuruCameraRenderer().getStyleStickerModel().getDownloadedSticker() != null) {
            return getKuruCameraRenderer().getStyleStickerModel().getDownloadedSticker().hasTouch;
        }
        return false;
    }

    public boolean isWatermarkOff() {
        StickerModel model = getKuruCameraRenderer().getStyleStickerModel();
        if (model != null) {
            DownloadedSticker downloadedSticker = model.getDownloadedSticker();
            if (downloadedSticker != null) {
                // True only when the style sticker's download is present and forces the watermark
                // off.
                return downloadedSticker.forceOffWatermark;
            }
        }

        return false;
    }

    public void setStyleMakeupPower(float power) {
        getKuruCameraRenderer().setStyleMakeupPower(power);
    }

    protected List<FaceItem> getBeautyItems() {
        return BeautyListItemLoader.getForTake();
    }

    public void applyBeautyItems() {
        for (FaceItem faceItem : getBeautyItems()) {
            // Entries of type All are skipped; each other item goes to applyBeautyParam2 in list
            // order.
            if (faceItem.getBeautyType() == FaceType.All) {
                continue;
            }
            applyBeautyParam2(faceItem);
        }
    }

    public boolean hasStickerTouch() {
        StickerModel model = getKuruCameraRenderer().getStyleStickerModel();
        if (model == null) {
            return false;
        }

        if (model.getDownloadedSticker() == null) {
            return false;
        }

        return model.getDownloadedSticker().hasTouch;
    }

    public void setStyleFreePower(float power) {
        getKuruCameraRenderer().setStyleFreePower(power);
    }

    public void setStyleKiraKiraPower(float power) {
        getKuruCameraRenderer().setStyleKiraKiraPower(power);
    }

    public void setStyle(StyleItem styleItem,
                         float filterPower,
                         float makeupPower,
                         float effectPower,
                         float freePower,
                         float kiraKiraPower) {
        getKuruCameraRenderer().setStyle(styleItem, filterPower, makeupPower, effectPower, freePower, kiraKiraPower);
    }

    public void setViewTransform(float leftBottomX, float leftBottomY, float leftTopX, float leftTopY) {
        KuruEngineWrapper kewr = getKuruCameraRenderer().kuruEngineWrapper;
        // Nothing is applied while the renderer has no engine wrapper.
        if (kewr != null) {
            kewr.setViewTransform(leftBottomX, leftBottomY, leftTopX, leftTopY);
            kewr.setViewTransform(leftBottomX, leftBottomY, leftTopX, leftTopY);
        }
    }

    public void setExposure(float lux) {
        getKuruCameraRenderer().setExposure(lux);
    }

    public void onResumeView() {
        logger.info("=== onResume");
        logger.info("=== onResume");
        // Set on the calling thread before the tasks are queued, so the first draw after resume
        // notifies the listener.
        firstRenderPending = true;
        // Queued in order: unpause first, then the renderer's own resume; each queueRunnable also
        // posts a draw.
        queueRunnable(new ResumeTask(this));
        queueRunnable(new ThrowingTask() {
            @Override
            public void executeTask() throws Exception {
                getKuruCameraRenderer().onResume();
            }
        });
    }

    public void onPauseView() {
        logger.info("=== onPause");
        // On the render thread: mark paused, pause the renderer, then clear the bound flag so the
        // next bindFrameBuffer runs its setup again.
        queueRunnable(new ThrowingTask() {
            @Override
            public void executeTask() throws Exception {
                setPaused(true);
                getKuruCameraRenderer().onPause();
                releaseFrameBuffer();
            }
        });
    }

    public LutFilterModel getCurrentLutFilterModel() {
        return getKuruCameraRenderer().getCurrentLutFilterModel();
    }

    public void setTouchBeautyEnabled(boolean touchBeautyEnabled) {
        getKuruCameraRenderer().setTouchBeautyEnabled(touchBeautyEnabled);
    }

    public void setBeautyTouchBrushSize(BrushSize size) {
        getKuruCameraRenderer().setTouchDistortionBrushSize(size.getValue());
    }

    public void onTouchDown2(PointF touchedPos, long downTime) {
        // The touch goes to the renderer on the calling thread; rapid moves collapse into one
        // pending draw because drawRunnable is a single instance.
        getKuruCameraRenderer().onTouchDown(touchedPos, downTime);

        requestRender();
    }

    public void onTouchMove2(PointF touchedPos, long downTime) {
        getKuruCameraRenderer().onTouchMove(touchedPos, downTime);

        requestRender();
    }

    public void onTouchUp2() {
        getKuruCameraRenderer().onTouchUp();

        requestRender();
    }

    public void startBeautyTouch2() {
        // Re-arms the notification so notifyBeautyTouchReady reports once after this start.
        beautyTouchNotified = true;

        queueRunnable(
                () -> getKuruCameraRenderer().startBeautyTouch()
        );
    }

    public void stopBeautyTouch2() {
        getKuruCameraRenderer().stopBeautyTouch();
    }

    public void saveBeautySnapshot() {
        getKuruCameraRenderer().saveBeautyTouchSnapshot();
    }

    public void restoreBeautySnapshot() {
        getKuruCameraRenderer().restoreBeautyTouchSnapshot();
    }

    public void clearBeautySnapshot() {
        getKuruCameraRenderer().clearBeautyTouchSnapshot();
    }

    public void setBokehMode(boolean bokehMode) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                getKuruCameraRenderer().setBokehMode(bokehMode);

                // Turning bokeh off re-arms the readiness flag, so the next bokeh-on session
                // notifies again.
                if (!bokehMode) {
                    setFirstBokehRender(true);
                }
            }
        });
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public boolean isBokehMode() {
        return getKuruCameraRenderer().isBokehMode();
    }

    public void setBohkeListener(BokehListener bokehListener) {
        this.bokehListener = bokehListener;
    }

    public void setBokehPower(float power) {
        getKuruCameraRenderer().setBokehPower(power);
    }

    public void applyBeautyParam2(FaceItem faceItem) {
        getKuruCameraRenderer().applyBeautyParam(faceItem);
    }

    public void setStyleEnabled(boolean appliedStyle) {
        getKuruCameraRenderer().styleEnabled(appliedStyle);
    }

    public void setStyleFilterPower(float effectValue) {
        getKuruCameraRenderer().setStyleFilterPower(effectValue);
    }

    public void setStyleEffectPower(float effectValue) {
        getKuruCameraRenderer().setStyleEffectPower(effectValue);
    }

    public void setFilterStickerMakeupEnabled(boolean contains) {
        getKuruCameraRenderer().filterStickerMakeupEnabled(contains);
    }

    @Override
    public void requestRender() {
        // Replaces the base drawTask, so setDisplaySurface and queueRunnable in the base class
        // also post this locked draw.
        renderThread.postReplacing(drawRunnable);
    }

    protected void notifyBeautyTouchReady() {
        // Calls the listener directly on the current thread, only while beauty touch is on, and
        // once per arming.
        if (getKuruCameraRenderer().isBeautyTouchOn()) {
            if (beautyTouchNotified) {
                beautyTouchNotified = false;
                FirstRenderListener listener = KuruRenderView.this.firstRenderListener;
                if (listener != null) {
                    listener.onTouchReady();
                }
            }
        }
    }

    protected void notifyBokehReady() {
        // Same one-shot pattern as notifyBeautyTouchReady, keyed on bokeh mode and bokehNotified.
        if (getKuruCameraRenderer().isBokehMode()) {
            if (bokehNotified) {
                bokehNotified = false;
                BokehListener listener = KuruRenderView.this.bokehListener;
                if (listener != null) {
                    listener.onBokehReady();
                }
            }
        }
    }

    public void setFirstBokehRender(boolean firstBokehRender) {
        this.bokehNotified = firstBokehRender;
    }

    protected void drawFilter(int filterTextureId, FilterOasisScreenDisplayFilter filter, int width, int height, BitmapCallback2 bmpCallback) {
        // Draws the filter through filterDrawer at width by height, using the full-screen vertices
        // and the flipped texture coordinates from init.
        filterDrawer.begin(bmpCallback, eglCore, width, height);

        filter.setScreenDisplayRect(new Rect(0, 0, width, height));
        filter.onDraw(filterTextureId, vertexBuffer, rotatedTextureBuffer);

        filterDrawer.end();

        // Restores the window surface as current after the filterDrawer pass, so later drawing
        // reaches the screen.
        eglSurface.makeCurrent();
    }

    public interface BokehListener {
        void onBokehReady();
    }
}
