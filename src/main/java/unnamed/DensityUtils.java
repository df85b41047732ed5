package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class DensityUtils {
    /**
     * Rounded to the nearest pixel with the display density: 10dp at density 2.625 gives 26.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The largest width x height rect with the same aspect ratio that fits in bounds, centred in
     * it. 4000x3000 in (0, 0, 1080, 1920) gives (0, 555, 1080, 1365).
     */
    public static Rect getFitRect(int width, int height, Rect bounds) {
        float scale = Math.min((float) bounds.width() / width, (float) bounds.height() / height);
        int fitWidth = Math.round(width * scale);
        int fitHeight = Math.round(height * scale);
        int left = bounds.left + (bounds.width() - fitWidth) / 2;
        int top = bounds.top + (bounds.height() - fitHeight) / 2;
        return new Rect(left, top, left + fitWidth, top + fitHeight);
    }

    /**
     * Sets matrix so that the bitmap is drawn fitted and centred in bounds.
     */
    public static void fitMatrix(Matrix matrix, Bitmap bitmap, Rect bounds) {
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(bounds),
                Matrix.ScaleToFit.CENTER);
    }
}
