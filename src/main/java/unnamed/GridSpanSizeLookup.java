package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Sizes grid cells by adapter item; the span count is read on each call, so it follows later
 * span-count changes.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GalleryViewController controller;

    GridSpanSizeLookup(GalleryViewController galleryViewController) {
        this.controller = galleryViewController;
    }

    @Override
    public int getSpanSize(int position) {
        // Full-span items take the whole row, all others a single column.
        return this.controller.photoAdapter.isBannerPosition(position) ? this.controller.layoutManager.getSpanCount() : 1;
    }
}
