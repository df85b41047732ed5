/*
 * Applies one weight to eleven named face detail parameters, including mouth_lip, then commits
 * them with one update, and names the style J distortion asset.
 */
package com.linecorp.sodacam.android.kuru.beauty;

import org.jetbrains.annotations.NotNull;

public final class DistortionPowerJapanManager extends DistortionPowerManager {
    @Override
    public void setFaceParam(float f) {
        // Weights are staged one by one; nothing takes effect until the update call after the last
        // of them.
        getSceneRenderConfig().setUniDetailWeight("eye_span", f);
        getSceneRenderConfig().setUniDetailWeight("eyebrow_shape", f);
        getSceneRenderConfig().setUniDetailWeight("face_brow", f);
        getSceneRenderConfig().setUniDetailWeight("face_short", f);
        getSceneRenderConfig().setUniDetailWeight("face_slim", f);
        getSceneRenderConfig().setUniDetailWeight("face_vline", f);
        getSceneRenderConfig().setUniDetailWeight("mouth_mouth", f);
        getSceneRenderConfig().setUniDetailWeight("mouth_philtrum", f);
        getSceneRenderConfig().setUniDetailWeight("mouth_smile", f);
        getSceneRenderConfig().setUniDetailWeight("mouth_lip", f);
        getSceneRenderConfig().setUniDetailWeight("nose_noselen", f);
        getSceneRenderConfig().update();
    }

    @Override
    @NotNull
    public String getPath() {
        // Returned as the distortion asset path for this manager.
        return "asset://pre/distortion/Style_J";
    }
}
