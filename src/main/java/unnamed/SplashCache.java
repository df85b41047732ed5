package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.splash.model.SplashModel;

/**
 * The last splash list, kept as JSON in the private "splash_pref" preferences together with each
 * entry's download state and last display time. Each load returns a new copy.
 */
public class SplashCache {
    private static final String KEY_SPLASH_MODEL = "splash_model";
    private static final SplashCache instance = new SplashCache();

    private final Gson gson = new Gson();

    private SplashCache() {
    }

    public static SplashCache getInstance() {
        return instance;
    }

    /**
     * Null when nothing is stored.
     */
    public synchronized SplashModel load() {
        String json = getPreferences().getString(KEY_SPLASH_MODEL, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, SplashModel.class);
    }

    public synchronized void save(SplashModel model) {
        getPreferences().edit().putString(KEY_SPLASH_MODEL, gson.toJson(model)).apply();
    }

    public synchronized void clear() {
        getPreferences().edit().remove(KEY_SPLASH_MODEL).apply();
    }

    private SharedPreferences getPreferences() {
        return SodaApplication.getAppContext().getSharedPreferences("splash_pref", Context.MODE_PRIVATE);
    }
}
