package com.linecorp.kuru;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's face-detail weights under Robolectric: the beauty managers'
 * weights are kept by id, as the engine would receive them, where the instrumented native drops
 * them, and so is the distortion style they apply to. Everything else stays a no-op.
 */
@Implements(className = "com.linecorp.kuru.KuruEngineWrapper")
public class ShadowKuruEngineWrapper {
    public static final Map<String, Float> detailWeights = new HashMap<>();
    public static String distortionPath;

    @Implementation
    protected static void setUniDetailWeight(String id, float weight) {
        detailWeights.put(id, weight);
    }

    @Implementation
    protected static void setUniDistortionPath(String subFolder) {
        distortionPath = subFolder;
    }
}
