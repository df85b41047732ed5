package unnamed;

/**
 * Reads the items around the current one, so the viewer's neighbouring pages have theirs.
 */
class GalleryPreloader {
    static void preload() {
        EventBus store = EventBus.getInstance();
        int position = store.getCurrentItem() == null ? 0 : store.getCurrentAlbum().getItems().indexOf(store.getCurrentItem());
        store.prefetchBefore(position);
        store.prefetchFrom(Math.max(0, position));
    }
}
