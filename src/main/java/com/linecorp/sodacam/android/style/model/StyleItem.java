package com.linecorp.sodacam.android.style.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.kuru.sticker.DownloadedStickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.linecorp.sodacam.android.style.response.StyleCategoryItem;
import com.linecorp.sodacam.android.style.response.StyleResponseItem;
import com.linecorp.sodacam.android.utils.MediaFileUtils;
import com.snowcorp.sodacn.android.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.MakeupReadyStatus;
import unnamed.ReadyStatus;
import unnamed.StyleStatusInfo;

/**
 * A style of the style list: what the server says of it, its category and place there, its
 * download state, and its downloaded sticker. The sticker's sliders give the default power of each
 * layer (FILTER, MAKEUP, KIRAKIRA, EFFECT, FREE) and which two layers the seek bar controls; the
 * powers set on the edit screen are kept with the item, those the camera's user set per style in
 * the "preference_style" file. The empty item stands for "no style".
 */
public class StyleItem {
    public static final long EMPTY_STYLE_ID = 0L;
    private static final String PREFS_NAME = "preference_style";

    private final Long styleId;
    private final StyleResponseItem responseItem;
    private final String cdnPrefix;
    private final StyleCategoryItem styleCategoryItem;
    private final int stylePosition;
    private ReadyStatus readyStatus;
    private int version;
    private MakeupReadyStatus newmarkStatus;
    private long usedDate;
    private long photoTakenDate;
    private StickerModel stickerModel;
    /**
     * The layer powers set on the edit screen, in percent, by layer; a layer not set has its
     * slider default.
     */
    private final Map<String, Float> editPowers = new HashMap<>();

    /**
     * The empty item.
     */
    public StyleItem() {
        this.styleId = EMPTY_STYLE_ID;
        this.responseItem = new StyleResponseItem();
        this.cdnPrefix = "";
        this.styleCategoryItem = null;
        this.stylePosition = 0;
        this.readyStatus = ReadyStatus.ready();
        this.newmarkStatus = MakeupReadyStatus.defaultStatus();
    }

    /**
     * A served style at stylePosition in its category; statusInfo is its stored state, null when
     * it was never stored.
     */
    public StyleItem(@NotNull StyleResponseItem responseItem, @NotNull String cdnPrefix, @NotNull StyleCategoryItem styleCategoryItem, int stylePosition, @Nullable StyleStatusInfo statusInfo) {
        this.styleId = responseItem.id;
        this.responseItem = responseItem;
        this.cdnPrefix = cdnPrefix;
        this.styleCategoryItem = styleCategoryItem;
        this.stylePosition = stylePosition;
        if (statusInfo == null) {
            this.readyStatus = ReadyStatus.none();
            this.version = responseItem.version;
            this.newmarkStatus = MakeupReadyStatus.defaultStatus();
        } else {
            // A newer version than the one stored has to be fetched again.
            this.readyStatus = statusInfo.getVersion() < responseItem.version ? ReadyStatus.needUpdate() : statusInfo.getStatus();
            this.version = responseItem.version;
            this.newmarkStatus = statusInfo.getNewmarkStatus();
            this.usedDate = statusInfo.getUsedDate();
            this.photoTakenDate = statusInfo.getPhotoTakenDate();
        }
    }

    /**
     * The same style placed at stylePosition in another category (the recent one).
     */
    public StyleItem(@NotNull StyleItem item, @NotNull StyleCategoryItem styleCategoryItem, int stylePosition) {
        this.styleId = item.styleId;
        this.responseItem = item.responseItem;
        this.cdnPrefix = item.cdnPrefix;
        this.styleCategoryItem = styleCategoryItem;
        this.stylePosition = stylePosition;
        this.readyStatus = item.readyStatus;
        this.version = item.version;
        this.newmarkStatus = item.newmarkStatus;
        this.usedDate = item.usedDate;
        this.photoTakenDate = item.photoTakenDate;
    }

    public boolean isEmptyItem() {
        return styleId == EMPTY_STYLE_ID;
    }

    public Long getStyleId() {
        return styleId;
    }

    public String getName() {
        return responseItem.name != null ? responseItem.name : "";
    }

    @Nullable
    public StyleCategoryItem getStyleCategoryItem() {
        return styleCategoryItem;
    }

    /**
     * The item's index in its category.
     */
    public int getStylePosition() {
        return stylePosition;
    }

    public String getDownloadThumbnail() {
        return cdnPrefix + responseItem.thumbnail;
    }

    /**
     * The colour behind the name, light gray when none or an unreadable one is given.
     */
    public int getThumbnailColor() {
        if (responseItem.thumbnailColor != null) {
            try {
                return Color.parseColor(responseItem.thumbnailColor.replaceAll(" ", ""));
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                // falls back to the default colour
            }
        }
        return ContextCompat.getColor(SodaApplication.getAppContext(), R.color.light_gray);
    }

    public boolean hasSquareThumbnail() {
        return responseItem.squareThumbnail;
    }

    public String getDownloadFilePath() {
        return cdnPrefix + "style/" + styleId + "/" + styleId + "_" + version + ".zip";
    }

    /**
     * The folder the style's zip is unpacked into, the one the style renderer reads.
     */
    public String getLocalPath() {
        return MediaFileUtils.getAppFilesDir() + "/sticker/" + styleId;
    }

    /**
     * The zip's password, made like a downloaded makeup's.
     */
    public String getPassword() {
        return "soda_!@#_" + version + "_" + styleId;
    }

    /**
     * Changes the state and stores it; transient states (downloading, failed) are not stored.
     * A style that becomes ready reads its sticker again.
     */
    public void setReadyStatus(@NotNull ReadyStatus readyStatus) {
        this.readyStatus = readyStatus;
        stickerModel = null;
        if (!(readyStatus instanceof ReadyStatus.Transient)) {
            saveStatus();
        }
    }

    public boolean isReadyState() {
        return readyStatus == ReadyStatus.ready();
    }

    public boolean isDownloading() {
        return readyStatus.isDownloading();
    }

    /**
     * Not downloaded yet.
     */
    public boolean isNoneState() {
        return readyStatus == ReadyStatus.none() || readyStatus == ReadyStatus.notDownloaded();
    }

    public boolean isNeedUpdate() {
        return readyStatus == ReadyStatus.needUpdate();
    }

    public boolean isFailStatus() {
        return readyStatus == ReadyStatus.failed();
    }

    /**
     * True when photos with this style are taken from the preview rather than the camera.
     */
    public boolean screenCaptureMode() {
        return responseItem.screenCaptureMode;
    }

    public boolean isAutoDownloadType() {
        return "AUTO".equals(responseItem.downloadType);
    }

    /**
     * Shown until the end date for a style not used yet.
     */
    public boolean shouldShowNewMark() {
        return !isEmptyItem() && System.currentTimeMillis() < responseItem.newmarkEndDate && usedDate == 0L;
    }

    /**
     * True once the style's new mark has been shown on the style button.
     */
    public boolean isNewMarkShown() {
        return newmarkStatus == MakeupReadyStatus.cleared();
    }

    public void setNewMarkShown() {
        newmarkStatus = MakeupReadyStatus.cleared();
        saveStatus();
    }

    public long getUsedDate() {
        return usedDate;
    }

    public long getPhotoTakenDate() {
        return photoTakenDate;
    }

    public void updateUsedDate(long usedDate) {
        this.usedDate = usedDate;
        saveStatus();
    }

    public void updatePhotoTakenDate(long photoTakenDate) {
        this.photoTakenDate = photoTakenDate;
        saveStatus();
    }

    private void saveStatus() {
        if (isEmptyItem()) {
            return;
        }
        final StyleStatusInfo statusInfo = new StyleStatusInfo(styleId, readyStatus, version, newmarkStatus, usedDate, photoTakenDate);
        DatabaseHolder.INSTANCE.runOnDbThread(() -> DatabaseHolder.INSTANCE.getStyleStatusDBHelper().insert(statusInfo));
    }

    /**
     * The downloaded sticker of a ready style, read once; null otherwise.
     */
    @Nullable
    private DownloadedSticker getDownloadedSticker() {
        if (!isReadyState() || isEmptyItem()) {
            return null;
        }
        if (stickerModel == null) {
            stickerModel = new DownloadedStickerModel().setFolderPathAndLoadJson(getLocalPath());
        }
        return stickerModel.getDownloadedSticker();
    }

    @Nullable
    public DownloadedSticker.ControllerInfo.ActiveSliderInfo getLeftController() {
        DownloadedSticker sticker = getDownloadedSticker();
        return sticker != null && sticker.sliders != null && sticker.sliders.controller != null ? sticker.sliders.controller.left : null;
    }

    @Nullable
    public DownloadedSticker.ControllerInfo.ActiveSliderInfo getRightController() {
        DownloadedSticker sticker = getDownloadedSticker();
        return sticker != null && sticker.sliders != null && sticker.sliders.controller != null ? sticker.sliders.controller.right : null;
    }

    /**
     * The layer the left side of the seek bar controls; FILTER without a left controller.
     */
    private String getLeftType() {
        DownloadedSticker.ControllerInfo.ActiveSliderInfo left = getLeftController();
        return left != null ? left.type : "FILTER";
    }

    /**
     * The layer the right side of the seek bar controls; MAKEUP without a right controller.
     */
    private String getRightType() {
        DownloadedSticker.ControllerInfo.ActiveSliderInfo right = getRightController();
        return right != null ? right.type : "MAKEUP";
    }

    public String getLeftControllerName() {
        return getLayerName(getLeftType());
    }

    public String getRightControllerName() {
        return getLayerName(getRightType());
    }

    public float getLeftControllerEditPower() {
        return getEditPower(getLeftType());
    }

    public float getRightControllerEditPower() {
        return getEditPower(getRightType());
    }

    public float getEditFilterPower() {
        return getEditPower("FILTER");
    }

    public float getEditMakeupPower() {
        return getEditPower("MAKEUP");
    }

    public float getEditKiraKiraPower() {
        return getEditPower("KIRAKIRA");
    }

    public float getEditEffectPower() {
        return getEditPower("EFFECT");
    }

    public float getEditFreePower() {
        return getEditPower("FREE");
    }

    public void setEditFilterPower(float power) {
        editPowers.put("FILTER", power);
    }

    public void setEditMakeupPower(float power) {
        editPowers.put("MAKEUP", power);
    }

    public void setEditKiraKiraPower(float power) {
        editPowers.put("KIRAKIRA", power);
    }

    public void setEditEffectPower(float power) {
        editPowers.put("EFFECT", power);
    }

    public void setEditFreePower(float power) {
        editPowers.put("FREE", power);
    }

    public float getFilterPowerFromPrefs() {
        return getPowerFromPrefs("FILTER");
    }

    public float getMakeupPowerFromPrefs() {
        return getPowerFromPrefs("MAKEUP");
    }

    public float getKiraKiraPowerFromPrefs() {
        return getPowerFromPrefs("KIRAKIRA");
    }

    public float getEffectPowerFromPrefs() {
        return getPowerFromPrefs("EFFECT");
    }

    public float getFreePowerFromPrefs() {
        return getPowerFromPrefs("FREE");
    }

    /**
     * Stores power (0..1) for the layer of the left or right controller.
     */
    public void saveControllerPower(boolean isLeft, float power) {
        getPreferences().edit().putFloat(prefsKey(isLeft ? getLeftType() : getRightType()), power).apply();
    }

    /**
     * True once the user has set a power of this style.
     */
    public boolean hasSavedPower() {
        SharedPreferences preferences = getPreferences();
        return preferences.contains(prefsKey("FILTER")) || preferences.contains(prefsKey("MAKEUP"))
                || preferences.contains(prefsKey("KIRAKIRA")) || preferences.contains(prefsKey("EFFECT"))
                || preferences.contains(prefsKey("FREE"));
    }

    /**
     * The power set on the edit screen, in percent, or the layer's default.
     */
    private float getEditPower(String type) {
        Float power = editPowers.get(type);
        return power != null ? power : getDefaultPower(type);
    }

    /**
     * The slider default of the layer in percent (the one for the device's country when the
     * sticker gives one); 100 when the sticker names no slider for it.
     */
    private float getDefaultPower(String type) {
        DownloadedSticker.Slider slider = findSlider(type);
        if (slider == null) {
            return 100f;
        }
        // The sticker's lists are absent, not empty, when its JSON leaves them out.
        for (DownloadedSticker.SliderCountry countryValue : slider.defaultValues != null ? slider.defaultValues : Collections.<DownloadedSticker.SliderCountry>emptyList()) {
            if (Locale.getDefault().getCountry().equalsIgnoreCase(countryValue.country)) {
                return countryValue.defaultValue;
            }
        }
        return slider.defaultValue;
    }

    /**
     * The power the user set for the layer, or its default, 0..1.
     */
    private float getPowerFromPrefs(String type) {
        return getPreferences().getFloat(prefsKey(type), getDefaultPower(type) * 0.01f);
    }

    /**
     * The name the sticker gives the layer in the device's language, or the app's own.
     */
    private String getLayerName(String type) {
        DownloadedSticker.Slider slider = findSlider(type);
        if (slider != null) {
            for (DownloadedSticker.LanguageValues text : slider.text != null ? slider.text : Collections.<DownloadedSticker.LanguageValues>emptyList()) {
                if (Locale.getDefault().getLanguage().equalsIgnoreCase(text.lang)) {
                    return text.text;
                }
            }
        }
        Context context = SodaApplication.getAppContext();
        switch (type) {
            case "MAKEUP":
                return context.getString(R.string.camera_slide_makeup);
            case "KIRAKIRA":
                return context.getString(R.string.camera_slide_kirakira);
            case "EFFECT":
                return context.getString(R.string.camera_slide_effect);
            case "FREE":
                return context.getString(R.string.camera_slide_free);
            default:
                return context.getString(R.string.camera_slide_filter);
        }
    }

    @Nullable
    private DownloadedSticker.Slider findSlider(String type) {
        DownloadedSticker sticker = getDownloadedSticker();
        if (sticker == null || sticker.sliders == null || sticker.sliders.items == null) {
            return null;
        }
        for (DownloadedSticker.Slider slider : sticker.sliders.items) {
            if (type.equals(slider.type)) {
                return slider;
            }
        }
        return null;
    }

    private String prefsKey(String type) {
        return styleId + "_" + type.toLowerCase(Locale.US) + "Intensity";
    }

    private static SharedPreferences getPreferences() {
        return SodaApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
