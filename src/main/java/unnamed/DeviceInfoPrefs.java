/*
 * Reads and writes device capability settings in the private "deviceInfo_pref" SharedPreferences
 * file through the application context: max texture size, PBO usage, image reader use, device
 * level and remote setting time. setMaxTextureSize ties them together. When the stored size
 * changes, it fetches camera options, logs them and stores their level. It then reports the stored
 * level as an analytics launch event. Instances come from a lazily created singleton, while the
 * remote-setting-time accessors are static.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.sodacam.android.SodaApplication;

public class DeviceInfoPrefs {
    private static DeviceInfoPrefs instance;
    private static Logger log = LoggerHolder.logger;

    private DeviceInfoPrefs() {
    }

    public static DeviceInfoPrefs getInstance()
    {
        // Created on the first call and reused afterward.
        if (DeviceInfoPrefs.instance == null) {
            DeviceInfoPrefs.instance = new DeviceInfoPrefs();
        }

        return DeviceInfoPrefs.instance;
    }

    public void setMaxTextureSize(int newMaxTextureSize) {
        int oldMaxTextureSize = this.getMaxTextureSize();
        // Compares with the stored value, which is 512 when none is stored, so a first call with
        // 512 skips the device-level refresh.
        boolean useCameraOptions = newMaxTextureSize != oldMaxTextureSize;
        Editor editor = SodaApplication.getAppContext().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_KEY_NEW_MAX_TEXTURE_SIZE", newMaxTextureSize);
        editor.apply();

        if(useCameraOptions) {
            // SharedPreferences에 디바이스 레벨을 저장한다.
            CameraConfig.CameraOptions options = CameraConfig.getCameraOptions();
            log.info("SodaApplication : 1" + options);
            AnalyticsTracker.logDeviceLevel(options);
            Editor editorN = SodaApplication.getAppContext().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE).edit();
            editorN.putInt("PREF_NEW_KEY_DEVICE_LEVEL", options.level);
            editorN.apply();
        }
        // The level is read back from preferences, so it is the value just stored when the size
        // changed, or the earlier stored level (0 by default) otherwise.
        int level = getDeviceLevel().ordinal();
        String params = "lv:";
        // Ordinals 1 to 4 map to C, B, A and S; any other ordinal logs "lv:UnKnown".
        switch (level) {
            case 1  :
                params += "C";
                break;
            case 2  :
                params += "B";
                break;
            case 3  :
                params += "A";
                break;
            case 4  :
                params += "S";
                break;
            default:
                params += "UnKnown";
                break;
        }
        AnalyticsTracker.logEvent("app", "launch", "start", params);
    }

    public int getMaxTextureSize() {
        SharedPreferences preferences = SodaApplication.getAppContext().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE);
        return preferences.getInt("PREF_KEY_NEW_MAX_TEXTURE_SIZE", 512);
    }

    public OnOffMode getPboUsage() {
        SharedPreferences preferences = SodaApplication.getAppContext().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE);
        // A missing value falls back to OnOffMode.None's string value before parsing.
        return OnOffMode.fromValue(preferences.getString("USE_PBO", OnOffMode.None.value));
    }

    public boolean isUsingImageReader() {
        return CommonUtils.getPreferenceBoolean("deviceInfo_pref", Context.MODE_PRIVATE, "USE_IMAGE_READER", false);
    }

    public boolean canCheckImageReader() {
        // Stays true until setUsingImageReader runs, which stores false here, so the check is
        // offered only until a result is saved.
        return CommonUtils.getPreferenceBoolean("deviceInfo_pref", Context.MODE_PRIVATE, "CAN_CHECKED_USING_IMAGE_READER", true);
    }

    public CameraConfig.CameraOptions getDeviceLevel() {
        SharedPreferences preferences = SodaApplication.getAppContext().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE);
        return CameraConfig.CameraOptions.fromLevel(preferences.getInt("PREF_NEW_KEY_DEVICE_LEVEL", 0));
    }

    public void setUsingImageReader(boolean value)
    {
        Editor editor = SodaApplication.getAppContext().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("USE_IMAGE_READER", value);
        editor.putBoolean("CAN_CHECKED_USING_IMAGE_READER", false);
        editor.apply();
    }

    public static long getRemoteSettingTime() {
        SharedPreferences preferences = SodaApplication.getAppContext().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE);
        // Returns 0 when no time has been stored.
        return preferences.getLong("REMOTE_SETTING_TIME", 0);
    }

    public static void setRemoteSettingTime(long time) {
        Editor editor = SodaApplication.getAppContext().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE).edit();
        editor.putLong("REMOTE_SETTING_TIME", time);
        editor.apply();
    }
}
