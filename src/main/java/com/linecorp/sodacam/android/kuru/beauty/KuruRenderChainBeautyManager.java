/*
 * Routes beauty slider values to a DistortionPowerManager and pushes the distortion on/off switch
 * into the Kuru render chain. The render parameter and scene config are stored here and also
 * handed to the current power manager, and the manager's path is written into the scene config
 * when the config arrives. Callers must set the chain wrapper, the render parameter and the scene
 * config before setBeautyParam or setDistortionEnabled, or those calls throw
 * UninitializedPropertyAccessException. setBeautyParam chooses, by face type, which manager setter
 * receives the power, and calculateSmoothPercent maps a power into the configured smooth range.
 */
package com.linecorp.sodacam.android.kuru.beauty;

import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.sodacam.android.beauty.face.FaceType;

import org.jetbrains.annotations.NotNull;

import unnamed.DefaultBeautyConfig;
import kotlin.jvm.internal.Intrinsics;

public final class KuruRenderChainBeautyManager {
    @NotNull
    public KuruRenderChainWrapper kuruRenderChainWrapper;
    @NotNull
    public KuruRenderChainWrapper.MeshDistortionParam meshDistortionParam;
    private KuruRenderChainWrapper.RenderParam renderParam;
    private KuruEngineWrapper.SceneRenderConfig sceneRenderConfig;
    /**
     * Created at construction from DistortionPowerFactory and holds no render parameter or config
     * until setRenderParam and setSceneRenderConfig run.
     */
    @NotNull
    private DistortionPowerManager distortionPowerManager = DistortionPowerFactory.INSTANCE.getDistortionPower();

    // Maps power linearly onto the configured smooth range [min, max].
    public final float calculateSmoothPercent(float power) {
        // Example: with min 0.2 and max 0.8, power 0.5 gives 0.2 + 0.6 * 0.5 = 0.5. Power 0 yields
        // min and power 1 yields max, and values outside 0..1 go past the range because nothing
        // clamps them.
        return DefaultBeautyConfig.INSTANCE.getConfig().getSmooth().getMin() + ((DefaultBeautyConfig.INSTANCE.getConfig().getSmooth().getMax() - DefaultBeautyConfig.INSTANCE.getConfig().getSmooth().getMin()) * power);
    }

    @NotNull
    public final DistortionPowerManager getDistortionPowerManager() {
        return this.distortionPowerManager;
    }

    @NotNull
    public final KuruRenderChainWrapper getKuruRenderChainWrapper() {
        KuruRenderChainWrapper kuruRenderChainWrapper2 = this.kuruRenderChainWrapper;
        if (kuruRenderChainWrapper2 != null) {
            return kuruRenderChainWrapper2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
        throw null;
    }

    @NotNull
    public final KuruRenderChainWrapper.MeshDistortionParam getMeshDistortionParam() {
        KuruRenderChainWrapper.MeshDistortionParam meshDistortionParam2 = this.meshDistortionParam;
        if (meshDistortionParam2 != null) {
            return meshDistortionParam2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("meshDistortionParam");
        throw null;
    }

    /**
     * The power is passed unchanged to each chosen setter.
     */
    public final void setBeautyParam(@NotNull FaceType faceType, float power) {
        Intrinsics.checkParameterIsNotNull(faceType, "faceType");
        switch (faceType) {
            // All applies the same power through three setters, and the eye and nose setters each
            // end with their own update() call.
            case All:
                this.distortionPowerManager.setFaceParam(power);
                this.distortionPowerManager.setEyeSize(power);
                this.distortionPowerManager.setNoseParam(power);
                return;
            case CHIN:
                this.distortionPowerManager.setFaceParam(power);
                return;
            case EYES:
                this.distortionPowerManager.setEyeSize(power);
                return;
            case NOSE:
                this.distortionPowerManager.setNoseParam(power);
                return;
            // NARROW_NOSE reaches only nose_alar_detail, whereas NOSE sets nose_alar, nose_narrow
            // and nose_tip together.
            case NARROW_NOSE:
                this.distortionPowerManager.setNoseAlarParam(power);
                return;
            case EYE_SPAN:
                this.distortionPowerManager.setEyeSpanParam(power);
                return;
            case FACE_SHORT:
                this.distortionPowerManager.setShortFaceParam(power);
                return;
            case REDUCE_CHEEKBONE:
                this.distortionPowerManager.setCheekboneParam(power);
                return;
            case MOUTH_SMILE:
                this.distortionPowerManager.setMouthSmileParam(power);
                return;
            // Any face type not listed leaves the config unchanged.
            default:
                return;
        }
    }

    public final void setDistortionEnabled(boolean enabled) {
        if (enabled) {
            // Both branches pass the flag straight to the same render parameter, so they have the
            // same effect for true and false.
            KuruRenderChainWrapper.RenderParam renderParam2 = this.renderParam;
            if (renderParam2 != null) {
                if (renderParam2 != null) {
                    renderParam2.setDistortionEnabled(enabled);
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("renderParam");
                throw null;
            }
        } else {
            KuruRenderChainWrapper.RenderParam renderParam3 = this.renderParam;
            if (renderParam3 != null) {
                if (renderParam3 != null) {
                    renderParam3.setDistortionEnabled(enabled);
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("renderParam");
                throw null;
            }
        }
        // The render parameter is changed first and then handed to the chain, so the chain
        // receives the parameter that carries the flag just set.
        KuruRenderChainWrapper kuruRenderChainWrapper2 = this.kuruRenderChainWrapper;
        if (kuruRenderChainWrapper2 != null) {
            KuruRenderChainWrapper.RenderParam renderParam4 = this.renderParam;
            if (renderParam4 != null) {
                kuruRenderChainWrapper2.setRenderParam(renderParam4);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("renderParam");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
            throw null;
        }
    }

    /**
     * Does not forward the stored render parameter or scene config, so a manager swapped in here
     * needs setRenderParam and setSceneRenderConfig to be called again.
     */
    public final void setDistortionPowerManager(@NotNull DistortionPowerManager distortionPowerManager2) {
        Intrinsics.checkParameterIsNotNull(distortionPowerManager2, "<set-?>");
        this.distortionPowerManager = distortionPowerManager2;
    }

    public final void setKuruRenderChainWrapper(@NotNull KuruRenderChainWrapper kuruRenderChainWrapper2) {
        Intrinsics.checkParameterIsNotNull(kuruRenderChainWrapper2, "<set-?>");
        this.kuruRenderChainWrapper = kuruRenderChainWrapper2;
    }

    public final void setMeshDistortionParam(@NotNull KuruRenderChainWrapper.MeshDistortionParam meshDistortionParam2) {
        Intrinsics.checkParameterIsNotNull(meshDistortionParam2, "<set-?>");
        this.meshDistortionParam = meshDistortionParam2;
    }

    public final void setRenderParam(@NotNull KuruRenderChainWrapper.RenderParam renderParam2) {
        Intrinsics.checkParameterIsNotNull(renderParam2, "renderParam");
        this.renderParam = renderParam2;
        // Keeps one RenderParam object shared by this class and the power manager.
        this.distortionPowerManager.setRenderParam(renderParam2);
    }

    public final void setSceneRenderConfig(@NotNull KuruEngineWrapper.SceneRenderConfig sceneRenderConfig2) {
        Intrinsics.checkParameterIsNotNull(sceneRenderConfig2, "sceneRenderConfig");
        this.sceneRenderConfig = sceneRenderConfig2;
        this.distortionPowerManager.setSceneRenderConfig(sceneRenderConfig2);
        // Runs after the manager has stored the config and writes the current manager's path into
        // it; a later manager swap does not rewrite this path.
        sceneRenderConfig2.setUniDistortionPath(this.distortionPowerManager.getPath());
    }
}
