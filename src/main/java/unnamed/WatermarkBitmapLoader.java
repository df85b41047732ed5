/*
 * Decodes a watermark type's drawable resource into a bitmap, or returns null when the type's
 * resource id is 0. inScaled = false keeps the decoded size as stored instead of scaling it to
 * screen density.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.record.model.WatermarkType;

/**
 * The sprite sheet of a watermark type; null for NONE.
 */
public class WatermarkBitmapLoader {
    public static Bitmap load(WatermarkType watermarkType) {
        if (watermarkType.getDrawableRes() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(SodaApplication.getAppContext().getResources(), watermarkType.getDrawableRes(), options);
    }
}
