package com.linecorp.sodacam.android.makeup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.infra.serverapi.ServerApi;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonRawResult;
import com.linecorp.sodacam.android.kuru.makeup.MakeupManager;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakeupModel;
import com.linecorp.sodacam.android.kuru.sticker.DownloadedStickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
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
import unnamed.MakeupPreferences;
import unnamed.MakeupStatusInfo;
import unnamed.ReadyStatus;

/**
 * The makeup list (bundled makeups, then the downloadable ones the server lists), the selected
 * makeup and its power. The list is kept in MakeupItemCache, so every screen shares it.
 */
public class MakeupViewModel extends ViewModel {
    /**
     * The key the makeup list response is stored under in the etag table.
     */
    static final long ETAG_CATEGORY_ID = 2L;

    private final MakeupItem originalItem = new MakeupItem(MakeupManager.INSTANCE.createOriginal());
    private MakeupItem selectedItem = originalItem;
    private final MutableLiveData<MakeupItem> liveSelectedItem = new MutableLiveData<>();
    private final MutableLiveData<Boolean> liveSelectedItemUpdate = new MutableLiveData<>();
    private final MutableLiveData<Boolean> liveSchemeNotify = new MutableLiveData<>();
    private boolean makeupPowerVisibility;
    private boolean enabled = true;

    /**
     * The selected makeup, or the original (no makeup) while makeup is switched off.
     */
    @NotNull
    public MakeupItem getSelectedItem() {
        return enabled ? selectedItem : originalItem;
    }

    /**
     * Makes item the selection at its saved power, without telling the observers.
     */
    public void setSelectedItem(@NotNull MakeupItem item) {
        selectedItem = item;
        item.setScale(item.getSavedSliderValue());
    }

    /**
     * As setSelectedItem, and the observers of getLiveSelectedItem apply it.
     */
    public void selectItem(@NotNull MakeupItem item) {
        setSelectedItem(item);
        liveSelectedItem.postValue(item);
    }

    @NotNull
    public MutableLiveData<MakeupItem> getLiveSelectedItem() {
        return liveSelectedItem;
    }

    /**
     * Set to true when the list has been reloaded or an item's state changed.
     */
    @NotNull
    public MutableLiveData<Boolean> getLiveSelectedItemUpdate() {
        return liveSelectedItemUpdate;
    }

    @NotNull
    public MutableLiveData<Boolean> getLiveSchemeNotify() {
        return liveSchemeNotify;
    }

    /**
     * The shared list the makeup adapters show.
     */
    @NotNull
    public List<MakeupItem> getMakeupItems() {
        return MakeupItemCache.INSTANCE.getItems();
    }

    @Nullable
    public MakeupItem findItemInCurrentItems(long id) {
        return MakeupItemCache.INSTANCE.findById(id);
    }

    public boolean isNotItemInCurrentItems(long id) {
        return findItemInCurrentItems(id) == null;
    }

    public boolean isSavedSelectedItem() {
        return selectedItem.isSaved();
    }

    /**
     * Stores power (0..1) as the selected makeup's power and has it applied.
     */
    public void saveSelectedItemPower(float power) {
        MakeupPreferences.getInstance().setFloat(String.valueOf(selectedItem.getId()), power);
        selectedItem.setScale(power);
        liveSelectedItem.postValue(selectedItem);
    }

    public boolean isMakeupPowerVisibility() {
        return makeupPowerVisibility;
    }

    public void setMakeupPowerVisibility(boolean makeupPowerVisibility) {
        this.makeupPowerVisibility = makeupPowerVisibility;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Lets a marketing makeup with this id into the list.
     */
    public void addMarketItem(long id) {
        List<Long> ids = MakeupPreferences.getInstance().getMarketingList();
        if (!ids.contains(id)) {
            ids.add(id);
        }
        MakeupPreferences.getInstance().setMarketingList(ids);
    }

    /**
     * Stores the item's new state; with notify the list observers are told.
     */
    public void updateItemStatus(@NotNull MakeupItem item, @NotNull ReadyStatus status, boolean notify) {
        item.setState(status);
        if (notify) {
            BackgroundTask.post(new LiveSelectedUpdater(this));
        }
    }

    /**
     * Reads the sticker the download unpacked into the item's folder and attaches it with the
     * response it came from. Throws when the folder holds no usable sticker.
     */
    public static void applyDownloadedMakeup(@NotNull MakeupViewModel viewModel, @NotNull MakeupResponseItem responseItem, @NotNull MakeupItem item) {
        StickerModel sticker = new DownloadedStickerModel().setFolderPathAndLoadJson(item.getDir());
        if (sticker.getDownloadedSticker() == null || sticker.getDownloadedSticker().items.isEmpty()) {
            throw new IllegalStateException("no makeup sticker in " + item.getDir());
        }
        sticker.setEncryptionSuffix(String.valueOf(item.getId()));
        item.setResponseItem(responseItem);
        item.setSticker(sticker);
    }

    public void loadDbData(boolean notify) {
        loadDbData(notify, false, false);
    }

    public void loadDbDataForScheme() {
        loadDbData(false, true, false);
    }

    public void loadDbDataAndRequestApi(boolean notify) {
        loadDbData(notify, false, true);
    }

    /**
     * Builds the list on the io thread from the stored response and the stored states: bundled
     * makeups first, then the served ones that are not for marketing, or whose marketing id was
     * added. Served makeups downloaded automatically are queued for download.
     */
    private void loadDbData(boolean notify, boolean scheme, boolean requestApi) {
        ThreadPools.ioExecutor.execute(() -> {
            MakeupResponse response = readResponse(DatabaseHolder.INSTANCE.getEtagDbHelper().getJson(ETAG_CATEGORY_ID));
            Map<Long, MakeupStatusInfo> statuses = new HashMap<>();
            for (MakeupStatusInfo statusInfo : DatabaseHolder.INSTANCE.getMakeupDbHelper().loadAll()) {
                statuses.put(statusInfo.getId(), statusInfo);
            }
            List<Long> marketingIds = MakeupPreferences.getInstance().getMarketingList();

            List<MakeupItem> items = new ArrayList<>();
            for (MakeupModel model : MakeupManager.INSTANCE.getBundledModels()) {
                MakeupItem item = new MakeupItem(model);
                item.setScale(item.getSavedSliderValue());
                items.add(item);
            }
            List<MakeupItem> autoDownloads = new ArrayList<>();
            if (response.makeups != null) {
                for (MakeupResponseItem responseItem : response.makeups) {
                    if (responseItem.forMarketing && !marketingIds.contains(responseItem.id)) {
                        continue;
                    }
                    MakeupItem item = new MakeupItem(responseItem, response.cdnPrefix);
                    item.setDownloadState(statusOf(statuses.get(responseItem.id), responseItem));
                    if (item.isReady()) {
                        loadSticker(item);
                    }
                    if (item.isAutoDownload() && !item.isReady()) {
                        autoDownloads.add(item);
                    }
                    items.add(item);
                }
            }
            BackgroundTask.post(() -> {
                MakeupItemCache.INSTANCE.getItems().clear();
                MakeupItemCache.INSTANCE.getItems().addAll(items);
                if (notify) {
                    BackgroundTask.post(new LiveSelectedUpdater(this));
                }
                if (scheme) {
                    liveSchemeNotify.postValue(true);
                }
            });

            for (MakeupItem item : autoDownloads) {
                ContentDownloadManager.INSTANCE.addDownloadMakeupItem(item, new ScriptMakeupCallback(this, item, findResponseItem(response, item.getId())));
            }
            if (!autoDownloads.isEmpty()) {
                ContentDownloadManager.INSTANCE.executeAutoDownload();
            }
            if (requestApi) {
                requestAndSaveDb();
            }
        });
    }

    /**
     * The stored state, or none when the item was never stored. A state stored for an older
     * version means the item has to be fetched again.
     */
    @Nullable
    private static MakeupStatusInfo statusOf(@Nullable MakeupStatusInfo stored, MakeupResponseItem responseItem) {
        if (stored != null && stored.getVersion() < responseItem.version) {
            return new MakeupStatusInfo(responseItem.id, ReadyStatus.needUpdate(), responseItem.version, stored.getNewmarkStatus(), stored.getProgress());
        }
        return stored;
    }

    /**
     * A downloaded item whose folder no longer holds its sticker has to be fetched again.
     */
    private static void loadSticker(MakeupItem item) {
        StickerModel sticker = new DownloadedStickerModel().setFolderPathAndLoadJson(item.getDir());
        if (sticker.getDownloadedSticker() == null) {
            item.getDownloadState().setStatus(ReadyStatus.needUpdate());
            return;
        }
        sticker.setEncryptionSuffix(String.valueOf(item.getId()));
        item.setSticker(sticker);
        item.setScale(item.getSavedSliderValue());
    }

    private static MakeupResponseItem findResponseItem(MakeupResponse response, long id) {
        for (MakeupResponseItem responseItem : response.makeups) {
            if (responseItem.id == id) {
                return responseItem;
            }
        }
        return null;
    }

    private static MakeupResponse readResponse(JsonObject json) {
        try {
            MakeupResponse response = new Gson().fromJson(json, MakeupResponse.class);
            return response != null ? response : new MakeupResponse();
        } catch (RuntimeException e) {
            return new MakeupResponse();
        }
    }

    /**
     * Fetches the makeup list; an answer with an eTag and a result is stored and the list
     * reloaded.
     */
    public void requestAndSaveDb() {
        ServerApi.getService().getMakeupList().enqueue(new Callback<JsonRawResult>() {
            @Override
            public void onResponse(Call<JsonRawResult> call, Response<JsonRawResult> response) {
                final String eTag = response.headers().get("eTag");
                final JsonRawResult rawResult = response.body();
                if (eTag == null || eTag.isEmpty() || rawResult == null || rawResult.getResult() == null) {
                    return;
                }
                final JsonObject result = rawResult.getResult();
                DatabaseHolder.INSTANCE.runOnDbThread(() -> {
                    // A changed list may hold the item a link asked for, so its reload also tells
                    // the scheme observers, which ask again only while the item is missing.
                    boolean changed = !eTag.equals(DatabaseHolder.INSTANCE.getEtagDbHelper().getEtag(ETAG_CATEGORY_ID));
                    DatabaseHolder.INSTANCE.getEtagDbHelper().insert(ETAG_CATEGORY_ID, eTag, result);
                    loadDbData(true, changed, false);
                });
            }

            @Override
            public void onFailure(Call<JsonRawResult> call, Throwable t) {
            }
        });
    }
}
