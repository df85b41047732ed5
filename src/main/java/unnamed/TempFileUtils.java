/*
 * Manages a temp subdirectory of the app files directory. createTempFile returns a time-based name
 * there, and clearTempFiles deletes files last modified before a cutoff. Both create the directory
 * if it is absent.
 */
package unnamed;

import com.linecorp.sodacam.android.utils.MediaFileUtils;

import java.io.File;
import java.io.FileFilter;

public class TempFileUtils {
    private static Logger logger = new Logger("LCVideo (Temp)");

    public static void clearTempFiles(long expirationTime) {
        File dir = new File(MediaFileUtils.getAppFilesDir(), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // expirationTime is an absolute cutoff in epoch milliseconds, not an age; e.g. passing
        // currentTimeMillis minus 3600000 deletes files older than an hour.
        File[] files = dir.listFiles(new TempFileFilter(expirationTime));

        // listFiles returns null on an I/O error, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                logger.debug("clearCursor temp files: " + file);
                file.delete();
            }
        }
    }

    public static File createTempFile(String suffix) {
        File prefixDir = MediaFileUtils.getAppFilesDir();
        File tempDir = new File(prefixDir, "temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        // Only builds the File object and writes nothing to disk; two calls in the same
        // millisecond with the same suffix give the same name.
        String filename = "Temp" + System.currentTimeMillis() + suffix;
        return new File(tempDir, filename);
    }

    private static class TempFileFilter implements FileFilter {
        private final long cutoffTime;

        public TempFileFilter(long cutoffTime) {
            this.cutoffTime = cutoffTime;
        }

        @Override
        public boolean accept(File pathname) {
            return pathname.lastModified() < cutoffTime;
        }
    }
}
