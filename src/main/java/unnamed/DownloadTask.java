package unnamed;

import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

/**
 * One auto download, run on the download pool: the zip is fetched and unzipped, the item's
 * callback hears the result on the main thread, the LiveData of its kind is told, and the slot
 * taken in the running count is given back.
 */
final class DownloadTask implements Runnable {
    private final DownloadItem item;

    DownloadTask(DownloadItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            success = ContentDownloader.download(item.getDownloadUrl(), item.getLocalPath(), item.getPassword());
        } catch (Exception e) {
            LoggerHolder.LOGGER.error("DownloadError", e);
        } finally {
            final boolean result = success;
            BackgroundTask.post(() -> {
                DownloadCallback callback = item.getCallback();
                if (callback != null) {
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onFail();
                    }
                }
            });
            ContentDownloadManager.INSTANCE.notifyDownloadComplete(item, success);
            ContentDownloadManager.INSTANCE.minusDownloadingCounter();
        }
    }
}
