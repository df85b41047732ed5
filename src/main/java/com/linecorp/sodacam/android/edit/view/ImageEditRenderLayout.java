package com.linecorp.sodacam.android.edit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.linecorp.kuru.impl.FaceDetection;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerRenderer;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.renderer.BaseRenderView;
import com.linecorp.sodacam.android.renderer.KuruRenderView;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.snowcorp.sodacn.android.R;

import unnamed.BitmapCallback2;
import unnamed.BrushSize;
import unnamed.ImageEditRenderLayoutBinding;

/**
 * The edit screen's image: an ImageEditRenderView inflated from image_edit_render_layout, with the
 * calls the edit screen makes translated to the render view's. Touches on the image go, in this
 * order, to the bokeh focus point while focus mode is on, then to the touch listener once the
 * renderer has reported touch ready, then to the view's own zoom handling.
 */
public class ImageEditRenderLayout extends FrameLayout {

    private ImageEditRenderLayoutBinding binding;
    private ImageEditRenderView renderView;
    private View.OnTouchListener touchEventListener;
    /**
     * Off until the renderer reports that beauty touch is ready, and off again each time a beauty
     * touch session starts.
     */
    private boolean touchEnabled = false;
    private boolean focusMode = false;
    /**
     * Whether the selected style counts: the renderer keeps the last style sticker after an empty
     * style is chosen, so its watermark and tap-trigger flags are only read while this is set.
     */
    private boolean styleApplied = false;
    /**
     * Run once when touch next becomes ready.
     */
    private Runnable pendingTooltipAction;

    public ImageEditRenderLayout(Context context) {
        super(context);
        init();
    }

    public ImageEditRenderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageEditRenderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.image_edit_render_layout, this, true);
        renderView = binding.imageEditRenderView;
        renderView.setExternalTouchListener((view, event) -> {
            if (focusMode) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    renderView.setBokehPosition(event.getX(), event.getY());
                }
                return true;
            }
            return touchEnabled && touchEventListener != null && touchEventListener.onTouch(view, event);
        });
    }

    /**
     * Entering the window resumes the render view, so the first frame drawn with the image
     * reports onFirstRender.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        renderView.onResumeView();
    }

    /**
     * Leaving the window ends the render thread and frees the renderer.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderView.destroyRenderer();
    }

    public void setActivity(Activity activity) {
        renderView.setActivity(activity);
    }

    public void setOnViewSizeChangedListener(ImageEditRenderView.OnViewSizeChangedListener listener) {
        renderView.setOnViewSizeChangedListener(listener);
    }

    public void setFaceDetectionListener(FaceDetection.Ctrl.Listener listener) {
        renderView.setFaceDetectionListener(listener);
    }

    public void setSurfaceCallback(BaseRenderView.SurfaceCallback callback) {
        renderView.setSurfaceCallback(callback);
    }

    public void setFirstRenderListener(BaseRenderView.FirstRenderListener listener) {
        renderView.setFirstRenderListener(listener);
    }

    public void setBohkeListener(KuruRenderView.BokehListener listener) {
        renderView.setBohkeListener(listener);
    }

    public void setStickerRendererListener(StickerRenderer.Listener listener) {
        renderView.setStickerRendererListener(listener);
    }

    public void setTouchEventListener(View.OnTouchListener listener) {
        touchEventListener = listener;
    }

    /**
     * The action is dropped by passing null.
     */
    public void setPendingTooltipAction(Runnable action) {
        pendingTooltipAction = action;
    }

    /**
     * The renderer reports from its own thread, so the work is posted to the main thread.
     */
    public void enableTouch() {
        post(() -> {
            touchEnabled = true;
            if (pendingTooltipAction != null) {
                Runnable action = pendingTooltipAction;
                pendingTooltipAction = null;
                action.run();
            }
        });
    }

    /**
     * The bitmap is drawn as it is; onLoaded runs on the main thread once the renderer has it.
     */
    public void setBitmap(Bitmap bitmap, boolean isBokeh, Runnable onLoaded) {
        renderView.loadBitmap(bitmap, isBokeh, onLoaded::run);
    }

    public void applyCurrentEffects() {
        renderView.applyBeautyItems();
    }

    /**
     * Renders the bitmap at its own size with every effect applied and hands the result to the
     * callback, or null when nothing could be drawn.
     */
    public void saveBitmap(Bitmap bitmap, BitmapCallback2 callback) {
        renderView.renderBitmapAsync(bitmap, callback);
    }

    public void refreshRender() {
        renderView.requestRender();
    }

    /**
     * Runs on the render thread ahead of pending work, so the renderer's state is read there.
     */
    public void runOnRender(Runnable runnable) {
        renderView.postToGl(runnable);
    }

    public void showRenderView() {
        renderView.setVisibility(View.VISIBLE);
    }

    /**
     * With the panel open the render view ends bottomOffset above the bottom, so the image is fitted
     * into the space above the panel.
     */
    public void setBottomPanelMode(boolean panelOpen, int bottomOffset) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) renderView.getLayoutParams();
        params.bottomMargin = panelOpen ? bottomOffset : 0;
        renderView.setLayoutParams(params);
    }

    /**
     * Zoom is off while beauty touch maps touches onto the unzoomed image.
     */
    public void updateRenderState(boolean zoomEnabled) {
        if (!zoomEnabled) {
            renderView.resetZoom();
        }
        renderView.setZoomEnabled(zoomEnabled);
    }

    /**
     * The filter replaces any style and is applied at the model's power, with beauty applied again
     * after it. Without a real makeup item the makeup is cleared and the filter brings its own: a
     * script filter its sticker makeup, any other its tone-up.
     */
    public void setLutFilterModelAndMakeup(LutFilterModel lutFilterModel, MakeupItem makeupItem) {
        styleApplied = false;
        renderView.releaseStyle();
        renderView.setFilter(lutFilterModel, lutFilterModel.frontInGallery);
        renderView.setFilterPower(lutFilterModel);
        renderView.applyBeautyItems();
        if (makeupItem == null || makeupItem.isOriginalModel()) {
            renderView.clearMakeup2();
            if (lutFilterModel.isScript()) {
                renderView.setFilterStickerMakeupEnabled(true);
            } else {
                renderView.setFilterTonup(lutFilterModel);
            }
        } else {
            renderView.setFilterStickerMakeupEnabled(false);
        }
        renderView.requestRender();
    }

    public void setLutFilterPower(LutFilterModel lutFilterModel) {
        renderView.setFilterPower(lutFilterModel);
        renderView.requestRender();
    }

    public void clearFilter() {
        renderView.clearFilter2();
    }

    /**
     * Same branch rule as setLutFilterModelAndMakeup. The makeup item and its power are applied only
     * for a real makeup item.
     */
    public void applyMakeupFilter(MakeupItem makeupItem, float makeupPower, LutFilterModel lutFilterModel) {
        renderView.clearMakeup2();
        styleApplied = false;
        renderView.releaseStyle();
        if (makeupItem.isOriginalModel()) {
            if (lutFilterModel.isScript()) {
                renderView.setFilterStickerMakeupEnabled(true);
            } else {
                renderView.setFilterTonup(lutFilterModel);
            }
        } else {
            renderView.setFilterStickerMakeupEnabled(false);
            renderView.setMakeUp(makeupItem, makeupPower);
            renderView.setMakeupPower(makeupItem, makeupPower);
        }
        renderView.requestRender();
    }

    public void setMakeupStrength(MakeupItem makeupItem, float power) {
        renderView.setMakeupPower(makeupItem, power);
        renderView.requestRender();
    }

    public void setMakeUpOnOff(boolean on) {
        renderView.setMakeupOnOff(on);
        renderView.requestRender();
    }

    /**
     * Makeup and filter are cleared first and beauty is applied again after the style. The powers
     * are the style's edit powers, kept in percent: 70 gives 0.7. Tap triggers work only while
     * enableTapTrigger is set.
     */
    public void setStyle(StyleItem item, boolean enableTapTrigger) {
        styleApplied = !item.isEmptyItem();
        renderView.clearMakeup2();
        renderView.clearFilter2();
        renderView.setStyle(item,
                item.getEditFilterPower() * 0.01f,
                item.getEditMakeupPower() * 0.01f,
                item.getEditEffectPower() * 0.01f,
                item.getEditFreePower() * 0.01f,
                item.getEditKiraKiraPower() * 0.01f);
        renderView.applyBeautyItems();
        renderView.setEnableTapTrigger(enableTapTrigger);
    }

    public void setStyleApplied(boolean applied) {
        styleApplied = applied;
    }

    public void clearStyle() {
        styleApplied = false;
        renderView.releaseStyle();
    }

    /**
     * While a style panel is open the image is drawn continuously, so animated styles play.
     */
    public void setStyleMode(boolean styleMode) {
        renderView.setContinuousDraw(styleMode);
    }

    /**
     * Turns the style's drawing off and on, for comparing with the original.
     */
    public void setRenderFlag(boolean enabled) {
        renderView.setStyleEnabled(enabled);
        renderView.requestRender();
    }

    public void setStyleFilterPower(float power) {
        renderView.setStyleFilterPower(power);
        renderView.requestRender();
    }

    public void setStyleMakeupPower(float power) {
        renderView.setStyleMakeupPower(power);
        renderView.requestRender();
    }

    public void setStyleKiraKiraPower(float power) {
        renderView.setStyleKiraKiraPower(power);
        renderView.requestRender();
    }

    public void setStyleEffectPower(float power) {
        renderView.setStyleEffectPower(power);
        renderView.requestRender();
    }

    public void setStyleFreePower(float power) {
        renderView.setStyleFreePower(power);
        renderView.requestRender();
    }

    public void setEnableTapTrigger(boolean enabled) {
        renderView.setEnableTapTrigger(enabled);
    }

    public boolean hasTapTrigger() {
        return styleApplied && renderView.hasStyleStickerTouch();
    }

    public int getTapTriggerIdx() {
        return renderView.getTapTriggerIdx();
    }

    public boolean isWatermarkDisabled() {
        return styleApplied && renderView.isWatermarkOff();
    }

    /**
     * The save is capped at 2560 px while the DSLR blur is on.
     */
    public boolean needsSizeLimit() {
        return renderView.isBokehMode();
    }

    /**
     * The item replaces the earlier one of its type.
     */
    public void applyBeautyItem(FaceItem item) {
        renderView.applyBeautyParam2(item);
        renderView.requestRender();
    }

    public void setDistortionEnabled(boolean enabled) {
        renderView.setDistortionEnabled(enabled);
        renderView.requestRender();
    }

    public void setBokehMode(boolean bokehMode) {
        renderView.setBokehMode(bokehMode);
    }

    public void setBokehPower(float power) {
        renderView.setBokehPower(power);
        renderView.requestRender();
    }

    /**
     * In focus mode a tap on the image moves the bokeh focus point and nothing else gets the touch.
     */
    public void setFocusMode(boolean focusMode) {
        this.focusMode = focusMode;
    }

    /**
     * Drawing stops until stopBokeh; queued effect changes wait for it.
     */
    public void startBokeh() {
        renderView.onPauseView();
    }

    public void stopBokeh() {
        renderView.onResumeView();
    }

    public void handleTouch(MotionEvent event) {
        renderView.handleTouchDown(event);
    }

    public void dispatchTouch(MotionEvent event) {
        renderView.handleTouchMove(event);
    }

    /**
     * Ends the touch begun by handleTouch: a stroke of manual slim, or a tap on a style.
     */
    public void startBeautyTouch() {
        renderView.onTouchUp2();
    }

    /**
     * A first session: earlier strokes are forgotten and touch waits for the renderer again.
     */
    public void resetBeautyTouch() {
        touchEnabled = false;
        renderView.clearBeautySnapshot();
        renderView.startBeautyTouch2();
    }

    /**
     * Continues an earlier session with its strokes.
     */
    public void resumeRender() {
        touchEnabled = false;
        renderView.startBeautyTouch2();
    }

    /**
     * Keeps the strokes made so far: a later cancel goes back to this point.
     */
    public void commitBeautyTouch() {
        renderView.saveBeautySnapshot();
    }

    public void finishBeautyTouch() {
        renderView.stopBeautyTouch2();
    }

    /**
     * Cancels the session: the strokes since the last commit are dropped.
     */
    public void pauseRender() {
        renderView.restoreBeautySnapshot();
        renderView.stopBeautyTouch2();
    }

    /**
     * Off shows the image without the strokes, for comparing.
     */
    public void setTouchBeautyEnabled(boolean enabled) {
        renderView.setTouchBeautyEnabled(enabled);
    }

    public void setBeautyTouchBrushSize(BrushSize brushSize) {
        renderView.setBeautyTouchBrushSize(brushSize);
    }

    /**
     * Undoes the last stroke. Returns whether a further undo is possible.
     */
    public boolean undoBeautyTouch() {
        return renderView.undoTouchDistortion2();
    }

    /**
     * Redoes the last undone stroke. Returns whether a further redo is possible.
     */
    public boolean redoBeautyTouch() {
        return renderView.redoTouchDistortion2();
    }

    /**
     * Whether there is a stroke to undo.
     */
    public boolean isPreviewReady() {
        return renderView.canUndoTouchDistortion();
    }

    /**
     * Whether there is a stroke to redo.
     */
    public boolean isSurfaceValid() {
        return renderView.canRedoTouchDistortion();
    }
}
