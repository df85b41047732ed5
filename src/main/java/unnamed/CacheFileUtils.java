package unnamed;

import com.linecorp.sodacam.android.utils.MediaFileUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * The counterpart of TempFileUtils for the app's external cache folder.
 */
public class CacheFileUtils {
    private static Logger logger = new Logger("CacheFileUtils");

    /**
     * expirationTime is epoch milliseconds; files in the cache folder modified before it are
     * deleted. Failed deletes are ignored.
     */
    public static void clearCacheFiles(long expirationTime) {
        File dir = MediaFileUtils.getCacheDir();
        File[] files = dir.listFiles(new ExpiredFileFilter(expirationTime));

        // listFiles returns null when the folder is missing or cannot be read.
        if (files != null) {
            for (File file : files) {
                logger.debug("clear cache file: " + file);
                file.delete();
            }
        }
    }

    private static class ExpiredFileFilter implements FileFilter {
        private final long cutoffTime;

        ExpiredFileFilter(long cutoffTime) {
            this.cutoffTime = cutoffTime;
        }

        @Override
        public boolean accept(File pathname) {
            return pathname.isFile() && pathname.lastModified() < cutoffTime;
        }
    }
}
