package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.linecorp.sodacam.android.infra.model.Size;

/**
 * Zoom animation between a grid thumbnail and the full-screen image: the bitmap's bounds at the
 * start and at the end are set first, then createZoomAnimator moves and scales the image view from
 * one to the other.
 */
public class DisposableBag {
    public Rect thumbRect;
    private RectF startBounds = new RectF();
    private RectF endBounds = new RectF();

    /**
     * The bitmap's size fitted into the usable screen.
     */
    public Size computeTargetSize(Context context, int width, int height) {
        float scale = Math.min(ScreenSize.getScreenWidth() / (float) width, ScreenSize.getUsableHeight() / (float) height);
        Size size = new Size();
        size.width = Math.round(width * scale);
        size.height = Math.round(height * scale);
        return size;
    }

    public void setStartBounds(Bitmap bitmap, Rect rect, ImageView.ScaleType scaleType) {
        startBounds = computeBounds(bitmap, rect, scaleType);
    }

    public void setEndBounds(Bitmap bitmap, Rect rect, ImageView.ScaleType scaleType) {
        endBounds = computeBounds(bitmap, rect, scaleType);
    }

    /**
     * Where the bitmap lies when drawn into rect: inside it for FIT_CENTER, covering it for any
     * other scale type (CENTER_CROP). A null rect leaves the bitmap at the origin, unscaled.
     */
    static RectF computeBounds(Bitmap bitmap, Rect rect, ImageView.ScaleType scaleType) {
        if (rect == null) {
            return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        float scaleX = rect.width() / (float) bitmap.getWidth();
        float scaleY = rect.height() / (float) bitmap.getHeight();
        float scale = scaleType == ImageView.ScaleType.FIT_CENTER ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = rect.exactCenterX() - width / 2;
        float top = rect.exactCenterY() - height / 2;
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * The view is laid out at the size of the end bounds; zooming in runs from the start bounds to
     * the end bounds, zooming out the other way.
     */
    public AnimatorSet createZoomAnimator(Activity activity, ImageView view, Size size, long delay, long duration, boolean zoomIn) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = Math.round(endBounds.width());
        params.height = Math.round(endBounds.height());
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setPivotX(0);
        view.setPivotY(0);

        RectF from = zoomIn ? startBounds : endBounds;
        RectF to = zoomIn ? endBounds : startBounds;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from.left - view.getLeft(), to.left - view.getLeft()),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from.top - view.getTop(), to.top - view.getTop()),
                ObjectAnimator.ofFloat(view, View.SCALE_X, from.width() / endBounds.width(), to.width() / endBounds.width()),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from.height() / endBounds.height(), to.height() / endBounds.height()));
        set.setStartDelay(delay);
        set.setDuration(duration);
        return set;
    }
}
