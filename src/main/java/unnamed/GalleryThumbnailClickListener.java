/*
 * Opens the tapped gallery thumbnail. It logs the click, refreshes the adapter's visible rects and
 * measures the tapped view's rect, then sends the index with that rect to the host.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.linecorp.sodacam.android.gallery.GalleryActivity;

class GalleryThumbnailClickListener implements GalleryAdapter.SelectionListener {
    final GalleryViewController gallery;

    GalleryThumbnailClickListener(GalleryViewController galleryGridFragment) {
        this.gallery = galleryGridFragment;
    }

    public void openItem(View view, int i) {
        AnalyticsTracker.logEvent("gallery", "list", "thumbnail", null);
        this.gallery.photoAdapter.updateVisibleRects();
        Rect computeItemRect = this.gallery.photoAdapter.computeItemRect(view);
        // With a header, the adapter position counts it, so position 5 becomes photo index 4.
        if (this.gallery.hasHeader) {
            i--;
        }
        this.gallery.host.dispatchPhotoSelected(new GalleryActivity.GalleryViewParams(i, computeItemRect, true, false, false));
    }
}
