/*
 * Holds a render parameter and a scene render config shared with its owner, and turns single power
 * values into named detail weights on that config. Each setter reads the sceneRenderConfig field
 * and throws Kotlin's UninitializedPropertyAccessException if the field was never assigned, so
 * setSceneRenderConfig must run before any of them. Subclasses supply the distortion path and the
 * face setter, and KuruRenderChainBeautyManager writes that path into the config when it hands the
 * config over. The eye and nose setters write three weights and then call update(), while the
 * other weight setters here write one weight and make no update() call.
 */
package com.linecorp.sodacam.android.kuru.beauty;

import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.KuruRenderChainWrapper;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class DistortionPowerManager {
    /**
     * Public and annotated not-null but starts out null; the getter below guards reads, while
     * direct reads of the field are not guarded.
     */
    @NotNull
    public KuruRenderChainWrapper.RenderParam renderParam;
    @NotNull
    public KuruEngineWrapper.SceneRenderConfig sceneRenderConfig;

    /**
     * Each subclass decides this path; KuruRenderChainBeautyManager.setSceneRenderConfig passes it
     * to setUniDistortionPath on the config.
     */
    @NotNull
    public abstract String getPath();

    @NotNull
    public final KuruRenderChainWrapper.RenderParam getRenderParam() {
        // Returns the field, or throws UninitializedPropertyAccessException naming renderParam
        // when setRenderParam has not run yet.
        KuruRenderChainWrapper.RenderParam renderParam = this.renderParam;
        if (renderParam != null) {
            return renderParam;
        }
        // This call always throws, so the throw null after it never runs and only marks the branch
        // as ending.
        Intrinsics.throwUninitializedPropertyAccessException("renderParam");
        throw null;
    }

    @NotNull
    public final KuruEngineWrapper.SceneRenderConfig getSceneRenderConfig() {
        KuruEngineWrapper.SceneRenderConfig sceneRenderConfig = this.sceneRenderConfig;
        if (sceneRenderConfig != null) {
            return sceneRenderConfig;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
        throw null;
    }

    /**
     * Left to subclasses; setBeautyParam calls it for the CHIN and All face types.
     */
    public abstract void setFaceParam(float power);

    /**
     * Writes power unchanged to face_cheek_detail, with no range check made here.
     */
    public final void setCheekboneParam(float power) {
        KuruEngineWrapper.SceneRenderConfig sceneRenderConfig = this.sceneRenderConfig;
        if (sceneRenderConfig != null) {
            sceneRenderConfig.setUniDetailWeight("face_cheek_detail", power);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
            throw null;
        }
    }

    /**
     * Applies one power to three eye weights, so the three always get the same value through this
     * method.
     */
    public final void setEyeSize(float power) {
        KuruEngineWrapper.SceneRenderConfig sceneRenderConfig = this.sceneRenderConfig;
        if (sceneRenderConfig != null) {
            sceneRenderConfig.setUniDetailWeight("eye_enlarge", power);
            KuruEngineWrapper.SceneRenderConfig sceneRenderConfig2 = this.sceneRenderConfig;
            if (sceneRenderConfig2 != null) {
                sceneRenderConfig2.setUniDetailWeight("eye_eyelen", power);
                KuruEngineWrapper.SceneRenderConfig sceneRenderConfig3 = this.sceneRenderConfig;
                if (sceneRenderConfig3 != null) {
                    sceneRenderConfig3.setUniDetailWeight("eye_pupil", power);
                    KuruEngineWrapper.SceneRenderConfig sceneRenderConfig4 = this.sceneRenderConfig;
                    if (sceneRenderConfig4 != null) {
                        // Runs after all three writes, so one update covers the whole eye change.
                        sceneRenderConfig4.update();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
            throw null;
        }
    }

    public final void setEyeSpanParam(float power) {
        KuruEngineWrapper.SceneRenderConfig sceneRenderConfig = this.sceneRenderConfig;
        if (sceneRenderConfig != null) {
            sceneRenderConfig.setUniDetailWeight("eye_span_detail", power);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
            throw null;
        }
    }

    public final void setMouthSmileParam(float power) {
        KuruEngineWrapper.SceneRenderConfig sceneRenderConfig = this.sceneRenderConfig;
        if (sceneRenderConfig != null) {
            sceneRenderConfig.setUniDetailWeight("mouth_smile_detail", power);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
            throw null;
        }
    }

    public final void setNoseAlarParam(float power) {
        KuruEngineWrapper.SceneRenderConfig sceneRenderConfig = this.sceneRenderConfig;
        if (sceneRenderConfig != null) {
            sceneRenderConfig.setUniDetailWeight("nose_alar_detail", power);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
            throw null;
        }
    }

    /**
     * Same pattern as setEyeSize: three nose weights get the same power, then one update() call
     * follows.
     */
    public final void setNoseParam(float power) {
        KuruEngineWrapper.SceneRenderConfig sceneRenderConfig = this.sceneRenderConfig;
        if (sceneRenderConfig != null) {
            // The plain nose_alar key is set here together with nose_narrow and nose_tip, while
            // setNoseAlarParam writes the separate nose_alar_detail key on its own.
            sceneRenderConfig.setUniDetailWeight("nose_alar", power);
            KuruEngineWrapper.SceneRenderConfig sceneRenderConfig2 = this.sceneRenderConfig;
            if (sceneRenderConfig2 != null) {
                sceneRenderConfig2.setUniDetailWeight("nose_narrow", power);
                KuruEngineWrapper.SceneRenderConfig sceneRenderConfig3 = this.sceneRenderConfig;
                if (sceneRenderConfig3 != null) {
                    sceneRenderConfig3.setUniDetailWeight("nose_tip", power);
                    KuruEngineWrapper.SceneRenderConfig sceneRenderConfig4 = this.sceneRenderConfig;
                    if (sceneRenderConfig4 != null) {
                        sceneRenderConfig4.update();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
            throw null;
        }
    }

    /**
     * Rejects null with an exception before assigning; KuruRenderChainBeautyManager.setRenderParam
     * calls it with the same object it stores itself.
     */
    public final void setRenderParam(@NotNull KuruRenderChainWrapper.RenderParam renderParam2) {
        Intrinsics.checkParameterIsNotNull(renderParam2, "<set-?>");
        this.renderParam = renderParam2;
    }

    public final void setSceneRenderConfig(@NotNull KuruEngineWrapper.SceneRenderConfig sceneRenderConfig2) {
        Intrinsics.checkParameterIsNotNull(sceneRenderConfig2, "<set-?>");
        this.sceneRenderConfig = sceneRenderConfig2;
    }

    /**
     * Writes the single weight face_short_detail; like the cheek, eye-span, mouth and nose-alar
     * setters, it makes no update() call.
     */
    public final void setShortFaceParam(float power) {
        KuruEngineWrapper.SceneRenderConfig sceneRenderConfig = this.sceneRenderConfig;
        if (sceneRenderConfig != null) {
            sceneRenderConfig.setUniDetailWeight("face_short_detail", power);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sceneRenderConfig");
            throw null;
        }
    }
}
