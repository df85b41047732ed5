package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads rendered frames back. begin() points drawing at a surface of its own, the size of the
 * frame; end() reads what was drawn there and hands it to the callback as RGBA pixels.
 * captureBitmap and readBitmap read the frame buffer that is bound into a bitmap.
 */
public class FilterDrawer {
    private ImageReader imageReader;
    private EncoderSurface drawerSurface;
    private BitmapCallback2 callback;
    private int width;
    private int height;

    public void init() {
        release();
    }

    /**
     * True while a begin() is waiting for its end().
     */
    public boolean isEnabled() {
        return callback != null && drawerSurface != null;
    }

    public void begin(BitmapCallback2 callback, EglCore eglCore, int width, int height) {
        release();
        this.callback = callback;
        this.width = width;
        this.height = height;
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        drawerSurface = new EncoderSurface(eglCore, imageReader.getSurface(), false);
        drawerSurface.makeCurrent();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Reads the drawn frame, gives it to the callback and drops the drawer's surface.
     */
    public void end() {
        if (!isEnabled()) {
            return;
        }
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.position(0);
        drawerSurface.swapBuffers();
        BitmapCallback2 done = callback;
        release();
        done.onPixels(pixels, width, height);
    }

    public void swapBuffers() {
        if (drawerSurface != null) {
            drawerSurface.swapBuffers();
        }
    }

    /**
     * The bound frame buffer's width x height pixels from the origin; flip turns the rows upside
     * down, since GL rows run from the bottom.
     */
    public Bitmap captureBitmap(int width, int height, boolean flip) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.position(0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        if (!flip) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        return flipped;
    }

    public Bitmap readBitmap(int width, int height, boolean flip) {
        return captureBitmap(width, height, flip);
    }

    public void release() {
        if (drawerSurface != null) {
            drawerSurface.release();
            drawerSurface = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        callback = null;
    }
}
