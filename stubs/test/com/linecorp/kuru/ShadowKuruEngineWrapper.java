package com.linecorp.kuru;

import com.linecorp.kuru.impl.HumanModel;
import com.sensetime.stmobile.STMobileFaceAttributeNative;
import com.sensetime.stmobile.STMobileHumanActionNative;

import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine under Robolectric. The beauty managers' face-detail weights are
 * kept by id, as the engine would receive them, where the instrumented native drops them, and so
 * is the distortion style they apply to. The face tracker finds one face in every frame or photo
 * it is given (the tracker is native; 0 would turn skin smoothing off wherever the camera is not
 * the front one). Where a touch the engine accepted lands is kept too, and the tap trigger count
 * of each scene config sent. Everything else stays a no-op.
 */
@Implements(className = "com.linecorp.kuru.KuruEngineWrapper")
public class ShadowKuruEngineWrapper {
    public static final Map<String, Float> detailWeights = new HashMap<>();
    public static String distortionPath;
    public static float[] touchDown;
    public static final List<Integer> tapTriggerCounts = new ArrayList<>();

    @Implementation
    protected static void setUniDetailWeight(String id, float weight) {
        detailWeights.put(id, weight);
    }

    @Implementation
    protected static void setUniDistortionPath(String subFolder) {
        distortionPath = subFolder;
    }

    @Implementation
    protected int trackAndBuildModelPtr(HumanModel model, STMobileHumanActionNative humanAction, long nv21ImagePtr, int cameraId,
                                        long faceDistortionIntPtr, int width, int height, int orientation, STMobileFaceAttributeNative attribute) {
        return 1;
    }

    @Implementation
    protected int trackAndBuildModelPtrMulti(HumanModel model, long humanActionPtr, long nv21ImagePtr, int cameraId,
                                             long faceDistortionIntPtr, int width, int height, int orientation, long attributePtr) {
        return 1;
    }

    @Implementation
    protected static void kuruTouchDown(float x, float y, long tm) {
        touchDown = new float[]{x, y};
    }

    @Implementation
    protected static void setSceneConfig(DownloadedSticker.SceneConfig config) {
        tapTriggerCounts.add(config.tapTriggerCount);
    }
}
