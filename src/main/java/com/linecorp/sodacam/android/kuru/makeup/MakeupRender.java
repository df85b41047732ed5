package com.linecorp.sodacam.android.kuru.makeup;

import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerRenderer;
import com.linecorp.sodacam.android.makeup.MakeupItem;

/**
 * Applies the selected makeup. A built-in makeup (a bundled model) goes through the makeup
 * manager as paths, blend modes and powers; a downloaded one is a sticker whose items go to the
 * chain. Runs on the GL thread.
 */
public class MakeupRender extends StickerRenderer {
    /**
     * Engine property the power of a downloaded makeup sticker is sent as.
     */
    static final String MAKEUP_POWER_PROPERTY = "makeupPower";

    private final KuruRenderChainMakeupManager makeupManager = new KuruRenderChainMakeupManager();
    private MakeupItem currentItem;
    private boolean makeupEnabled = true;

    public void setMakeupParam(KuruRenderChainWrapper.MakeupParam makeupParam) {
        makeupManager.setMakeupParam(makeupParam);
    }

    public void setRenderParam(KuruRenderChainWrapper.RenderParam renderParam) {
        makeupManager.setRenderParam(renderParam);
    }

    private KuruRenderChainMakeupManager manager() {
        makeupManager.setKuruRenderChainWrapper(kuruRenderChainWrapper);
        return makeupManager;
    }

    /**
     * True while no makeup is painted (none set, or the original), so the makeup that shows is the
     * one built into the filter.
     */
    public boolean isBuiltin() {
        return currentItem == null || currentItem.isOriginalModel();
    }

    /**
     * True while a bundled makeup is painted through the makeup manager.
     */
    private boolean isBundled() {
        return currentItem != null && currentItem.isOriginal();
    }

    public void setMakeup(MakeupItem makeupItem) {
        if (isBundled()) {
            manager().clearMakup();
        }
        stickerRelease();
        currentItem = makeupItem;
        if (makeupItem.isOriginal()) {
            manager().setMakupUp(makeupItem.makeupModel);
        } else {
            setLocalStickerModel(makeupItem.getSticker());
            loadSticker();
        }
    }

    private void loadSticker() {
        StickerModel model = getLocalStickerModel();
        DownloadedSticker downloadedSticker = model != null ? model.getDownloadedSticker() : null;
        if (downloadedSticker == null) {
            return;
        }
        downloadedSticker.populate(getAspectRatioType(), model.getFolderPath());
        kuruEngineWrapper.setDownloadSticker(downloadedSticker);
        kuruRenderChainWrapper.setMakeupStickerItem(model.getFolderPath(), downloadedSticker.scriptStickerModelList, 0);
        kuruRenderChainWrapper.makeupStickerMakeupEnabled(makeupEnabled);
        kuruEngineWrapper.updateConfig(downloadedSticker.sceneConfig);
        loadJson();
    }

    /**
     * power is 0..1 of the item's range.
     */
    public void setMakeupPower(MakeupItem makeupItem, float power) {
        if (makeupItem.isOriginal()) {
            manager().setMakupPower(makeupItem.makeupModel, power);
        } else {
            kuruEngineWrapper.setNumberPropertyConfigEx(MAKEUP_POWER_PROPERTY, power);
        }
    }

    public void setMakeupEnabled(boolean enabled) {
        makeupEnabled = enabled;
        kuruRenderChainWrapper.makeupStickerMakeupEnabled(enabled);
    }

    public void clearMakeup() {
        manager().clearMakup();
        stickerRelease();
        currentItem = null;
    }

    public void clearBuiltInMakeup() {
        if (isBundled()) {
            manager().clearMakup();
            currentItem = null;
        }
    }

    public void stickerRelease() {
        StickerModel model = getLocalStickerModel();
        if (model != null) {
            kuruEngineWrapper.removeDownloadSticker(model.getDownloadedSticker());
            kuruRenderChainWrapper.releaseMakeupSticker();
            setLocalStickerModel(null);
        }
        release();
    }

    @Override
    public void reLoad() {
        loadSticker();
    }
}
