/*
 * Holds a sticker definition that Gson deserializes from a JSON envelope whose result field
 * carries the sticker, and turns its items into render models. fromJson with an aspect ratio
 * deserializes and then calls populate(aspectRatioType, resourcePath). That call rebuilds
 * scriptStickerModelList and itemMap from the items matching the ratio, and raises
 * sceneConfig.tapTriggerCount and hasTouch. The no-argument populate parses specialFilterMeta into
 * specialFilterMetaData and sets the populated flag. build copies a chosen subset of fields from
 * another instance. NULL is a shared empty instance recognized by identity in isNull.
 */
package com.linecorp.kale.android.camera.shooting.sticker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.linecorp.kale.android.config.KaleLogging;
import com.linecorp.kale.android.filter.oasis.filter.utils.Vector3;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonUtils;
import com.annimon.stream.Optional;

public class DownloadedSticker {
	/**
	 * kuruValue gives each policy a fixed int code (NONE 0, ALL 1) that does not depend on
	 * declaration order.
	 */
	public enum CachePolicy {
		NONE(0), ALL(1);
		public final int kuruValue;
		private CachePolicy(int kuruValue) {
			this.kuruValue = kuruValue;
		}
	}

    static int MAX_FPS = 60;
    public int maxFrameCount = 720;

    public static class AIModel {
        public String rgbModel;
        public String grayModel;
    }

    /**
     * Scene-wide render settings. The class has a no-argument constructor, so Gson keeps these
     * initializer values for any field the JSON omits.
     */
    public static class SceneConfig {
        public int fieldOfView = 45;
        public float gammaFactor = 1.0f;
        public float ambientLightRatio = 0.0f;
        public boolean ambientMultiply = false;
        public Vector3 ambientColor = new Vector3(Vector3.ZERO);
        public int posLightsIdx = -1;
        public List<PointLight> pointLights = new ArrayList<>();

        public int dirLightsIdx = -1;
        public List<DirectionLight> directionLights = new ArrayList<>();

        public boolean useSuperSampling = false;
        public int fpsFor3d = -1;
        public boolean applyShadow = false;
        public boolean applySelfShadow = true;
        public boolean applyGlow = false;
        public float glowScaleFactor = 1.0f;
        public float glowBlurSize = 1.0f;
        public float glowBlurWidthSize = 1.0f;

        public boolean applyFaceFeather = false;
        public float faceFeatherScaleFactor = 1.0f;
        public int faceFeatherBlurSize = 0;

        public float previewEnvLightScale = 1.7f;
        public float previewEnvCenterWarpStrength = 0.5f;

        public float shadowStrength = 1.0f;

        /**
         * Shifts which detected face each item maps to. increaseFaceIdxOffset adds one without
         * wrapping, and reset returns it to 0.
         */
        public int faceIdxOffset = 0;
        public int faceCount = 1;
        public int tapTriggerCount = 1;
        public CachePolicy cachePolicy = CachePolicy.ALL;

        public String distortionJson;

        /**
         * With the defaults (offset 0, faceCount 1) this is false. It is true for any other
         * offset, including offsets past faceCount - 1, because increaseFaceIdxOffset never wraps.
         */
        public boolean canSwitchFace() {
            return faceIdxOffset != faceCount - 1;
        }

        /**
         * Example: with faceCount 2 and offset 1, face 0 maps to 1 and face 1 maps to 0. A
         * faceCount of 0 throws ArithmeticException. A negative sum yields a negative result,
         * because % keeps the sign.
         */
        public int getEffectiveFaceIdx(int faceIdx) {
            return (faceIdx + faceIdxOffset) % faceCount;
        }

        public void populate(Sticker sticker) {
        }

        public void increaseFaceIdxOffset() {
            ++faceIdxOffset;
        }

        public void reset() {
            this.faceIdxOffset = 0;
        }
    }

    public long stickerId;
    /**
     * -1 selects no item, so getSelectedItem returns an empty Optional until an index inside items
     * is set.
     */
    public int itemIdx = -1;
    public List<StickerItem> items = new ArrayList<>();
    public long minFps = 24;

    public int soundIdx = -1;
    public List<SoundItem> soundItems = new ArrayList<>();
    public String name;
    public String resourcePath = "";

    public String filterResourceName;
    public String filterName;

    public boolean renderByOrder;

    public boolean disableSmooth;
    public boolean noFilterOnSticker = false;
    public boolean moveToConfirm = false;
    public boolean useLip240 = false;

    public boolean resetOnVideoRecoding;

    public String bgmTooltip = "";
    public String customizedTooltip;
    public String customizedTooltipImgResourceName;
    public List<CountryCustomizedTooltip> customizedTooltips;

    public List<CountryFloatingTooltip> floatingTextBanners;

    public List<StickerItem> itemsOriginal = new ArrayList<>();

    public boolean hasTouch = false;
    public List<ScriptStickerModel> scriptStickerModelList = new ArrayList<>();
    /**
     * Keyed by item id and rebuilt together with scriptStickerModelList in populate. When two
     * items share an id, the later one replaces the earlier one in the map, while both stay in the
     * list.
     */
    public HashMap<Integer, ScriptStickerModel> itemMap = new HashMap<>();
    public boolean persistentConfig = true;
    public boolean resourceEncryption = true;
    public boolean forceOffWatermark;

    public CameraPositionType cameraPositionType = CameraPositionType.ANY;

    public String aiMeta = "";

    public AIModel aiModel = new AIModel();

    public boolean captureByScript = false;

    private int guidePopupMaxViewCount = 3;
    private int guideSplashMaxViewCount = 1;
    private List<GuidePopupInfo> guidePopups = Collections.emptyList();

    private String collageId = "";
    private String adUrl;

    public class SliderCountry {
        public String country;
		public long defaultValue;
    }
    public class LanguageValues {
        public String lang;
        public String text;
    }
    public class Slider {
        public List<SliderCountry> defaultValues = new ArrayList<>();
		public long defaultValue;
        public String type;
        public List<LanguageValues> text = new ArrayList<>();
    }

    public Slider slider;

	public class ControllerInfo {
		public ActiveSliderInfo left;
		public ActiveSliderInfo right;

		public class ActiveSliderInfo {
			public boolean active;
			public String type;
		}
	}
	public class Sliders {
		public List<Slider> items = new ArrayList<>();
		public ControllerInfo controller;
	}
	public Sliders sliders;

    private String specialFilterMeta = "";
    public SpecialFilterMetaData specialFilterMetaData = new SpecialFilterMetaData();

    /**
     * Set by populate() whether or not specialFilterMeta parsed.
     */
    private boolean populated = false;

    private SpecialFilterDownloadedMeta specialFilterDownloadedMeta = SpecialFilterDownloadedMeta.NULL;

    public ContentType contentType = ContentType.NORMAL;

    public SceneConfig sceneConfig = new SceneConfig();

    public DownloadedSticker() {
    }

    /**
     * Shared empty instance. isNull compares by reference, so a freshly built empty sticker is not
     * NULL.
     */
    public static final DownloadedSticker NULL = new DownloadedSticker();

    /**
     * The JSON must carry a non-null result, otherwise populate throws NullPointerException. The
     * anonymous TypeToken subclass keeps the generic argument, so Gson builds a DownloadedSticker
     * inside the container.
     */
    public static DownloadedSticker fromJson(String json, AspectRatioType aspectRatioType, String resourcePath) {
        DownloadedSticker d = new Gson().<ResultContainer<DownloadedSticker>>fromJson(
                json,
                new TypeToken<ResultContainer<DownloadedSticker>>(){}.getType()
        ).result;
        d.populate(aspectRatioType, resourcePath);
        return d;
    }

    /**
     * Same deserialization but without populate, so scriptStickerModelList and itemMap stay empty
     * until populate is called.
     */
    public static DownloadedSticker fromJson(String json, String resourcePath) throws Exception {
        DownloadedSticker d = new Gson().<ResultContainer<DownloadedSticker>>fromJson(
                json,
                new TypeToken<ResultContainer<DownloadedSticker>>(){}.getType()
        ).result;
        return d;
    }

    /**
     * Copies only the listed fields from d. items, soundItems, sceneConfig, sliders, resourcePath,
     * guideSplashMaxViewCount, the special filter data and the built models are left as they are.
     * Lists and aiModel are shared with d by reference.
     */
    public void build(DownloadedSticker d) {
        this.name = d.name;
        this.disableSmooth = d.disableSmooth;
        this.noFilterOnSticker = d.noFilterOnSticker;
        this.useLip240 = d.useLip240;
        this.moveToConfirm = d.moveToConfirm;

        this.filterResourceName = d.filterResourceName;
        this.filterName = d.filterName;

        this.customizedTooltip = d.customizedTooltip;
        this.customizedTooltipImgResourceName = d.customizedTooltipImgResourceName;
        this.customizedTooltips = d.customizedTooltips;
        this.floatingTextBanners = d.floatingTextBanners;

        this.bgmTooltip = d.bgmTooltip;

        this.maxFrameCount = d.maxFrameCount;
        this.minFps = d.minFps;

        this.guidePopups = d.guidePopups;

        this.collageId = d.collageId;
        this.adUrl = d.adUrl;
        this.cameraPositionType = d.cameraPositionType;

        this.aiMeta = d.aiMeta;
        this.aiModel = d.aiModel;
        this.captureByScript = d.captureByScript;
        this.resetOnVideoRecoding = d.resetOnVideoRecoding;
        this.guidePopupMaxViewCount = d.guidePopupMaxViewCount;

        this.contentType = d.contentType;

        this.stickerId = d.stickerId;
        this.persistentConfig = d.persistentConfig;
    }

    public Optional<StickerItem> getSelectedItem() {
        return ClassType.getSelected(items, itemIdx);
    }

    public Boolean hasFloatingTooltip() {
        // True whenever the list exists, even when it is empty.
        return floatingTextBanners != null ? true : false;
    }

    public boolean hasLut() {
        return StringUtils.isNotEmpty(filterResourceName);
    }

    public boolean hasBgmTooltip() { return StringUtils.isNotEmpty(bgmTooltip); }


    /**
     * Clears both collections first, so repeated calls do not pile up models. hasTouch and
     * sceneConfig.tapTriggerCount are only ever raised, so they keep values from earlier calls and
     * other ratios.
     */
    public void populate(AspectRatioType aspectRatioType, String resourcePath) {
        scriptStickerModelList.clear();
        itemMap.clear();
        for (StickerItem item: items) {
            // only items matching the requested aspect ratio (or any) are used
            if (item.aspectRatio.isAny() || item.aspectRatio == AspectRatio.ONE_TO_ONE && aspectRatioType == AspectRatioType.ONE_TO_ONE ||
                    item.aspectRatio == AspectRatio.THREE_TO_FOUR  && aspectRatioType == AspectRatioType.THREE_TO_FOUR ||
                    item.aspectRatio == AspectRatio.NINE_TO_SIXTEEN && aspectRatioType == AspectRatioType.NINE_TO_SIXTEEN) {
                ScriptStickerModel model = new ScriptStickerModel();
                model.id = item.id;
                // A name containing ".zip" loses its last extension: "hat.zip" becomes "hat", and
                // "a.zip.png" becomes "a.zip".
                if (item.resourceName != null && item.resourceName.contains(".zip")) {
                    model.resourceName = removeExtension(item.resourceName);
                } else {
                    model.resourceName = item.resourceName;
                }

                // UNI_DISTORTION items get an empty path. Every other item gets the base path, a
                // slash and the stripped name, so "base" and "hat" give "base/hat".
                if (item.drawType == DrawType.UNI_DISTORTION) {
                    model.resourcePath = "";
                } else {
                    model.resourcePath = CommonUtils.newBuilderConcat(resourcePath, "/").append(model.resourceName).toString();
                }

                model.drawType = item.drawType;
                model.faceLocationType = item.faceLocationType;
                model.blendType = item.blendType;
                model.aspectRatio = item.aspectRatio;
                model.anchorType = item.anchorType;
                model.rotationMode = item.rotationMode;
                model.fps = item.fps;
                model.frameCount = item.frameCount;
                model.customData = item.customData;
                model.faceIdx = item.faceIdx;
                model.rotateZ = item.rotateZ;
                model.translateY = item.translateY;
                model.translateX = item.translateX;
                model.scale = item.scale;
                model.scaleXYZ = item.scaleXYZ;
                model.stickerId = stickerId;
                model.triggerType = item.triggerType;
                model.cameraPositionType = item.cameraPositionType;
                model.config = item.config;
                model.flipHorizontally = item.flipHorizontally;
                model.tapTriggerIdx = item.tapTriggerIdx;
                // tapTriggerIdx + 1 is the number of tap slots this item needs. An index of -1
                // contributes 0 and leaves the count unchanged, while index 2 raises it to at
                // least 3.
                sceneConfig.tapTriggerCount = Math.max(sceneConfig.tapTriggerCount, model.tapTriggerIdx + 1);
                hasTouch |= item.triggerType == TriggerType.TOUCH_TAP;
                if (StringUtils.isNotEmpty(item.customData)) {
                    try {
                        // ordinal() == 7 picks the eighth DrawType constant by position, so
                        // reordering DrawType changes which items are parsed as SkinEx. Parse
                        // failures are swallowed, and the model keeps its default skin mode and
                        // model type.
                        if (item.getDrawType().ordinal() == 7) {
                            StickerItem.SkinEx skinEx = new Gson().fromJson(model.customData, StickerItem.SkinEx.class);
                            if (skinEx != null) {
                                model.skinExMode = skinEx.mode;
                                model.skinExModelType = skinEx.modelType;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // The list and the map hold the same model object, so a change made through one
                // shows through the other.
                scriptStickerModelList.add(model);
                itemMap.put(model.id, model);
            }
        }
    }

    public SpecialFilterDownloadedMeta getSpecialFilterMeta() {
        return specialFilterDownloadedMeta;
    }

    public boolean isNull() {
        return this == NULL;
    }

    public boolean hasAIMeta() {
        // All three strings must be non-empty: the meta and both the RGB and gray model names.
        return StringUtils.isNotEmpty(aiMeta) && StringUtils.isNotEmpty(aiModel.rgbModel) && StringUtils.isNotEmpty(aiModel.grayModel);
    }

    public static String removeExtension(String s) {
        // Null or empty input gives "".
        if (StringUtils.isEmpty(s)) return "";
        String extension = getExtension(s);
        // Drops the text after the last dot and the dot itself: "a.b.zip" gives "a.b". With no
        // dot, getExtension returns the whole string, the end index becomes -1 and substring
        // throws StringIndexOutOfBoundsException.
        return s.substring(0, s.length() - extension.length() - 1);
    }

    public static String getExtension(String s) {
        // split drops trailing empty strings, so "x." yields "x" as its extension.
        String[] substr = s.split("\\.");
        return substr.length > 0 ? substr[substr.length - 1] : "";
    }

    public boolean isPopulated() {
        return populated;
    }

    public void populate() {
        // Gson runs only when specialFilterMeta has text. On a parse failure the warning is logged
        // and the current specialFilterMetaData stays in place.
        if(StringUtils.isNotEmpty(this.specialFilterMeta)) {
            try {
                this.specialFilterMetaData = new Gson().<SpecialFilterMetaData>fromJson(
                        this.specialFilterMeta,
                        new TypeToken<SpecialFilterMetaData>() {}.getType());
            } catch (Exception e) {
                KaleLogging.K_LOG.warn(e);
            }
        }
        // Set even when parsing failed, so isPopulated reports that this method ran, not that it
        // succeeded.
        populated = true;
    }
}
