package com.linecorp.sodacam.android.style;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.infra.serverapi.ServerApi;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonRawResult;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.style.response.StyleCategoryItem;
import com.linecorp.sodacam.android.style.response.StyleResponse;
import com.linecorp.sodacam.android.style.response.StyleResponseItem;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ContentDownloadManager;
import unnamed.DownloadCallback;
import unnamed.ReadyStatus;
import unnamed.StyleStatusInfo;

/**
 * The styles the server lists (with their stored states), the selected style and the style
 * panel's state. The list itself is kept by StyleItemsManager.
 */
public class StyleViewModel extends ViewModel {
    /**
     * The key the style list response is stored under in the etag table.
     */
    static final long ETAG_CATEGORY_ID = 3L;
    private static final String PREFS_NAME = "preference_style";
    private static final String KEY_MARKETING = "style_marketing";

    private StyleItem selectedItem = StyleItemsManager.INSTANCE.getEmptyStyleItem();
    private final MutableLiveData<StyleItem> liveSelectedItem = new MutableLiveData<>();
    private final MutableLiveData<Boolean> liveSchemeNotify = new MutableLiveData<>();
    private boolean styleListVisibility;
    private boolean stylePowerVisibility;
    private boolean originalSelectedByUser;
    private long schemeCategoryId = -1L;
    private volatile List<StyleStatusInfo> styleStatusItems;

    @NotNull
    public StyleItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Makes item the selection; the observers of getLiveSelectedItem apply it.
     */
    public void setSelectedItem(@NotNull StyleItem item) {
        selectedItem = item;
        liveSelectedItem.postValue(item);
    }

    @NotNull
    public MutableLiveData<StyleItem> getLiveSelectedItem() {
        return liveSelectedItem;
    }

    @NotNull
    public MutableLiveData<Boolean> getLiveSchemeNotify() {
        return liveSchemeNotify;
    }

    public boolean isStyleListVisibility() {
        return styleListVisibility;
    }

    public void setStyleListVisibility(boolean styleListVisibility) {
        this.styleListVisibility = styleListVisibility;
    }

    public boolean getStylePowerVisibility() {
        return stylePowerVisibility;
    }

    public void setStylePowerVisibility(boolean stylePowerVisibility) {
        this.stylePowerVisibility = stylePowerVisibility;
    }

    /**
     * True when the user chose "no style" rather than having the style dropped for them.
     */
    public boolean isOriginalSelectedByUser() {
        return originalSelectedByUser;
    }

    public void setOriginalSelectedByUser(boolean originalSelectedByUser) {
        this.originalSelectedByUser = originalSelectedByUser;
    }

    public void setSchemeCategoryId(long schemeCategoryId) {
        this.schemeCategoryId = schemeCategoryId;
    }

    /**
     * The stored style states; null until the list has been loaded.
     */
    @Nullable
    public List<StyleStatusInfo> getStyleStatusItems() {
        return styleStatusItems;
    }

    @Nullable
    public StyleItem findItemInCurrentItems(long id) {
        return StyleItemsManager.INSTANCE.findServedItem(id);
    }

    public boolean isNotItemInCurrentItems(long id) {
        return findItemInCurrentItems(id) == null;
    }

    /**
     * Lets a marketing style with this id into the list.
     */
    public void addMarketItem(long id) {
        List<Long> ids = getMarketingList();
        if (!ids.contains(id)) {
            ids.add(id);
        }
        setMarketingList(ids);
    }

    public void clearStyleMarketingList() {
        setMarketingList(new ArrayList<Long>());
    }

    public boolean isSavedSelectedItem() {
        return selectedItem.hasSavedPower();
    }

    /**
     * Stores power (0..1) for the selected style's left or right layer and has it applied.
     */
    public void saveControllerPower(boolean isLeft, float power) {
        selectedItem.saveControllerPower(isLeft, power);
        liveSelectedItem.postValue(selectedItem);
    }

    /**
     * True while a style has a new mark the style button has not shown yet.
     */
    public boolean needToShowButtonNewMark() {
        for (StyleItem item : StyleItemsManager.INSTANCE.getStyleItemList()) {
            if (item.shouldShowNewMark() && !item.isNewMarkShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list position of the first style with a new mark, -1 when there is none.
     */
    public int getFirstNewMarkStylePosition() {
        List<StyleItem> items = StyleItemsManager.INSTANCE.getStyleItemList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).shouldShowNewMark()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The new marks have been shown: the style button stops showing its own.
     */
    public void changeShown() {
        for (StyleItem item : StyleItemsManager.INSTANCE.getStyleItemList()) {
            if (item.shouldShowNewMark() && !item.isNewMarkShown()) {
                item.setNewMarkShown();
            }
        }
    }

    /**
     * Fetches the style's zip into its folder; the item is downloading until it ends, then ready
     * or failed, and callback hears the result on the main thread.
     */
    public void downloadManualItem(@NotNull final StyleItem item, @NotNull final DownloadCallback callback) {
        item.setReadyStatus(ReadyStatus.downloading());
        ContentDownloadManager.INSTANCE.startDownloadManual(item, new DownloadCallback() {
            @Override
            public void onSuccess() {
                item.setReadyStatus(ReadyStatus.ready());
                callback.onSuccess();
            }

            @Override
            public void onFail() {
                item.setReadyStatus(ReadyStatus.failed());
                callback.onFail();
            }
        });
    }

    public void loadDbData(boolean notify) {
        loadDbData(false, false);
    }

    public void loadDbDataForScheme() {
        loadDbData(true, false);
    }

    public void loadDbDataAndRequestApi(boolean notify) {
        loadDbData(false, true);
    }

    /**
     * Builds the served styles on the io thread from the stored response and the stored states,
     * category by category; marketing styles only when their id was added. Styles downloaded
     * automatically are queued for download.
     */
    private void loadDbData(boolean scheme, boolean requestApi) {
        ThreadPools.ioExecutor.execute(() -> {
            StyleResponse response = readResponse(DatabaseHolder.INSTANCE.getEtagDbHelper().getJson(ETAG_CATEGORY_ID));
            List<StyleStatusInfo> statusInfos = DatabaseHolder.INSTANCE.getStyleStatusDBHelper().loadAllRecent();
            Map<Long, StyleStatusInfo> statuses = new HashMap<>();
            for (StyleStatusInfo statusInfo : statusInfos) {
                statuses.put(statusInfo.getId(), statusInfo);
            }
            Map<Long, StyleResponseItem> responseItems = new HashMap<>();
            if (response.styles != null) {
                for (StyleResponseItem responseItem : response.styles) {
                    responseItems.put(responseItem.id, responseItem);
                }
            }
            List<Long> marketingIds = getMarketingList();

            List<StyleItem> items = new ArrayList<>();
            if (response.categories != null) {
                for (StyleCategoryItem category : response.categories) {
                    int position = 0;
                    for (Long id : category.getStyleIds()) {
                        StyleResponseItem responseItem = responseItems.get(id);
                        if (responseItem == null || responseItem.forMarketing && !marketingIds.contains(id)) {
                            continue;
                        }
                        items.add(new StyleItem(responseItem, response.cdnPrefix, category, position++, statuses.get(id)));
                    }
                }
            }
            styleStatusItems = statusInfos;
            StyleItemsManager.INSTANCE.setServedItems(items);

            boolean queued = false;
            for (final StyleItem item : items) {
                if (item.isAutoDownloadType() && !item.isReadyState()) {
                    queued = true;
                    ContentDownloadManager.INSTANCE.addDownloadStyleItem(item, new DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            item.setReadyStatus(ReadyStatus.ready());
                        }

                        @Override
                        public void onFail() {
                            item.setReadyStatus(ReadyStatus.failed());
                        }
                    });
                }
            }
            if (queued) {
                ContentDownloadManager.INSTANCE.executeAutoDownload();
            }
            if (scheme) {
                liveSchemeNotify.postValue(true);
            }
            if (requestApi) {
                requestAndSaveDb();
            }
        });
    }

    private static StyleResponse readResponse(JsonObject json) {
        try {
            StyleResponse response = new Gson().fromJson(json, StyleResponse.class);
            return response != null ? response : new StyleResponse();
        } catch (RuntimeException e) {
            return new StyleResponse();
        }
    }

    /**
     * Fetches the style list; an answer with an eTag and a result is stored and the list
     * reloaded.
     */
    public void requestAndSaveDb() {
        ServerApi.getService().getStyleList().enqueue(new Callback<JsonRawResult>() {
            @Override
            public void onResponse(Call<JsonRawResult> call, Response<JsonRawResult> response) {
                final String eTag = response.headers().get("eTag");
                final JsonRawResult rawResult = response.body();
                if (eTag == null || eTag.isEmpty() || rawResult == null || rawResult.getResult() == null) {
                    return;
                }
                final JsonObject result = rawResult.getResult();
                DatabaseHolder.INSTANCE.runOnDbThread(() -> {
                    DatabaseHolder.INSTANCE.getEtagDbHelper().insert(ETAG_CATEGORY_ID, eTag, result);
                    loadDbData(true);
                });
            }

            @Override
            public void onFailure(Call<JsonRawResult> call, Throwable t) {
            }
        });
    }

    private static SharedPreferences getPreferences() {
        return SodaApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static List<Long> getMarketingList() {
        String json = getPreferences().getString(KEY_MARKETING, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<Long>>() {
        }.getType());
    }

    private static void setMarketingList(List<Long> ids) {
        getPreferences().edit().putString(KEY_MARKETING, new Gson().toJson(ids)).apply();
    }
}
