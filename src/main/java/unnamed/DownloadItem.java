package unnamed;

import java.util.Objects;

/**
 * A queued content download: the zip URL, the folder it unzips into and the zip password. Two
 * items are equal when these and the type match; the callback is left out, because items of the
 * prior list carry none and are looked up in the queues with indexOf.
 */
public final class DownloadItem {
    private final String downloadUrl;
    private final String localPath;
    private final String password;
    private final DownloadType type;
    private final DownloadCallback callback;

    public DownloadItem(String downloadUrl, String localPath, String password, DownloadType type, DownloadCallback callback) {
        this.downloadUrl = downloadUrl;
        this.localPath = localPath;
        this.password = password;
        this.type = type;
        this.callback = callback;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getPassword() {
        return password;
    }

    public DownloadType getType() {
        return type;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadItem)) {
            return false;
        }
        DownloadItem that = (DownloadItem) o;
        return Objects.equals(downloadUrl, that.downloadUrl) && Objects.equals(localPath, that.localPath)
                && Objects.equals(password, that.password) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(downloadUrl, localPath, password, type);
    }
}
