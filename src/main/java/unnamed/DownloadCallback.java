package unnamed;

/**
 * Result of a content download, called on the main thread.
 */
public interface DownloadCallback {
    void onSuccess();

    void onFail();
}
