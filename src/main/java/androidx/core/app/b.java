package androidx.core.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.util.ObjectsCompat;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.utils.RegionUtils;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;

import java.io.IOException;
import java.util.Locale;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import unnamed.ExceptionReceiver;

/**
 * The app's own small static helpers, kept under the short name and package their callers use
 * (this is not an AndroidX class). Only the overloads the app calls are here.
 */
public final class b {

    private b() {
    }

    /**
     * Hands the new bitmap back unchanged.
     */
    public static Bitmap a(Bitmap bitmap) {
        return bitmap;
    }

    public static String d(int stringRes) {
        return SodaApplication.getAppContext().getString(stringRes);
    }

    public static float c(int dimenRes) {
        return SodaApplication.getAppContext().getResources().getDimension(dimenRes);
    }

    /**
     * dp to pixels, unrounded.
     */
    public static float a(float dp) {
        return dp * SodaApplication.getAppContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Seconds as "mm:ss", e.g. 75 gives "01:15".
     */
    public static String b(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The display's rotation in degrees: 0, 90, 180 or 270.
     */
    public static int a(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * True when the system location service is on, by GPS or by network.
     */
    public static boolean h() {
        LocationManager locationManager = (LocationManager) SodaApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * True when a network connection is up.
     */
    @SuppressWarnings("deprecation")
    public static boolean i() {
        ConnectivityManager connectivityManager = (ConnectivityManager) SodaApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the device's default locale is set to the country of locale.
     */
    public static boolean a(Locale locale) {
        return locale.getCountry().equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean d() {
        return a(Locale.KOREA);
    }

    public static boolean e() {
        return a(Locale.TAIWAN);
    }

    public static boolean f() {
        return RegionUtils.isJapan();
    }

    /**
     * Runs the task's work and gives its result; an exception is handed to receiver and counts as
     * a failure.
     */
    public static Object a(TaskCallback callback, ExceptionReceiver receiver) {
        try {
            return callback.executeExceptionSafely();
        } catch (Exception e) {
            receiver.setException(e);
            return false;
        }
    }

    /**
     * True when the activity is gone or going, so no UI should be started on it.
     */
    public static boolean b(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static CoroutineScope a(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /**
     * The duration of the media at uri in milliseconds, 0 when it cannot be read.
     */
    public static long a(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // Nothing is left to free.
            }
        }
    }

    public static boolean b(Object a, Object b) {
        return ObjectsCompat.equals(a, b);
    }

    /**
     * The value, or the default when it is null or empty.
     */
    public static String a(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
