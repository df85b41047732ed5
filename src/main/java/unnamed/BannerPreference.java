package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.model.Banner;

/**
 * Keeps the current banner, with its display count, last display time and tapped flag, as JSON
 * in the private "preference_banner" file.
 */
public class BannerPreference {
    private static final String KEY_BANNER = "banner";

    private static BannerPreference instance = new BannerPreference();
    private Gson gson = new Gson();

    private BannerPreference() {
    }

    public static BannerPreference getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return SodaApplication.getAppContext().getSharedPreferences("preference_banner", Context.MODE_PRIVATE);
    }

    /**
     * A new object on every call, or null when no banner is stored; changes to it count only
     * after saveBanner.
     */
    public Banner getBanner() {
        String json = getPreferences().getString(KEY_BANNER, null);
        return json == null ? null : gson.fromJson(json, Banner.class);
    }

    public void saveBanner(Banner banner) {
        getPreferences().edit().putString(KEY_BANNER, gson.toJson(banner)).apply();
    }
}
