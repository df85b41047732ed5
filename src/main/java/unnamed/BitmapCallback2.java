package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Receives a rendered frame: as a bitmap (null when nothing could be rendered), or as raw RGBA
 * pixels of width x height.
 */
public interface BitmapCallback2 {

    void onBitmap(Bitmap bitmap);

    void onPixels(ByteBuffer buffer, int width, int height);
}
