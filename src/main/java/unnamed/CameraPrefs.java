/*
 * Reads and writes camera and filter settings in one private shared-preferences file, which it
 * fetches from the application context on every call. Getters return a fixed or computed default
 * when a key is absent. Most setters write through an editor with apply(), which updates the
 * in-memory values at once and writes to disk in the background. Filter powers are keyed by filter
 * id plus a "true" or "false" suffix, and cleanUp moves older unsuffixed values into that scheme
 * once the migration flag is set. Two counters are cached in fields after their first read, and
 * resetToDefaults clears both the file and that cache.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.FlashType;
import com.linecorp.sodacam.android.camera.model.ImageQualityLevel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel.SodaFilterListModelType;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;

public class CameraPrefs {
    /**
     * Created when the class loads; the private constructor keeps this the only instance, so the
     * cached counter fields below are shared by all callers.
     */
    private static CameraPrefs instance = new CameraPrefs();

    private CameraPrefs() {
    }

    public static CameraPrefs getInstance() {
        return instance;
    }

    /**
     * With no stored id the result is 1; any value passed to setCameraId comes back unchecked.
     */
    public int getCameraId() {
        return SodaApplication.getAppContext()
                              .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                              .getInt(CAMERA_ID, 1);
    }

    public void setCameraId(int cameraId) {
        SodaApplication.getAppContext()
                       .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                       .edit()
                       .putInt(CAMERA_ID, cameraId)
                       .apply();
    }

    /**
     * The default depends on the build region: an absent key reads false when AppConfig.region is
     * Region.CHINA and true otherwise. Once setAutoSave stores a value, the region no longer
     * matters.
     */
    public boolean isAutoSave() {
        return SodaApplication.getAppContext()
                              .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                              .getBoolean(AUTO_SAVE, AppConfig.region != Region.CHINA);
    }

    public void setAutoSave(boolean autoSave) {
        CommonUtils.putPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, AUTO_SAVE, autoSave);
    }

    public void setSelectedFilter(SodaFilterListModel sodaFilterListModel) {
        // The two sentinel models are ignored, so a stored selection is never overwritten by a
        // "nothing selected" value.
        if (sodaFilterListModel == SodaFilterListModel.NON_SELECTED || sodaFilterListModel == SodaFilterListModel.NULL) {
            return;
        }

        int filterId = sodaFilterListModel.getId();
        SharedPreferences.Editor editor = SodaApplication.getAppContext().getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE).edit();
        // The id and the type go under separate keys with separate applies; getSelectedFilter and
        // getSelectedFilterModelType read them back independently.
        editor.putInt(SELECTED_FILTER, filterId);
        editor.apply();

        SodaFilterListModelType sodaFilterListModelType = sodaFilterListModel.sodaFilterListModelType;
        SharedPreferences.Editor typeEditor = CommonUtils.getPreferencesEditor(CAMERA_PREFS, Context.MODE_PRIVATE);
        // The type is stored as its enum ordinal, so reordering or removing constants of
        // SodaFilterListModelType changes what earlier stored values mean.
        typeEditor.putInt(SELECTED_FILTER_TYPE, sodaFilterListModelType.ordinal());
        typeEditor.apply();
    }

    /**
     * Absent key yields the default filter's id. Java evaluates arguments before the call, so that
     * default is looked up on every call, even when an id is stored.
     */
    public int getSelectedFilter() {
        return SodaApplication.getAppContext()
                              .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                              .getInt(SELECTED_FILTER, LutFilterModelManager.INSTANCE.getDefaultFilter()
                                                                                     .getId());
    }

    public SodaFilterListModelType getSelectedFilterModelType() {
        int index = SodaApplication.getAppContext()
                                   .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                                   .getInt(SELECTED_FILTER_TYPE, SodaFilterListModelType.Filter.ordinal());

        // Absent key gives Filter's ordinal; a stored index outside the current values() range
        // throws ArrayIndexOutOfBoundsException here.
        return SodaFilterListModelType.values()[index];
    }

    /**
     * Removes only the unsuffixed key "filterPower_<id>"; the "true"/"false" keys written by
     * saveFilterPower remain, and resetItem removes all of them.
     */
    @Deprecated
    public void removeFilterPower(int filterId) {
        SharedPreferences.Editor editor = CommonUtils.getPreferencesEditor(CAMERA_PREFS, Context.MODE_PRIVATE);

        editor.remove(FILTER_POWER_PREFIX + filterId);
        editor.apply();
    }

    /**
     * Falls back through three levels: the suffixed key, then the unsuffixed key, then the model's
     * default for the flag. For id 12 and isRecommend true it tries "filterPower_12true", then
     * "filterPower_12", then getDefaultFilterPower(true).
     */
    public float getFilterPower(LutFilterModel lutFilterModel, boolean isRecommend) {
        SharedPreferences sharedPreference = SodaApplication
                .getAppContext()
                .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE);

        return sharedPreference.getFloat(
                FILTER_POWER_PREFIX + lutFilterModel.getId() + isRecommend,
                // 이전에 값 없으면 기존 값 불러오고
                sharedPreference
                        .getFloat(
                                FILTER_POWER_PREFIX + lutFilterModel.getId(),
                                lutFilterModel
                                        .getDefaultFilterPower(isRecommend)
                        )
        );
    }

    /**
     * Writes only the suffixed key; any unsuffixed value stays until cleanUp or resetItem, and
     * getFilterPower stops consulting it once this key exists.
     */
    public void saveFilterPower(LutFilterModel lutFilterModel, float power, boolean isRecommend) {
        SharedPreferences.Editor editor = CommonUtils.getPreferencesEditor(CAMERA_PREFS, Context.MODE_PRIVATE);

        editor.putFloat(FILTER_POWER_PREFIX + lutFilterModel.getId() + isRecommend, power);
        editor.apply();
    }

    public void saveMakeUpPower(LutFilterModel lutFilterModel) {
        SharedPreferences.Editor editor = CommonUtils.getPreferencesEditor(CAMERA_PREFS, Context.MODE_PRIVATE);

        // Saves the power the model currently holds, keyed by filter id alone with no true/false
        // split.
        editor.putFloat(MAKE_UP_POWER_PREFIX + lutFilterModel.getId(), lutFilterModel.getMakeUpPower());
        editor.apply();
    }

    /**
     * Writes the stored value back into the model; when nothing is stored the model's own power is
     * the default, so the model is left unchanged.
     */
    public void loadMakeUpPower(LutFilterModel lutFilterModel) {
        float power = SodaApplication
                .getAppContext()
                .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                .getFloat(MAKE_UP_POWER_PREFIX + lutFilterModel.getId(), lutFilterModel.getMakeUpPower());

        lutFilterModel.setMakeUpPower(power);
    }

    public AspectRatioType getAspectRatioType() {
        // Stored by the type's prefIndex, not its ordinal; an absent key gives THREE_TO_FOUR, and
        // valueOfPrefIndex maps the int back.
        int prefIndex = SodaApplication.getAppContext()
                                       .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                                       .getInt(ASPECT_RATIO_TYPE, AspectRatioType.THREE_TO_FOUR.prefIndex);
        return AspectRatioType.valueOfPrefIndex(prefIndex);
    }

    public void setAspectRatioType(AspectRatioType prefIndex) {
        SharedPreferences.Editor editor = CommonUtils.getPreferencesEditor(CAMERA_PREFS, Context.MODE_PRIVATE);
        editor.putInt(ASPECT_RATIO_TYPE, prefIndex.prefIndex);
        editor.apply();
    }

    public ImageQualityLevel getImageQualityLevel() {
        // An absent key gives LOW's id, which ImageQualityLevel.find turns back into a level.
        final int LEVEL_LOW = ImageQualityLevel.LOW.id;
        return ImageQualityLevel.find(SodaApplication
                                              .getAppContext()
                                              .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                                              .getInt(IMAGE_QUALITY_LEVEL, LEVEL_LOW));
    }

    public void setImageQualityLevel(ImageQualityLevel level) {
        SharedPreferences.Editor editor = CommonUtils.getPreferencesEditor(CAMERA_PREFS, Context.MODE_PRIVATE);
        editor.putInt(IMAGE_QUALITY_LEVEL, level.id);
        editor.apply();
    }

    public FlashType getFlashType() {
        // Stored by prefIndex like the aspect ratio; an absent key means OFF.
        int prefIndex = SodaApplication.getAppContext()
                                       .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                                       .getInt(FLASH_TYPE, FlashType.OFF.prefIndex);

        return FlashType.valueOfPrefIndex(prefIndex);
    }

    public void setFlashType(FlashType prefIndex) {
        SharedPreferences.Editor editor = CommonUtils.getPreferencesEditor(CAMERA_PREFS, Context.MODE_PRIVATE);
        editor.putInt(FLASH_TYPE, prefIndex.prefIndex);
        editor.apply();
    }

    /**
     * Reads the file only while the cache is null; later calls return the field, so another writer
     * to CAMERA_TAKE_COUNT is not seen until resetToDefaults clears the cache.
     */
    public int getCameraTakeCount() {
        if (this.takeCount == null) {
            this.takeCount = SodaApplication
                    .getAppContext()
                    .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                    .getInt(CAMERA_TAKE_COUNT, 0);
        }

        return takeCount;
    }

    /**
     * Increments the cached value and writes it back, keeping field and file equal: stored 4,
     * cached 4, incremented to 5, 5 written.
     */
    public void incrementCameraTakeCount() {
        if (this.takeCount == null) {
            this.takeCount = getCameraTakeCount();
        }

        this.takeCount++;

        SharedPreferences.Editor editor = CommonUtils.getPreferencesEditor(CAMERA_PREFS, Context.MODE_PRIVATE);
        editor.putInt(CAMERA_TAKE_COUNT, takeCount);
        editor.apply();
    }

    public boolean isRemoveBlemish() {
        return CommonUtils
                .getPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, REMOVE_BLEMISH, true);
    }

    public void setRemoveBlemish(boolean removeBlemish) {
        CommonUtils.putPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, REMOVE_BLEMISH, removeBlemish);
    }

    public void incrementCameraSaveCount() {
        if (this.saveCount == null) {
            if (this.saveCount == null) {
                // Unlike the take count, an absent value starts at 1, so the first increment on an
                // empty file stores 2; later calls increment the cache and write it back.
                this.saveCount = SodaApplication
                        .getAppContext()
                        .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE)
                        .getInt(CAMERA_SAVE_COUNT, 1);
            }
        }
        this.saveCount++;

        SharedPreferences.Editor editor = CommonUtils.getPreferencesEditor(CAMERA_PREFS, Context.MODE_PRIVATE);
        editor.putInt(CAMERA_SAVE_COUNT, this.saveCount);
        editor.apply();
    }

    public boolean isOnChangedDefaultFilter() {
        return CommonUtils
                .getPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, DEFAULT_FILTER_ON_CHANGED, false);
    }

    public void setOnChangedDefaultFilter(boolean isChanged) {
        CommonUtils.putPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, DEFAULT_FILTER_ON_CHANGED, isChanged);
    }

    public boolean isTouchTakeMode() {
        // Among the getters that go through CommonUtils, only REMOVE_BLEMISH and TOAST default to
        // true; the rest default to false.
        return CommonUtils.getPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, TOUCH_TAKE_MODE, false);
    }

    public void setTouchTakeMode(boolean touchToTake) {
        CommonUtils.putPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, TOUCH_TAKE_MODE, touchToTake);
    }

    public void setFilterButtonNewMark(boolean showFilterButtonNewMark) {
        CommonUtils.putPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, FILTER_BUTTON_NEW_MARK, showFilterButtonNewMark);
    }

    public void setMustLowPicture(boolean mustLowPicture) {
        CommonUtils.putPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, MUST_LOW_PICTURE, mustLowPicture);
    }

    public boolean isMustLowPicture() {
        return CommonUtils
                .getPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, MUST_LOW_PICTURE, false);
    }

    public int getFilterTooltipShowCount() {
        SharedPreferences sharedPreferences = SodaApplication
                .getAppContext()
                .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE);

        // Returns 0 until setFilterTooltipShowCount writes a value.
        return sharedPreferences.getInt(PREF_KEY_FILTER_TOOLTIP_SHOW_COUNT, 0);
    }

    public void incrementFilterTooltipLaunchCondition() {
        SharedPreferences sharedPreferences = SodaApplication
                .getAppContext()
                .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        int count = sharedPreferences.getInt(PREF_KEY_FILTER_TOOLTIP_LAUNCH_CONDITION, 0);
        // Saturates at 2: stored 0 becomes 1, 1 becomes 2, and at 2 the editor is dropped without
        // apply, so nothing is written.
        if (count < 2) {
            count++;
            editor.putInt(PREF_KEY_FILTER_TOOLTIP_LAUNCH_CONDITION, count);
            editor.apply();
        }
    }

    public void incrementFilterTooltipTakeCondition() {
        SharedPreferences sharedPreferences = SodaApplication
                .getAppContext()
                .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        int count = sharedPreferences.getInt(PREF_KEY_FILTER_TOOLTIP_TAKE_CONDITION, 0);
        // Same scheme as the launch condition but capped at 10, so after ten calls further calls
        // write nothing.
        if (count < 10) {
            count++;
            editor.putInt(PREF_KEY_FILTER_TOOLTIP_TAKE_CONDITION, count);
            editor.apply();
        }
    }

    public void setFilterTooltipShowCount(int count) {
        SharedPreferences sharedPreferences = SodaApplication
                .getAppContext()
                .getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Overwrites with any value given, with no cap, unlike the two condition counters.
        editor.putInt(PREF_KEY_FILTER_TOOLTIP_SHOW_COUNT, count);
        editor.apply();
    }

    public void markUserFilterTooltipUpdated() {
        // Only ever sets true; among these methods only resetToDefaults clears the flag.
        CommonUtils.putPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, PREF_KEY_UPDATE_USER_FILTER_TOOLTIP_CONDITION, true);
    }

    public boolean isToastOn() {
        return CommonUtils.getPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, TOAST, true);
    }

    public boolean isBrightOn() {
        return CommonUtils.getPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, BRIGHT, false);
    }

    /**
     * Set by updates from versions that kept one filter power per filter; cleanUp then moves
     * those powers to the per-facing keys.
     */
    public void setMigrationRequired(boolean required) {
        // cleanUp clears this flag after moving the values, and resetToDefaults clears it as part
        // of the whole file.
        CommonUtils.putPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, MIGRATION_REQUIRED, required);
    }

    public void setRegionFeatureEnabled(boolean enabled) {
        CommonUtils.putPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, REGION_FEATURE, enabled);
    }

    public void setGlobalFeatureEnabled(boolean enabled) {
        CommonUtils.putPreferenceBoolean(CAMERA_PREFS, Context.MODE_PRIVATE, GLOBAL_FEATURE, enabled);
    }

    /**
     * Every camera setting back to its default.
     */
    public void resetToDefaults() {
        // clear() drops every key in the file: settings, counters, tooltip conditions and the
        // migration flag, so cleanUp does nothing until the flag is set again.
        SodaApplication.getAppContext().getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        // The cached counters must be dropped as well; otherwise, with takeCount cached at 5, the
        // next increment would write 6 back into the cleared file.
        takeCount = null;
        saveCount = null;
    }

    /**
     * Drops the stored filter and makeup powers of one filter, so its defaults apply again.
     */
    public void resetItem(int filterId) {
        SharedPreferences.Editor editor = CommonUtils.getPreferencesEditor(CAMERA_PREFS, Context.MODE_PRIVATE);
        // Removes the unsuffixed key, both suffixed keys ("filterPower_<id>true" and
        // "filterPower_<id>false") and the makeup key, all in one apply.
        editor.remove(FILTER_POWER_PREFIX + filterId);
        editor.remove(FILTER_POWER_PREFIX + filterId + true);
        editor.remove(FILTER_POWER_PREFIX + filterId + false);
        editor.remove(MAKE_UP_POWER_PREFIX + filterId);
        editor.apply();
    }

    /**
     * When a migration is due, copies each filter's old single power to both per-facing keys
     * that have none yet, and removes the old key.
     */
    public void cleanUp() {
        SharedPreferences preferences = SodaApplication.getAppContext().getSharedPreferences(CAMERA_PREFS, Context.MODE_PRIVATE);
        // Returns at once unless the flag is set, so each call after a finished migration costs
        // only this read.
        if (!preferences.getBoolean(MIGRATION_REQUIRED, false)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Changes go to the editor, not to the map being iterated, so removing keys inside the
        // loop does not disturb the iteration.
        for (String key : preferences.getAll().keySet()) {
            // matches() tests the whole key: "filterPower_12" matches, while "filterPower_12true"
            // and any makeUpPower_ key do not.
            if (key.matches(FILTER_POWER_PREFIX + "\\d+")) {
                float power = preferences.getFloat(key, 0.0f);
                for (boolean isRecommend : new boolean[]{true, false}) {
                    // An existing suffixed value wins: with "filterPower_12" at 0.7 and
                    // "filterPower_12true" already 0.4, the true key keeps 0.4 and the false key
                    // gets 0.7.
                    if (!preferences.contains(key + isRecommend)) {
                        editor.putFloat(key + isRecommend, power);
                    }
                }
                editor.remove(key);
            }
        }
        // The flag is cleared in the same apply as the moved values, so both land together.
        editor.putBoolean(MIGRATION_REQUIRED, false);
        editor.apply();
    }

    /**
     * Name of the file every method uses; changing it makes each stored setting read as absent.
     */
    private static final String CAMERA_PREFS = "preference_camera";

    /**
     * These strings are the stored key names; renaming one makes its existing stored value
     * unreachable.
     */
    public static final String SELECTED_FILTER = "selectedFilter";
    public static final String SELECTED_FILTER_TYPE = "selectedFilterModelType";
    public static final String CAMERA_ID = "cameraId";
    /**
     * Power keys append the filter id and, for per-flag values, "true" or "false"; cleanUp's
     * pattern is built from this prefix.
     */
    public static final String FILTER_POWER_PREFIX = "filterPower_";
    public static final String MAKE_UP_POWER_PREFIX = "makeUpPower_";
    public static final String ASPECT_RATIO_TYPE = "aspectRatio";
    public static final String IMAGE_QUALITY_LEVEL = "imageQualityLevel";
    public static final String FLASH_TYPE = "flashType";
    public static final String CAMERA_TAKE_COUNT = "cameraTakeCount";
    public static final String AUTO_SAVE = "autoSave";
    public static final String REMOVE_BLEMISH = "removeBlemish";
    public static final String CAMERA_SAVE_COUNT = "cameraSaveCount";
    public static final String DEFAULT_FILTER_ON_CHANGED = "onChangedDefaultFilter";
    public static final String TOUCH_TAKE_MODE = "touchTakeMode";
    public static final String FILTER_BUTTON_NEW_MARK = "filterButtonNewMark";
    public static final String MUST_LOW_PICTURE = "PREF_NEW_KEY_MUST_LOW_PICTURE";
    public static final String TOAST = "toast";
    public static final String BRIGHT = "bright";
    public static final String MIGRATION_REQUIRED = "migrationRequired";
    public static final String REGION_FEATURE = "regionFeature";
    public static final String GLOBAL_FEATURE = "globalFeature";

    public static final String PREF_KEY_FILTER_TOOLTIP_LAUNCH_CONDITION =
            "PREF_KEY_FILTER_TOOLTIP_LAUNCH_CONDITION";
    public static final String PREF_KEY_FILTER_TOOLTIP_TAKE_CONDITION =
            "PREF_KEY_FILTER_TOOLTIP_TAKE_CONDITION";
    public static final String PREF_KEY_FILTER_TOOLTIP_SHOW_COUNT =
            "PREF_KEY_FILTER_TOOLTIP_SHOW_COUNT";
    public static final String PREF_KEY_UPDATE_USER_FILTER_TOOLTIP_CONDITION =
            "PREF_KEY_UPDATE_USER_FILTER_TOOLTIP_CONDITION";


    /**
     * Lazy caches of the two counters; null means the file has not been read yet.
     */
    Integer takeCount;
    Integer saveCount;
}
