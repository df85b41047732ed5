/*
 * Holds the filter list for a screen and the state around it: the selected and last-clicked items,
 * per-item filter power, new-mark items and downloads. loadDbData asks FilterDataRepository to
 * build the list, then onListLoaded replaces FilterDataManager's current list, recomputes new
 * marks and posts onLoadFilterList. loadDbDataAndRequestApi also fetches the list from the server
 * and, once it is stored with its eTag, reloads. Download results from ContentDownloadManager are
 * posted to downloadedFilter and reach the listener only after setListener and setLifeCycleOwner
 * have been called. Subclasses supply the screen name used for analytics.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model;

import androidx.core.app.b;
import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.filter.FilterDataRepository;
import com.linecorp.sodacam.android.filter.FilterPowerRepository;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.infra.serverapi.ServerApi;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonRawResult;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import unnamed.AnalyticsTracker;
import unnamed.CameraPrefs;
import unnamed.FilterPrefs;
import com.annimon.stream.IntPair;
import retrofit2.Call;
import com.annimon.stream.Stream;
import retrofit2.Callback;
import unnamed.MakeupReadyStatus;
import unnamed.ReadyStatus;
import unnamed.ContentDownloadManager;
import unnamed.DownloadCallback;

public abstract class FilterViewModel extends ViewModel implements FilterListModeInterface {

    /**
     * True from the start of loadDbData until onListLoaded finishes; notifyItems also clears it.
     */
    public boolean isLoading;
    /**
     * Carries no data; each post only signals observers registered through observeData that the
     * current list was replaced.
     */
    private final MutableLiveData<Void> onLoadFilterList = new MutableLiveData<>();
    private MutableLiveData<Boolean> liveSchemeNotify = new MutableLiveData<>();

    /**
     * Items picked by initButtonNewMark whose status clearNewMark later resets and stores.
     */
    private final List<SodaFilterListModel> newMarkList = new ArrayList<>();

    private FilterPowerRepository powerRepository;
    private MutableLiveData<SodaFilterListModel> liveSelectedSodaFilterListModel = new MutableLiveData<>();

    /**
     * Both start as the NULL sentinel rather than null, so callers can compare with
     * SodaFilterListModel.NULL instead of null-checking.
     */
    private SodaFilterListModel lastClickedSodaFilterListModel = SodaFilterListModel.NULL;
    private SodaFilterListModel selectedSodaFilterListModel = SodaFilterListModel.NULL;
    private boolean filterListVisibility;
    private boolean filterPowerVisibility = true;

    protected FilterModelDataChangedListener listener;
    private LifecycleOwner lifecycleOwner;

    /**
     * Each post pairs a success flag with the model found in the current list; setLifeCycleOwner
     * forwards it to listener.onDownloadCompleted.
     */
    MutableLiveData<Pair<Boolean, SodaFilterListModel>> downloadedFilter = new MutableLiveData<>();

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public MutableLiveData<Boolean> getLiveSchemeNotify() {
        return liveSchemeNotify;
    }

    public MutableLiveData<SodaFilterListModel> getLiveSelectedSodaFilterListModel() {
        return liveSelectedSodaFilterListModel;
    }

    public void loadDbData(boolean notify) {
        loadDbData(notify, false, null);
    }

    public void loadDbDataForScheme() {
        loadDbData(false, true, null);
    }

    /**
     * The callback runs after makeFilterList delivers the list, so the server request follows
     * every local load. requestAndSaveDb later reloads through loadDbData(true), whose callback is
     * null, so the refresh does not repeat.
     */
    public void loadDbDataAndRequestApi(Boolean notify) {
        loadDbData(notify, false, new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                requestAndSaveDb();
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * True while initButtonNewMark has collected at least one item and clearNewMark has not yet
     * run.
     */
    public boolean needToShowButtonNewMark() {
        return newMarkList.size() > 0;
    }

    public List<SodaFilterListModel> getFilterList() {
        return FilterDataManager.INSTANCE.getCurrent();
    }

    public boolean isFilterListVisibility() {
        return filterListVisibility;
    }

    public void setFilterListVisibility(boolean visibility) {
        filterListVisibility = visibility;
    }

    public boolean isFilterPowerVisibility() {
        return filterPowerVisibility;
    }

    public void setFilterPowerVisibility(boolean visibility) {
        filterPowerVisibility = visibility;
    }

    /**
     * Replaces any repository made earlier, dropping the powers it held in memory.
     */
    public void initPowerRepository(boolean isFrontCamera) {
        powerRepository = new FilterPowerRepository(isFrontCamera);
    }

    public void resetFilterPower(boolean isFrontCamera) {
        getFilterPowerRepository().resetPower(selectedSodaFilterListModel, isFrontCamera);
    }

    /**
     * Falls back to a rear-camera repository (false) when initPowerRepository has not been called.
     */
    public FilterPowerRepository getFilterPowerRepository() {
        if (powerRepository == null) {
            powerRepository = new FilterPowerRepository(false);
        }
        return powerRepository;
    }

    public SodaFilterListModel getLastClickedSodaFilterListModel() {
        return lastClickedSodaFilterListModel;
    }

    public void setLastClickedSodaFilterListModel(SodaFilterListModel model) {
        lastClickedSodaFilterListModel = model;
    }

    /**
     * A null model is ignored and the previous selection kept. The model's power is overwritten
     * with the stored value for the given camera facing.
     */
    public void setSelectedSodaFilterListModel(SodaFilterListModel model, boolean isFrontCamera) {
        if (model == null) {
            return;
        }

        this.selectedSodaFilterListModel = model;
        model.setPower(getFilterPowerRepository().getPower(model, isFrontCamera));
    }

    @Override
    public SodaFilterListModel getSelectedSodaFilterModel() {
        return selectedSodaFilterListModel;
    }

    /**
     * postValue delivers the change to observers on a later main-thread pass, not during this
     * call.
     */
    public void setSelectedItemFilterPower(float power) {
        selectedSodaFilterListModel.setPower(power);
        liveSelectedSodaFilterListModel.postValue(selectedSodaFilterListModel);
    }

    /**
     * Puts the model's current power into the repository before saving, so savePower persists that
     * value. Script filters also store it in CameraPrefs as the makeup power.
     */
    public void saveFilterPower(SodaFilterListModel model, boolean isFrontCamera) {
        getFilterPowerRepository().setPower(model, isFrontCamera, model.getPower());
        getFilterPowerRepository().savePower(model, isFrontCamera);

        if (model.lutFilterModel.isScript()) {
            CameraPrefs.getInstance().saveMakeUpPower(model.lutFilterModel);
        }
    }

    /**
     * Looks for the default filter by id among Filter-type rows and, if it is not in the list, the
     * original filter. If neither is present the NULL sentinel is returned.
     */
    public SodaFilterListModel getDefaultFilter() {
        SodaFilterListModel findedItem = find(SodaFilterListModel.SodaFilterListModelType.Filter, LutFilterModelManager.INSTANCE.getDefaultFilter().getId());

        if (findedItem == SodaFilterListModel.NULL) {
            findedItem = find(SodaFilterListModel.SodaFilterListModelType.Filter, LutFilterModelManager.INSTANCE.getOriginalFilter().getId());
        }

        return findedItem;
    }

    private void loadDbData(boolean notify, boolean setScheme, OnSuccessCallback onSuccessCallback) {
        isLoading = true;

        // onSuccessCallback fires once the list update is queued, not after onListLoaded
        // finishes. A follow-up such as requestAndSaveDb can therefore start before the new list
        // is in place.
        FilterDataRepository.INSTANCE.makeFilterList(filterList -> {
            BackgroundTask.execute(() -> onListLoaded(notify, setScheme, filterList));

            if (onSuccessCallback != null) {
                onSuccessCallback.onSuccess();
            }
        });

    }

    /**
     * Runs on the main thread. The power map is cleared first so that powers are read fresh for
     * the new list items.
     */
    private void onListLoaded(boolean notify, boolean setScheme, List<? extends SodaFilterListModel> filterList) {
        // Clearing must come before anything reads powers for this list, otherwise old cached
        // values would be used.
        getFilterPowerRepository().clearPowerMap();

        // If the saved selection is still waiting for auto-download, the saved selection falls
        // back to the default filter with 0L. The check must run before autoDownloadItems, whose
        // background task empties the auto-download list.
        if (containsInAutoDownloadItems(CameraPrefs.getInstance().getSelectedFilter())) {
            CameraPrefs.getInstance().setSelectedFilter(new SodaFilterListModel(SodaFilterListModel.SodaFilterListModelType.Filter, LutFilterModelManager.INSTANCE.getDefaultFilter(), 0L));

            if (listener != null) {
                listener.selectDefaultFilter();
            }
        }

        // Only queues work on the I/O executor; the list replacement below does not wait for
        // downloads.
        autoDownloadItems();

        // The list object is kept and refilled, so holders of getFilterList() see the new
        // contents.
        FilterDataManager.INSTANCE.getCurrent().clear();
        FilterDataManager.INSTANCE.getCurrent().addAll(filterList);

        // Depends on the replaced list, so it must follow the addAll above.
        initButtonNewMark();

        if (notify) {
            onLoadFilterList.postValue((Void) null);
        }

        if (setScheme) {
            liveSchemeNotify.postValue(true);
        }

        isLoading = false;
    }

    /**
     * Keeps items that have a new mark and are not Confirmed. For example, with items A
     * (Unconfirmed), B (Confirmed) and C (Normal), all marked new, A and C are kept and A becomes
     * Normal in memory and in the database.
     */
    private void initButtonNewMark() {
        newMarkList.clear();

        List<SodaFilterListModel> newMarks = Stream.of(getFilterList())
                .filter(e -> e.hasNewMark() && !(e.getStatusInfo().getStatus() instanceof MakeupReadyStatus.Confirmed))
                .map(e -> {
                    // an unconfirmed status is switched to the normal one and stored
                    if (e.getStatusInfo().getStatus() instanceof MakeupReadyStatus.Unconfirmed) {
                        e.getStatusInfo().setStatus(MakeupReadyStatus.Normal.getInstance());
                        DatabaseHolder.INSTANCE.runOnDbThread(() -> DatabaseHolder.INSTANCE.getFilterDbHelper().updateStatusInfo(e.getStatusInfo()));
                    }
                    return e;
                })
                .toList();

        newMarkList.addAll(newMarks);
    }

    /**
     * Rebuilds from the repository's current list on the calling thread and always notifies,
     * without loading from the database.
     */
    public void notifyItems() {
        onListLoaded(true, false, FilterDataRepository.INSTANCE.getCurrentFilterList());
    }

    public void observeData(LifecycleOwner owner, Observer<Void> observer) {
        onLoadFilterList.observe(owner, observer);
    }

    /**
     * Each non-marketing item is queued with addDownloadFilter before executeAutoDownload starts
     * the queue. The list is then emptied, so a later containsInAutoDownloadItems check no longer
     * matches these ids.
     */
    private void autoDownloadItems() {
        ThreadPools.ioExecutor.execute(() -> {
            for (SodaFilterListModel model : FilterDataRepository.INSTANCE.getAutoDownloadItems()) {
                if (!model.forMarketing) {
                    addDownloadFilter(model);
                }
            }

            FilterDataRepository.INSTANCE.getAutoDownloadItems().clear();
            ContentDownloadManager.INSTANCE.executeAutoDownload();
        });
    }

    private boolean containsInAutoDownloadItems(int id) {
        return Stream.of(FilterDataRepository.INSTANCE.getAutoDownloadItems()).anyMatch(e -> e.getId() == id);
    }

    /**
     * An id of -1 returns -1. Otherwise the index is returned, and a model not in the list also
     * gives 0 because getIndexByModel falls back to 0.
     */
    public int toPosition(SodaFilterListModel prevModel) {
        if (prevModel.getId() == -1) return -1;

        int position = getIndexByModel(prevModel);

        if (position > 0) {
            return position;
        }

        return 0;
    }

    /**
     * Steps forward with wrap-around, skipping one dividing line and recursing past items that are
     * not Ready. With [A, Line, B] and current A, position 1 is a line, so B is returned; from B
     * the position 3 wraps to 0 and gives A. An empty list returns current.
     */
    public SodaFilterListModel getNext(SodaFilterListModel current) {
        List<SodaFilterListModel> filterList = getFilterList();
        SodaFilterListModel nextItem = current;

        int size = size();
        int position = getIndexByModel(current) + 1;

        if (position >= size) {
            position = 0;
        }

        if (filterList.size() > 0) {
            if (filterList.get(position).sodaFilterListModelType == SodaFilterListModel.SodaFilterListModelType.DividingLine) {
                position++;
            }

            if (position >= filterList.size()) {
                position = 0;
            }

            nextItem = filterList.get(position);

            if (!(nextItem.getReadyStatus() instanceof ReadyStatus.Ready)) {
                nextItem = getNext(nextItem);
            }
        }

        return nextItem;
    }

    /**
     * Mirror of getNext. With [A, Line, B] and current B, position 1 is a line, so A is returned;
     * from A the position -1 wraps to 2 and gives B.
     */
    public SodaFilterListModel getPrev(SodaFilterListModel current) {
        List<SodaFilterListModel> filterList = getFilterList();
        SodaFilterListModel prevItem = current;

        int position = getIndexByModel(current) - 1;

        if (position < 0){
            position = filterList.size() - 1;
        }

        if (filterList.size() > 0) {
            if (filterList.get(position).sodaFilterListModelType == SodaFilterListModel.SodaFilterListModelType.DividingLine) {
                position--;
            }

            if (position < 0) {
                position = filterList.size() - 1;
            }

            prevItem = filterList.get(position);

            if (!(prevItem.getReadyStatus() instanceof ReadyStatus.Ready)) {
                prevItem = getPrev(prevItem);
            }
        }

        return prevItem;
    }

    private int size() {
        return getFilterList().size();
    }

    /**
     * Does nothing until setLifeCycleOwner has stored an owner.
     */
    public void removeObservers() {
        if (lifecycleOwner != null) {
            downloadedFilter.removeObservers(lifecycleOwner);
        }
    }

    /**
     * When b.i() is true, the item is marked downloading, the download starts through
     * doDownloadFilter and an analytics event is logged with the icon name. Otherwise the item is
     * marked unavailable and no download starts.
     */
    public void downloadFilter(SodaFilterListModel newModel) {
        if (b.i()) {
            newModel.updateReadyStatus(ReadyStatus.downloading());

            if (listener != null) {
                listener.onDataChanged();
            }

            doDownloadFilter(newModel);

            AnalyticsTracker.logEvent(getNdsScreenName(), "filter", "downloadFilter", newModel.filterItemInfo.getIconName());

        } else {
            newModel.updateReadyStatus(ReadyStatus.unavailable());

            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }

    /**
     * Marks the model downloading itself, so it also works when called directly without
     * downloadFilter.
     */
    public void doDownloadFilter(SodaFilterListModel model) {
        model.updateReadyStatus(ReadyStatus.downloading());

        startManualDownloadFilter(model);

        if (listener != null) {
            listener.onDataChanged();
        }
    }

    abstract String getNdsScreenName();

    /**
     * beforeSize is read before addFavorite so the adapter update can tell a first favorite apart.
     * The first favorite reports three rows inserted from position 1; later ones report one row at
     * position 2.
     */
    public void addFavoriteItem(SodaFilterListModel model, FilterListAdapter filterListAdapter) {
        int beforeSize = FilterDataRepository.INSTANCE.getFavoriteFilterCount();

        FilterDataRepository.INSTANCE.addFavorite(model);

        List<SodaFilterListModel> filterList = FilterDataRepository.INSTANCE.getCurrentFilterList();

        FilterDataManager.INSTANCE.getCurrent().clear();
        FilterDataManager.INSTANCE.getCurrent().addAll(filterList);

        if (beforeSize == 0) {
            filterListAdapter.notifyItemRangeInserted(1, 3);
        } else {
            filterListAdapter.notifyItemRangeInserted(2, 1);
        }
    }

    /**
     * Removing the last favorite (beforeSize 1) reports three rows removed from position 1.
     * Otherwise the repository's index is offset by 2, so index 0 becomes adapter row 2, and -1
     * reports nothing.
     */
    public void removeFavoriteItem(SodaFilterListModel model, FilterListAdapter filterListAdapter) {
        int beforeSize = FilterDataRepository.INSTANCE.getFavoriteFilterCount();

        int removedPosition = FilterDataRepository.INSTANCE.removeFavorite(model);

        List<SodaFilterListModel> filterList = FilterDataRepository.INSTANCE.getCurrentFilterList();

        FilterDataManager.INSTANCE.getCurrent().clear();
        FilterDataManager.INSTANCE.getCurrent().addAll(filterList);

        if (beforeSize == 1) {
            filterListAdapter.notifyItemRangeRemoved(1, 3);
        } else if (removedPosition != -1) {
            filterListAdapter.notifyItemRangeRemoved(removedPosition + 2, 1);
        }
    }

    /**
     * Queues the model for auto-download. The callbacks look the item up again by id, because the
     * list may have been rebuilt since the download was queued; if it is gone, nothing is posted.
     */
    public void addDownloadFilter(SodaFilterListModel model) {
        model.updateReadyStatus(ReadyStatus.downloading());

        if (listener != null) {
            listener.onDataChanged();
        }

        ContentDownloadManager.INSTANCE.addDownloadFilterItem(model, new DownloadCallback() {
            @Override
            public void onSuccess() {
                SodaFilterListModel dlFinishedFilterModel = FilterViewModel.this.findLocalFilterByFilterId(model.getId());

                if (dlFinishedFilterModel == null) {
                    return;
                }

                boolean populateSucc = true;
                try {
                    // populate runs before the status becomes downloaded; an exception marks the
                    // item failed and posts false.
                    dlFinishedFilterModel.populate();

                    dlFinishedFilterModel.updateReadyStatus(ReadyStatus.downloaded());
                } catch (Exception e) {
                    populateSucc = false;

                    dlFinishedFilterModel.updateReadyStatus(ReadyStatus.failed());
                }

                downloadedFilter.postValue(new Pair<>(populateSucc, dlFinishedFilterModel));
            }

            @Override
            public void onFail() {
                SodaFilterListModel dlFailededModel = FilterViewModel.this.findLocalFilterByFilterId(model.getId());

                if (dlFailededModel == null) {
                    return;
                }

                dlFailededModel.updateReadyStatus(ReadyStatus.failed());

                downloadedFilter.postValue(new Pair<>(false, dlFailededModel));
            }
        });
    }

    /**
     * The id is added only once, but the list is written back either way.
     */
    public void addMarketItem(Long adId) {
        FilterPrefs adHelper = FilterPrefs.getInstance();
        List<Long> adIds = adHelper.getMarketFilterIdList();
        if (!adIds.contains(adId)) {
            adIds.add(adId);
        }

        adHelper.setMarketFilterIdList(adIds);
    }

    /**
     * Statuses change in memory at once. The database write uses the copy in temp, because
     * newMarkList is cleared on this thread before the database task runs.
     */
    public void clearNewMark() {
        CameraPrefs.getInstance().setFilterButtonNewMark(false);

        Stream.of(newMarkList)
                .forEach(e -> {
                    e.getStatusInfo().setStatus(MakeupReadyStatus.cleared());
                });

        List<SodaFilterListModel> temp = new ArrayList<>(newMarkList);
        DatabaseHolder.INSTANCE.runOnDbThread(() -> {
            for (SodaFilterListModel model : temp) {
                DatabaseHolder.INSTANCE.getFilterDbHelper().updateStatusInfo(model.getStatusInfo());
            }
        });

        newMarkList.clear();
    }

    /**
     * A response without a body, without an eTag header or without a result object is dropped.
     * Otherwise the result is stored under key 1L with its eTag on the database thread, then
     * reloaded with notify set. Failures are ignored.
     */
    public void requestAndSaveDb() {
        Call<JsonRawResult> apiCall = ServerApi.getService().getFilterList();
        apiCall.enqueue(new Callback<JsonRawResult>() {

            @Override
            public void onResponse(Call<JsonRawResult> call, Response<JsonRawResult> response) {
                final String eTag = response.headers().get("eTag");
                final JsonRawResult rawResult = response.body();
                if (rawResult == null) {
                    return;
                }

                final JsonObject result = rawResult.getResult();
                if (!StringUtils.isNotEmpty(eTag) || result == null) {
                    return;
                }

                DatabaseHolder.INSTANCE.runOnDbThread(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseHolder.INSTANCE.getEtagDbHelper().insert(1L, eTag, result);
                        loadDbData(true);
                    }
                });
            }

            @Override
            public void onFailure(Call<JsonRawResult> call, Throwable t) {
            }
        });
    }

    /**
     * Unlike newMarkList, any item with a new mark counts, Confirmed ones included; returns null
     * if there is none.
     */
    public SodaFilterListModel getFirstNewMarkFilter() {
        return Stream.of(getFilterList())
                .filter(SodaFilterListModel::hasNewMark)
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns null when not found, unlike find, which returns the NULL sentinel.
     */
    public SodaFilterListModel findLocalFilterByFilterId(int filterId) {
        return Stream.of(getFilterList())
                .filter(e -> e.sodaFilterListModelType == SodaFilterListModel.SodaFilterListModelType.Filter)
                .filter(e -> e != null && e.getId() == filterId)
                .findFirst()
                .orElse(null);
    }

    /**
     * Matches both type and id, so a non-Filter row with the same id as a filter is not confused
     * with it.
     */
    public SodaFilterListModel find(SodaFilterListModel.SodaFilterListModelType type, int id) {
        return (SodaFilterListModel) Stream.of(getFilterList())
                .filter(e -> {
                    return (e != null && e.sodaFilterListModelType == type && e.getId() == id);
                }).findFirst()
                .orElse(SodaFilterListModel.NULL);
    }

    /**
     * Same result handling as addDownloadFilter, but the download starts at once through
     * startDownloadManual instead of joining the auto-download queue.
     */
    public void startManualDownloadFilter(final SodaFilterListModel model) {
        ContentDownloadManager.INSTANCE.startDownloadManual(model, new DownloadCallback() {
            @Override
            public void onSuccess() {
                SodaFilterListModel dlFinishedFilterModel = FilterViewModel.this.findLocalFilterByFilterId(model.getId());

                if (dlFinishedFilterModel == null) {
                    return;
                }

                boolean populateSucc = true;
                try {
                    dlFinishedFilterModel.populate();

                    dlFinishedFilterModel.updateReadyStatus(ReadyStatus.downloaded());
                } catch (Exception e) {
                    populateSucc = false;

                    dlFinishedFilterModel.updateReadyStatus(ReadyStatus.failed());
                }

                downloadedFilter.postValue(new Pair<>(populateSucc, dlFinishedFilterModel));
            }

            @Override
            public void onFail() {
                SodaFilterListModel dlFailededModel = FilterViewModel.this.findLocalFilterByFilterId(model.getId());

                if (dlFailededModel == null) {
                    return;
                }

                dlFailededModel.updateReadyStatus(ReadyStatus.failed());

                downloadedFilter.postValue(new Pair<>(false, dlFailededModel));
            }
        });
    }

    /**
     * Matches on id and type. A missing model gives 0, the same as the first row, so callers
     * cannot tell the two apart.
     */
    private int getIndexByModel(SodaFilterListModel model) {
        return Stream.of((List<SodaFilterListModel>) getFilterList())
                .indexed()
                .filter(p -> {
                    return (p.getSecond() != null && model.getId() == p.getSecond().getId() && model.sodaFilterListModelType == p.getSecond().sodaFilterListModelType);
                })
                .map(IntPair::getFirst)
                .findFirst()
                .orElse(0);
    }

    /**
     * Writes the shared static FilterOasisParam values: exposure from the camera, contrast reset
     * to 1 and intensity taken from the stored power for the selected item and camera facing. The
     * selected item's power is then set to match.
     */
    public void resetFilterParam(CameraModel cameraModel) {
        FilterOasisParam.exposure = cameraModel.exposure;
        FilterOasisParam.contrast = 1f;
        FilterOasisParam.filterIntensity = getFilterPowerRepository().getPower(getSelectedSodaFilterModel(), cameraModel.isFrontCamera);

        getSelectedSodaFilterModel().setPower(FilterOasisParam.filterIntensity);
    }

    public void setListener(FilterModelDataChangedListener filterModelDataChangedListener) {
        listener = filterModelDataChangedListener;
    }

    /**
     * Registers a new observer on each call; null values and a missing listener are ignored.
     */
    public void setLifeCycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;

        this.downloadedFilter.observe(owner, y -> {
            if (listener == null || y == null) {
                return;
            }

            listener.onDownloadCompleted(y.first, y.second);
        });
    }

    /**
     * Callbacks for the owning view. Of these, this class calls selectDefaultFilter, onDataChanged
     * and onDownloadCompleted.
     */
    public interface FilterModelDataChangedListener {
        void selectDefaultFilter();

        void onDownloadCompleted(boolean ok, SodaFilterListModel model);

        void onDataChanged();

        void onFilterListVisibilityChanged();

        void onFilterChanged(int position, final boolean isFromUser, final boolean isScrolling, final boolean isExceptMyFilter);
    }

    /**
     * Passed to loadDbData; onSuccess runs once makeFilterList has delivered the list.
     */
    interface OnSuccessCallback {
        void onSuccess();

        void onFail();
    }
}
