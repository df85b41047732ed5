/*
 * Fetches the splash list from the server, picks one entry to show, makes sure its asset file is
 * on disk and reports the outcome through a SplashListener. start2 resets the run state, starts a
 * 1.5 s timeout watch thread and enqueues the request. The response path restores display times
 * from SplashCache, deletes dropped files, filters what may be shown now and hands a
 * priority-weighted pick to downloadSplash. The flags callbackDelivered and timedOut are shared by
 * the watch thread, the download executor and the main thread, and each delivery checks them
 * first. Ten seconds after a response, every displayable entry is downloaded for later runs.
 */
package com.linecorp.sodacam.android.splash;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.util.CollectionUtils;
import com.linecorp.sodacam.android.infra.serverapi.ApiServiceProvider;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonSplashList;
import com.linecorp.sodacam.android.splash.model.Display;
import com.linecorp.sodacam.android.splash.model.SplashData;
import com.linecorp.sodacam.android.splash.model.SplashModel;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.AnalyticsTracker;
import unnamed.ContentDownloader;
import unnamed.ScreenSize;
import unnamed.SplashCache;

public final class SplashManager {
    private static SplashManager instance;
    private SplashListener listener;
    private SplashModel splashModel;
    /**
     * Set once a result has gone to the listener. The watch thread and both delivery paths in
     * downloadSplash check it before reporting.
     */
    private boolean callbackDelivered;
    /**
     * Set when the delayed batch download begins; successful downloads after that skip the success
     * analytics event.
     */
    private boolean delayedShowScheduled;
    /**
     * Holds the batch download of all displayable entries that onResponse posts with a 10 s delay;
     * cancel() removes it from the handler.
     */
    private Runnable dismissRunnable;
    /**
     * Uptime in ms at which the current watch began, or 0 when none is running. Each watch thread
     * compares it with its own start to notice that cancel() or a newer start2 has replaced it.
     */
    private volatile long startTime = 0;
    private long elapsedMillis;
    private float elapsedSeconds;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the watch thread when 1.5 s have passed. It is volatile because the network callback
     * and the download executor read it from other threads.
     */
    private volatile boolean timedOut;

    private SplashManager() {}

    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "0" before the watch has started. Otherwise it gives seconds with two decimals, e.g.
     * 1234 ms gives "1.23", using the default locale's decimal separator. It also refreshes
     * elapsedMillis.
     */
    private String formatElapsed() {
        if (startTime == 0L) {
            return "0";
        }
        elapsedMillis = SystemClock.uptimeMillis() - startTime;
        elapsedSeconds = elapsedMillis / 1000.0f;
        return String.format(Locale.getDefault(), "%.2f", Float.valueOf(elapsedSeconds));
    }

    /**
     * Stamps startTime, then starts a plain thread that reports onTimeout through mainHandler
     * after about 1.5 s of uptime.
     */
    private void startTimeoutWatch() {
        startTime = SystemClock.uptimeMillis();
        final long runStart = startTime;
        // Polls until 1.5 s have passed, then reports a timeout unless a splash was already delivered
        Runnable r = () -> {
            // The wait is measured from this run's own start; once cancel() or a newer start2
            // changes startTime, the watch ends without reporting. An interrupt does not end the
            // wait; it only prints.
            long waited = 0L;
            while (waited <= 1500L) {
                try {
                    Thread.sleep(50L);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (startTime != runStart) {
                    return;
                }
                waited = SystemClock.uptimeMillis() - runStart;
            }
            String message = "TimeOut ElapsedTime : " + formatElapsed();
            // The re-check of startTime and the setting of timedOut run under the manager's lock,
            // the same lock downloadSplash holds when it delivers, so a delivery can't slip in
            // between check and set.
            synchronized (SplashManager.this) {
                if (startTime != runStart) {
                    return;
                }
                timedOut = true;
                if (listener != null && !callbackDelivered) {
                    // The callback runs on the main thread, ahead of any messages already queued
                    // there.
                    mainHandler.postAtFrontOfQueue(() -> listener.onTimeout());
                }
            }
        };
        new Thread(r).start();
    }

    /**
     * Copies lastDisplayTime from each cached entry to the equal entry in the fresh server list,
     * so the gap rule in filterDisplayable still knows when an entry was last shown. Equality is
     * SplashData.equals, and only the first match in the new list is updated.
     */
    private void restoreDisplayTimes(SplashModel newModel) {
        SplashModel oldModel = SplashCache.getInstance().load();
        if (newModel == null || oldModel == null) {
            return;
        }
        if (CollectionUtils.isEmpty(newModel.getSplashes()) || CollectionUtils.isEmpty(oldModel.getSplashes())) {
            return;
        }
        for (SplashData old : oldModel.getSplashes()) {
            for (SplashData nd : newModel.getSplashes()) {
                if (!old.equals(nd)) continue;
                nd.setLastDisplayTime(old.getLastDisplayTime());
                break;
            }
        }
    }

    /**
     * Deletes the local file of each cached entry that the new server list no longer contains,
     * judged by contains and so by SplashData.equals.
     */
    private void deleteRemovedFiles(SplashModel newModel) {
        SplashModel oldModel = SplashCache.getInstance().load();
        if (oldModel == null) {
            return;
        }
        for (SplashData old : oldModel.getSplashes()) {
            if (newModel.getSplashes().contains(old)) continue;
            FileUtils.deletePath(old.getLocalPath());
        }
    }

    /**
     * Begins a run: the new listener replaces any earlier one and all flags and timings reset. The
     * watch starts before the request is enqueued, so its 1.5 s includes the network time.
     */
    public void start2(SplashListener listener) {
        this.listener = listener;
        callbackDelivered = false;
        delayedShowScheduled = false;
        timedOut = false;
        elapsedMillis = 0;
        startTime = 0;
        elapsedSeconds = 0.0f;
        getInstance().startTimeoutWatch();
        ApiServiceProvider.getShortAgentApi().noticeOverview().enqueue(new Callback<JsonSplashList>(){

            @Override
            public void onFailure(Call<JsonSplashList> call, Throwable t) {
                AnalyticsTracker.logEvent("app", "splash", "apiCall", null);
                // Retrofit on Android delivers these callbacks on the main thread, so onNoSplash
                // is called there directly. A failed request also clears the cache, dropping all
                // stored download states.
                SplashCache.getInstance().clear();
                if (SplashManager.this.listener != null && !timedOut) {
                    SplashManager.this.listener.onNoSplash();
                    callbackDelivered = true;
                }
            }

            @Override
            public void onResponse(@NotNull Call<JsonSplashList> call, @NotNull Response<JsonSplashList> response) {
                AnalyticsTracker.logEvent("app", "splash", "apiCall", null);
                // An empty body, a null result and an empty splash list are each handled like a
                // failure: the cache is cleared and onNoSplash is called unless the timeout has
                // already fired.
                if (response.body() == null) {
                    SplashCache.getInstance().clear();
                    if (SplashManager.this.listener != null && !timedOut) {
                        SplashManager.this.listener.onNoSplash();
                        callbackDelivered = true;
                    }
                    return;
                }
                splashModel = response.body().result;
                if (splashModel == null) {
                    SplashCache.getInstance().clear();
                    if (SplashManager.this.listener != null && !timedOut) {
                        SplashManager.this.listener.onNoSplash();
                        callbackDelivered = true;
                    }
                    return;
                }
                if (CollectionUtils.isEmpty(splashModel.getSplashes())) {
                    SplashCache.getInstance().clear();
                    if (SplashManager.this.listener != null && !timedOut) {
                        SplashManager.this.listener.onNoSplash();
                        callbackDelivered = true;
                    }
                    return;
                }
                // Display times are restored and removed files deleted while SplashCache still
                // holds the previous list. Both must happen before downloadSplash saves the new
                // model over it.
                SplashManager.this.restoreDisplayTimes(splashModel);
                deleteRemovedFiles(splashModel);
                // filterDisplayable also deletes the files of entries that may not be shown now.
                List<SplashData> displayable = SplashManager.this.filterDisplayable(splashModel);
                if (!CollectionUtils.isEmpty(displayable)) {
                    SplashData first = SplashManager.this.pickWeighted(displayable);
                    // Ten seconds later every displayable entry, the picked one included, is
                    // downloaded so later runs find it on disk. Setting delayedShowScheduled first
                    // keeps those downloads out of the success event.
                    SplashManager.this.dismissRunnable = () -> {
                        delayedShowScheduled = true;
                        for (SplashData s : displayable) {
                            downloadSplash(s);
                        }
                    };
                    BackgroundTask.handler.postDelayed(dismissRunnable, 10000L);
                    // pickWeighted returns null when no entry has a positive priority. Nothing is
                    // then delivered from here, which leaves the run to the timeout.
                    if (first != null) {
                        SplashManager.this.downloadSplash(first);
                    }
                } else if (SplashManager.this.listener != null && !timedOut) {
                    SplashManager.this.listener.onNoSplash();
                    callbackDelivered = true;
                }
            }
        });
    }

    /**
     * Delivers target once its file is on disk. If the cache marks an entry with the same local
     * path as downloaded and the file is non-empty, target is marked downloaded, the model is
     * saved and onSplashReady runs on the calling thread. Otherwise target is marked not
     * downloaded, the model is saved and the file is fetched on the splash download executor.
     */
    private void downloadSplash(SplashData target) {
        String targetPath = target.getLocalPath();
        File root = new File(SplashData.getLocalRootPath());
        // The mkdirs result is ignored; it only makes sure the folder exists before a download
        // writes into it.
        root.mkdirs();
        boolean exists = false;
        SplashCache cache = SplashCache.getInstance();
        String targetKey = targetPath;
        // The cache is searched by local path to learn whether an earlier run already finished
        // this file.
        SplashModel cached = cache.load();
        SplashData found = null;
        if (cached != null && !CollectionUtils.isEmpty(cached.getSplashes())) {
            for (SplashData c : cached.getSplashes()) {
                if (!StringUtils.isEqual(c.getLocalPath(), targetKey)) continue;
                found = c;
                break;
            }
        }
        // Both the cached flag and a non-empty file are required; a zero-length file counts as
        // missing.
        if (found != null && found.isDownloaded()) {
            File file = new File(target.getLocalPath());
            if (file.exists() && file.length() > 0L) {
                exists = true;
            }
        }
        if (exists) {
            target.setDownloaded(true);
            // Saves the whole server model, so this entry's state is stored together with the
            // others.
            SplashCache.getInstance().save(SplashManager.this.splashModel);
            synchronized (SplashManager.this) {
                if (!callbackDelivered && !timedOut && listener != null) {
                    listener.onSplashReady(target);
                    callbackDelivered = true;
                }
            }
            return;
        }
        target.setDownloaded(false);
        SplashCache.getInstance().save(SplashManager.this.splashModel);
        ThreadPools.splashDownloadExecutor.execute(new Runnable(){

            @Override
            public void run() {
                // chooseUrl picks the full-size asset on tall screens. An empty URL or path skips
                // the download and delivers nothing.
                String fileUrl = SplashManager.this.chooseUrl(target);
                String path = target.getLocalPath();
                if (StringUtils.isNotEmpty(fileUrl) && StringUtils.isNotEmpty(path)) {
                    try {
                        boolean success = ContentDownloader.download(fileUrl, path);
                        target.setDownloaded(success);
                        SplashCache.getInstance().save(SplashManager.this.splashModel);
                        if (success && !delayedShowScheduled) {
                            // Success is logged with the id and the elapsed seconds only for
                            // downloads that start before the batch begins.
                            AnalyticsTracker.logEvent("app", "splash", "success", String.valueOf(target.getId()) + ",T:" + SplashManager.this.formatElapsed());
                            String message = "success " + target.getId() + ",T:" + SplashManager.this.formatElapsed();
                        } else if (!success) {
                            AnalyticsTracker.logEvent("app", "splash", "fail", "FT:0");
                        }
                        // Also reached when the download failed. The listener receives an entry
                        // with isDownloaded() false and must check it, on the main thread, where
                        // it may show a fragment. An IOException delivers nothing, which leaves
                        // the run to the timeout.
                        synchronized (SplashManager.this) {
                            if (!callbackDelivered && !timedOut && listener != null) {
                                // post moves onSplashReady onto the main thread, because
                                // SplashLauncher commits a fragment from it. callbackDelivered is
                                // set at once under the lock, so the timeout watch won't also
                                // report.
                                mainHandler.post(() -> listener.onSplashReady(target));
                                callbackDelivered = true;
                            }
                        }
                    }
                    catch (IOException e) {
                        AnalyticsTracker.logEvent("app", "splash", "fail", "FT:1");
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns, in server order, the entries that may be shown now, and deletes the local file of
     * every other entry. It returns null for a null model or an empty list. For each entry, an
     * equal cached entry, if present, takes the server's display window and then supplies the
     * remaining state, such as lastDisplayTime.
     */
    public List<SplashData> filterDisplayable(SplashModel model) {
        if (model == null) {
            return null;
        }
        if (CollectionUtils.isEmpty(model.getSplashes())) {
            return null;
        }
        List<SplashData> list = model.getSplashes();
        ArrayList<SplashData> result = new ArrayList<SplashData>();
        SplashModel cached = SplashCache.getInstance().load();
        for (SplashData it : list) {
            SplashData found = it;
            if (cached != null) {
                // When several cached entries are equal to it, the last one wins.
                for (SplashData c : cached.getSplashes()) {
                    if (!it.equals(c)) continue;
                    c.setDisplay(it.getDisplay());
                    found = c;
                }
            }
            boolean shouldShow = false;
            // An entry needs a file URL, and the device SDK must be at least the entry's minimum.
            if (found != null && !StringUtils.isEmpty(found.getFileUrl()) && Build.VERSION.SDK_INT >= found.getMinAndroidOSVersion()) {
                Display display = found.getDisplay();
                if (display != null) {
                    long now = System.currentTimeMillis();
                    // from and to are wall-clock ms, and both ends are inclusive.
                    if (display.getFrom() <= now && display.getTo() >= now) {
                        // gapSec 0 shows an entry only until its first display, and gapSec 1 shows
                        // it on every run. Any other value needs that many seconds since the last
                        // display: gapSec 3600 with lastDisplayTime t shows again from t +
                        // 3,600,000 ms.
                        if (display.getGapSec() == 0L && found.getLastDisplayTime() > 0L) {
                            shouldShow = false;
                        } else if (display.getGapSec() != 1L) {
                            long th = TimeUnit.SECONDS.toMillis(display.getGapSec());
                            shouldShow = found.getLastDisplayTime() + th <= now;
                        } else {
                            shouldShow = true;
                        }
                    }
                }
            }
            if (shouldShow) {
                // The server's entry is returned, not the cached one.
                result.add(it);
                continue;
            }
            FileUtils.deletePath(it.getLocalPath());
        }
        return result;
    }

    /**
     * Picks one entry at random with odds in proportion to priority, by adding each entry to a
     * pool priority times. Priorities 3 and 1 give a pool of 4 and a 3-in-4 chance for the first
     * entry. Entries with priority 0 or below can't be picked, and null comes back if none remain.
     */
    private SplashData pickWeighted(List<SplashData> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        ArrayList<SplashData> pool = new ArrayList<SplashData>();
        for (SplashData d : list) {
            for (int i = 0; i < d.getPriority(); ++i) {
                pool.add(d);
            }
        }
        if (pool.isEmpty()) {
            return null;
        }
        // The generator is seeded with the current time; the remainder of its value selects a pool
        // index.
        int r = Math.abs(new Random(System.currentTimeMillis()).nextInt()) % pool.size();
        return pool.get(r);
    }

    /**
     * Returns the full-size URL only when one exists and the screen's long side divided by its
     * short side is at least 1.944. A 1080x2280 screen gives 2.11 and gets the full-size asset;
     * 1080x1920 gives 1.78 and keeps fileUrl. The height used is the usable height.
     */
    public String chooseUrl(SplashData target) {
        String fileUrl = target.getFileUrl();
        String fileFullSizeUrl = target.getFileFullSizeUrl();
        if (StringUtils.isEmpty(fileFullSizeUrl)) {
            return fileUrl;
        }
        int width = ScreenSize.getScreenWidth();
        int height = ScreenSize.getUsableHeight();
        int min = Math.min(height, width);
        int max = Math.max(height, width);
        float ratio = (float)max / min;
        // Tall screens get the full-size asset
        if (ratio >= 1.944) {
            return fileFullSizeUrl;
        }
        return fileUrl;
    }

    /**
     * Resets the run flags and drops the delayed batch download. The listener is left as it is; a
     * running watch thread ends without reporting.
     */
    public void cancel() {
        callbackDelivered = false;
        timedOut = false;
        delayedShowScheduled = false;
        elapsedMillis = 0;
        startTime = 0;
        elapsedSeconds = 0.0f;
        if (dismissRunnable != null) {
            BackgroundTask.handler.removeCallbacks(dismissRunnable);
        }
    }

    /**
     * onTimeout is always posted to the main thread. onSplashReady is posted there after a fresh
     * download, but runs on the calling thread when the file was already on disk.
     */
    public static interface SplashListener {
        public void onSplashReady(SplashData data);

        public void onTimeout();

        public void onNoSplash();
    }

}
