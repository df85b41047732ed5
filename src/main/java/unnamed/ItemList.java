/*
 * Holds a list of GalleryItem. setItems and setItemAt lock on the list, while getItems returns the
 * live list itself and clearItems and indexOfName read or change it without the lock.
 */
package unnamed;

import java.util.ArrayList;

public class ItemList {
    private ArrayList<GalleryItem> items = new ArrayList();

    public void setItems(ArrayList<GalleryItem> videoClipItem) {
        synchronized (this.items) {
            this.items.clear();
            this.items.addAll(videoClipItem);
        }
    }

    public ArrayList<GalleryItem> getItems() {
        return this.items;
    }

    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    public void setItemAt(int i, GalleryItem videoClipItem) {
        synchronized (this.items) {
            String.format("%d", new Object[]{Integer.valueOf(this.items.size())});
            // Indexes at or past the end are ignored; a negative index makes ArrayList.get throw.
            if (i >= this.items.size()) {
                return;
            }
            GalleryItem current = this.items.get(i);
            // A slot is filled only if it is empty or its displayName is blank, so a named item is
            // never overwritten.
            if (current == null || com.linecorp.sodacam.android.utils.StringUtils.isBlank(current.displayName)) {
                this.items.set(i, videoClipItem);
            }
        }
    }

    public int indexOfName(String str) {
        ArrayList arrayList = this.items;
        // Returns the index of the first case-insensitive displayName match, skipping null items
        // and null names, or -1 if none matches.
        for (int i = 0; i < arrayList.size(); i++) {
            GalleryItem videoClipItem = (GalleryItem) arrayList.get(i);
            if (videoClipItem != null) {
                if (videoClipItem.displayName != null && videoClipItem.displayName.equalsIgnoreCase(str)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
