/*
 * Loads the gallery's current item as a bitmap, then in onResult zooms that bitmap from its
 * thumbnail rectangle to the fragment's bounds. executeExceptionSafely stores the bitmap in a
 * field that onResult reads, so onResult relies on the load having run first. A missing bitmap
 * ends the zoom without animating. Start and end bounds go onto the fragment's disposableHolder
 * before it builds the AnimatorSet, whose end listener calls endZoomAnimation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.infra.config.GlideModuleConfig;
import com.linecorp.sodacam.android.infra.model.Size;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;

class GalleryZoomTask implements TaskCallback {
    /**
     * Target size computed in onResult from the bitmap's dimensions and passed to
     * createZoomAnimator.
     */
    Size size;
    /**
     * Written by executeExceptionSafely and read by onResult; it stays null if the load threw.
     */
    Bitmap bitmap;

    final GalleryViewFragment fragment;
    final Activity activity;

    GalleryZoomTask(GalleryViewFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public boolean executeExceptionSafely() throws Exception, Error {
        GalleryItem selectimage = fragment.galleryViewModel.getCurrentGalleryItem();
        // Disk caching is off and the bitmap is requested at the thumbnail size in both
        // dimensions; get() blocks until Glide finishes or throws.
        bitmap = fragment.requestManager
                .asBitmap()
                .load(selectimage.uri)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .submit(GlideModuleConfig.getThumbnailSize(), GlideModuleConfig.getThumbnailSize())
                .get();

        // onResult ignores this flag and tests the bitmap field instead.
        return false;
    }

    @Override
    public void onResult(boolean success, Exception ex) {
        if (androidx.core.app.b.b(activity)) {
            return;
        }

        // A load exception is only logged; the null-bitmap check below decides what happens.
        if (ex != null) {
            GalleryViewFragment.logger.error("startZoomAnimation :image loading failed with Glider", ex);
        }

        if (bitmap == null) {
            GalleryViewFragment.logger.error("GalleryViewFragment.startZoomAnimation: bitmap is null.");

            fragment.endZoomAnimation();
            return;
        }

        size = fragment.disposableHolder.computeTargetSize(activity,
                bitmap.getWidth(),
                bitmap.getHeight());

        fragment.zoomAnimationImageView.setImageBitmap(bitmap);
        fragment.zoomAnimationImageView.invalidate();

        int screen_height = ScreenSize.getUsableHeight();
        int screen_width = ScreenSize.getScreenWidth();
        // A positive laid-out view height replaces the usable screen height, so a 1800-pixel view
        // gives an end rectangle of 0,0,width,1800. The width always comes from the screen.
        if (fragment.getView() != null && fragment.getView().getHeight() > 0) {
            screen_height = fragment.getView().getHeight();
        }

        // The thumbnail rectangle is stored on the holder as thumbRect and also serves as the
        // start bounds.
        fragment.disposableHolder.thumbRect = fragment.galleryViewModel.getGalleryThumbRect();
        Rect rthumbnail = fragment.galleryViewModel.getGalleryThumbRect();
        Rect rscreen = new Rect(new Rect(0, 0, screen_width, screen_height));

        // zoom from the thumbnail bounds to the full view bounds
        fragment.disposableHolder.setStartBounds(bitmap, rthumbnail, ImageView.ScaleType.CENTER_CROP);
        fragment.disposableHolder.setEndBounds(bitmap, rscreen, ImageView.ScaleType.FIT_CENTER);

        AnimatorSet r = fragment.disposableHolder.createZoomAnimator(activity, fragment.zoomAnimationImageView, size, 0, 200, true);
        r.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (FeatureFlag.getEnabled()) GalleryViewFragment.logger.debug("call onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Polls the static zoomAnimationRunning flag up to ten times, sleeping 100 ms each
                // time, on the thread that delivers this callback. endZoomAnimation runs whether
                // the flag turns true or the loop runs out, but an exception such as an
                // interrupted sleep is only logged and skips it.
                fragment.zoomAnimationImageView.clearAnimation();
                try {
                    // wait up to about a second for the image to finish loading
                    for (int i = 0; i < 10; ++i) {
                        if (GalleryViewFragment.zoomAnimationRunning) {
                            GalleryViewFragment.logger.info("zoomAnimation : animation end");
                            fragment.endZoomAnimation();
                            return;
                        }
                        Thread.sleep(100);
                    }
                    GalleryViewFragment.logger.info("zoomAnimation : animation end, but image is not loaded");
                    fragment.endZoomAnimation();
                } catch (Exception ex) {
                    GalleryViewFragment.logger.error(ex);
                }
            }
        });
        r.start();
    }
}
