/*
 * Applies a downloaded style sticker to the render chain's style slot and sends its five layer
 * powers to the engine. StyleRenderer fronts a nested StickerRenderer that does the engine and
 * chain calls. setStyle releases any previous sticker, reads the style folder's sticker.json into
 * a DownloadedStickerModel, then reLoad populates it and hands it to engine and chain before the
 * powers go out as number properties. The enabled and distortion flags are kept in fields so every
 * reLoad re-applies them. The engine and chain wrappers must be set before setStyle or any power
 * setter, since all of them call through the nested renderer's wrappers.
 */
package com.linecorp.sodacam.android.kuru.style;

import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;
import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.kuru.sticker.DownloadedStickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerRenderer;
import com.linecorp.sodacam.android.style.model.StyleItem;

/**
 * Applies a style: its downloaded sticker (filter, makeup, glitter, effect and free layers) goes
 * to the chain's style slot, and each layer's power goes to the engine as a number property. Runs
 * on the GL thread.
 */
public class StyleRenderer {
    /**
     * Engine number property names that each layer power is sent under; setStyle sends all five
     * once the sticker is loaded.
     */
    static final String FILTER_POWER = "filterPower";
    static final String MAKEUP_POWER = "makeupPower";
    static final String KIRAKIRA_POWER = "kirakiraPower";
    static final String EFFECT_POWER = "effectPower";
    static final String FREE_POWER = "freePower";

    private final StyleStickerRenderer styleStickerRenderer = new StyleStickerRenderer();
    private KuruRenderChainWrapper.MakeupParam makeupParam;
    private KuruRenderChainWrapper.RenderParam renderParam;
    private KuruEngineWrapper.SceneRenderConfig sceneRenderConfig;
    /**
     * Both start on, and reLoad reads them so a newly loaded sticker takes the last state set, not
     * the chain's default.
     */
    private boolean distortionEnabled = true;
    private boolean enabled = true;

    public void setMakeupParam(KuruRenderChainWrapper.MakeupParam makeupParam) {
        this.makeupParam = makeupParam;
    }

    public void setRenderParam(KuruRenderChainWrapper.RenderParam renderParam) {
        this.renderParam = renderParam;
    }

    public void setSceneRenderConfig(KuruEngineWrapper.SceneRenderConfig sceneRenderConfig) {
        this.sceneRenderConfig = sceneRenderConfig;
    }

    public void setKuruRenderChainWrapper(KuruRenderChainWrapper kuruRenderChainWrapper) {
        styleStickerRenderer.setKuruRenderChainWrapper(kuruRenderChainWrapper);
    }

    public void setKuruEngineWrapper(KuruEngineWrapper kuruEngineWrapper) {
        styleStickerRenderer.setKuruEngineWrapper(kuruEngineWrapper);
    }

    public void setStickerRenderListener(StickerRenderer.Listener listener) {
        styleStickerRenderer.setListener(listener);
    }

    public StickerRenderer getStyleStickerRenderer() {
        return styleStickerRenderer;
    }

    /**
     * Loads the style's sticker from its folder and applies the five layer powers.
     */
    public void setStyle(StyleItem styleItem, float filterPower, float makeupPower, float effectPower, float freePower, float kiraKiraPower) {
        // Removes the old sticker from engine and chain first; setting a new model alone would
        // drop the reference without those calls.
        styleStickerRenderer.releaseSticker();
        String folderPath = styleStickerRenderer.getStickerDirPath(styleItem.getStyleId());
        // A missing or broken sticker.json leaves the model without a DownloadedSticker, so reLoad
        // returns early, yet the five powers below are still sent.
        styleStickerRenderer.setLocalStickerModel(new DownloadedStickerModel().setFolderPathAndLoadJson(folderPath));
        styleStickerRenderer.reLoad();
        // The powers go out after reLoad has passed the sticker's scene config to the engine.
        setFilterPower(filterPower);
        setMakeupPower(makeupPower);
        setEffectPower(effectPower);
        setFreePower(freePower);
        setKiraKiraPower(kiraKiraPower);
    }

    public void setFilterPower(float power) {
        styleStickerRenderer.kuruEngineWrapper.setNumberPropertyConfigEx(FILTER_POWER, power);
    }

    public void setMakeupPower(float power) {
        styleStickerRenderer.kuruEngineWrapper.setNumberPropertyConfigEx(MAKEUP_POWER, power);
    }

    public void setKiraKiraPower(float power) {
        styleStickerRenderer.kuruEngineWrapper.setNumberPropertyConfigEx(KIRAKIRA_POWER, power);
    }

    public void setEffectPower(float power) {
        styleStickerRenderer.kuruEngineWrapper.setNumberPropertyConfigEx(EFFECT_POWER, power);
    }

    public void setFreePower(float power) {
        styleStickerRenderer.kuruEngineWrapper.setNumberPropertyConfigEx(FREE_POWER, power);
    }

    public void setEnableTapTrigger(boolean enable) {
        styleStickerRenderer.setEnableTapTrigger(enable);
    }

    public void setDistortionEnabled(boolean enabled) {
        // Kept so a later reLoad restores this value on the new sticker.
        distortionEnabled = enabled;
        styleStickerRenderer.kuruRenderChainWrapper.styleStickerDistortionEnabled(enabled);
    }

    /**
     * Shows or hides the style without dropping it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        styleStickerRenderer.kuruRenderChainWrapper.styleStickerEnabled(enabled);
    }

    public void setAspectRatioType(AspectRatioType aspectRatioType) {
        styleStickerRenderer.setAspectRatioType(aspectRatioType);
    }

    public void release() {
        styleStickerRenderer.releaseSticker();
    }

    class StyleStickerRenderer extends StickerRenderer {

        /**
         * Engine and chain are called only while a model is held; the base release() runs either
         * way.
         */
        void releaseSticker() {
            StickerModel model = getLocalStickerModel();
            if (model != null) {
                kuruEngineWrapper.removeDownloadSticker(model.getDownloadedSticker());
                kuruRenderChainWrapper.releaseStyleSticker();
                setLocalStickerModel(null);
            }
            release();
        }

        @Override
        public void reLoad() {
            StickerModel model = getLocalStickerModel();
            DownloadedSticker downloadedSticker = model != null ? model.getDownloadedSticker() : null;
            if (downloadedSticker == null) {
                return;
            }
            // Populated with the renderer's current aspect ratio and the folder path each time
            // reLoad runs.
            downloadedSticker.populate(getAspectRatioType(), model.getFolderPath());
            kuruEngineWrapper.setDownloadSticker(downloadedSticker);
            kuruRenderChainWrapper.setStyleStickerItem(downloadedSticker.scriptStickerModelList, 0);
            kuruRenderChainWrapper.styleStickerEnabled(enabled);
            // Makeup is always switched on for the style slot, while the enabled and distortion
            // flags follow the fields.
            kuruRenderChainWrapper.styleStickerMakeupEnabled(true);
            kuruRenderChainWrapper.styleStickerDistortionEnabled(distortionEnabled);
            kuruEngineWrapper.updateConfig(downloadedSticker.sceneConfig);
            loadJson();
            // The listener gets the model only after loadJson has run and the sticker has been
            // handed to engine and chain.
            if (getListener() != null) {
                getListener().loadJson(model);
            }
        }
    }
}
