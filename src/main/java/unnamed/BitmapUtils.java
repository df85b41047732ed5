package unnamed;

import android.graphics.BitmapFactory;

import com.linecorp.sodacam.android.utils.FileUtils;

import java.io.InputStream;

public class BitmapUtils {

    /**
     * Reads only the image header: {width, height}, or {-1, -1} when the stream holds no image.
     * The stream is closed.
     */
    public static int[] getImageSize(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            FileUtils.closeQuietly(in);
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
