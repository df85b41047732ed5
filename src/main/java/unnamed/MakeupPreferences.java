/*
 * A single shared instance wraps the "preference_makeUp" SharedPreferences file. It stores floats
 * by caller key, the last selected makeup id, a click flag, and a list of marketing ids serialized
 * as JSON with Gson. Every write uses apply, which commits asynchronously, so a read straight
 * after a write sees the in-memory value.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MakeupPreferences {

    /**
     * Created when the class loads, so the application context must already be available at that
     * point.
     */
    private static MakeupPreferences INSTANCE = new MakeupPreferences();

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private SharedPreferences preferences = SodaApplication.getAppContext().getSharedPreferences("preference_makeUp", 0);

    private Gson gson = new Gson();

    private MakeupPreferences() {
    }

    public static MakeupPreferences getInstance() {
        return INSTANCE;
    }

    public boolean hasKey(String key) {
        return this.preferences.contains(key);
    }

    public void setFloat(String key, float value) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    public float getFloat(String key, float defaultValue) {
        return this.preferences.getFloat(key, defaultValue);
    }

    public long getLastSelectedMakeup() {
        // Returns 3000 when no id has been stored.
        return this.preferences.getLong("preference_last_selected_makeup", 3000);
    }

    public void setLastSelectedMakeup(long id) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putLong("preference_last_selected_makeup", id);
        edit.apply();
    }

    /**
     * A missing or empty string gives a new empty ArrayList; otherwise Gson parses the JSON. The
     * TypeToken is needed because the generic List<Long> type is erased at runtime.
     */
    public List<Long> getMarketingList() {
        List<Long> list;
        String string = this.preferences.getString("makeup_marketing", null);
        if (!StringUtils.isEmpty(string)) {
            Type type = new TypeToken<List<Long>>() {}.getType();
            list = (List) this.gson.fromJson(string, type);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setMakeupClick(boolean clicked) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("makeup_click", clicked);
        edit.apply();
    }

    /**
     * Serializes the whole list and overwrites the stored string, so the list read back is the
     * last one written.
     */
    public void setMarketingList(List<Long> list) {
        String json = this.gson.toJson(list);
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("makeup_marketing", json);
        edit.apply();
    }
}
