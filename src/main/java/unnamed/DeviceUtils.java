package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceUtils {
    /**
     * The ANDROID_ID of the device, or defaultId when the system has none.
     */
    public static String getDeviceId(Context context, String defaultId) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? defaultId : id;
    }

    /**
     * Free space of the external storage, where photos and videos are saved, in MB.
     */
    public static float getAvailableStorageMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        return statFs.getAvailableBytes() / (1024f * 1024f);
    }

    /**
     * lock keeps the current orientation (during a recording); otherwise the orientation is left
     * to the system again.
     */
    public static void setUnspecifiedOrientation(Activity activity, boolean lock) {
        activity.setRequestedOrientation(lock
                ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
