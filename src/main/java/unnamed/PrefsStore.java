/*
 * Collects the app and device values the statistics client reports. Every value except the client
 * key is read from the system again on each call. The client key is read from the named
 * preferences file and is written there on the first call, so it stays the same across launches
 * until that file is cleared.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * What the statistics client reports about the app and the device. The client key is a random id
 * made once and kept in the preferences file of the given name.
 */
public class PrefsStore {
    private final SharedPreferences prefs;
    private final Context context;

    public PrefsStore(String name, Context context) {
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getAppName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getPlatform() {
        return "Android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Synchronized so that two first calls cannot each create and store a different id. apply()
     * updates the in-memory preferences at once, so a later call finds the key before the disk
     * write ends.
     */
    public synchronized String getClientKey() {
        String clientKey = prefs.getString("clientKey", null);
        if (clientKey == null) {
            clientKey = UUID.randomUUID().toString();
            prefs.edit().putString("clientKey", clientKey).apply();
        }
        return clientKey;
    }

    public String getScreenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The width comes first, for example 1080x1920.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getNetworkProfile() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the system has no telephony service.
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
    }
}
