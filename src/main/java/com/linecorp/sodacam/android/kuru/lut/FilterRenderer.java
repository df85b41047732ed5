package com.linecorp.sodacam.android.kuru.lut;

import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;
import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerRenderer;

/**
 * Applies the selected LUT filter to the render chain. A plain filter sends its LUT path for the
 * current camera side; a script filter sends its sticker's items instead. Runs on the GL thread.
 */
public class FilterRenderer extends StickerRenderer {
    private KuruRenderChainWrapper.MakeupParam makeupParam;
    private KuruRenderChainWrapper.RenderParam renderParam;
    private KuruEngineWrapper.SceneRenderConfig sceneRenderConfig;
    private LutFilterModel currentFilterModel;
    private boolean cameraFront = false;
    private boolean makeupOn = true;
    private boolean distortionEnabled = true;
    /**
     * True while the chain holds the lip colour or blush of the filter last set.
     */
    private boolean filterMakeupSent = false;

    public void setMakeupParam(KuruRenderChainWrapper.MakeupParam makeupParam) {
        this.makeupParam = makeupParam;
    }

    public void setRenderParam(KuruRenderChainWrapper.RenderParam renderParam) {
        this.renderParam = renderParam;
    }

    public void setSceneRenderConfig(KuruEngineWrapper.SceneRenderConfig sceneRenderConfig) {
        this.sceneRenderConfig = sceneRenderConfig;
    }

    /**
     * The filter last set; the original filter until one is set, never null.
     */
    public LutFilterModel getCurrentFilterModel() {
        if (currentFilterModel == null) {
            LutFilterModel original = LutFilterModelManager.INSTANCE.getOriginalFilter();
            return original != null ? original : new LutFilterModel();
        }
        return currentFilterModel;
    }

    /**
     * basemapMatchingOn picks the LUT made for the front camera: the camera passes its side, the
     * edit screen the filter's frontInGallery.
     */
    public void setFilter(LutFilterModel filterModel, boolean basemapMatchingOn) {
        this.currentFilterModel = filterModel;
        this.cameraFront = basemapMatchingOn;
        if (filterModel.isScript()) {
            stickerRelease();
            setLocalStickerModel(filterModel.getLocalStickerModel());
            loadSticker();
            renderParam.lutType = KuruRenderChainWrapper.RenderParam.LutType.NO_LUT;
        } else {
            stickerRelease();
            applyLutPath();
        }
        setFilterPower(filterModel);
    }

    /**
     * A plain filter may tint lips and cheeks: its lip LUT with the lip mask and its blush go to
     * the chain at their strengths times the filter power. A filter without them takes off those
     * of the filter before, and leaves a makeup's lip and cheek alone otherwise.
     */
    private void applyFilterMakeup(LutFilterModel filterModel) {
        boolean hasMakeup = !filterModel.isScript()
                && (!filterModel.getLipLutPath().isEmpty() || !filterModel.getCheekLutPath().isEmpty());
        if (!hasMakeup && !filterMakeupSent) {
            return;
        }
        String lipMaskPath = hasMakeup ? filterModel.getLipMaskPath() : null;
        kuruRenderChainWrapper.setPathAndLutBlendMode(KuruRenderChainWrapper.MakeupType.LIP_COLOR, hasMakeup ? filterModel.getLipLutPath() : "");
        kuruRenderChainWrapper.setLipLutMaskPath(lipMaskPath != null ? lipMaskPath : "");
        kuruRenderChainWrapper.setPathAndBlendMode(KuruRenderChainWrapper.MakeupType.BLUSH, hasMakeup ? filterModel.getCheekLutPath() : "");
        makeupParam.lip = hasMakeup ? filterModel.getLipLutPower() * filterModel.getFilterPower() : 0.f;
        makeupParam.cheek = hasMakeup ? filterModel.getCheekPower() * filterModel.getFilterPower() : 0.f;
        kuruRenderChainWrapper.setMakeupParam(makeupParam, false);
        filterMakeupSent = hasMakeup;
    }

    private void applyLutPath() {
        String lutPath = currentFilterModel.getLutPath(cameraFront);
        if (lutPath == null || lutPath.isEmpty()) {
            renderParam.lutType = KuruRenderChainWrapper.RenderParam.LutType.NO_LUT;
        } else {
            kuruRenderChainWrapper.setLutPath(lutPath);
            renderParam.lutType = KuruRenderChainWrapper.RenderParam.LutType.POST_LUT;
        }
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    /**
     * Sends the script filter's items, fitted to the current aspect ratio, with their engine
     * config.
     */
    private void loadSticker() {
        StickerModel model = getLocalStickerModel();
        DownloadedSticker downloadedSticker = model != null ? model.getDownloadedSticker() : null;
        if (downloadedSticker == null) {
            return;
        }
        downloadedSticker.populate(getAspectRatioType(), model.getFolderPath());
        kuruEngineWrapper.setDownloadSticker(downloadedSticker);
        kuruRenderChainWrapper.setLutStickerItem(downloadedSticker.scriptStickerModelList, 0);
        kuruRenderChainWrapper.lutStickerMakeupEnabled(makeupOn);
        kuruRenderChainWrapper.lutStickerDistortionEnabled(distortionEnabled);
        kuruEngineWrapper.updateConfig(downloadedSticker.sceneConfig);
        loadJson();
        if (getListener() != null) {
            getListener().loadJson(model);
        }
    }

    /**
     * The filter's power becomes the LUT blend.
     */
    public void setFilterPower(LutFilterModel filterModel) {
        renderParam.blendPercent = filterModel.getFilterPower();
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    /**
     * As setFilterPower, and the filter's own lip and cheek colours follow the power too. Used
     * while no makeup is painted.
     */
    public void setFilterAndMakeupPower(LutFilterModel filterModel) {
        setFilterPower(filterModel);
        applyFilterMakeup(filterModel);
    }

    /**
     * A plain filter keeps the default tone-up; a script filter brings its own, so it is cleared.
     */
    public void setFilterTonup(LutFilterModel filterModel) {
        if (filterModel.isScript()) {
            makeupParam.eyeLut = 0.f;
            makeupParam.darkCircle = 0.f;
            makeupParam.laughLine = 0.f;
            makeupParam.faceContour = 0.f;
        } else {
            makeupParam.setDefaultTonup();
        }
        kuruRenderChainWrapper.setMakeupParam(makeupParam, false);
    }

    public void setMakeupOnOff(boolean onOff) {
        makeupOn = onOff;
        kuruRenderChainWrapper.lutStickerMakeupEnabled(onOff);
    }

    /**
     * Filters with separate front and back LUTs switch to the side's LUT.
     */
    public void setCameraFront(boolean isFront) {
        if (cameraFront == isFront) {
            return;
        }
        cameraFront = isFront;
        if (currentFilterModel != null && !currentFilterModel.isScript()) {
            applyLutPath();
        }
    }

    public void setDistortionEnabled(boolean enabled) {
        distortionEnabled = enabled;
        kuruRenderChainWrapper.lutStickerDistortionEnabled(enabled);
    }

    public void stickerRelease() {
        StickerModel model = getLocalStickerModel();
        if (model != null) {
            kuruEngineWrapper.removeDownloadSticker(model.getDownloadedSticker());
            kuruRenderChainWrapper.releaseLutSticker();
            setLocalStickerModel(null);
        }
        release();
    }

    @Override
    public void reLoad() {
        loadSticker();
    }
}
