package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.sodacam.android.SodaApplication;

/**
 * Push registration values for the Baidu receiver. The device token and the register-needed flag
 * are the ones AppConfig keeps for every push path; only the channel id of the last bind is kept
 * here, in the private "preference_push" file.
 */
public class PushPrefs {
    private static final String KEY_CHANNEL_ID = "channel_id";

    private static SharedPreferences preferences;

    /**
     * Opens the preference file on first use; callers run it before each access.
     */
    public static synchronized void ensureLoaded() {
        if (preferences == null) {
            preferences = SodaApplication.getAppContext().getSharedPreferences("preference_push", Context.MODE_PRIVATE);
        }
    }

    public static void saveChannelId(String channelId) {
        preferences.edit().putString(KEY_CHANNEL_ID, channelId).apply();
    }

    /**
     * The id the server registers this device under is the channel id of the last successful
     * bind; "" after a failed bind, null before any.
     */
    public static String getUserId() {
        return preferences.getString(KEY_CHANNEL_ID, null);
    }

    public static String getToken() {
        return AppConfig.getInstance().getDeviceToken();
    }

    public static boolean isRegisterNeeded() {
        return AppConfig.getInstance().isNeedRegister();
    }
}
