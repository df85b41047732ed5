package com.linecorp.sodacam.android.filter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.DividerFilterListModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.model.ContentType;
import com.linecorp.sodacam.android.filter.model.DownloadType;
import com.linecorp.sodacam.android.filter.model.FilterData;
import com.linecorp.sodacam.android.filter.model.FilterGroupData;
import com.linecorp.sodacam.android.filter.model.FilterResponse;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.MediaFileUtils;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.AppConfig2;
import unnamed.CameraPrefs;
import unnamed.FilterFavoriteInfo;
import unnamed.FilterPrefs;
import unnamed.FilterStatusInfo;
import unnamed.MakeupReadyStatus;
import unnamed.ReadyStatus;
import unnamed.Region;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(d1 = "\0h\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\t\n\u0002\u0010%\n\u0002\u0010\b\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000b\n\0\n\u0002\u0010\t\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u00018B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0005J\u0010\u0010\u0019\u001a\u00020\u00172\u0006\u0010\u001a\u001a\u00020\u0005H\u0002J\u0010\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001eH\u0002J\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00050 J\u0006\u0010!\u001a\u00020\u0014J\u001a\u0010\"\u001a\u0004\u0018\u00010#2\u0006\u0010$\u001a\u00020\u001c2\u0006\u0010%\u001a\u00020\u0014H\u0002J\u0012\u0010&\u001a\u0004\u0018\u00010\u00152\u0006\u0010'\u001a\u00020#H\u0002J\u000e\u0010(\u001a\b\u0012\u0004\u0012\u00020\u00050 H\u0002J\u001a\u0010)\u001a\u00020\t2\b\u0010\b\u001a\u0004\u0018\u00010\t2\u0006\u0010'\u001a\u00020#H\u0002J\u0010\u0010*\u001a\u00020+2\u0006\u0010,\u001a\u00020-H\u0002J\u0010\u0010.\u001a\u00020\u00172\u0006\u0010$\u001a\u00020\u001cH\u0002J\u0010\u0010/\u001a\u00020\u00172\u0006\u0010$\u001a\u00020\u001cH\u0002J\u000e\u00100\u001a\u00020\u00172\u0006\u00101\u001a\u000202J\u0016\u00103\u001a\b\u0012\u0004\u0012\u00020\u00050 2\u0006\u0010$\u001a\u00020\u001cH\u0002J\u000e\u00104\u001a\u00020\u00142\u0006\u0010\u0018\u001a\u00020\u0005J\b\u00105\u001a\u00020\u0017H\u0002J\b\u00106\u001a\u00020\u0017H\u0002J\u0006\u00107\u001a\u00020\u0017R\u0017\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u001a\u0010\b\u001a\u00020\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0010\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u000bR\u001a\u0010\u0012\u001a\u000e\u0012\u0004\u0012\u00020\u0014\u0012\u0004\u0012\u00020\u00150\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u00069", d2 = {"Lcom/linecorp/sodacam/android/filter/FilterDataRepository;",
        "", "()V", "autoDownloadItems", "",
        "Lcom/linecorp/sodacam/android/filter/adapter/filterListAdapter/model/SodaFilterListModel;",
        "getAutoDownloadItems", "()Ljava/util/List;", "cdnPrefix", "", "getCdnPrefix", "()Ljava/lang/String;",
        "setCdnPrefix", "(Ljava/lang/String;)V", "defaultFilterList", "favoriteFilterList", "localDir", "getLocalDir",
        "statusMap", "", "", "Lcom/linecorp/sodacam/android/database/entity/FilterStatusInfo;", "addFavorite", "",
        "model", "checkIfValid", "filter", "convertJsonToFilterData",
        "Lcom/linecorp/sodacam/android/filter/model/FilterResponse;", "jsonObject", "Lcom/google/gson/JsonObject;",
        "getCurrentFilterList", "", "getFavoriteFilterCount", "getFilterById",
        "Lcom/linecorp/sodacam/android/filter/model/FilterData;", "filterResponse", "id", "getFilterStatusInfo",
        "filterData", "getLocalDefaultFilterList", "getThumbnailUrl", "hasFilterId", "", "marketId", "",
        "initFilterStatus", "makeAutoDownloadItems", "makeFilterList", "callback",
        "Lcom/linecorp/sodacam/android/filter/FilterDataRepository$CallbackFilterDataRepository;", "populateFilterList",
        "removeFavorite", "removeMarketIdsIfNeeded", "updateDefaultFilterList", "updateFavoriteFilterList",
        "CallbackFilterDataRepository", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
public final class FilterDataRepository {
    @NotNull
    private static final List<SodaFilterListModel> autoDownloadItems;
    @NotNull
    private static String cdnPrefix;
    static final List<SodaFilterListModel> defaultFilterList;
    private static final List<SodaFilterListModel> favoriteFilterList;
    public static final FilterDataRepository INSTANCE;
    @NotNull
    private static final String localDir;
    private static final Map<Integer, FilterStatusInfo> statusMap;

    private FilterDataRepository() {
    }

    private final void checkIfValid(SodaFilterListModel model) {
        try {
            if (Intrinsics.areEqual(model.getReadyStatus(), ReadyStatus.Ready.INSTANCE)) {
                model.populate();
            }
        } catch (Exception e) {
            model.updateReadyStatus(ReadyStatus.NeedDownload.INSTANCE);
            CameraPrefs cameraPrefs = CameraPrefs.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(cameraPrefs, "CameraPreference.instance()");
            if (cameraPrefs.getSelectedFilter() == model.getId()) {
                CameraPrefs.getInstance().setSelectedFilter(new SodaFilterListModel(SodaFilterListModel.SodaFilterListModelType.Filter, LutFilterModelManager.INSTANCE.getDefaultFilter(), 0L));
            }
        }

    }

    private final FilterResponse convertJsonToFilterData(JsonObject jsonObject) {
        FilterResponse return_object;
        try {
            Object listType = (new Gson()).fromJson(jsonObject, FilterResponse.class);
            Intrinsics.checkExpressionValueIsNotNull(listType, "Gson().fromJson(jsonObje\u2026lterResponse::class.java)");
            return_object = (FilterResponse)listType;
        } catch (Exception e) {
            return_object = FilterResponse.Companion.getNULL();
        }

        return return_object;
    }

    private final FilterData getFilterById(FilterResponse filterResponse, int id) {
        Iterable filters = (Iterable)filterResponse.getFilters();
        FilterData filterData;
        if (filters != null) {
            Iterator iterator = filters.iterator();
            Integer filterId;

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                filterData = (FilterData)iterator.next();
                filterId = filterData.getId();
            } while(filterId == null || filterId != id);
        } else {
            filterData = null;
        }

        return filterData;
    }

    final FilterStatusInfo getFilterStatusInfo(FilterData filterData) {
        return filterData.getType() != ContentType.BUILT_IN ? (FilterStatusInfo)statusMap.get(filterData.getId()) : null;
    }

    private final List<SodaFilterListModel> getLocalDefaultFilterList() {
        List<SodaFilterListModel> list = new ArrayList<>();
        Iterator iterator = LutFilterModelManager.INSTANCE.getFilters().iterator();

        while(iterator.hasNext()) {
            LutFilterModel lutFilterModel = (LutFilterModel)iterator.next();
            Map<Integer, FilterStatusInfo> statuses = statusMap;
            Intrinsics.checkExpressionValueIsNotNull(lutFilterModel, "lutFilterModel");
            FilterStatusInfo statusInfo = statuses.get(lutFilterModel.getId());
            SodaFilterListModel model = new SodaFilterListModel(SodaFilterListModel.SodaFilterListModelType.Filter, lutFilterModel, statusInfo != null ? statusInfo.getUsedDate() : 0L);
            list.add(model);
        }

        return list;
    }

    private final String getThumbnailUrl(String cdnPrefix, FilterData filter) {
        return Intrinsics.stringPlus(cdnPrefix, filter.getThumbnail());
    }

    private final boolean hasFilterId(long marketId) {
        Iterator iterator = defaultFilterList.iterator();

        SodaFilterListModel model;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            model = (SodaFilterListModel)iterator.next();
        } while(model.getId() != marketId);

        return true;
    }

    private final void initFilterStatus(FilterResponse filterResponse) {
        statusMap.clear();
        Iterable statusInfos = DatabaseHolder.INSTANCE.getFilterDbHelper().getFilterStatusList();
        List<Pair> pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(statusInfos, 10));
        for (FilterStatusInfo statusInfo : (Iterable<FilterStatusInfo>)statusInfos) {
            pairs.add(new Pair(statusInfo.getId(), statusInfo));
        }

        for (Pair pair : pairs) {
            Iterable filters = (Iterable)filterResponse.getFilters();
            FilterData matched = null;
            if (filters != null) {
                for (Object element : filters) {
                    FilterData filterData = (FilterData)element;
                    if (filterData.getType() != ContentType.BUILT_IN) {
                        Integer filterId = filterData.getId();
                        int statusId = ((Number)pair.getFirst()).intValue();
                        if (filterId != null && filterId == statusId) {
                            matched = filterData;
                            break;
                        }
                    }
                }
            }

            // Status entries for filters the server no longer lists are removed along with their files.
            if (matched == null) {
                FileUtils.deletePath(localDir + "/" + ((Number)pair.getFirst()).intValue());
                DatabaseHolder.INSTANCE.getFilterDbHelper().deleteFilterStatus((FilterStatusInfo)pair.getSecond());
                continue;
            }

            ((Map)statusMap).put(pair.getFirst(), pair.getSecond());
        }
    }

    private final void makeAutoDownloadItems(FilterResponse filterResponse) {
        List items = autoDownloadItems;
        List<FilterData> filters = filterResponse.getFilters();
        List list;
        if (filters != null) {
            Sequence filtered = SequencesKt.filter(SequencesKt.filter(CollectionsKt.asSequence(filters), NonBuiltInFilterPredicate.INSTANCE),
                    AutoDownloadFilterPredicate.INSTANCE);
            Sequence models = SequencesKt.filterNotNull(SequencesKt.map(filtered, DefaultFilterFinder.INSTANCE));
            if (models != null) {
                list = CollectionsKt.toMutableList((Collection) SequencesKt.toList(models));
                if (list == null) {
                    list = CollectionsKt.emptyList();
                }
            } else {
                list = CollectionsKt.emptyList();
            }
        } else {
            list = CollectionsKt.emptyList();
        }

        items.addAll(list);
    }

    private final List<SodaFilterListModel> populateFilterList(FilterResponse filterResponse) {
        Iterable groups = (Iterable)filterResponse.getGroups();
        List list;
        if (groups != null) {
            List<FilterGroupData> validGroups = new ArrayList<>();
            for (Object element : groups) {
                FilterGroupData group = (FilterGroupData)element;
                if (group.getFilterIds() != null && !group.getFilterIds().isEmpty()) {
                    validGroups.add(group);
                }
            }

            List<List<SodaFilterListModel>> groupLists = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(validGroups, 10));
            for (FilterGroupData group : validGroups) {
                Iterable filterIds = group.getFilterIds();
                if (filterIds == null) {
                    Intrinsics.throwNpe();
                }

                List<SodaFilterListModel> models = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filterIds, 10));
                int index = 0;
                for (Object element : filterIds) {
                    int filterId = ((Number)element).intValue();
                    SodaFilterListModel model = null;
                    FilterData filterData = INSTANCE.getFilterById(filterResponse, filterId);
                    if (filterData != null) {
                        FilterStatusInfo statusInfo = (FilterStatusInfo)statusMap.get(filterId);
                        if (filterData.getType() != ContentType.BUILT_IN) {
                            if (statusInfo != null) {
                                int currentVersion = statusInfo.getVersion();
                                Integer version = filterData.getVersion();
                                int latestVersion = version != null ? version : 0;
                                if (currentVersion < latestVersion) {
                                    version = filterData.getVersion();
                                    currentVersion = version != null ? version : 0;
                                    statusInfo.setVersion(currentVersion);
                                    if (filterData.getDownloadType() == DownloadType.AUTO || !Intrinsics.areEqual(statusInfo.getReadyStatus(), ReadyStatus.Companion.notDownloaded())) {
                                        statusInfo.setReadyStatus(ReadyStatus.NeedDownload.INSTANCE);
                                    } else {
                                        statusInfo.setReadyStatus(ReadyStatus.Companion.notDownloaded());
                                    }

                                    DatabaseHolder.INSTANCE.getFilterDbHelper().updateFilterStatus(statusInfo);
                                }
                            }

                            String name = filterData.getName();
                            if (name == null) {
                                name = "";
                            }

                            String subName = AppConfig2.region == Region.GLOBAL ? filterData.getName() : filterData.getSubName();
                            if (subName == null) {
                                subName = "";
                            }

                            boolean startOfGroup = index == 0;
                            Integer groupId = group.getId();
                            int groupIdValue = groupId != null ? groupId : 0;
                            Long newmarkEndDate = filterData.getNewmarkEndDate();
                            long newmarkEndTime = newmarkEndDate != null ? newmarkEndDate : 0L;
                            int screenCaptureMode = filterData.getScreenCaptureMode();
                            String thumbnailUrl = INSTANCE.getThumbnailUrl(filterResponse.getCdnPrefix(), filterData);
                            FilterItemInfo itemInfo = new FilterItemInfo(filterId, ContentType.SERVER, name, subName, groupIdValue, startOfGroup, newmarkEndTime, screenCaptureMode, thumbnailUrl, null, 0);
                            FilterStatusInfo status;
                            if (statusInfo != null) {
                                status = statusInfo;
                            } else {
                                Integer version = filterData.getVersion();
                                int versionValue = version != null ? version : 0;
                                status = new FilterStatusInfo(filterId, ReadyStatus.Initial.INSTANCE, versionValue, MakeupReadyStatus.None.INSTANCE, 0L);
                            }

                            model = new SodaFilterListModel(SodaFilterListModel.SodaFilterListModelType.Filter, itemInfo, status, filterData.getForMarketing());
                        } else {
                            Iterable lutFilters = (Iterable)LutFilterModelManager.INSTANCE.getFilters();
                            Intrinsics.checkExpressionValueIsNotNull(lutFilters, "LutFilterModelManager.INSTANCE.filters");
                            Iterator iterator = lutFilters.iterator();
                            LutFilterModel lutFilterModel;

                            while(true) {
                                if (!iterator.hasNext()) {
                                    lutFilterModel = null;
                                    break;
                                }

                                lutFilterModel = (LutFilterModel)iterator.next();
                                Intrinsics.checkExpressionValueIsNotNull(lutFilterModel, "lutFilterModel");
                                if (lutFilterModel.getId() == filterId) {
                                    break;
                                }
                            }

                            if (lutFilterModel != null) {
                                lutFilterModel = lutFilterModel.setStartOfGroup(index == 0);
                            }

                            if (lutFilterModel != null) {
                                model = new SodaFilterListModel(SodaFilterListModel.SodaFilterListModelType.Filter, lutFilterModel, statusInfo != null ? statusInfo.getUsedDate() : 0L);
                            }
                        }
                    }

                    models.add(model);
                    index++;
                }

                Iterable nonNullModels = CollectionsKt.filterNotNull(models);
                List<SodaFilterListModel> visibleModels = new ArrayList<>();
                for (Object element : nonNullModels) {
                    SodaFilterListModel model = (SodaFilterListModel)element;
                    // Marketing filters are shown only while their id is in the stored market list.
                    if (!model.forMarketing || FilterPrefs.getInstance().getMarketFilterIdList().contains((long)model.getId())) {
                        visibleModels.add(model);
                    }
                }

                groupLists.add(visibleModels);
            }

            list = new ArrayList<>();
            for (List<SodaFilterListModel> groupList : groupLists) {
                list.addAll(groupList);
            }
        } else {
            list = CollectionsKt.emptyList();
        }

        for (SodaFilterListModel model : (List<SodaFilterListModel>)list) {
            this.checkIfValid(model);
        }

        return list;
    }

    final void removeMarketIdsIfNeeded() {
        FilterPrefs preference = FilterPrefs.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preference, "FilterPreference.instance()");
        List<Long> marketIdList = preference.getMarketFilterIdList();
        Intrinsics.checkExpressionValueIsNotNull(marketIdList, "FilterPreference.instance().marketFilterIdList");
        Iterator iterator = marketIdList.iterator();

        while(iterator.hasNext()) {
            Long marketId = (Long)iterator.next();
            Intrinsics.checkExpressionValueIsNotNull(marketId, "marketFilterId");
            if (!this.hasFilterId(marketId)) {
                FilterPrefs filterPrefs = FilterPrefs.getInstance();
                List<Long> list = filterPrefs.getMarketFilterIdList();
                list.remove(marketId);
                filterPrefs.setMarketFilterIdList(list);
            }
        }

    }

    final void updateDefaultFilterList() {
        JsonObject etagJson = DatabaseHolder.INSTANCE.getEtagDbHelper().getJson(1L);
        FilterResponse filterResponse = this.convertJsonToFilterData(etagJson);
        String responseCdnPrefix = filterResponse.getCdnPrefix();
        if (responseCdnPrefix != null && responseCdnPrefix.length() != 0) {
            List<FilterData> filters = filterResponse.getFilters();
            if (filters != null && !filters.isEmpty()) {
                cdnPrefix = filterResponse.getCdnPrefix();
                this.initFilterStatus(filterResponse);
                List filterList = this.populateFilterList(filterResponse);
                defaultFilterList.clear();
                defaultFilterList.addAll((Collection)filterList);
                this.makeAutoDownloadItems(filterResponse);
                return;
            }
        }

        List localFilterList = this.getLocalDefaultFilterList();
        defaultFilterList.clear();
        defaultFilterList.addAll((Collection)localFilterList);
    }

    public final void addFavorite(@NotNull SodaFilterListModel model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        model.isFavorite = true;
        SodaFilterListModel copy = model.clone();
        Intrinsics.checkExpressionValueIsNotNull(copy, "model.clone()");
        copy.sodaFilterListModelType = SodaFilterListModel.SodaFilterListModelType.Favorite;
        copy.isFavorite = true;
        favoriteFilterList.add(0, copy);
    }

    @NotNull
    public final List<SodaFilterListModel> getAutoDownloadItems() {
        return autoDownloadItems;
    }

    @NotNull
    public final String getCdnPrefix() {
        return cdnPrefix;
    }

    @NotNull
    public final List<SodaFilterListModel> getCurrentFilterList() {
        List filterList = (List)(new ArrayList());
        filterList.add(new SodaFilterListModel(SodaFilterListModel.SodaFilterListModelType.Filter, LutFilterModelManager.INSTANCE.getOriginalFilter(), 0L));
        if (favoriteFilterList.size() > 0) {
            filterList.add(new DividerFilterListModel(true, true));
            filterList.addAll((Collection)favoriteFilterList);
            filterList.add(new DividerFilterListModel(true, false));
        }

        filterList.addAll((Collection)defaultFilterList);
        return filterList;
    }

    public final int getFavoriteFilterCount() {
        return favoriteFilterList.size();
    }

    @NotNull
    public final String getLocalDir() {
        return localDir;
    }

    public final void makeFilterList(@NotNull FilterDataRepository.CallbackFilterDataRepository callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ThreadPools.ioExecutor.execute((Runnable)(new FilterListLoadTask(callback)));
    }

    public final int removeFavorite(@NotNull SodaFilterListModel model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Iterator iterator = favoriteFilterList.iterator();

        Object candidate;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }

            candidate = iterator.next();
        } while(((SodaFilterListModel)candidate).getId() != model.getId());

        Object it = candidate;
        int index = -1;
        if (it != null) {
            index = favoriteFilterList.indexOf(it);
            favoriteFilterList.remove(it);
        }

        return index;
    }

    public final void setCdnPrefix(@NotNull String cdnPrefix) {
        Intrinsics.checkParameterIsNotNull(cdnPrefix, "<set-?>");
        FilterDataRepository.cdnPrefix = cdnPrefix;
    }

    public final void updateFavoriteFilterList() {
        favoriteFilterList.clear();
        Iterable favorites = DatabaseHolder.INSTANCE.getFilterDbHelper().getFavoriteList();
        List<SodaFilterListModel> models = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(favorites, 10));
        for (FilterFavoriteInfo favorite : (Iterable<FilterFavoriteInfo>)favorites) {
            Iterator iterator = defaultFilterList.iterator();

            Object candidate;
            SodaFilterListModel defaultModel;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }

                candidate = iterator.next();
                defaultModel = (SodaFilterListModel)candidate;
            } while(favorite.getId() != defaultModel.filterItemInfo.getId());

            SodaFilterListModel found = (SodaFilterListModel)candidate;
            SodaFilterListModel copy = null;
            if (found != null) {
                found.isFavorite = true;
                copy = found.clone();
                copy.isFavorite = true;
                copy.sodaFilterListModelType = SodaFilterListModel.SodaFilterListModelType.Favorite;
            }

            models.add(copy);
        }

        favoriteFilterList.addAll(CollectionsKt.toList((Iterable)CollectionsKt.filterNotNull(models)));
    }

    static {
        statusMap = (Map)(new LinkedHashMap());
        FilterDataRepository instance = new FilterDataRepository();
        INSTANCE = instance;
        favoriteFilterList = (List)(new ArrayList());
        defaultFilterList = (List)(new ArrayList());
        autoDownloadItems = (List)(new ArrayList());
        localDir = MediaFileUtils.getAppFilesDir() + "/filters";
        cdnPrefix = "";
    }

    @Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0016\u0010\u0002\u001a\u00020\u00032\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005H&\u00a8\u0006\u0007", d2 = {"Lcom/linecorp/sodacam/android/filter/FilterDataRepository$CallbackFilterDataRepository;",
            "", "onFilterListLoadComplete", "", "filterList", "",
            "Lcom/linecorp/sodacam/android/filter/adapter/filterListAdapter/model/SodaFilterListModel;",
            "app_chinaArmAllRelease"}, mv = {1, 1, 15})
    public interface CallbackFilterDataRepository {
        void onFilterListLoadComplete(@NotNull List<? extends SodaFilterListModel> filterList);
    }
}
