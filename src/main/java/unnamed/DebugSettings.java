/*
 * Keeps debug toggles in the SharedPreferences file "settingDebugMode", opened in mode 0
 * (private). Boolean flags go through the CommonUtils preference helpers. pbo_mode is an int read
 * and written directly through the application context. Each getter and its setter must use the
 * identical key string, or values written by one are never seen by the other.
 */
package unnamed;

import android.content.SharedPreferences;

import com.linecorp.sodacam.android.SodaApplication;

public class DebugSettings {
    private static DebugSettings instance;

    private DebugSettings() {
    }

    /**
     * Lazily creates the single instance on first call; all values live in the preferences file,
     * not in the object.
     */
    public static DebugSettings getInstance() {
        if (instance == null) {
            instance = new DebugSettings();
        }
        return instance;
    }

    public void setCameraBlur(boolean z) {
        CommonUtils.putPreferenceBoolean("settingDebugMode", 0, "cameraBlur", z);
    }

    public boolean isCameraBlur() {
        // Reads false until setCameraBlur has stored true.
        return CommonUtils.getPreferenceBoolean("settingDebugMode", 0, "cameraBlur", false);
    }

    public boolean isCameraSharpen() {
        return CommonUtils.getPreferenceBoolean("settingDebugMode", 0, "cameraSharpen", false);
    }

    public void setCameraShowFilterCtrl(boolean z) {
        CommonUtils.putPreferenceBoolean("settingDebugMode", 0, "cameraShowFilterCtrl", z);
    }

    public boolean isCameraShowFilterCtrl() {
        return CommonUtils.getPreferenceBoolean("settingDebugMode", 0, "cameraShowFilterCtrl", false);
    }

    public void setShowMale(boolean z) {
        CommonUtils.putPreferenceBoolean("settingDebugMode", 0, "PREF_KEY_SHOW_MALE", z);
    }

    public boolean isShowMale() {
        return CommonUtils.getPreferenceBoolean("settingDebugMode", 0, "PREF_KEY_SHOW_MALE", false);
    }

    public boolean isShowNclickStats() {
        // The key is spelled "showNclickStatsu" here and in setShowNclickStats; changing one
        // spelling alone loses the stored value.
        return CommonUtils.getPreferenceBoolean("settingDebugMode", 0, "showNclickStatsu", false);
    }

    public void setWaterMarkFilterName(boolean z) {
        CommonUtils.putPreferenceBoolean("settingDebugMode", 0, "waterMark_filterName", z);
    }

    public void setWaterMarkLocation(boolean z) {
        CommonUtils.putPreferenceBoolean("settingDebugMode", 0, "waterMark_location", z);
    }

    public boolean isWaterMarkLocation() {
        return CommonUtils.getPreferenceBoolean("settingDebugMode", 0, "waterMark_location", false);
    }

    public void setPboMode(int i) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getPboMode sees the new value immediately.
        SharedPreferences.Editor edit = SodaApplication.getAppContext().getSharedPreferences("settingDebugMode", 0).edit();
        edit.putInt("pbo_mode", i);
        edit.apply();
    }

    public void setCameraSharpen(boolean z) {
        CommonUtils.putPreferenceBoolean("settingDebugMode", 0, "cameraSharpen", z);
    }

    public void setMultiTrack(boolean z) {
        CommonUtils.putPreferenceBoolean("settingDebugMode", 0, "multi_track", z);
    }

    public boolean isMultiTrack() {
        // Unlike the other flags, multi_track defaults to true when it has never been written.
        return CommonUtils.getPreferenceBoolean("settingDebugMode", 0, "multi_track", true);
    }

    public void setShowGrowthy(boolean z) {
        CommonUtils.putPreferenceBoolean("settingDebugMode", 0, "showGrowthyStatus", z);
    }

    public boolean isShowGrowthy() {
        return CommonUtils.getPreferenceBoolean("settingDebugMode", 0, "showGrowthyStatus", false);
    }

    public void setShowNclickStats(boolean z) {
        CommonUtils.putPreferenceBoolean("settingDebugMode", 0, "showNclickStatsu", z);
    }

    public void setWaterMarkDate(boolean z) {
        CommonUtils.putPreferenceBoolean("settingDebugMode", 0, "waterMark_date", z);
    }

    public boolean isWaterMarkDate() {
        return CommonUtils.getPreferenceBoolean("settingDebugMode", 0, "waterMark_date", false);
    }

    public boolean isWaterMarkFilterName() {
        return CommonUtils.getPreferenceBoolean("settingDebugMode", 0, "waterMark_filterName", false);
    }

    public int getPboMode() {
        // Returns 0 until setPboMode has stored a value.
        return SodaApplication.getAppContext().getSharedPreferences("settingDebugMode", 0).getInt("pbo_mode", 0);
    }
}
