package unnamed;

import androidx.lifecycle.MutableLiveData;
import com.google.android.gms.common.util.CollectionUtils;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0d\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0011\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\"\u001a\u00020#2\u0006\u0010$\u001a\u00020\u0001J\u0016\u0010%\u001a\u00020#2\u0006\u0010$\u001a\u00020&2\u0006\u0010'\u001a\u00020(J\u0016\u0010)\u001a\u00020#2\u0006\u0010$\u001a\u00020*2\u0006\u0010'\u001a\u00020(J\u0016\u0010+\u001a\u00020#2\u0006\u0010$\u001a\u00020,2\u0006\u0010'\u001a\u00020(J\b\u0010-\u001a\u00020#H\u0002J`\u0010.\u001a\u00020#2\u000e\u0010/\u001a\n\u0012\u0004\u0012\u00020\u0013\u0018\u00010 2\u0016\u00100\u001a\u0012\u0012\u0004\u0012\u00020\u00130\u0012j\b\u0012\u0004\u0012\u00020\u0013`\u00142\u0016\u00101\u001a\u0012\u0012\u0004\u0012\u00020\u00130\u0012j\b\u0012\u0004\u0012\u00020\u0013`\u00142\u0016\u00102\u001a\u0012\u0012\u0004\u0012\u00020\u00130\u0012j\b\u0012\u0004\u0012\u00020\u0013`\u0014H\u0002J\u0006\u00103\u001a\u00020#J*\u00104\u001a\u0004\u0018\u00010\u00132\u0016\u00100\u001a\u0012\u0012\u0004\u0012\u00020\u00130\u0012j\b\u0012\u0004\u0012\u00020\u0013`\u00142\u0006\u0010$\u001a\u00020\u0013H\u0002J\u0006\u00105\u001a\u00020#J\b\u00106\u001a\u00020\fH\u0002J\u0018\u00107\u001a\u00020#2\u0006\u0010$\u001a\u00020\u00132\u0006\u00108\u001a\u00020\fH\u0002J\u0006\u00109\u001a\u00020#J\u0010\u0010:\u001a\u00020#2\u0006\u0010$\u001a\u00020\u0013H\u0002J\u000e\u0010;\u001a\u00020#2\u0006\u0010\u0003\u001a\u00020\u0004J\u0016\u0010<\u001a\u00020#2\u0006\u0010$\u001a\u00020\u00012\u0006\u0010'\u001a\u00020(R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001e\u0010\u0011\u001a\u0012\u0012\u0004\u0012\u00020\u00130\u0012j\b\u0012\u0004\u0012\u00020\u0013`\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u0017\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\f0\u0017\u00a2\u0006\b\n\0\u001a\u0004\b\u0018\u0010\u0019R\u0017\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\f0\u0017\u00a2\u0006\b\n\0\u001a\u0004\b\u001b\u0010\u0019R\u0017\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\f0\u0017\u00a2\u0006\b\n\0\u001a\u0004\b\u001d\u0010\u0019R\u001e\u0010\u001e\u001a\u0012\u0012\u0004\u0012\u00020\u00130\u0012j\b\u0012\u0004\u0012\u00020\u0013`\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00130 X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010!\u001a\u0012\u0012\u0004\u0012\u00020\u00130\u0012j\b\u0012\u0004\u0012\u00020\u0013`\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006=", d2 = {
        "Lcom/linecorp/sodacam/android/download/ContentDownloadManager;",
        "",
        "()V",
        "contentUIState",
        "Lcom/linecorp/sodacam/android/download/ContentUIState;",
        "downloadCounter",
        "",
        "getDownloadCounter",
        "()I",
        "setDownloadCounter",
        "(I)V",
        "executing",
        "",
        "getExecuting",
        "()Z",
        "setExecuting",
        "(Z)V",
        "filterDownloadList",
        "Ljava/util/ArrayList;",
        "Lcom/linecorp/sodacam/android/download/DownloadItem;",
        "Lkotlin/collections/ArrayList;",
        "limitedDownloadCount",
        "liveFilterAutoDownloadComplete",
        "Landroidx/lifecycle/MutableLiveData;",
        "getLiveFilterAutoDownloadComplete",
        "()Landroidx/lifecycle/MutableLiveData;",
        "liveMakeupAutoDownloadComplete",
        "getLiveMakeupAutoDownloadComplete",
        "liveStyleAutoDownloadComplete",
        "getLiveStyleAutoDownloadComplete",
        "makeupDownloadList",
        "priorList",
        "Ljava/util/Stack;",
        "styleDownloadList",
        "addAutoDownloadPriorList",
        "",
        "item",
        "addDownloadFilterItem",
        "Lcom/linecorp/sodacam/android/filter/adapter/filterListAdapter/model/SodaFilterListModel;",
        "callback",
        "Lcom/linecorp/sodacam/android/download/DownloadCallback;",
        "addDownloadMakeupItem",
        "Lcom/linecorp/sodacam/android/makeup/MakeupItem;",
        "addDownloadStyleItem",
        "Lcom/linecorp/sodacam/android/style/model/StyleItem;",
        "clearPriorList",
        "downloadListByPriority",
        "scrolledItems",
        "first",
        "second",
        "third",
        "executeAutoDownload",
        "getListItem",
        "minusDownloadingCounter",
        "noStoragePermission",
        "notifyDownloadComplete",
        "success",
        "plusDownloadingCounter",
        "processDownload",
        "setContentUIState",
        "startDownloadManual",
        "app_chinaArmAllRelease"
}, mv = {1, 1, 15})
public final class ContentDownloadManager {
    private static boolean executing;
    private static int downloadCounter;
    public static final ContentDownloadManager INSTANCE;
    private static final ArrayList<DownloadItem> styleDownloadList;
    private static final ArrayList<DownloadItem> filterDownloadList;
    private static final ArrayList<DownloadItem> makeupDownloadList;
    private static final Stack<DownloadItem> priorList;
    @NotNull
    private static final MutableLiveData<Boolean> liveStyleAutoDownloadComplete;
    @NotNull
    private static final MutableLiveData<Boolean> liveFilterAutoDownloadComplete;
    @NotNull
    private static final MutableLiveData<Boolean> liveMakeupAutoDownloadComplete;
    private static ContentUIState contentUIState;

    private ContentDownloadManager() {}

    private final boolean noStoragePermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(SodaApplication.getAppContext(),"android.permission.WRITE_EXTERNAL_STORAGE") != 0;
    }

    private synchronized boolean hasPendingItems() {
        return !CollectionUtils.isEmpty(styleDownloadList) || !CollectionUtils.isEmpty(filterDownloadList) || !CollectionUtils.isEmpty(makeupDownloadList);
    }

    public final synchronized void minusDownloadingCounter() {
        --downloadCounter;
    }

    public final synchronized void plusDownloadingCounter() {
        ++downloadCounter;
    }

    public final int getDownloadCounter() {
        return downloadCounter;
    }

    @NotNull
    public final MutableLiveData<Boolean> getLiveFilterAutoDownloadComplete() {
        return liveFilterAutoDownloadComplete;
    }

    @NotNull
    public final MutableLiveData<Boolean> getLiveMakeupAutoDownloadComplete() {
        return liveMakeupAutoDownloadComplete;
    }

    @NotNull
    public final MutableLiveData<Boolean> getLiveStyleAutoDownloadComplete() {
        return liveStyleAutoDownloadComplete;
    }

    public final synchronized void setExecuting(boolean executing) {
        ContentDownloadManager.executing = executing;
    }

    public final void executeAutoDownload() {
        if(this.noStoragePermission()) {
            return;
        }

        synchronized(this) {
            if(executing) {
                return;
            }

            executing = true;
        }
        ThreadPools.contentDownloadExecutor.execute(new Runnable() {
            public void run() {
                while(ContentDownloadManager.INSTANCE.hasPendingItems()) {
                    // at most three downloads run at the same time; a full set is waited out in
                    // short naps
                    if(ContentDownloadManager.INSTANCE.getDownloadCounter() >= 3) {
                        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(50L));
                        continue;
                    }

                    try {
                        ContentUIState state = contentUIState;
                        if(state instanceof ContentUIState.NoPriority) {
                            ContentDownloadManager.INSTANCE.downloadListByPriority(null, styleDownloadList, filterDownloadList, makeupDownloadList);
                        } else if(state instanceof ContentUIState.Style) {
                            ContentDownloadManager.INSTANCE.downloadListByPriority(priorList, styleDownloadList, filterDownloadList, makeupDownloadList);
                        } else if(state instanceof ContentUIState.Filter) {
                            ContentDownloadManager.INSTANCE.downloadListByPriority(priorList, filterDownloadList, styleDownloadList, makeupDownloadList);
                        } else if(state instanceof ContentUIState.Makeup) {
                            ContentDownloadManager.INSTANCE.downloadListByPriority(priorList, makeupDownloadList, styleDownloadList, filterDownloadList);
                        }
                    } catch (Exception e) {
                        LoggerHolder.LOGGER.error("ExecuteError", e);
                    }
                }

                ContentDownloadManager.INSTANCE.setExecuting(false);
                if(ContentDownloadManager.INSTANCE.hasPendingItems()) {
                    ContentDownloadManager.INSTANCE.executeAutoDownload();
                }
            }
        });
    }

    private final synchronized void downloadListByPriority(Stack<DownloadItem> priorList, ArrayList<DownloadItem> first, ArrayList<DownloadItem> second, ArrayList<DownloadItem> third) {
        if(!first.isEmpty()) {
            if(priorList == null || priorList.isEmpty()) {
                DownloadItem item = first.get(0);
                plusDownloadingCounter();
                ThreadPools.contentDownloadPool.execute(new DownloadTask(item));
                first.remove(0);
            } else {
                // an item pushed to the prior list is taken from the first list ahead of the others
                DownloadItem priorItem = priorList.pop();
                DownloadItem item = null;
                int index = first.indexOf(priorItem);
                if(index != -1) {
                    item = first.get(index);
                }
                if(item != null) {
                    plusDownloadingCounter();
                    ThreadPools.contentDownloadPool.execute(new DownloadTask(item));
                    first.remove(item);
                }
            }
        } else if(!second.isEmpty()) {
            DownloadItem item = second.get(0);
            plusDownloadingCounter();
            ThreadPools.contentDownloadPool.execute(new DownloadTask(item));
            second.remove(0);
        } else if(!third.isEmpty()) {
            DownloadItem item = third.get(0);
            plusDownloadingCounter();
            ThreadPools.contentDownloadPool.execute(new DownloadTask(item));
            third.remove(0);
        }
    }

    final void notifyDownloadComplete(DownloadItem item, boolean success) {
        DownloadType type = item.getType();
        if(Objects.equals(type, DownloadType.Style.INSTANCE)) {
            liveStyleAutoDownloadComplete.postValue(success);
        } else if(Objects.equals(type, DownloadType.Filter.INSTANCE)) {
            liveFilterAutoDownloadComplete.postValue(success);
        } else if(Objects.equals(type, DownloadType.Makeup.INSTANCE)) {
            liveMakeupAutoDownloadComplete.postValue(success);
        }

    }

    public final void startDownloadManual(@NotNull Object item, @NotNull DownloadCallback callback) {
        final DownloadItem downloadItem;
        if(item instanceof StyleItem) {
            StyleItem styleItem = (StyleItem)item;
            String downloadPath = styleItem.getDownloadFilePath();
            String localPath = styleItem.getLocalPath();
            String password = styleItem.getPassword();
            DownloadType.Style type = DownloadType.Style.INSTANCE;
            downloadItem = new DownloadItem(downloadPath, localPath, password, type, callback);
        } else if(item instanceof MakeupItem) {
            MakeupItem makeupItem = (MakeupItem)item;
            String downloadPath = makeupItem.getZipUrl();
            String localPath = makeupItem.getDir();
            String password = makeupItem.getPassword();
            DownloadType.Makeup type = DownloadType.Makeup.INSTANCE;
            downloadItem = new DownloadItem(downloadPath, localPath, password, type, callback);
        } else {
            if(!(item instanceof SodaFilterListModel)) {
                return;
            }

            SodaFilterListModel model = (SodaFilterListModel)item;
            String downloadUrl = model.getDownloadUrl();
            String downloadLocalPath = model.getDownloadLocalPath();
            String password = model.getPassword();
            DownloadType.Filter type = DownloadType.Filter.INSTANCE;
            downloadItem = new DownloadItem(downloadUrl, downloadLocalPath, password, type, callback);
        }

        if(downloadItem != null) {
            plusDownloadingCounter();
            ThreadPools.contentDownloadBackupPool.execute(new Runnable() {
                public final void run() {
                    try {
                        if(ContentDownloader.download(downloadItem.getDownloadUrl(), downloadItem.getLocalPath(), downloadItem.getPassword())) {
                            BackgroundTask.post(new Runnable() {
                                public final void run() {
                                    DownloadCallback itemCallback = downloadItem.getCallback();
                                    if(itemCallback != null) {
                                        itemCallback.onSuccess();
                                    }

                                }
                            });
                        } else {
                            BackgroundTask.post(new Runnable() {
                                public final void run() {
                                    DownloadCallback itemCallback = downloadItem.getCallback();
                                    if(itemCallback != null) {
                                        itemCallback.onFail();
                                    }

                                }
                            });
                        }
                    } catch (Exception e) {
                        BackgroundTask.post(new Runnable() {
                            public final void run() {
                                DownloadCallback itemCallback = downloadItem.getCallback();
                                if(itemCallback != null) {
                                    itemCallback.onFail();
                                }

                            }
                        });
                    } finally {
                        ContentDownloadManager.INSTANCE.minusDownloadingCounter();
                    }

                }
            });
        }

    }

    public final synchronized void addDownloadStyleItem(@NotNull StyleItem item, @NotNull DownloadCallback callback) {
        if(this.noStoragePermission()) {
            return;
        }

        DownloadItem li = new DownloadItem(item.getDownloadFilePath(), item.getLocalPath(), item.getPassword(), DownloadType.Style.INSTANCE, callback);
        if(styleDownloadList.contains(li)) {
            return;
        }

        styleDownloadList.add(li);
    }

    public final synchronized void addDownloadMakeupItem(@NotNull MakeupItem item, @NotNull DownloadCallback callback) {
        if(this.noStoragePermission()) {
            return;
        }

        String downloadPath = item.getZipUrl();
        String localPath = item.getDir();
        String password = item.getPassword();
        DownloadType.Makeup type = DownloadType.Makeup.INSTANCE;
        DownloadItem li = new DownloadItem(downloadPath, localPath, password, type, callback);
        if(makeupDownloadList.contains(li)) {
            return;
        }

        makeupDownloadList.add(li);
    }

    public final synchronized void addDownloadFilterItem(@NotNull SodaFilterListModel item, @NotNull DownloadCallback callback) {
        if(this.noStoragePermission()) {
            return;
        }

        String downloadUrl = item.getDownloadUrl();
        String downloadLocalPath = item.getDownloadLocalPath();
        String password = item.getPassword();
        DownloadType.Filter type = DownloadType.Filter.INSTANCE;
        DownloadItem li = new DownloadItem(downloadUrl, downloadLocalPath, password, type, callback);
        if(filterDownloadList.contains(li)) {
            return;
        }

        filterDownloadList.add(li);
    }

    public final void addAutoDownloadPriorList(@NotNull Object item) {
        if(this.noStoragePermission()) {
            return;
        }

        if(!executing) {
            return;
        }

        DownloadItem downloadItem;
        if(item instanceof StyleItem) {
            StyleItem styleItem = (StyleItem)item;
            String downloadPath = styleItem.getDownloadFilePath();
            String localPath = styleItem.getLocalPath();
            String password = styleItem.getPassword();
            DownloadType.Style type = DownloadType.Style.INSTANCE;
            downloadItem = new DownloadItem(downloadPath, localPath, password, type, null);
        } else if(item instanceof MakeupItem) {
            MakeupItem makeupItem = (MakeupItem)item;
            String downloadPath = makeupItem.getZipUrl();
            String localPath = makeupItem.getDir();
            String password = makeupItem.getPassword();
            DownloadType.Makeup type = DownloadType.Makeup.INSTANCE;
            downloadItem = new DownloadItem(downloadPath, localPath, password, type, null);
        } else {
            if(!(item instanceof SodaFilterListModel)) {
                return;
            }

            SodaFilterListModel model = (SodaFilterListModel)item;
            String downloadUrl = model.getDownloadUrl();
            String downloadLocalPath = model.getDownloadLocalPath();
            String password = model.getPassword();
            DownloadType.Filter type = DownloadType.Filter.INSTANCE;
            downloadItem = new DownloadItem(downloadUrl, downloadLocalPath, password, type, null);
        }

        DownloadItem li = downloadItem;
        if(priorList.contains(li)) {
            return;
        }

        priorList.push(li);
    }

    public final void setContentUIState(@NotNull ContentUIState contentUIState) {
        if(Objects.equals(ContentUIState.Companion.getDefaultState(), contentUIState)) {
            priorList.clear();
        }

        ContentDownloadManager.contentUIState = contentUIState;
    }

    static {
        INSTANCE = new ContentDownloadManager();
        styleDownloadList = new ArrayList<>();
        filterDownloadList = new ArrayList<>();
        makeupDownloadList = new ArrayList<>();
        priorList = new Stack<>();
        liveStyleAutoDownloadComplete = new MutableLiveData<>();
        liveFilterAutoDownloadComplete = new MutableLiveData<>();
        liveMakeupAutoDownloadComplete = new MutableLiveData<>();
        contentUIState = ContentUIState.Companion.getDefaultState();
    }

}
