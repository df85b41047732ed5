package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A captured camera picture: the native YUV image decoded from the JPEG (its address), the ARGB
 * bitmap used for face detection (null when not decoded), the orientation matrix and the picture
 * size.
 */
public class HighResolutionData {
    private final long yuvAddress;
    private final Bitmap faceBitmap;
    public final Matrix matrix;
    public final int width;
    public final int height;

    public HighResolutionData(long yuvAddress, Bitmap faceBitmap, Matrix matrix, int width, int height) {
        this.yuvAddress = yuvAddress;
        this.faceBitmap = faceBitmap;
        this.matrix = matrix;
        this.width = width;
        this.height = height;
    }

    public long getYuvAddress() {
        return yuvAddress;
    }

    public Bitmap getFaceBitmap() {
        return faceBitmap;
    }
}
