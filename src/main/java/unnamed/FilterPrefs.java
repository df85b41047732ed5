package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.linecorp.sodacam.android.SodaApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter settings kept in the private "preference_filter" file: the ids of the marketing filters
 * the user has been given, which the filter list shows.
 */
public class FilterPrefs {
    private static final String KEY_MARKET_FILTER_IDS = "market_filter_ids";

    private static FilterPrefs instance = new FilterPrefs();
    private Gson gson = new Gson();

    private FilterPrefs() {
    }

    public static FilterPrefs getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return SodaApplication.getAppContext().getSharedPreferences("preference_filter", Context.MODE_PRIVATE);
    }

    /**
     * A new list on every call, empty when nothing is stored; changes to it count only after
     * setMarketFilterIdList.
     */
    public List<Long> getMarketFilterIdList() {
        String json = getPreferences().getString(KEY_MARKET_FILTER_IDS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<ArrayList<Long>>() {
        }.getType());
    }

    public void setMarketFilterIdList(List<Long> ids) {
        getPreferences().edit().putString(KEY_MARKET_FILTER_IDS, gson.toJson(ids)).apply();
    }
}
