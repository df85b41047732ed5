package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The gallery's media store, shared by the grid, the viewer and the camera: the items of the
 * current album, newest first. Loading an album first fills the list with empty placeholders (one
 * per media id, with an empty displayName), then reads the rows in windows on the disk thread and
 * reports each filled item to the ItemChangeListeners. Album and change events are published on
 * the main thread.
 */
public class EventBus {
    private static final Logger LOGGER = LoggerHolder.GALLERY;
    /**
     * Items read per window.
     */
    static final int WINDOW_SIZE = 60;

    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * An album was loaded or read again.
     */
    public static class AlbumEvent {
        public final String bucketId;
        public final String name;

        AlbumEvent(String bucketId, String name) {
            this.bucketId = bucketId;
            this.name = name;
        }
    }

    /**
     * The media of the device changed.
     */
    public static class ChangeEvent {
    }

    public interface ItemChangeListener {
        void onItemChanged(GalleryItem item, int index);
    }

    private final ItemList items = new ItemList();
    private final List<ItemChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final PublishSubject<AlbumEvent> loaded = PublishSubject.create();
    private final PublishSubject<AlbumEvent> updated = PublishSubject.create();
    private final PublishSubject<AlbumEvent> changed = PublishSubject.create();
    private final PublishSubject<AlbumEvent> itemsLoaded = PublishSubject.create();
    private final rx.subjects.PublishSubject<ChangeEvent> changes = rx.subjects.PublishSubject.create();

    private String bucketId;
    private String name;
    private volatile int currentPosition;
    /**
     * Counts album loads; a window read for an older load is dropped.
     */
    private volatile int generation;
    private ContentObserver observer;

    /**
     * Watches MediaStore, so that a change reads the current album again. Later calls do nothing.
     */
    public synchronized void initialize() {
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                refresh();
                changed.onNext(new AlbumEvent(bucketId, name));
                changes.onNext(new ChangeEvent());
            }
        };
        // The external volume and everything under it: files, images and videos.
        SodaApplication.getAppContext().getContentResolver().registerContentObserver(
                Uri.parse("content://" + MediaStore.AUTHORITY + "/external"), true, observer);
    }

    public void clear() {
        generation++;
        items.clearItems();
        currentPosition = 0;
    }

    /**
     * Reads the album's media ids on the disk thread and then its first window. keepPosition reads
     * the same album again: the current position stays, and albumUpdated is published instead of
     * albumLoaded.
     */
    public void loadAlbum(String bucketId, String name, boolean keepPosition) {
        this.bucketId = bucketId;
        this.name = name;
        final int load = ++generation;
        ThreadPools.diskExecutor.execute(() -> {
            ArrayList<GalleryItem> placeholders = readIds(bucketId);
            BackgroundTask.post(() -> {
                if (load != generation) {
                    return;
                }
                items.setItems(placeholders);
                if (!keepPosition || currentPosition >= placeholders.size()) {
                    currentPosition = 0;
                }
                AlbumEvent event = new AlbumEvent(bucketId, name);
                if (keepPosition) {
                    updated.onNext(event);
                } else {
                    loaded.onNext(event);
                }
                itemsLoaded.onNext(event);
                fillWindow(currentPosition, currentPosition + WINDOW_SIZE, true);
            });
        });
    }

    /**
     * Reads the current album again and keeps the position.
     */
    public void refresh() {
        loadAlbum(bucketId, name, true);
    }

    public void reload() {
        reloadFrom(0);
    }

    /**
     * Reports the window from index to the listeners again, reading what is not filled yet.
     */
    public void reloadFrom(int index) {
        fillWindow(index, index + WINDOW_SIZE, true);
    }

    public void prefetchFrom(int index) {
        fillWindow(index, index + WINDOW_SIZE, false);
    }

    public void prefetchBefore(int index) {
        fillWindow(index - WINDOW_SIZE, index, false);
    }

    /**
     * Fills the placeholders in [from, to) on the disk thread. With reportAll, the items already
     * filled are reported as well.
     */
    private void fillWindow(int from, int to, boolean reportAll) {
        final int load = generation;
        ArrayList<GalleryItem> snapshot = new ArrayList<>(items.getItems());
        final int start = Math.max(0, from);
        final int end = Math.min(snapshot.size(), to);
        if (start >= end) {
            return;
        }
        ThreadPools.diskExecutor.execute(() -> {
            HashMap<String, Integer> missing = new HashMap<>();
            for (int i = start; i < end; i++) {
                GalleryItem item = snapshot.get(i);
                if (isPlaceholder(item)) {
                    missing.put(item.path, i);
                }
            }
            HashMap<Integer, GalleryItem> filled = readItems(missing);
            BackgroundTask.post(() -> {
                if (load != generation) {
                    return;
                }
                for (int i = start; i < end; i++) {
                    GalleryItem item = filled.get(i);
                    if (item != null) {
                        items.setItemAt(i, item);
                    } else if (reportAll && !isPlaceholder(snapshot.get(i))) {
                        item = snapshot.get(i);
                    }
                    if (item != null) {
                        for (ItemChangeListener listener : listeners) {
                            listener.onItemChanged(item, i);
                        }
                    }
                }
            });
        });
    }

    private static boolean isPlaceholder(GalleryItem item) {
        return item == null || item.displayName == null || item.displayName.isEmpty();
    }

    private static String bucketSelection(String bucketId) {
        return bucketId == null ? FolderLoader.buildMediaTypeSelection()
                : FolderLoader.appendMediaTypeSelection(String.format(Locale.US, "%s=?", MediaStore.MediaColumns.BUCKET_ID));
    }

    /**
     * One placeholder per image or video of the bucket, in FILE_SORT_ORDER.
     */
    private ArrayList<GalleryItem> readIds(String bucketId) {
        ArrayList<GalleryItem> result = new ArrayList<>();
        ContentResolver resolver = SodaApplication.getAppContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(FolderLoader.getFilesUri(), new String[]{BaseColumns._ID}, bucketSelection(bucketId),
                    bucketId == null ? null : new String[]{bucketId}, FolderLoader.FILE_SORT_ORDER);
            while (cursor != null && cursor.moveToNext()) {
                GalleryItem item = new GalleryItem();
                item.path = cursor.getString(0);
                item.displayName = "";
                result.add(item);
            }
        } catch (Exception e) {
            LOGGER.error(e);
        } finally {
            FileUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Reads the rows of the given media ids; the result maps list index to item.
     */
    private HashMap<Integer, GalleryItem> readItems(HashMap<String, Integer> indexById) {
        HashMap<Integer, GalleryItem> result = new HashMap<>();
        if (indexById.isEmpty()) {
            return result;
        }
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < indexById.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        String selection = String.format(Locale.US, "%s IN (%s)", BaseColumns._ID, marks);
        FolderLoader loader = new FolderLoader();
        Cursor cursor = null;
        try {
            cursor = SodaApplication.getAppContext().getContentResolver().query(FolderLoader.getFilesUri(), FolderLoader.FILE_PROJECTION,
                    selection, indexById.keySet().toArray(new String[0]), null);
            while (cursor != null && cursor.moveToNext()) {
                String mediaId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
                GalleryItem item = MediaCache.getInstance().get(mediaId);
                if (item == null) {
                    item = loader.createItem(cursor, mediaId);
                    MediaCache.getInstance().put(mediaId, item);
                }
                result.put(indexById.get(mediaId), item);
            }
        } catch (Exception e) {
            LOGGER.error(e);
        } finally {
            FileUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Takes deleted items out of the list at once, before the store is read again.
     */
    public void notifyRemoved(List<GalleryItem> removed) {
        ArrayList<GalleryItem> rest = new ArrayList<>(items.getItems());
        rest.removeAll(removed);
        items.setItems(rest);
        if (currentPosition >= rest.size()) {
            currentPosition = Math.max(0, rest.size() - 1);
        }
    }

    public EventBus getMediaStore() {
        return this;
    }

    public ItemList getItems() {
        return items;
    }

    public ItemList getCurrentAlbum() {
        return items;
    }

    public GalleryItem getCurrentItem() {
        ArrayList<GalleryItem> list = items.getItems();
        synchronized (list) {
            return currentPosition < list.size() ? list.get(currentPosition) : null;
        }
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void addListener(ItemChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ItemChangeListener listener) {
        listeners.remove(listener);
    }

    public void addItemChangeListener(ItemChangeListener listener) {
        addListener(listener);
    }

    public void removeItemChangeListener(ItemChangeListener listener) {
        removeListener(listener);
    }

    public Observable<AlbumEvent> albumLoaded() {
        return loaded;
    }

    public Observable<AlbumEvent> albumUpdated() {
        return updated;
    }

    /**
     * MediaStore changed; published after the re-read was asked for.
     */
    public Observable<AlbumEvent> observeChanges() {
        return changed;
    }

    /**
     * The item list was replaced, by a load or a re-read.
     */
    public Observable<AlbumEvent> observeItems() {
        return itemsLoaded;
    }

    /**
     * The changes of observeChanges, for RxJava 1 subscribers.
     */
    public rx.Observable<ChangeEvent> changes() {
        return changes;
    }
}
