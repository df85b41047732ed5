package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.utils.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapFileWriter {
    private static final Logger LOG = new Logger("BitmapFileWriter");

    /**
     * Compresses the bitmap into the file at path, replacing what is there. The parent folder
     * must exist. False when the file cannot be written or the bitmap cannot be compressed.
     */
    public static boolean writeToFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            boolean compressed = bitmap.compress(format, quality, out);
            out.close();
            out = null;
            return compressed;
        } catch (IOException e) {
            LOG.error("writeToFile failed: " + path, e);
            return false;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * Decodes a bitmap or drawable resource of the app; null when it cannot be decoded.
     */
    public static Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(SodaApplication.getAppContext().getResources(), resId);
    }
}
