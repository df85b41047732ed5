package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.linecorp.sodacam.android.SodaApplication;

/**
 * Reads version values from the installed package.
 */
public class VersionUtils {

    /**
     * The version name of packageName, or of this app when packageName is null. Null when that
     * package is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        String name = packageName != null ? packageName : context.getPackageName();
        try {
            return context.getPackageManager().getPackageInfo(name, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * This app's version code.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        Context context = SodaApplication.getAppContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
