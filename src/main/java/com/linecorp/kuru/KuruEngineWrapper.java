/*
 * Bridges the app to a native camera filter engine. A static block loads the native libraries
 * under a shared lock. Each instance holds configuration objects that static native setters push
 * into native code. initialize must run first: it creates the engine and the rotation sensor and
 * moves status from NOT_INIT to CREATED. After that, the per-frame calls advance the engine and
 * switch pause and resume through checkResume. Touch input reaches native code only when the
 * active sticker or touchActivated allows it and an EngineStatus rectangle contains the point.
 * Feature toggles arrive as CountType indices, are recorded in countTypes and are routed to
 * per-feature enable methods.
 */
package com.linecorp.kuru;

import ai.nalbi.sdk.NalbiImage;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Build;

import com.alchera.utils.FaceModelFitting;
import com.linecorp.b612.android.utils.DeviceInfo;
import com.linecorp.kale.android.camera.shooting.sticker.AspectRatio;
import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;
import com.linecorp.kale.android.camera.shooting.sticker.ScriptStickerModel;
import com.linecorp.kale.android.config.DebugProperty;
import com.linecorp.kale.android.config.DeviceConfig;
import com.linecorp.kale.android.config.KaleLogging;
import com.linecorp.kale.android.filter.oasis.filter.utils.FaceDistortion;
import com.linecorp.kuru.gpuimage.RotationSensorEventListener;
import com.linecorp.kuru.impl.HumanModel;
import com.linecorp.kuru.impl.TrackerHolder;
import com.linecorp.kuru.utils.KuruLog;
import com.linecorp.kuru.utils.KuruLogging;
import com.linecorp.kuru.utils.SystemLibraryLoadHelper;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.infra.model.VoidType;
import com.sensetime.stmobile.STMobileFaceAttributeNative;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobileapi.SenseTimeTracker;

import java.io.File;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AppConfig;
import unnamed.VersionUtils;
import unnamed.CommonUtils;
import unnamed.DeviceInfoPrefs;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import unnamed.OrientationManager;

/**
 * Kuru 필터 엔진 JNI 래퍼 클래스
 */
public class KuruEngineWrapper implements RotationSensorEventListener.RotationSensorCallback {

    /**
     * One lock is shared by library loading, initialize and the lock()/unlock() pair. Because it
     * is a ReentrantLock, a thread that already holds it through lock() can still enter
     * initialize. Every lock must be matched by exactly one unlock.
     */
    static Lock lock = new ReentrantLock();

    /* ********************************************************************
     * Static block
     * ********************************************************************/
    static {
        // native library load
        KuruEngineWrapper.lock.lock();
        // Any failure while loading a library is logged and swallowed, so class initialization
        // still succeeds. A native method whose library did not load then fails with
        // UnsatisfiedLinkError when it is first called.
        try {
            SodaApplication.tracer.trace("[k]KuruEngineWrapper.staticInit-#1");
            SystemLibraryLoadHelper.loadLibrary("opencv_java4");
            SystemLibraryLoadHelper.loadLibrary("kuru");
            SystemLibraryLoadHelper.loadLibrary("st_mobile");
            SystemLibraryLoadHelper.loadLibrary("stmobile_jni");
            SystemLibraryLoadHelper.loadLibrary("FaceFitter");
            SystemLibraryLoadHelper.loadLibrary("FaceFitter_jni");
            SystemLibraryLoadHelper.loadLibrary("kuru-interface");
            SodaApplication.tracer.trace("[k]KuruEngineWrapper.staticInit-#2");
        } catch (final Throwable e) {
            KaleLogging.K_LOG.warn(e);
        } finally {
            KuruEngineWrapper.lock.unlock();
        }
        // Cached once because values() builds a new array on every call; setCountTypeEnabled(int,
        // boolean) indexes this array by position.
        KuruEngineWrapper.countTypesArray = CountType.values();
    }

    /*********************************************************************
     * Inner types
     *********************************************************************/
    public enum CountType {
        /**
         * Each kuruValue equals the constant's ordinal. So the position used by
         * setCountTypeEnabled(int, ...) and the value sent by increaseCountTypeEx name the same
         * feature only while the constants stay in declaration order starting at 0.
         */
        BLEND_SHAPE(0),
        SEGMENTATION(1),
        EYEBALL(2),
        EXTRA_FACE(3),
        AR_3D(4),
        BOKEH_BLUR(5),
        BODY(6),
        HAND(7),
        ACCURATE_FACE_POSE(8),
        USE_GYRO(9),
        HAIR_SEGMENTATION(10),
        FACE_ATTRIBUTE(11),
        MOUTH_AH(12),
        HEAD_PITCH(13),
        BROW_JUMP(14),
        EYE_BLINK(15),
        ENABLE_VIEW_TRANSFORM(16),
        MAKE_UP(17),
        DISABLE_BEAUTY_OPTIMIZE(18),
        TOUCH(19),
        PHYSICS(20),
        FACE_FITTING(21),
        FACE_FITTING_NORMAL(22),
        LIP_240(23),
        HAND_SKELETON_2D(24),
        CAT_FACE(25),
        DOMINANT_COLOR(26),
        MEAN_LUMINANCE(27),
        FACE_FITTING_MOUTH_MODEL(28),
        ;

        /**
         * Integer code sent to native code by increaseCountType, in place of the enum itself.
         */
        public final int kuruValue;

        CountType(final int ktype) {
            this.kuruValue = ktype;
        }
    }

    /**
     * Lifecycle published through the status subject: initialize emits CREATED, pause emits PAUSE,
     * resume emits RESUME and release emits DESTROYED.
     */
    public enum Status {
        NOT_INIT, CREATED, RESUME, PAUSE, DESTROYED;

        /**
         * True for every state except NOT_INIT, so a DESTROYED wrapper still counts as
         * initialized.
         */
        public boolean initialized() {
            return this != NOT_INIT;
        }

        public boolean isDestroyed() {
            return Status.DESTROYED == this;
        }

        public boolean isPaused() {
            return this == PAUSE;
        }
    }

    /**
     * onResetNextTapTrigger is invoked from onReset, and onUpdateGalleryFace after every
     * setCountTypeEnabled call.
     */
    public interface Listener {
        void onResetNextTapTrigger();

        void onUpdateGalleryFace();
    }

    public static class MemoryMonitor {
        enum Type {
            TEXTURE,
            FRAME_BUFFER,
            NODE,
            REF
        }

        /**
         * Holds one count per Type (four slots, in the order texture, frame buffer, node, ref) and
         * two sizes that match the S[T,F] label in toString. Both arrays are filled by
         * populateMemoryMonitor.
         */
        public int[] countArray = new int[Type.values().length];
        public float[] sizeArray = new float[2];

        @Override
        public String toString() {
            // For example, counts {3,2,10,1} and sizes {1.5,0.25} print as "C[T,F,N,R] = [3, 2,
            // 10, 1]" on one line and "S[T,F] = [1.5, 0.25] MB" on the next.
            return String.format("C[T,F,N,R] = %s\nS[T,F] = %s MB",
                    Arrays.toString(countArray), Arrays.toString(sizeArray));
        }
    }

    public static class KuruConfig {
        public boolean useLip240;
        public String encryptionSuffix = "<ENCRYPTION_SUFFIX>";

        public boolean mute = false;
        public long stickerId = -1;
        public boolean countScene = true;
        public boolean persistentConfig = true;
        /**
         * Defaults to true only on API level 21 (LOLLIPOP) and above.
         */
        public boolean effectCacheEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        public boolean renameImageExtension = false;

        public String path;

        public KuruConfig() {
        }

        /**
         * Copies all nine fields one by one, so any field added to this class must also be copied
         * here or copies will silently fall back to the defaults.
         */
        public KuruConfig(KuruConfig config) {
            this.useLip240 = config.useLip240;
            this.persistentConfig = config.persistentConfig;
            this.renameImageExtension = config.renameImageExtension;
            this.encryptionSuffix = config.encryptionSuffix;
            this.mute = config.mute;
            this.stickerId = config.stickerId;
            this.countScene = config.countScene;
            this.effectCacheEnabled = config.effectCacheEnabled;
            this.path = config.path;
        }
    }

    public static class ServiceConfig {
        /**
         * initialize hands this single shared instance to setServiceConfig. serviceCode has
         * package access, but JNI field access ignores Java visibility, so native code can still
         * read it.
         */
        public static ServiceConfig INSTANCE = new ServiceConfig();

        int serviceCode = 5;
    }

    public static class InitParam {
        /**
         * Passed to buildExtension during initialize. appVersion is computed when this class is
         * first initialized, so the application context must already exist at that point.
         */
        static InitParam INSTANCE = new InitParam();

        public int maxFace = KuruEngineWrapper.MAX_FACE;
        /**
         * The version name is read once from the app context when InitParam is initialized and is
         * not refreshed afterwards.
         */
        public String appVersion = VersionUtils.getVersionName(SodaApplication.getAppContext(), null);
    }

    public static class SceneRenderConfig {
        public enum MeshContourType {
            FACE,
            SMALLER
        }

        /**
         * Stored as a RenderMode ordinal, so the order of the RenderMode constants is part of what
         * native code reads.
         */
        public int renderMode = RenderMode.PREVIEW.ordinal();
        public boolean isHighResCapture = false;
        public int scenePreviewCaptureWidth = 0;
        public int scenePreviewCaptureHeight = 0;
        /**
         * Holds one strength per FaceDistortion.Group, indexed by that enum's ordinal.
         */
        public float[] groupDistortionStrength = new float[FaceDistortion.Group.values().length];

        public Map<String, Float> meshContourWeights = new HashMap<>();

        // UNI Detail 가중치 관리
        public Map<String, Float> uniDetailWeightsCache = new HashMap<>();

        public int collageSequence = 1;
        public int collageId = 2;

        public boolean isSnapshotMode() {
            return renderMode == RenderMode.SNAPSHOT.ordinal();
        }

        /**
         * 캐시된 값과 다를 때만 캐시를 갱신한다.
         *
         * @return set 해야 하는지 여부
         */
        private boolean checkUniDetailModified(String id, float weight) {
            // The Float from the map is unboxed and compared numerically. For example, with
            // {"a"=0.5}, a call with 0.5 returns false and leaves the map unchanged, while 0.6
            // replaces the entry and returns true.
            if (uniDetailWeightsCache.containsKey(id) && uniDetailWeightsCache.get(id) == weight) {
                return false;
            }
            uniDetailWeightsCache.put(id, weight);
            return true;
        }

        /**
         * Forwards to the static native setter and logs on every call, whether or not the weight
         * has changed.
         */
        public void setUniDetailWeight(String id, float weight) {
            KuruEngineWrapper.setUniDetailWeight(id, weight);
            KuruLog.LOG.debug("===== setUniDetailWeight");
        }

        public void setUniDistortionPath(String subFolder) {
            KuruEngineWrapper.setUniDistortionPath(subFolder);
        }

        /**
         * 캐시된 값과 다를 때만 캐시를 갱신한다.
         *
         * @return set 해야 하는지 여부
         */
        private boolean checkMeshContourModified(String id, float weight) {
            // Works like the UNI detail check: an absent id, or an id with a different weight, is
            // stored and reported as modified.
            if (meshContourWeights.containsKey(id) && meshContourWeights.get(id) == weight) {
                return false;
            }
            meshContourWeights.put(id, weight);
            return true;
        }

        public void setMeshContourWeight(String id, float weight) {
            // Native code is called only when the weight changed. A second call with the same id
            // and weight does nothing, not even logging.
            if (checkMeshContourModified(id, weight)) {
                KuruEngineWrapper.setMeshContourWeight(id, weight);
                KuruLog.LOG.debug("===== setMeshContourWeight");
            }
        }

        /**
         * Snapshot takes priority over video, and only snapshot sets isHighResCapture. For
         * example, (true, true) gives SNAPSHOT with high-res on, and (false, true) gives VIDEO
         * with high-res off.
         */
        void setRenderMode(boolean isSnapshotMode, boolean isVideoMode) {
            if (isSnapshotMode) {
                renderMode = RenderMode.SNAPSHOT.ordinal();
                isHighResCapture = true;
            } else if (isVideoMode) {
                renderMode = RenderMode.VIDEO.ordinal();
                isHighResCapture = false;
            } else {
                renderMode = RenderMode.PREVIEW.ordinal();
                isHighResCapture = false;
            }
        }

        public void update() {
            // Sends the whole object to native code. Changes made to these public fields have no
            // effect in native code until update() or KuruEngineWrapper.setRenderMode runs.
            KuruEngineWrapper.setSceneRenderConfig(this);
        }
    }

    // render mode list
    public enum RenderMode {
        PREVIEW,
        SNAPSHOT,
        VIDEO,
    }

    /**
     * Per-face draw flags are sized to MAX_FACE (10). Both the constructor and reset() allow the
     * background and every face to be drawn.
     */
    public static class RenderConfig {
        static final int MAX_FACE = KuruEngineWrapper.MAX_FACE;

        public boolean isBgAbleToDraw = true;
        public boolean[] isFaceAbleToDraw = new boolean[MAX_FACE];

        public RenderConfig() {
            Arrays.fill(isFaceAbleToDraw, true);
        }

        public void reset() {
            isBgAbleToDraw = true;
            Arrays.fill(isFaceAbleToDraw, true);
        }

        public void update() {
            // Sends this object to the static native setRenderConfig; field edits take effect only
            // after this call.
            setRenderConfig(this);
        }
    }

    /**
     * Sent to native code by the no-argument setCameraConfig(). aspectRatio and mode are stored as
     * enum ordinals, matrix holds 16 floats (a 4x4 matrix), and previewRectExceptMenus defaults to
     * the full normalized range {0,0,1,1}.
     */
    public static class CameraConfig {
        public enum Mode {
            CAMERA,
            GALLERY
        }

        boolean isHighResolution = false;
        public int previewWidth;
        public int previewHeight;
        public boolean isFaceFront = false;
        public int deviceOrientation = 0;
        public int compensatedCameraRotation = 90;
        public PointF cropRatio = new PointF(1.0f, 1.0f);
        public float[] matrix = new float[16];
        public int aspectRatio = AspectRatio.ANY.ordinal();
        public int mode = Mode.CAMERA.ordinal();
        public float deviceRoll = 0.0f;
        public float[] gyroQuaternion = new float[4];
        public float[] previewRectExceptMenus = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
        public float fieldOfView = 65.0f;
    }

    /**
     * Sizes RenderConfig.isFaceAbleToDraw and sets the default InitParam.maxFace.
     */
    static final int MAX_FACE = 10;

    /**
     * 자이로 센서의 z 변환값이 이 값보다 작을 때만 방향을 갱신한다.
     */
    private static final float THRESHOLD_Z = 0.8f;

    /**
     * The Kuru engine.
     */
    public KuruEngine kuruEngine = KuruEngine.NULL;
    /**
     * 엔진 not_init,create,resume,pause,destroy(release)
     */
    public BehaviorSubject<Status> status = BehaviorSubject.createDefault(Status.NOT_INIT);

    /**
     * 자이로 센서체크한 results
     */
    public final float[] values = {0.0f, 0.0f, 0.0f, 1.0f, 0};

    /**
     * Set by updateElapsedAndFrame to the value the engine returns, or by moveFrame to the value
     * the caller passes.
     */
    public float lastElapsedTime = 0.0f;
    /**
     * 자이로 센서
     */
    private RotationSensorEventListener sensor = null;

    /**
     * 자이로 센서로 부터 가져온 quater
     */
    private float[] gyroQuater = new float[4];
    /**
     * 자이로 센서로 부터 변환된transformed position
     */
    private float[] transformedPos = new float[3];
    /**
     * The Property config.
     */
    public PropertyConfig propertyConfig = new PropertyConfig();
    /**
     * The Kuru config.
     */
    public KuruConfig kuruConfig = new KuruConfig();
    /**
     * The Render config.
     */
    public RenderConfig renderConfig = new RenderConfig();
    /**
     * The Scene render config.
     */
    public SceneRenderConfig sceneRenderConfig = new SceneRenderConfig();
    /**
     * The Engine status.
     */
    public EngineStatus engineStatus = new EngineStatus();

    /**
     * 플랫폼 측 카메라 회전 사용여부
     */
    public boolean usePlatformTextureViewTransform = true;

    /**
     * Set only by a successful onTouchDown and cleared by onTouchUp; onTouchMove forwards events
     * only while this is true.
     */
    public boolean isDown = false; // touch 이벤트가 정상적으로 처리된 여부
    int actionIdx = 0;

    /**
     * Cleared through clearEx when release runs.
     */
    public FrameBufferPool bufferCache = new FrameBufferPool();

    /**
     * Base time for getFrame's animation. setDownloadSticker resets it each time a sticker is
     * registered.
     */
    public long startTimeMillis = 0;

    /**
     * Stickers keyed by stickerId. ableToTouch, getFrame and isAlways look up the entry for native
     * getActiveStickerId here.
     */
    public HashMap<Long, DownloadedSticker> stickerHashMap = new HashMap<>();
    /**
     * Set to true by updateFrame and false by updateFixedFrame. While false, getFrame reuses
     * currentTimeMillis, so the animation frame it returns stays fixed.
     */
    private boolean needToUpdateFrameTime = true;

    /**
     * The Memory monitor.
     */
    public MemoryMonitor memoryMonitor = new MemoryMonitor();

    /**
     * The Camera config.
     */
    public CameraConfig cameraConfig = new CameraConfig();

    /**
     * The Count types.
     */
    public Set<CountType> countTypes = new HashSet<>();
    private Listener listener;
    /**
     * The last time getFrame used; it is the frozen time while needToUpdateFrameTime is false.
     */
    private long currentTimeMillis = 0;
    /**
     * Filled in the static block from CountType.values().
     */
    static CountType[] countTypesArray;

    /**
     * Touch is allowed when the active sticker is registered and has hasTouch set, or when
     * engineStatus.touchActivated is true. If neither holds, for example when no sticker matches
     * the active id and the subject still holds its default false, it returns false.
     */
    private boolean ableToTouch() {
        long currentStickerId = KuruEngineWrapper.getActiveStickerId();
        DownloadedSticker downloadedSticker = stickerHashMap.get(currentStickerId);
        if (downloadedSticker != null && downloadedSticker.hasTouch) {
            return true;
        }

        if (engineStatus.touchActivated.getValue()) {
            return true;
        }
        return false;
    }

    /**
     * Called once by initialize with InitParam.INSTANCE, after the first frame and before
     * setServiceConfig.
     */
    protected native void buildExtension(InitParam param);

    /*********************************************************************
     * Static methods
     *********************************************************************/
    public static native void setCameraConfig(CameraConfig config);

    public static native void setKuruConfig(KuruConfig config);

    public static native void setStringPropertyConfig(String id, String value);

    public static native void setNumberPropertyConfig(String id, float value);

    public static native void setDeviceConfig(DeviceConfig config);

    public static native void setDebugProperties(DebugProperty config);

    public static native void setRenderConfig(RenderConfig config);

    public static native void setServiceConfig(ServiceConfig config);

    protected static native void setSceneRenderConfig(SceneRenderConfig config);

    public static native void setSceneConfig(DownloadedSticker.SceneConfig config);

    private static native void reset();

    protected static native void kuruTouchDown(float x, float y, long tm);

    protected static native void kuruTouchMove(float x, float y, long tm);

    protected static native void kuruTouchUp();

    protected static native void kuruMultiTouchMove(float x, float y, float x1, float y1, long tm);

    public static native void kuruTouchExtensionViewTransform(float x, float y, float width, float height);

    public static native long getActiveStickerId();

    public static native int getActiveTapTriggerIdx();

    public static native void clearManualTextureCache();

    public static native long byteArrayToByteArrayPtr(final byte[] byteArray);

    public static native void releaseByteArrayPtr(byte[] byteArray, long ptr);

    public static native void setMeshContourWeight(String id, float weight);

    /**
     * uni detail weight
     */
    public static native void setUniDetailWeight(String id, float weight);

    public static native void setUniDistortionPath(String subFolder);

    public static native void updateFaceFittingTriangleIndexAndTextureCoords(boolean doUpdateTriangleIndices, boolean doUpdateTextureCoords);

    private static native void setUsePlatformViewTransform(boolean usePlatformTextureViewTransform);

    protected static native void populateMemoryMonitor(MemoryMonitor monitor);

    protected static native void postSimpleEventToKuru(String name, String where);

    public static native void initNalbiImage(Context context, AssetManager assetManager, String path, String kernelPath);

    public static native void initNalbiImageSeg(Context context, AssetManager assetManager, String path);

    /**
     * A null sticker is ignored. Registering the same stickerId again replaces the earlier entry,
     * and each registration restarts the getFrame clock.
     */
    public void setDownloadSticker(DownloadedSticker downloadedSticker) {
        if (downloadedSticker == null) {
            return;
        }

        this.stickerHashMap.put(downloadedSticker.stickerId, downloadedSticker);
        this.setCurrentTimeMillis();
    }

    /**
     * A null sticker is ignored; removal is by stickerId only.
     */
    public void removeDownloadSticker(DownloadedSticker downloadedSticker) {
        if (downloadedSticker == null) {
            return;
        }

        this.stickerHashMap.remove(downloadedSticker.stickerId);
    }

    /**
     * Only the enabled case calls FaceModelFitting with the shared context; disabling makes no
     * call.
     */
    private void enable3DFaceFitting(boolean enabled) {
        if (enabled) {
            FaceModelFitting.a(com.linecorp.kuru.KuruConfig.INSTANCE.context);
        }
    }

    /*********************************************************************
     * Native methods
     *********************************************************************/
    public native void resetHumanAction();

    public native boolean isRunning();

    public native void resetTime();

    /**
     * Track human action.
     *
     * @param model       the model
     * @param humanAction the human action
     * @param orientation the orientation
     * @return the int
     */
    public native int trackAndBuildModelPtr(
            HumanModel model,
            STMobileHumanActionNative humanAction,
            long nv21ImagePtr,
            int cameraId,
            long faceDistortionIntPtr,
            int width,
            int height,
            int orientation,
            STMobileFaceAttributeNative attribute);

    /**
     * Takes native pointers for the human action and attribute data, where trackAndBuildModelPtr
     * takes the Java wrapper objects.
     */
    public native int trackAndBuildModelPtrMulti(
            HumanModel model,
            long humanActionPtr,
            long nv21ImagePtr,
            int cameraId,
            long faceDistortionIntPtr,
            int width,
            int height,
            int orientation,
            long attributePtr);

    /**
     * Gets game time.
     *
     * @return the game time
     */
    public native double getGameTime();

    /**
     * Enable body detection.
     *
     * @param enable the enable
     */
    public void enableBodyDetection(boolean enable) {
    }

    ;

    /**
     * Enable hand detection.
     *
     * @param enable the enable
     */
    public void enableHandDetection(boolean enable) {
    }

    ;

    /**
     * Enable iris detection.
     *
     * @param enable the enable
     */
    public void enableIrisDetection(boolean enable) {
        // Switches the EYEBALL detection type on the shared tracker held by TrackerHolder.
        TrackerHolder.INSTANCE.tracker.setEnabled(SenseTimeTracker.DetectType.EYEBALL, enable);
    }

    /**
     * Enable extra face detection.
     *
     * @param enable the enable
     */
    public void enableExtraFace(boolean enable) {
        // Switches the EXTRA_FACE detection type on the same shared tracker.
        TrackerHolder.INSTANCE.tracker.setEnabled(SenseTimeTracker.DetectType.EXTRA_FACE, enable);
    }

    /**
     * Enable face normal fitting
     */
    public void enable3DFaceNormalFitting(boolean enable) {
        // As with enable3DFaceFitting, only enabling calls FaceModelFitting with the shared
        // context.
        if (enable) {
            FaceModelFitting.a(com.linecorp.kuru.KuruConfig.INSTANCE.context);
        }
    }

    /**
     * Enable blend shape detection.
     *
     * @param enable the enable
     */
    public void enableBlendShape(boolean enable) {
    }

    ;

    /**
     * Start segmentation.
     */
    public void startSegmentation() {
    }

    ;

    /**
     * Stop segmentation.
     */
    public void stopSegmentation() {
    }

    ;

    public void enableGyroSensor(boolean enable) {

    }

    ;

    public void enableFaceAttribute(boolean enable) {

    }

    ;

    /**
     * Enable mouth ah detection.
     *
     * @param enable the enable
     */
    public void enableMouthAh(boolean enable) {
    }

    ;

    /**
     * Enable head pitch detection.
     *
     * @param enable the enable
     */
    public void enableHeadPitch(boolean enable) {
    }

    ;

    public void enableBrowJump(boolean enable) {
    }

    ;

    public void enableEyeBlink(boolean enable) {
        ;
    }

    public void enableHairSegmentation(boolean enable) {
    }

    public void requestInitNalbiModels() {
        Context context = com.linecorp.kuru.KuruConfig.INSTANCE.context;
        AssetManager assetManager = context.getAssets();

        NalbiImage nalbi = NalbiImage.INSTANCE;
        String path = "nalbi/path.bin";

        KuruEngineWrapper.initNalbiImage(context, assetManager, path, "asset://nalbi/bokek_kernel.png");
    }

    public void requestInitNalbiImageSeg() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 회전 센서 콜백
     */
    @Override
    public void onOrientationChanged(float x, float y, float z, float w, float angle) {
        // The raw x, y, z, w and angle are always stored in values, whether or not the orientation
        // manager is enabled.
        this.values[0] = x;
        this.values[1] = y;
        this.values[2] = z;
        this.values[3] = w;
        this.values[4] = angle;
        if (OrientationManager.INSTANCE.enabled) {
            // Reordered so w comes first, which is the quaternion layout computePitch receives
            // here.
            this.gyroQuater[0] = w;
            this.gyroQuater[1] = x;
            this.gyroQuater[2] = y;
            this.gyroQuater[3] = z;
            // The sensor is assigned only in initialize, so callbacks that arrive earlier skip the
            // pitch and orientation update.
            if (this.sensor != null) {
                this.sensor.computePitch(this.gyroQuater, this.transformedPos);
                // Orientation is updated only when the absolute z of the transformed position is
                // below THRESHOLD_Z (0.8). For example, 0.5 updates it and 0.9 does not.
                if (Math.abs(transformedPos[2]) < THRESHOLD_Z) {
                    // Converts the angle from radians to whole degrees and adds 360 so negative
                    // angles become positive. For example, -1.5708 rad gives -90.0002, which
                    // truncates to -90 and becomes 270.
                    OrientationManager.INSTANCE.updateOrientation((int) Math.toDegrees(this.values[4]) + 360);
                }
            }
        }
    }

    /**
     * Logs every reset, and notifies onResetNextTapTrigger only when a listener has been set.
     */
    public void onReset() {
        KuruLog.LOG.info("onReset");
        if (this.listener != null) {
            this.listener.onResetNextTapTrigger();
        }
    }

    public void onSimpleEvent(String type, String value) {
        KuruLog.LOG.info(String.format("onSimpleEvent %s, %s", type, value));
    }

    /*********************************************************************
     * public methods
     *********************************************************************/
    public Bitmap buildBitmapFromGL(int textureId, int width, int height) {
        // Makes sure bufferId exists, then deletes it and generates a fresh framebuffer name on
        // each call. It saves the current framebuffer binding, attaches the texture as color
        // attachment 0 and reads the pixels. Finally it unbinds and restores the framebuffer that
        // was bound before.
        init();
        GLES20.glDeleteFramebuffers(1, bufferId, 0);
        GLES20.glGenFramebuffers(1, bufferId, 0);
        int[] oldId = new int[1];
        // Captures the caller's framebuffer binding so it can be bound again at the end of the
        // method.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldId, 0);

        GLES20.glViewport(0, 0, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferId[0]); //Bind the framebuffer.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);

        // Reads the attached texture from the origin over the full width and height, using the
        // overload below.
        Bitmap fbBmp = buildBitmapFromGL(0, 0, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0); //Bind the framebuffer. Now rendering happens on the screen
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldId[0]);
        return fbBmp;
    }

    /**
     * Stays null until init() or the texture overload of buildBitmapFromGL first runs.
     */
    private int[] bufferId = null;

    /**
     * Allocates and generates the framebuffer name only once; later calls do nothing.
     */
    public void init() {
        if (bufferId == null) {
            bufferId = new int[1];
            GLES20.glGenFramebuffers(1, bufferId, 0);
        }
    }

    public Bitmap buildBitmapFromGL(int x, int y, int width, int height) {
        // Reads RGBA bytes into a buffer of width*height*4 bytes (for example 2x3 gives 24 bytes).
        // glReadPixels delivers rows starting at the bottom of the framebuffer, and
        // copyPixelsFromBuffer fills the bitmap from its top row.
        if (width > 0 && height > 0) {
            byte[] byteArray = new byte[width * height * 4];
            ByteBuffer b = ByteBuffer.wrap(byteArray);
            b.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, b);
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(b);
            return bmp;
        }
        // A zero or negative size returns a new 1x1 bitmap with no pixels read.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * Init.
     *
     * @param usePlatformTextureView 플랫폼에서 GestureDetector 처리 여부
     */
    public void initialize(boolean usePlatformTextureView) {
        // The shared lock is held through the whole setup. Any Throwable is logged rather than
        // thrown, so a failure before CREATED is emitted leaves status at NOT_INIT.
        KuruEngineWrapper.lock.lock();
        SodaApplication.tracer.trace("[k]KuruEngineWrapper.initialize-#1");

        try {
            KuruEngine.runWithSafeState(() -> {
                // Engine contents live in the app-private "contents" directory, and the path
                // handed to KuruEngine.initialize ends with a slash.
                final File dir = com.linecorp.kuru.KuruConfig.INSTANCE.context.getDir("contents", Context.MODE_PRIVATE);
                String contentsPath = dir.getAbsolutePath() + "/";
                KuruEngine.initialize(contentsPath);

                // Replaces KuruEngine.NULL. firstFrame and every later frame call use this engine,
                // so this step must come before them.
                KuruEngineWrapper.this.kuruEngine = new KuruEngine();

                KuruEngineWrapper.this.sensor = new RotationSensorEventListener(usePlatformTextureView, KuruEngineWrapper.this);

                // CREATED is emitted before the remaining setup, so subscribers see it even if a
                // later step throws.
                KuruEngineWrapper.this.status.onNext(Status.CREATED);

                // Inside this lambda, "this" refers to the enclosing wrapper, the same object as
                // KuruEngineWrapper.this.
                this.usePlatformTextureViewTransform = usePlatformTextureView;
                KuruEngineWrapper.setUsePlatformViewTransform(this.usePlatformTextureViewTransform);

                // Runs the first frame at elapsed time 0, before the extension, service and device
                // configs are pushed.
                firstFrame();

                KuruEngineWrapper.this.buildExtension(InitParam.INSTANCE);
                KuruEngineWrapper.setServiceConfig(ServiceConfig.INSTANCE);

                // The multithreaded tracker setting is derived from the same platform-view flag
                // used just above.
                KuruEngineWrapper.this.updateDeviceConfig(usePlatformTextureView);
            });


        } catch (final Throwable th) {
            KuruLog.LOG.warn(th);
        } finally {
            KuruEngineWrapper.lock.unlock();
            SodaApplication.tracer.trace("[k]KuruEngineWrapper.initialize-#2");
        }
    }

    public void updateDeviceConfig(boolean usePlatformTextureView) {
        // Fills the shared DeviceConfig singleton and then pushes it to native code. Mask-based
        // smoothing is enabled when the device level's rank is at most LEVEL_B's rank, and the
        // multithreaded tracker is enabled only when the platform does not handle the texture
        // view.
        DeviceConfig.INSTANCE.smoothType = DeviceInfoPrefs.getInstance().getDeviceLevel().smoothType;
        DeviceConfig.INSTANCE.useFaceMaskOnSmoothing = DeviceInfo.getDeviceLevel().rank <= unnamed.CameraConfig.CameraOptions.LEVEL_B.rank;
        DeviceConfig.INSTANCE.maleMakeupOptimization = AppConfig.getInstance().isMaleMode();
        DeviceConfig.INSTANCE.smoothMaskType = DeviceConfig.SmoothMaskType.FACE;
        DeviceConfig.INSTANCE.useMultiThreadingTracker = !usePlatformTextureView;
        KuruEngineWrapper.setDeviceConfig(DeviceConfig.INSTANCE);

        KuruEngineWrapper.this.updateDebugConfig();
    }

    public void updateDebugConfig() {

    }

    public void firstFrame() {
        // The elapsed-time update's result is discarded and the frame is driven with 0.
        this.kuruEngine.updateElapsedTime();

        this.kuruEngine.frame(0);
    }

    /**
     * True from CREATED onward, including after release has emitted DESTROYED.
     */
    public boolean initialized() {
        return this.status.getValue().initialized();
    }

    /**
     * Takes the shared lock before activating the engine. Each call must be paired with unlock(),
     * which fills memoryMonitor while the lock is still held if logging is on.
     */
    public void lock() {
        KuruEngineWrapper.lock.lock();
        this.kuruEngine.active();
    }

    public void unlock() {
        if (com.linecorp.kuru.KuruConfig.INSTANCE.logging) {
            KuruEngineWrapper.populateMemoryMonitor(this.memoryMonitor);
        }
        KuruEngineWrapper.lock.unlock();
    }

    public void setViewTransform(float scaleX, float scaleY, float transX, float transY) {
        KuruEngineWrapper.kuruTouchExtensionViewTransform(scaleX, scaleY, transX, transY);
    }

    public void pause() {
        // Returns early when already paused, so repeated pause calls act only once. A wrapper in
        // CREATED or RESUME moves to PAUSE. The sensor is set only in initialize, so this must not
        // run before initialize.
        if (this.status.getValue().isPaused()) {
            return;
        }
        KuruEngineWrapper.this.status.onNext(Status.PAUSE);
        this.kuruEngine.pause();
        this.sensor.onPause();
    }

    public void resume() {
        // Acts only when the state is PAUSE. Calling it in CREATED, for example, leaves the state
        // unchanged.
        if (!this.status.getValue().isPaused()) {
            return;
        }
        KuruEngineWrapper.this.status.onNext(Status.RESUME);
        this.kuruEngine.resume();
        this.sensor.onResume();
    }

    public void release() {
        // Clears the buffer cache, then releases the engine, then emits DESTROYED.
        this.bufferCache.clearEx();
        this.kuruEngine.release();
        KuruEngineWrapper.this.status.onNext(Status.DESTROYED);
    }

    public boolean enabled(CountType t) {
        // Reflects only the Java-side set that setCountTypeEnabled maintains.
        return this.countTypes.contains(t);
    }

    public void increaseCountType(CountType t, boolean enable) {
        // Sends kuruValue to native code without changing the countTypes set.
        KuruEngineWrapper.increaseCountTypeEx(t.kuruValue, enable);
    }

    public static native void increaseCountTypeEx(int t, boolean enable);

    public void clearManualTextureCacheToKuru() {
        KuruEngineWrapper.clearManualTextureCache();
    }

    public int getTapTriggerIdx() {
        return KuruEngineWrapper.getActiveTapTriggerIdx();
    }

    public void update3DFaceFittingTextureCoordsAndIndices(boolean triangleIndices, boolean textureCoords) {
        KuruEngineWrapper.updateFaceFittingTriangleIndexAndTextureCoords(triangleIndices, textureCoords);
    }

    public void setCurrentTimeMillis() {
        this.startTimeMillis = System.currentTimeMillis();
    }

    public void setFrame(int textureId, boolean enableRgba, int width, int height) {
    }

    ;

    public long getFrame(int reserved, int index) {
        // Returns the animation frame index of sticker item index. It returns -1 when the active
        // sticker is not registered or has no item at that index.
        long currentStickerId = KuruEngineWrapper.getActiveStickerId();
        final DownloadedSticker st = this.stickerHashMap.get(currentStickerId);
        if (st == null) {
            return -1;
        }

        long currentTime;
        // In fixed-frame mode the previous time is reused, so the index stays put until
        // updateFrame runs again.
        if (this.needToUpdateFrameTime) {
            currentTime = System.currentTimeMillis();
        } else {
            currentTime = this.currentTimeMillis;
        }

        this.currentTimeMillis = currentTime;

        ScriptStickerModel model = st.itemMap.get(index);
        if (model == null) {
            return -1;
        }
        int fps = model.fps;
        int frameCount = model.frameCount;
        double frameDuration = 1.0 / fps;
        // Takes the milliseconds since startTimeMillis modulo one loop length (frameCount/fps
        // seconds), then divides by the frame duration. For example, with fps 10, 20 frames and
        // 3500 ms elapsed, the loop is 2000 ms, the remainder is 1500 ms, and 1500/0.1 gives
        // 15000.
        double elapsed = (currentTime - this.startTimeMillis) % (frameCount * frameDuration * 1000.0) / frameDuration;
        KuruLog.LOG.debug("[" + index + "] " + ((long) (elapsed / 1000.0)));
        // The cast applies to elapsed before the division, so the result is truncated: 15000
        // becomes 15, and 15999.9 becomes 15999 and then 15.
        return (long) elapsed / 1000L;
    }

    /**
     * Three gates must pass: touch must be allowed, the point must fall inside a touch rectangle,
     * and only then does the native down event fire and mark isDown.
     */
    public boolean onTouchDown(final PointF v, final long tm) {
        if (!this.ableToTouch()) {
            return false;
        }

        // RectF.contains excludes the right and bottom edges, so with the default unit rectangle a
        // point at x = 1.0 is rejected.
        if (!this.engineStatus.canTouch(v)) {
            KuruLog.LOG.warn(String.format("v = %s is not touch area", v));
            return false;
        }
        KuruEngineWrapper.kuruTouchDown(v.x, v.y, tm);
        this.isDown = true;
        return true;
    }

    public void onTouchMove(final PointF v, final long tm) {
        if (!this.ableToTouch()) {
            return;
        }

        // Moves are forwarded only after a successful onTouchDown.
        if (!this.isDown) {
            return;
        }

        KuruEngineWrapper.kuruTouchMove(v.x, v.y, tm);
    }

    public void onTouchUp() {
        // When touch is not allowed, this returns before clearing isDown. A touch that went down
        // while allowed therefore stays down until a later allowed onTouchUp.
        if (!this.ableToTouch()) {
            return;
        }
        // The native up event is sent even when no down was recorded.
        KuruEngineWrapper.kuruTouchUp();
        this.isDown = false;
    }

    public String getLutAssetPathById(int index) {
        return "";
    }

    /**
     * index 로 CountType 을 찾아 사용 여부를 설정한다.
     *
     * @param countType index to count field.
     * @param enabled   value to set.
     */
    public void setCountTypeEnabled(int countType, boolean enabled) {
        // Looks up the constant by position in the cached values array, so 2 selects EYEBALL. An
        // index outside 0..28 throws ArrayIndexOutOfBoundsException.
        setCountTypeEnabled(KuruEngineWrapper.countTypesArray[countType], enabled);
    }

    private void setCountTypeEnabled(CountType countType, boolean enabled) {
        KuruLog.LOG.info(String.format("* setCountTypeEnabled (%s,  %s)", countType, enabled));
        // The set is updated and the listener is notified on every call, even when the state does
        // not change.
        if (enabled) {
            this.countTypes.add(countType);
        } else {
            this.countTypes.remove(countType);
        }

        if (this.listener != null) {
            this.listener.onUpdateGalleryFace();
        }

        // Constants without a case here, such as AR_3D, BOKEH_BLUR or MAKE_UP, only update the set
        // and notify the listener.
        switch (countType) {
            case EYEBALL:
                this.enableIrisDetection(enabled);
                break;
            case EXTRA_FACE:
                this.enableExtraFace(enabled);
                break;
            case BLEND_SHAPE:
                this.enableBlendShape(enabled);
                break;
            case SEGMENTATION:
                if (enabled) {
                    this.startSegmentation();
                } else {
                    this.stopSegmentation();
                }
                break;
            case BODY:
                this.enableBodyDetection(enabled);
                break;
            case HAND:
                this.enableHandDetection(enabled);
                break;
            case USE_GYRO:
                this.enableGyroSensor(enabled);
                break;
            case FACE_ATTRIBUTE:
                this.enableFaceAttribute(enabled);
                break;
            case MOUTH_AH:
                this.enableMouthAh(enabled);
                break;
            case HEAD_PITCH:
                this.enableHeadPitch(enabled);
                break;
            case BROW_JUMP:
                this.enableBrowJump(enabled);
                break;
            case EYE_BLINK:
                this.enableEyeBlink(enabled);
                break;
            case HAIR_SEGMENTATION:
                this.enableHairSegmentation(enabled);
                break;
            case FACE_FITTING:
                enable3DFaceFitting(enabled);
                break;
            case FACE_FITTING_NORMAL:
                enable3DFaceNormalFitting(enabled);
                break;
        }
    }

    public void updateConfig(final DownloadedSticker.SceneConfig config) {
        KuruEngineWrapper.setSceneConfig(config);
    }

    public void updateElapsedAndFrame() {
        // Stores the elapsed time the engine reports and renders one frame with it.
        this.lastElapsedTime = this.kuruEngine.updateElapsedTime();
        this.kuruEngine.frame(this.lastElapsedTime);
    }

    public void updateFixedFrame(boolean pause) {
        // Freezes getFrame's clock and renders a frame at elapsed time 0 after applying the pause
        // state.
        this.needToUpdateFrameTime = false;
        this.checkResume(pause);
        this.kuruEngine.frame(0.0f);
    }

    public void updateFrame(boolean pause) {
        // Unfreezes getFrame's clock and advances the engine by its own elapsed time.
        this.needToUpdateFrameTime = true;
        this.checkResume(pause);
        this.updateElapsedAndFrame();
    }

    public void moveFrame(final float elapsedTime, boolean pause) {
        this.checkResume(pause);
        // The engine's elapsed-time update still runs, but its result is discarded: the caller's
        // elapsedTime drives the frame and becomes lastElapsedTime. needToUpdateFrameTime is left
        // as it was.
        this.kuruEngine.updateElapsedTime();

        this.lastElapsedTime = elapsedTime;
        this.kuruEngine.frame(elapsedTime);
    }

    public boolean isAlways(int index) {
        // False when the active sticker is not registered or has no item at that index; otherwise
        // true for always-on or script trigger types.
        long currentStickerId = KuruEngineWrapper.getActiveStickerId();

        DownloadedSticker st = stickerHashMap.get(currentStickerId);
        if (st == null) {
            return false;
        }

        ScriptStickerModel model = st.itemMap.get(index);
        if (model == null) {
            return false;
        }

        return model.triggerType.isAlways() || model.triggerType.isScript();
    }

    public void setRenderMode(boolean isSnapshotMode, boolean isVideo) {
        // Updates the cached mode and pushes the whole SceneRenderConfig to native code right
        // away.
        this.sceneRenderConfig.setRenderMode(isSnapshotMode, isVideo);
        KuruEngineWrapper.setSceneRenderConfig(this.sceneRenderConfig);
    }

    public void setCameraConfig() {
        KuruEngineWrapper.setCameraConfig(this.cameraConfig);
    }

    public void setKuruConfig() {
        KuruEngineWrapper.setKuruConfig(this.kuruConfig);
    }

    public void checkResume(boolean pause) {
        // Called on every frame. Because pause and resume both return early when no transition is
        // needed, only a change in the flag has any effect. For example, passing true on every
        // frame pauses once and then does nothing.
        if (pause) {
            this.pause();
        } else {
            this.resume();
        }
    }

    public void setNumberPropertyConfigEx(String id, float weight) {
        // Number properties are cached in propertyConfig, so PropertyConfig.getValue can read them
        // back. String properties are not cached.
        this.propertyConfig.numberMap.put(id, weight);
        KuruEngineWrapper.setNumberPropertyConfig(id, weight);
        KuruLog.LOG.debug("===== setNumberPropertyConfig");
    }

    public void setStringPropertyConfigEx(String id, String value) {
        KuruEngineWrapper.setStringPropertyConfig(id, value);
    }

    /* ********************************************************************
     * inner class
     * ********************************************************************/
    public static class PropertyConfig {
        public Map<String, Float> numberMap = new HashMap<>();

        /**
         * Returns defaultValue when the id was never set through setNumberPropertyConfigEx.
         */
        public float getValue(final String id, final float defaultValue) {
            Float ret = this.numberMap.get(id);
            return ret == null ? defaultValue : ret;
        }
    }

    /**
     * Holds engine-reported numbers and touch rectangles. changed emits whenever the number map
     * changes, and touchActivated starts as false and feeds ableToTouch.
     */
    public static class EngineStatus {
        public static final String KEY_BANNER_CONTROL = "bannerControl";
        public static final String KEY_BANNER_ON = "bannerOn";

        public static String USE_BUILTIN_DIST_IN_SCRIPT = "useBuiltInDistortionInScript";
        public static String SEG_ONLY_SNAPSHOT = "useSegmentationOnlySnapshot";

        static final int MAX_RECT = 10;
        private Map<String, Float> numberMap = new HashMap<>();
        RectF[] touchRects;
        public final PublishSubject<VoidType> changed = PublishSubject.create();
        public final BehaviorSubject<Boolean> touchActivated = BehaviorSubject.createDefault(false);

        EngineStatus() {
            // Creates MAX_RECT (10) rectangles by reflection. Each starts empty at (0,0,0,0) and
            // contains no point, so at first only slot 0, set to the unit square below, accepts
            // touches.
            RectF[] array = (RectF[]) Array.newInstance(RectF.class, MAX_RECT);
            for (int i = 0; i < MAX_RECT; i++) {
                try {
                    array[i] = RectF.class.newInstance();
                } catch (Exception e) {
                    KuruLogging.K_LOG.warn(e);
                }
            }
            touchRects = array;
            //기본값은 모든터치 처리
            touchRects[0].set(0.0f, 0.0f, 1.0f, 1.0f);
        }

        /**
         * Emits the new value; ableToTouch reads it through getValue on each touch event.
         */
        public void setTouchActivated(boolean on) {
            this.touchActivated.onNext(on);
            KuruLog.LOG.debug(String.format("===== EngineStatus.setTouchActivated(%s)", this.touchActivated.getValue()));
        }

        // 두 문자열을 " + " 로 연결한다
        public String apply(String a, String b) {
            return CommonUtils.concatThree(a, " + ", b);
        }

        /**
         * Checks the rectangles in order and returns on the first match. For example, after
         * updateTouchRect(1, 0.1, 0.2, 0.3, 0.4), the point (0.3, 0.5) still matches slot 0 first.
         */
        public boolean canTouch(PointF v) {
            for (RectF rect : this.touchRects) {
                if (rect.contains(v.x, v.y)) {
                    return true;
                }
            }

            return false;
        }

        public void updateTouchRect(final int index, final float x, final float y, final float width, final float height) {

            // The rectangle is written on a background task, so canTouch may still see the old
            // bounds just after this returns. Width and height become right and bottom, so (0.1,
            // 0.2, 0.3, 0.4) is stored as left 0.1, top 0.2, right 0.4, bottom 0.6. An index
            // outside 0..9 throws inside the task.
            BackgroundTask.execute(() -> {
                RectF rect = touchRects[index];
                rect.set(x, y, x + width, y + height);
                KuruLog.LOG.debug(String.format("===== EngineStatus.updateTouchRect(%d, %s)", index, rect.toShortString()));
            });

        }

        public void clearValues() {
            // Clears every number and then notifies subscribers once.
            this.numberMap.clear();
            this.changed.onNext(VoidType.INSTANCE);

            KuruLog.LOG.debug("===== EngineStatus.clearValues");
        }

        public void setNumber(String id, float value) {
            // Notifies subscribers on every call, even when the value is unchanged.
            this.numberMap.put(id, value);
            this.changed.onNext(VoidType.INSTANCE);
            KuruLog.LOG.debug(String.format("===== EngineStatus.setNumber(%s, %.2f)", id, value));
        }

        public float getNumber(String id, float defaultValue) {
            Float ret = this.numberMap.get(id);
            return ret == null ? defaultValue : ret;
        }

        public boolean getBoolean(String id, boolean defaultValue) {
            Float ret = this.numberMap.get(id);
            // Numbers are stored as Float, and only exactly 1.0 reads as true. For example, 0.5
            // reads as false, and a missing id returns defaultValue.
            return ret == null ? defaultValue : ret == 1.0f;
        }

        public boolean getUseBuiltInDistortionInScript() {
            // Reads USE_BUILTIN_DIST_IN_SCRIPT as a boolean that defaults to false.
            return this.getBoolean(EngineStatus.USE_BUILTIN_DIST_IN_SCRIPT, false);
        }

        public void onGameError(String source, int errorCode, String message) {
            // The error code is logged in hexadecimal, so 255 appears as 0xff.
            KuruLogging.CUR_LOG.error(String.format("onGameError %s, 0x%x, %s", source, errorCode, message));
        }
    }

    /**
     * Distortion groups, with helpers that test for NONE and JAW_LONG.
     */
    public enum DistortionGroup {
        NONE,
        EYE,
        NOSE,
        CHEEK,
        JAW,
        EYE_TAIL,
        JAW_LONG;

        public boolean isNone() {
            return this == NONE;
        }

        public boolean isJawLong() {
            return this == JAW_LONG;
        }
    }
}
