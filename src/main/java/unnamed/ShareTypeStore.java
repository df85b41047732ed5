/*
 * Singleton that keeps one ShareType list per ShareFileType in the preference_share
 * SharedPreferences file. Each list is stored as Gson JSON under preference_share_list_ plus the
 * lower-cased type name. saveShareTypes and loadShareTypes build that key the same way, so both
 * must change together.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.share.type.ShareFileType;
import com.linecorp.sodacam.android.share.type.ShareType;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShareTypeStore {
    /**
     * Created eagerly at class load, which needs the application context from SodaApplication.
     */
    private static ShareTypeStore instance = new ShareTypeStore();
    private Gson gson;
    private SharedPreferences preferences;

    private ShareTypeStore() {
        gson = new Gson();
        preferences = SodaApplication.getAppContext().getSharedPreferences("preference_share", Context.MODE_PRIVATE);
    }

    public static ShareTypeStore getInstance() {
        return instance;
    }

    public void saveShareTypes(List<ShareType> shareTypeList, ShareFileType type) {
        String result = gson.toJson(shareTypeList);

        SharedPreferences.Editor editor = preferences.edit();
        String key = "preference_share_list_" + type.toString().toLowerCase();
        editor.putString(key, result);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public List<ShareType> loadShareTypes(ShareFileType type) {
        String key = "preference_share_list_" + type.toString().toLowerCase();
        String listJson = preferences.getString(key, null);

        // A missing or empty entry gives a new empty ArrayList.
        if( StringUtils.isEmpty(listJson)) {
            return new ArrayList<>();
        }

        // The anonymous TypeToken subclass keeps the generic List<ShareType> type, which erasure
        // would otherwise hide from Gson.
        Type dtoListType = new TypeToken<List<ShareType>>() {
        }.getType();
        List<ShareType> shareMoreTypeList = gson.fromJson(listJson, dtoListType);
        return shareMoreTypeList;
    }
}
