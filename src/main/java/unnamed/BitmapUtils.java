package unnamed;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Reads only the image header and returns {width, height}; both are -1 when the stream holds
     * no decodable image. The stream is closed.
     */
    public static int[] getImageSize(InputStream inputStream) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            inputStream.close();
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
