/*
 * Holds the sticker state for one Kuru engine renderer: whether it is active, the chosen aspect
 * ratio, the loaded sticker model, and the engine and render-chain wrappers. Setting a new aspect
 * ratio while a sticker model is present calls the subclass's reLoad. loadJson then pushes the
 * ratio into the engine config when the camera-ratio check passed, and marks the renderer active.
 * The wrapper fields must be assigned before setCameraConfig or setEnableTapTrigger run, because
 * both call into them.
 */
package com.linecorp.sodacam.android.kuru.sticker;

import com.linecorp.kale.android.camera.shooting.sticker.AspectRatio;
import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;
import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.utils.MediaFileUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger;

abstract public class StickerRenderer {

    /**
     * Set true by loadJson and false by release; setActivity can also change it directly.
     */
    private boolean activity;
    @Nullable
    private Listener listener;

    private @Nullable
    AspectRatioType aspectRatioType;
    /**
     * Computed on each setAspectRatioType call; it is false when no previous ratio was set.
     */
    private boolean useSameCameraRatio;

    @NotNull
    private Logger LOG = new Logger("StickerRenderer");

    @NotNull
    public KuruEngineWrapper kuruEngineWrapper;
    @NotNull
    public KuruRenderChainWrapper kuruRenderChainWrapper;

    private @Nullable
    StickerModel localStickerModel;

    /**
     * The engine camera config is only rewritten when the last ratio change passed the
     * same-camera-ratio check; activity is set afterwards in every case.
     */
    public void loadJson() {
        if (useSameCameraRatio) {
            setCameraConfig();
        }
        activity = true;
    }

    public void release() {
        activity = false;
    }

    abstract public void reLoad();

    /**
     * The engine takes the ordinal of the kale AspectRatio enum, so that enum's order matters. For
     * a null or unmatched ratio, the previous aspectRatio value stays in place, but the config is
     * still re-applied.
     */
    public final void setCameraConfig() {
        if (aspectRatioType == AspectRatioType.ONE_TO_ONE) {
            kuruEngineWrapper.cameraConfig.aspectRatio = AspectRatio.ONE_TO_ONE.ordinal();
        } else if (aspectRatioType == AspectRatioType.THREE_TO_FOUR) {
            kuruEngineWrapper.cameraConfig.aspectRatio = AspectRatio.THREE_TO_FOUR.ordinal();
        } else if (aspectRatioType == AspectRatioType.NINE_TO_SIXTEEN) {
            kuruEngineWrapper.cameraConfig.aspectRatio = AspectRatio.NINE_TO_SIXTEEN.ordinal();
        }
        kuruEngineWrapper.setCameraConfig();
    }

    public final boolean getActivity() {
        return activity;
    }

    public final void setActivity(boolean activity) {
        this.activity = activity;
    }

    @Nullable
    public final AspectRatioType getAspectRatioType() {
        return this.aspectRatioType;
    }

    public final void setAspectRatioType(@Nullable AspectRatioType aspectRatioType) {
        // This runs before the field is overwritten, so it compares the old ratio with the new
        // one; a null old ratio yields false.
        useSameCameraRatio = this.aspectRatioType != null ? this.aspectRatioType.useSameCameraRatio(aspectRatioType) : false;

        // The field is assigned before reLoad so the subclass sees the new ratio. Without a
        // sticker model, or with an unchanged ratio, only the field is updated.
        if (this.aspectRatioType != aspectRatioType && isSticker()) {
            this.aspectRatioType = aspectRatioType;
            reLoad();
        } else {
            this.aspectRatioType = aspectRatioType;
        }
    }

    @NotNull
    public final KuruEngineWrapper getKuruEngineWrapper() {
        return kuruEngineWrapper;
    }

    public final void setKuruEngineWrapper(@NotNull KuruEngineWrapper kuruEngineWrapper) {
        this.kuruEngineWrapper = kuruEngineWrapper;
    }

    @NotNull
    public final KuruRenderChainWrapper getKuruRenderChainWrapper() {
        return kuruRenderChainWrapper;
    }

    public final void setKuruRenderChainWrapper(@NotNull KuruRenderChainWrapper kuruRenderChainWrapper) {
        this.kuruRenderChainWrapper = kuruRenderChainWrapper;
    }

    @NotNull
    protected final Logger getLOG() {
        return LOG;
    }

    protected final void setLOG(@NotNull Logger LOG) {
        this.LOG = LOG;
    }

    @Nullable
    public final Listener getListener() {
        return listener;
    }

    public final void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Nullable
    public final StickerModel getLocalStickerModel() {
        return localStickerModel;
    }

    public final void setLocalStickerModel(@Nullable StickerModel localStickerModel) {
        this.localStickerModel = localStickerModel;
    }

    @NotNull
    public final String getStickerDirPath(long id) {
        // For example, id 42 gives the app files directory followed by "/sticker/42".
        return MediaFileUtils.getAppFilesDir().toString() + "/sticker/" +
                id;
    }

    public final boolean isSticker() {
        return localStickerModel != null;
    }

    public interface Listener {
        void loadJson(@Nullable StickerModel localStickerModel);
    }

    public final void setEnableTapTrigger(boolean enable) {
        DownloadedSticker downloadedSticker = localStickerModel != null ? localStickerModel.getDownloadedSticker() : null;
        Long stickerId = downloadedSticker != null ? downloadedSticker.stickerId : null;

        // Only touch-enabled stickers with a positive id are updated; in every other case nothing
        // is sent to the engine.
        if (localStickerModel != null && localStickerModel.getDownloadedSticker() != null && localStickerModel.getDownloadedSticker().hasTouch && stickerId != null && stickerId > 0) {
            DownloadedSticker.SceneConfig sceneConfig = localStickerModel.getDownloadedSticker().sceneConfig;
            // The count is saved so the model keeps its own value after the engine has been
            // updated; when enable is true, the config is sent unchanged.
            Integer tapTriggerCount = sceneConfig != null ? sceneConfig.tapTriggerCount : null;

            // Temporarily disable tap triggers for the engine update, then restore the original count
            if (!enable && sceneConfig != null) {
                sceneConfig.tapTriggerCount = 0;
            }
            // sceneConfig may be null here and is passed to the engine as is.
            kuruEngineWrapper.updateConfig(sceneConfig);
            if (sceneConfig != null) {
                sceneConfig.tapTriggerCount = tapTriggerCount;
            }
        }
    }
}
