/*
 * The whole process shares this one map from media id to GalleryItem. get and put lock the same
 * instance, so concurrent callers do not corrupt it. get returns null for an id never put.
 */
package unnamed;

import java.util.HashMap;

/**
 * Gallery items already read from MediaStore, by media id.
 */
public class MediaCache {
    private static final MediaCache instance = new MediaCache();
    private final HashMap<String, GalleryItem> items = new HashMap<>();

    public static MediaCache getInstance() {
        return instance;
    }

    public synchronized GalleryItem get(String mediaId) {
        return items.get(mediaId);
    }

    public synchronized void put(String mediaId, GalleryItem item) {
        items.put(mediaId, item);
    }
}
