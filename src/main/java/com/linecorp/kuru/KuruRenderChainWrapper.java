/*
 * Wraps a native render chain held as a long handle, keeping Java-side copies of its parameter
 * objects and forwarding changes through static native methods. buildRenderChain creates the
 * handle with build() and immediately pushes the held renderParam. release hands the handle back
 * and resets it to 0. Most public methods return early, with 0, false or nothing, while the handle
 * is 0, so calls made before building or after release are dropped rather than queued. The render,
 * makeup, LUT and path setters compare against a held copy or a last-sent path and skip the native
 * call when nothing changed.
 */
package com.linecorp.kuru;

import com.linecorp.kale.android.camera.shooting.sticker.ScriptStickerModel;
import com.linecorp.kale.android.camera.shooting.sticker.StickerItem;
import com.linecorp.kuru.attribute.Releasable;
import com.linecorp.kuru.utils.HandyProfiler;
import com.linecorp.kuru.utils.KuruLogging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BrushSize;
import unnamed.CommonUtils;
import unnamed.DefaultBeautyConfig;

public class KuruRenderChainWrapper implements Releasable {

    /**
     * Eyebrow shapes. kuruValue fixes an integer for each shape, 0 to 2, that does not depend on
     * declaration order.
     */
    public enum EyeBrowType {
        NORMAL(0),
        SLIM_STRAIGHT(1),
        SLIM_ARCH(2);

        public final int kuruValue;

        EyeBrowType(int val) {
            kuruValue = val;
        }
    }

    /**
     * Slots for makeup content, also used as map keys. setPathAndBlendMode,
     * setPathAndBlendModeById and setPathAndLutBlendMode pass ordinal() as the native index, so
     * BLUSH sends 0 and LIP_LAYER sends 10. Inserting or reordering constants changes the index
     * that every later slot sends.
     */
    public enum MakeupType {
        BLUSH,
        LIP_COLOR,
        CONTOUR,
        EYE_COLOR,
        EYEBROWS,
        EYELINER,
        EYELASHES,
        EYESHADOW_LAYER0,
        EYESHADOW_LAYER1,
        EYESHADOW_LAYER2,
        LIP_LAYER,
    }

    public enum RenderPosition {
        PRE,
        POST_STICKER,
        LAST,
    }

    /**
     * Image adjustment values, all 0 by default, sent as one object by setImageDetailParam().
     * Unlike the other parameter classes it has no set method, and setImageDetailParam() does no
     * comparison, so callers edit the wrapper's detailParam fields in place and then call it.
     */
    public static class ImageDetailParam {
        public float brightness = 0.0f;
        public float contrast = 0.0f;
        public float saturation = 0.0f;
        public float temperature = 0.0f;
        public float vignette = 0.0f;
        public float fade = 0.0f;
        public float highlights = 0.0f;
        public float shadows = 0.0f;
        public float sharpen = 0.0f;

        /**
         * Fields are compared as primitive floats, so 0.0f and -0.0f count as equal, and a NaN in
         * any field makes two distinct objects unequal because NaN != NaN is true.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || ImageDetailParam.class != o.getClass()) {
                return false;
            }
            ImageDetailParam that = (ImageDetailParam) o;
            if (brightness != that.brightness) {
                return false;
            }
            if (contrast != that.contrast) {
                return false;
            }
            if (saturation != that.saturation) {
                return false;
            }
            if (temperature != that.temperature) {
                return false;
            }
            if (vignette != that.vignette) {
                return false;
            }
            if (fade != that.fade) {
                return false;
            }
            if (highlights != that.highlights) {
                return false;
            }
            if (shadows != that.shadows) {
                return false;
            }
            return sharpen == that.sharpen;
        }

    }

    /**
     * Makeup strengths plus the eyebrow shape, passed whole to the native setMakeupParam.
     * eyeShadowLayer0, eyeShadowLayer1 and eyeShadowLayer2 have no initializer and so start at 0
     * like the other plain floats.
     */
    public static class MakeupParam {
        public float eyeLut = 0.0f;
        public float darkCircle = 0.0f;
        public float laughLine = 0.0f;
        public float eyePlim = 0.0f;
        public float whiteTeeth = 0.0f;
        public float cheek = 0.0f;
        public float lip = 0.0f;
        public float faceContour = 0.0f;
        public float colorLens = 0.0f;

        public float eyeBrow = 0.0f;
        public float eyeShadow = 0.0f;
        public float eyeShadowLayer0;
        public float eyeShadowLayer1;
        public float eyeShadowLayer2;
        public float eyeLiner = 0.0f;
        public float eyeLashes = 0.0f;
        public EyeBrowType eyeBrowType = EyeBrowType.NORMAL;

        /**
         * A fresh instance is not all zeros: eyeLut, darkCircle, laughLine and faceContour start
         * at the DefaultBeautyConfig tonup values, so comparing against a default-built object
         * reflects that config.
         */
        public MakeupParam() {
            setDefaultTonup();
        }

        /**
         * setMakeupParam uses this to skip unchanged input. All float fields use the same
         * primitive comparison as ImageDetailParam.equals, and eyeBrowType is compared by
         * identity, which is exact for enum constants.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || MakeupParam.class != o.getClass()) {
                return false;
            }
            MakeupParam that = (MakeupParam) o;
            if (eyeLut != that.eyeLut) {
                return false;
            }
            if (darkCircle != that.darkCircle) {
                return false;
            }
            if (laughLine != that.laughLine) {
                return false;
            }
            if (eyePlim != that.eyePlim) {
                return false;
            }
            if (whiteTeeth != that.whiteTeeth) {
                return false;
            }
            if (cheek != that.cheek) {
                return false;
            }
            if (lip != that.lip) {
                return false;
            }
            if (faceContour != that.faceContour) {
                return false;
            }
            if (colorLens != that.colorLens) {
                return false;
            }
            if (eyeBrow != that.eyeBrow) {
                return false;
            }
            if (eyeShadow != that.eyeShadow) {
                return false;
            }
            if (eyeShadowLayer0 != that.eyeShadowLayer0) {
                return false;
            }
            if (eyeShadowLayer1 != that.eyeShadowLayer1) {
                return false;
            }
            if (eyeShadowLayer2 != that.eyeShadowLayer2) {
                return false;
            }
            if (eyeLiner != that.eyeLiner) {
                return false;
            }
            if (eyeLashes != that.eyeLashes) {
                return false;
            }
            return eyeBrowType == that.eyeBrowType;
        }

        /**
         * Copies field values rather than keeping other. After setMakeupParam, the wrapper's
         * makeupParam is independent of the caller's object, and later edits to that object are
         * not seen until the next call.
         */
        public void set(MakeupParam other) {
            eyeLut = other.eyeLut;
            darkCircle = other.darkCircle;
            laughLine = other.laughLine;
            eyePlim = other.eyePlim;
            whiteTeeth = other.whiteTeeth;
            cheek = other.cheek;
            lip = other.lip;
            faceContour = other.faceContour;
            colorLens = other.colorLens;

            eyeBrow = other.eyeBrow;
            eyeShadow = other.eyeShadow;
            eyeShadowLayer0 = other.eyeShadowLayer0;
            eyeShadowLayer1 = other.eyeShadowLayer1;
            eyeShadowLayer2 = other.eyeShadowLayer2;
            eyeLiner = other.eyeLiner;
            eyeLashes = other.eyeLashes;
            eyeBrowType = other.eyeBrowType;
        }

        /**
         * Overwrites only the four tonup-driven fields and leaves the rest untouched, so calling
         * it on an object already in use resets just those four.
         */
        public void setDefaultTonup() {
            eyeLut = DefaultBeautyConfig.INSTANCE.getConfig().getTonup().getEyeLut();
            darkCircle = DefaultBeautyConfig.INSTANCE.getConfig().getTonup().getDarkCircle();
            laughLine = DefaultBeautyConfig.INSTANCE.getConfig().getTonup().getLaughLine();
            faceContour = DefaultBeautyConfig.INSTANCE.getConfig().getTonup().getFaceContour();
        }
    }

    /**
     * Shape adjustments, all 0 by default. equals and set follow the same field-by-field pattern
     * as the other parameter classes.
     */
    public static class MeshDistortionParam {
        public float eyeSpan = 0.0f;
        public float eyeCorner = 0.0f;
        public float eyeSize = 0.0f;
        public float mouthSize = 0.0f;
        public float lipsPlump = 0.0f;
        public float noseNarrow = 0.0f;
        public float noseAlar = 0.0f;
        public float noseLength = 0.0f;
        public float brow = 0.0f;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || MeshDistortionParam.class != o.getClass()) {
                return false;
            }
            MeshDistortionParam that = (MeshDistortionParam) o;
            if (eyeSpan != that.eyeSpan) {
                return false;
            }
            if (eyeCorner != that.eyeCorner) {
                return false;
            }
            if (eyeSize != that.eyeSize) {
                return false;
            }
            if (mouthSize != that.mouthSize) {
                return false;
            }
            if (lipsPlump != that.lipsPlump) {
                return false;
            }
            if (noseNarrow != that.noseNarrow) {
                return false;
            }
            if (noseAlar != that.noseAlar) {
                return false;
            }
            if (noseLength != that.noseLength) {
                return false;
            }
            return brow == that.brow;
        }

        public void set(MeshDistortionParam other) {
            eyeSpan = other.eyeSpan;
            eyeCorner = other.eyeCorner;
            eyeSize = other.eyeSize;
            mouthSize = other.mouthSize;
            lipsPlump = other.lipsPlump;
            noseNarrow = other.noseNarrow;
            noseAlar = other.noseAlar;
            noseLength = other.noseLength;
            brow = other.brow;
        }

    }

    /**
     * Main render settings, pushed whole to the native setRenderParam both when the chain is built
     * and when setRenderParam(RenderParam) sees a change. The defaults are not all neutral zeros:
     * blendPercent is 1.0, skinSmoothSharpness is 0.05, makeup is on, distortion is UNI, the three
     * bokeh floats are 0.5, and the brush size comes from BrushSize.SIZE3.
     */
    public static class RenderParam {
        public float blendPercent = 1.0f;
        public float exposure = 0.0f;
        public boolean whiteModeOn;
        public float skinSmoothPercent;
        public float skinSmoothSharpness = 0.05f;
        public boolean makeupOn = true;
        public boolean makeupEyeShadowMultiStrength = true;

        /**
         * kuruValue gives each mode an explicit integer: OFF 0, LEGACY 1, UNI 2. The is* helpers
         * are plain identity checks.
         */
        public enum DistortionMode {
            OFF(0),
            LEGACY(1),
            UNI(2),

            ;

            public final int kuruValue;

            DistortionMode(int val) {
                kuruValue = val;
            }

            public boolean isLegacy() {
                return this == LEGACY;
            }

            public boolean isOff() {
                return this == OFF;
            }

            public boolean isUni() {
                return this == UNI;
            }
        }

        public DistortionMode distortionMode = DistortionMode.UNI;
        /**
         * Same pattern as DistortionMode: NO_LUT 0, PRE_LUT 1, POST_LUT 2, with helpers for NO_LUT
         * and POST_LUT only.
         */
        public enum LutType {
            NO_LUT(0), PRE_LUT(1), POST_LUT(2);;

            public final int kuruValue;

            LutType(int val) {
                kuruValue = val;
            }

            public boolean isNoLut() {
                return this == NO_LUT;
            }

            public boolean isPostLut() {
                return this == POST_LUT;
            }
        }
        public LutType lutType = LutType.NO_LUT;

        public boolean removeBlemishOn = false;
        public float toneUp = 0.0f;
        public float structureIntensity = 0.0f;
        public boolean imageSegOn = false;
        public boolean bokehOn = false;
        public boolean bokehRequestSave = false;
        public float bokehIntensity = 0.5f;
        public float bokehTouchX = 0.5f;
        public float bokehTouchY = 0.5f;
        public String bokehKernelPath = "";

        public boolean touchDistortionOn = false;
        public float touchBeautyBrushSize = BrushSize.SIZE3.getSize();
        public boolean touchBlemishOn = false;

        /**
         * This is the change check used by setRenderParam. It compares every field, enums by
         * identity, and floats with the same primitive semantics as the other equals methods.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || RenderParam.class != o.getClass()) {
                return false;
            }
            RenderParam that = (RenderParam) o;
            if (blendPercent != that.blendPercent) {
                return false;
            }
            if (exposure != that.exposure) {
                return false;
            }
            if (whiteModeOn != that.whiteModeOn) {
                return false;
            }
            if (skinSmoothPercent != that.skinSmoothPercent) {
                return false;
            }
            if (skinSmoothSharpness != that.skinSmoothSharpness) {
                return false;
            }
            if (distortionMode != that.distortionMode) {
                return false;
            }
            if (makeupOn != that.makeupOn) {
                return false;
            }
            if (makeupEyeShadowMultiStrength != that.makeupEyeShadowMultiStrength) {
                return false;
            }
            if (lutType != that.lutType) {
                return false;
            }
            if (removeBlemishOn != that.removeBlemishOn) {
                return false;
            }
            if (toneUp != that.toneUp) {
                return false;
            }
            if (structureIntensity != that.structureIntensity) {
                return false;
            }
            if (imageSegOn != that.imageSegOn) {
                return false;
            }
            if (bokehOn != that.bokehOn) {
                return false;
            }
            if (bokehRequestSave != that.bokehRequestSave) {
                return false;
            }
            if (bokehIntensity != that.bokehIntensity) {
                return false;
            }
            if (bokehTouchX != that.bokehTouchX) {
                return false;
            }
            if (bokehTouchY != that.bokehTouchY) {
                return false;
            }
            if (bokehKernelPath != that.bokehKernelPath) {
                return false;
            }
            if (touchDistortionOn != that.touchDistortionOn) {
                return false;
            }
            if (touchBeautyBrushSize != that.touchBeautyBrushSize) {
                return false;
            }
            return touchBlemishOn == that.touchBlemishOn;
        }

        /**
         * Copies every field that equals checks, so the held renderParam, not the caller's object,
         * is what later comparisons and buildRenderChain work from.
         */
        public void set(RenderParam other) {
            blendPercent = other.blendPercent;
            exposure = other.exposure;
            whiteModeOn = other.whiteModeOn;
            skinSmoothPercent = other.skinSmoothPercent;
            skinSmoothSharpness = other.skinSmoothSharpness;
            distortionMode = other.distortionMode;
            makeupOn = other.makeupOn;
            makeupEyeShadowMultiStrength = other.makeupEyeShadowMultiStrength;
            lutType = other.lutType;
            removeBlemishOn = other.removeBlemishOn;
            toneUp = other.toneUp;
            structureIntensity = other.structureIntensity;
            imageSegOn = other.imageSegOn;
            bokehOn = other.bokehOn;
            bokehRequestSave = other.bokehRequestSave;
            bokehIntensity = other.bokehIntensity;
            bokehTouchX = other.bokehTouchX;
            bokehTouchY = other.bokehTouchY;
            bokehKernelPath = other.bokehKernelPath;
            touchDistortionOn = other.touchDistortionOn;
            touchBeautyBrushSize = other.touchBeautyBrushSize;
            touchBlemishOn = other.touchBlemishOn;
        }

        /**
         * Maps a boolean onto the three-valued mode: true selects UNI, never LEGACY, and false
         * selects OFF.
         */
        public void setDistortionEnabled(boolean enabled) {
            if (enabled) {
                distortionMode = DistortionMode.UNI;
            } else {
                distortionMode = DistortionMode.OFF;
            }
        }
    }

    /**
     * Native chain id. 0 means not yet built or already released. buildRenderChain sets it,
     * release resets it, and isValid tests it.
     */
    private long handle = 0;

    /**
     * Last path sent per MakeupType by setPathAndBlendMode, kept so that repeated sends can be
     * skipped. Entries for different types coexist.
     */
    private Map<MakeupType, String> makeupContentPathMap = new HashMap<>();
    private Map<MakeupType, Integer> makeupContentMap = new HashMap<>();
    /**
     * Used by setPathAndLutBlendMode. checkLutPathModified clears the map before each insert, so
     * it holds at most one entry: the most recent type and path.
     */
    private Map<MakeupType, String> lutContentPathMap = new HashMap<>();

    /**
     * Last LUT path handed to native. setLutPath updates it only when the chain is valid and the
     * path differs.
     */
    public String lutPath = "";
    public ImageDetailParam detailParam = new ImageDetailParam();
    public MeshDistortionParam meshParam = new MeshDistortionParam();
    public MakeupParam makeupParam = new MakeupParam();

    public RenderParam renderParam = new RenderParam();

    /**
     * Unlike checkPathModified, any change wipes the whole map first. Example: a path for
     * EYE_COLOR, then one for LIP_COLOR, then the same EYE_COLOR path again all return true,
     * because the LIP_COLOR call removed the EYE_COLOR entry.
     */
    private boolean checkLutPathModified(MakeupType type, String path) {
        if (lutContentPathMap.containsKey(type)) {
            if (lutContentPathMap.get(type) == path) {
                return false;
            }
        }

        lutContentPathMap.clear();
        lutContentPathMap.put(type, path);

        return true;
    }

    /**
     * Returns true and records path when type has no entry or its stored path differs. It returns
     * false when the stored path matches, which lets setPathAndBlendMode skip the native call.
     */
    private boolean checkPathModified(MakeupType type, String path) {
        if (makeupContentPathMap.containsKey(type)) {
            if (makeupContentPathMap.get(type) == path) {
                return false;
            }
        }
        makeupContentPathMap.put(type, path);

        return true;
    }

    /**
     * Creates the native chain and at once sends the held renderParam, so settings copied into
     * renderParam before building take effect. makeupParam, detailParam and lutPath are not sent
     * here and need their own setter calls after building.
     */
    public void buildRenderChain() {
        KuruEngine.runWithSafeState(() -> {
            HandyProfiler profiler = new HandyProfiler(KuruLogging.CUR_LOG);
            handle = build();
            // The profiler was started before build(), so the logged measurement covers the native
            // build, with the new handle appended to the message.
            profiler.tockWithInfo(CommonUtils.newBuilderFromString("KuruRenderChainWrapper.buildRenderChain : ").append(handle).toString());
            setRenderParam(handle, renderParam);
        });
    }

    /**
     * The touch snapshot and undo/redo methods call native code directly, while the sticker
     * toggles and item setters go through KuruEngine.runWithSafeState.
     */
    public void clearBeautyTouchSnapshot() {
        if (!isValid()) {
            return;
        }
        clearTouchDistortionSnapshot(handle);
    }

    public void enableBeautyTouchNode(boolean enabled) {
        if (!isValid()) {
            return;
        }
        enableTouchDistortionNode(handle, enabled);
    }

    public long getHandle() {
        return handle;
    }

    /**
     * Returns false for an unbuilt chain instead of calling native code. redoTouchDistortion calls
     * this method for its own result.
     */
    public boolean isRedoableTouchDistortion() {
        if (!isValid()) {
            return false;
        }
        return isRedoableTouchDistortion(handle);
    }

    public boolean isUndoableTouchDistortion() {
        if (!isValid()) {
            return false;
        }
        return isUndoableTouchDistortion(handle);
    }

    public boolean isValid() {
        return handle != 0;
    }

    /**
     * The sticker toggles below share one shape: they ignore the call when there is no chain, and
     * otherwise forward the flag inside KuruEngine.runWithSafeState.
     */
    public void lutStickerDistortionEnabled(boolean enabled) {
        if (!isValid()) {
            return;
        }
        KuruEngine.runWithSafeState(() -> {
            lutStickerDistortionEnabled(handle, enabled);
        });
    }

    public void lutStickerMakeupEnabled(boolean enabled) {
        if (!isValid()) {
            return;
        }
        KuruEngine.runWithSafeState(() -> {
            lutStickerMakeupEnabled(handle, enabled);
        });
    }

    public void makeupStickerMakeupEnabled(boolean enabled) {
        if (!isValid()) {
            return;
        }
        KuruEngine.runWithSafeState(() -> {
            makeupStickerMakeupEnabled(handle, enabled);
        });
    }

    /**
     * Performs one redo and discards the native boolean. It then returns whether a further redo is
     * still possible, by asking isRedoableTouchDistortion().
     */
    public boolean redoTouchDistortion() {
        if (!isValid()) {
            return false;
        }
        redoTouchDistortion(handle);
        return isRedoableTouchDistortion();
    }

    /**
     * The finally block zeroes handle even if the wrapped native release throws. The wrapper then
     * reads as invalid, and a second release() returns early instead of passing the same handle
     * again.
     */
    @Override
    public void release() {
        if (!isValid()) {
            return;
        }
        try {
            KuruEngine.runWithSafeState(() -> {
                release(handle);
            });
        } finally {
            handle = 0;
        }
    }

    public void releaseLutSticker() {
        if (!isValid()) {
            return;
        }

        KuruEngine.runWithSafeState(() -> {
            releaseLutSticker(handle);
        });
    }

    public void releaseMakeupSticker() {
        if (!isValid()) {
            return;
        }
        KuruEngine.runWithSafeState(() -> {
            releaseMakeupSticker(handle);
        });
    }

    public void releaseStyleSticker() {
        if (!isValid()) {
            return;
        }
        KuruEngine.runWithSafeState(() -> {
            releaseStyleSticker(handle);
        });
    }

    /**
     * Returns 0 when no chain exists. The one-element array carries the native result out of the
     * lambda, because a lambda cannot assign a local variable. If the lambda does not run, 0 is
     * returned.
     */
    public int render(float time, int frameBufferId, int inputTexId, int outputTexId, boolean flipInputTex, boolean flipOutputTex) {
        if (!isValid()) {
            return 0;
        }

        final int[] ret = {0};
        KuruEngine.runWithSafeState(() -> {
            ret[0] = render(getHandle(), time, frameBufferId, inputTexId, outputTexId, flipInputTex, flipOutputTex);
        });
        return ret[0];
    }

    public void restoreBeautyTouchSnapshot() {
        if (!isValid()) {
            return;
        }
        restoreTouchDistortionSnapshot(handle);
    }

    public void saveBeautyTouchSnapshot() {
        if (!isValid()) {
            return;
        }
        saveTouchDistortionSnapshot(handle);
    }

    /**
     * Sends the public detailParam exactly as it stands, with no change check, so edit its fields
     * first and then call this.
     */
    public void setImageDetailParam() {
        if (!isValid()) {
            return;
        }

        setImageDetailParam(handle, detailParam);
    }

    public void setLipLutMaskPath(String lipMaskPath){
        if (!isValid()) {
            return;
        }
        setLipLutMaskPath(handle, lipMaskPath);
    }

    /**
     * Skips the native call when the same path is passed again. Because the validity check comes
     * first, a path given before the chain exists is dropped rather than stored for later.
     */
    public void setLutPath(String lutPath) {
        if (!isValid()) {
            return;
        }
        if (this.lutPath == lutPath) {
            return;
        }
        this.lutPath = lutPath;
        setLutPath(handle, lutPath);
    }

    /**
     * Converts the list to an array for the native call. A null list makes toArray throw
     * NullPointerException inside the lambda.
     */
    public void setLutStickerItem(final List<ScriptStickerModel> models, final long subMakeupFlags) {
        KuruEngine.runWithSafeState(() -> {
            setLutStickerItem(handle, models.toArray(new ScriptStickerModel[0]), subMakeupFlags);
        });
    }

    /**
     * force bypasses the equals check so that values the wrapper already holds can be resent.
     * Example: two calls with equal objects send once, unless the second call passes force true.
     * The values are copied into makeupParam, and that held object is what native code receives.
     */
    public void setMakeupParam(MakeupParam amp, boolean force) {
        if (!isValid()) {
            return;
        }

        if (!force) {
            if (makeupParam.equals(amp)) {
                return;
            }
        }

        makeupParam.set(amp);
        setMakeupParam(handle, makeupParam);
    }

    /**
     * Same list-to-array handling as setLutStickerItem, applied to the makeup sticker set.
     */
    public void setMakeupStickerItem(String modelRoot, final List<ScriptStickerModel> models, long subMakeupFlags) {
        KuruEngine.runWithSafeState(() -> {
            setMakeupStickerItem(handle, models.toArray(new ScriptStickerModel[0]), subMakeupFlags);
        });
    }

    /**
     * Sends path for the slot index.ordinal() with blend mode 0, but only when checkPathModified
     * reports a change for that slot.
     */
    public void setPathAndBlendMode(MakeupType index, String path) {
        if (!isValid()) {
            return;
        }
        if (!checkPathModified(index, path)) {
            return;
        }

        setPathAndBlendMode(handle, index.ordinal(), path, 0);
    }

    /**
     * Unlike the path variant, there is no change check, and the blend mode comes from
     * blendType.kuruValue instead of 0.
     */
    public void setPathAndBlendModeById(MakeupType index, int itemTypeId, StickerItem.BlendType blendType) {
        if (!isValid()) {
            return;
        }

        setPathAndBlendModeById(handle, index.ordinal(), itemTypeId, blendType.kuruValue);
    }

    /**
     * Same native call and blend mode 0 as setPathAndBlendMode, but change detection uses the
     * single-entry LUT map, so alternating between two types resends the path each time.
     */
    public void setPathAndLutBlendMode(MakeupType index, String path) {
        if (!isValid()) {
            return;
        }
        if (!checkLutPathModified(index, path)) {
            return;
        }

        setPathAndBlendMode(handle, index.ordinal(), path, 0);
    }

    /**
     * Compares against the held copy and returns when they are equal. Otherwise it copies aps in
     * and pushes the held object, which is also what buildRenderChain sends on the next build.
     */
    public void setRenderParam(RenderParam aps) {
        if (renderParam.equals(aps)) {
            return;
        }
        renderParam.set(aps);
        setRenderParam(handle, renderParam);
    }

    /**
     * Same list-to-array handling as the other sticker item setters.
     */
    public void setStyleStickerItem(final List<ScriptStickerModel> models, final long subMakeupFlags) {
        KuruEngine.runWithSafeState(() -> {
            setStyleStickerItem(handle, models.toArray(new ScriptStickerModel[0]), subMakeupFlags);
        });
    }

    public void styleStickerDistortionEnabled(boolean enabled) {
        if (!isValid()) {
            return;
        }
        KuruEngine.runWithSafeState(() -> {
            styleStickerDistortionEnabled(handle, enabled);
        });
    }

    public void styleStickerEnabled(boolean enabled) {
        if (!isValid()) {
            return;
        }
        KuruEngine.runWithSafeState(() -> {
            styleStickerEnabled(handle, enabled);
        });
    }

    public void styleStickerMakeupEnabled(boolean enabled) {
        if (!isValid()) {
            return;
        }
        KuruEngine.runWithSafeState(() -> {
            styleStickerMakeupEnabled(handle, enabled);
        });
    }

    /**
     * Mirror of redoTouchDistortion: undoes one step, ignores the native boolean, and returns
     * whether another undo remains.
     */
    public boolean undoTouchDistortion() {
        if (!isValid()) {
            return false;
        }
        undoTouchDistortion(handle);
        return isUndoableTouchDistortion();
    }

    /**
     * Native entry points. Apart from build, each one takes the handle that build returned as its
     * first argument.
     */
    protected static native long build();
    protected static native void clearTouchDistortionSnapshot(long handle);
    protected static native void enableTouchDistortionNode(long handle, boolean enable);
    protected static native int getTouchDistortionNumActions(long handle);
    protected static native boolean isRedoableTouchDistortion(long handle);
    protected static native boolean isUndoableTouchDistortion(long handle);
    protected static native void lutStickerDistortionEnabled(long handle, boolean enable);
    protected static native void lutStickerMakeupEnabled(long handle, boolean enable);
    protected static native void makeupStickerMakeupEnabled(long handle, boolean enable);
    protected static native boolean redoTouchDistortion(long handle);
    protected static native void release(long handle);
    protected static native void releaseLutSticker(long handle);
    protected static native void releaseMakeupSticker(long handle);
    protected static native void releaseStyleSticker(long handle);
    protected static native int render(long handle, float time, int frameBufferId, int inputTexId, int outputTexId, boolean flipInputTex, boolean flipOutputTex);
    protected static native void restoreTouchDistortionSnapshot(long handle);
    protected static native void saveTouchDistortionSnapshot(long handle);
    protected static native void setImageDetailParam(long handle, ImageDetailParam ps);
    protected static native void setLipLutMaskPath(long handle, String lipMaskPath);
    protected static native void setLutPath(long handle, String path);
    protected static native void setLutStickerItem(long handle, ScriptStickerModel[] ps, long subMakeupFlags);
    protected static native void setMakeupParam(long handle, MakeupParam p);
    protected static native void setMakeupStickerItem(long handle, ScriptStickerModel[] model, long subMakeupFlags);
    protected static native void setPathAndBlendMode(long handle, int index, String path, int blendType);
    protected static native void setPathAndBlendModeById(long handle, int index, int itemTypeId, int blendType);
    protected static native void setRenderParam(long handle, RenderParam p);
    protected static native void setStyleStickerItem(long handle, ScriptStickerModel[] ps, long subMakeupFlags);
    protected static native void styleStickerDistortionEnabled(long handle, boolean enable);
    protected static native void styleStickerEnabled(long handle, boolean enable);
    protected static native void styleStickerMakeupEnabled(long handle, boolean enable);
    protected static native boolean undoTouchDistortion(long handle);
}
