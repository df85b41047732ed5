/*
 * Glide transformation that draws the source into a bitmap taken from the pool at the target size.
 * One scale factor is chosen so that the source covers both sides, and it is centred sideways. The
 * crop position picks the vertical offset. The disk cache key, equals and hashCode all use the
 * same three fields, so equal transformations share cache entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales the image to cover width x height and cuts that box from the top, the centre or the
 * bottom of it. A width or height of 0 keeps the image's own size on that side.
 */
public class CropTransformation extends BitmapTransformation {

  public enum CropPosition {
    TOP, CENTER, BOTTOM
  }

  private static final String ID = "unnamed.CropTransformation";

  private final int width;
  private final int height;
  private final CropPosition cropPosition;

  public CropTransformation(int width, int height, CropPosition cropPosition) {
    this.width = width;
    this.height = height;
    this.cropPosition = cropPosition;
  }

  @Override
  protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    // Glide's outWidth and outHeight are not used; 0 here falls back to the source's own side.
    int targetWidth = width == 0 ? toTransform.getWidth() : width;
    int targetHeight = height == 0 ? toTransform.getHeight() : height;
    Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
    Bitmap bitmap = pool.get(targetWidth, targetHeight, config);
    bitmap.setHasAlpha(true);

    // The larger ratio is taken, so the source covers both sides. For example, 300x600 into
    // 200x200 gives scale max(0.667, 0.333) = 0.667, a 200x400 image and top 0, -100 or -200 for
    // TOP, CENTER or BOTTOM.
    float scale = Math.max((float) targetWidth / toTransform.getWidth(), (float) targetHeight / toTransform.getHeight());
    float scaledWidth = scale * toTransform.getWidth();
    float scaledHeight = scale * toTransform.getHeight();
    // Cropping is always centred sideways, whatever the position; a negative left cuts off both
    // sides equally.
    float left = (targetWidth - scaledWidth) / 2;
    float top;
    switch (cropPosition) {
      case TOP:
        top = 0;
        break;
      case BOTTOM:
        top = targetHeight - scaledHeight;
        break;
      default:
        top = (targetHeight - scaledHeight) / 2;
        break;
    }
    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
    new Canvas(bitmap).drawBitmap(toTransform, null, targetRect, null);
    return bitmap;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The key includes width, height and position, so a transformation with different values is
    // cached apart.
    messageDigest.update((ID + width + height + cropPosition).getBytes(Charset.forName("UTF-8")));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CropTransformation
        && ((CropTransformation) o).width == width
        && ((CropTransformation) o).height == height
        && ((CropTransformation) o).cropPosition == cropPosition;
  }

  @Override
  public int hashCode() {
    // Equal transformations give equal sums, which keeps hashCode consistent with equals.
    return ID.hashCode() + width * 100000 + height * 1000 + cropPosition.ordinal() * 10;
  }
}
