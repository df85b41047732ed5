/*
 * Exposes the settings as one shared object over the private "appConfig" preferences, with the
 * build values kept as static fields beside it. Every accessor looks the preferences up again
 * through SodaApplication.getAppContext(), so that context must be available before the first
 * call. Boolean settings go through get and put, which pair each key constant with the default its
 * getter passes. The save route is stored as an int and the device token as a string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.setting.SaveRoute;

/**
 * The build's region, flavor and server environment, and the user's app settings. This build is
 * the China one (package com.snowcorp.sodacn), so region and flavor are CHINA. Each setter writes
 * its preference at once (apply); save() writes the file to disk before it returns.
 */
public class AppConfig {
    /**
     * Public and not final, so any code can reassign these three values while the app runs.
     */
    public static Region region = Region.CHINA;
    public static Region flavor = Region.CHINA;
    public static Phase environment = Phase.REAL;

    private static final String APP_CONFIG_PREFS = "appConfig";
    /**
     * Created when the class loads. The package-private constructor lets AppConfig2 extend it, and
     * any instance reads the same values because all state lives in the preferences file.
     */
    private static final AppConfig instance = new AppConfig();

    AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Android keeps one SharedPreferences object per file name within a process, so looking it up
     * on each call reads the same in-memory values.
     */
    private SharedPreferences prefs() {
        return SodaApplication.getAppContext().getSharedPreferences(APP_CONFIG_PREFS, Context.MODE_PRIVATE);
    }

    private boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    private void put(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after put already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public void save() {
        // commit on an empty editor blocks the calling thread until the file is written, and its
        // boolean result is dropped here.
        prefs().edit().commit();
    }

    public boolean isWaterMarkOn() {
        // Defaults for keys never written: a fresh install reads watermark on, mirror on, grid
        // off, male mode off, location off and notifications on.
        return get(WATER_MARK, true);
    }

    public void setWaterMarkOn(boolean on) {
        put(WATER_MARK, on);
    }

    public boolean isMirrorMode() {
        return get(MIRROR_MODE, true);
    }

    public void setMirrorMode(boolean on) {
        put(MIRROR_MODE, on);
    }

    public boolean isGridOn() {
        return get(GRID, false);
    }

    public void setGridOn(boolean on) {
        put(GRID, on);
    }

    public boolean isMaleMode() {
        return get(MALE_MODE, false);
    }

    public void setMaleMode(boolean on) {
        put(MALE_MODE, on);
    }

    public boolean isLocationOn() {
        return get(LOCATION, false);
    }

    public void setLocationOn(boolean on) {
        put(LOCATION, on);
    }

    public boolean isNotificationOn() {
        return get(NOTIFICATION, true);
    }

    public void setNotificationOn(boolean on) {
        put(NOTIFICATION, on);
    }

    public String getDeviceToken() {
        // null until a token has been stored.
        return prefs().getString(DEVICE_TOKEN, null);
    }

    public void setDeviceToken(String token) {
        prefs().edit().putString(DEVICE_TOKEN, token).apply();
    }

    public boolean isNeedRegister() {
        return get(NEED_REGISTER, false);
    }

    public void setNeedRegister(boolean need) {
        put(NEED_REGISTER, need);
    }

    public void setNeedPushUpdate(boolean need) {
        put(NEED_PUSH_UPDATE, need);
    }

    /**
     * DCIM_CAMERA until the user picks a route.
     */
    public SaveRoute getSaveRoute() {
        // The route is stored as its getValue int and turned back with SaveRoute.fromValue, so
        // changing a route's number would remap routes already saved under the old number.
        return SaveRoute.fromValue(prefs().getInt(SAVE_ROUTE, SaveRoute.DCIM_CAMERA.getValue()));
    }

    public void setSaveRoute(SaveRoute saveRoute) {
        prefs().edit().putInt(SAVE_ROUTE, saveRoute.getValue()).apply();
    }

    public boolean isSaveRouteSelected() {
        // Uses contains, so a stored DCIM_CAMERA counts as selected even though getSaveRoute
        // returns that same route when nothing is stored.
        return prefs().contains(SAVE_ROUTE);
    }

    /**
     * Checked once the folder probe has stored a result.
     */
    public boolean isSangjiFolderChecked() {
        // Any stored value counts as checked, including false. isSangjiFolderExists returns false
        // both before the check and after a negative result, so read this method first to tell the
        // two cases apart.
        return prefs().contains(SANGJI_FOLDER);
    }

    public boolean isSangjiFolderExists() {
        return get(SANGJI_FOLDER, false);
    }

    public void setSangjiFolderExists(boolean exists) {
        put(SANGJI_FOLDER, exists);
    }

    public boolean isMeizuDcimEnabled() {
        // Defaults to true, and this class has no setter for this key.
        return get(MEIZU_DCIM, true);
    }

    public boolean isFirstPermissionRequest() {
        return get(FIRST_PERMISSION_REQUEST, true);
    }

    public void setFirstPermissionRequest(boolean first) {
        put(FIRST_PERMISSION_REQUEST, first);
    }

    public void setAppUpdated(boolean updated) {
        put(APP_UPDATED, updated);
    }

    /**
     * These strings are the names stored in the file, so renaming one leaves values saved under
     * the old name unread.
     */
    public static final String WATER_MARK = "waterMark";
    public static final String MIRROR_MODE = "mirrorMode";
    public static final String GRID = "grid";
    public static final String MALE_MODE = "maleMode";
    public static final String LOCATION = "location";
    public static final String NOTIFICATION = "notification";
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String NEED_REGISTER = "needRegister";
    public static final String NEED_PUSH_UPDATE = "needPushUpdate";
    public static final String SAVE_ROUTE = "saveRoute";
    public static final String SANGJI_FOLDER = "sangjiFolderExists";
    public static final String MEIZU_DCIM = "meizuDcim";
    public static final String FIRST_PERMISSION_REQUEST = "firstPermissionRequest";
    public static final String APP_UPDATED = "appUpdated";
}
