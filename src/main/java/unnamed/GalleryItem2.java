package unnamed;

/**
 * A grid cell: the gallery item with its select state.
 */
public class GalleryItem2 {
    public GalleryItem item;
    public boolean selectable;
    public boolean checked;

    public GalleryItem2(GalleryItem item) {
        this.item = item;
    }

    public GalleryItem2(GalleryItem item, boolean selectable, boolean checked) {
        this.item = item;
        this.selectable = selectable;
        this.checked = checked;
    }
}
