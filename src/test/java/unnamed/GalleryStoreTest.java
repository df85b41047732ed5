/*
 * Tests the gallery's album loading and folder list against a FakeMediaStore filled with images
 * made here. setUp points SodaApplication's static context at the test application, grants storage
 * permission, installs a fresh store and clears the EventBus singleton. Loads run on
 * ThreadPools.diskExecutor and post back to the main looper, so each test calls settle() after an
 * action and before asserting. Expected orders follow the modified times the tests give, newest
 * first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The gallery's media store and folder list, read from a MediaStore filled with images made here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryStoreTest {
    private Context context;
    private FakeMediaStore media;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The test runs under a plain Application, so SodaApplication's static context is set by
        // hand.
        setAppContext(context);
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media = FakeMediaStore.install();
        // EventBus is a singleton; clearing it keeps an album loaded by an earlier test out of
        // this one.
        EventBus.getInstance().clear();
    }

    /**
     * Writes SodaApplication's static appContext field by reflection; the null receiver is allowed
     * because the field is static.
     */
    public static void setAppContext(Context context) throws Exception {
        Field field = SodaApplication.class.getDeclaredField("appContext");
        field.setAccessible(true);
        field.set(null, context);
    }

    /**
     * Lets the disk thread finish its queue, then runs what it posted to the main thread; twice, as
     * a load queues a window read from the main thread.
     */
    public static void settle() throws Exception {
        // Each pass queues a countdown behind whatever the disk executor holds, waits up to 10 s
        // for it, then idles the main looper; three passes cover work that hops from disk to main
        // thread and back.
        for (int i = 0; i < 3; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            ThreadPools.diskExecutor.execute(latch::countDown);
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void albumListsItsImagesNewestFirstAndReportsThem() throws Exception {
        // Modified times 100, 300 and 200 give the order new, mid, old across both buckets, since
        // All Photos is loaded without a bucket.
        media.addImage(context, "Camera", "old.png", 0xff0000ff, 100);
        media.addImage(context, "Camera", "new.png", 0xff00ff00, 300);
        media.addImage(context, "Soda", "mid.png", 0xffff0000, 200);
        List<String> loaded = new ArrayList<>();
        List<Integer> changed = new ArrayList<>();
        EventBus.getInstance().albumLoaded().subscribe(event -> loaded.add(event.name));
        EventBus.ItemChangeListener listener = (item, index) -> changed.add(index);
        EventBus.getInstance().addListener(listener);

        EventBus.getInstance().loadAlbum(null, "All Photos", false);
        settle();
        EventBus.getInstance().removeListener(listener);

        ArrayList<GalleryItem> items = EventBus.getInstance().getCurrentAlbum().getItems();
        assertEquals(3, items.size());
        assertTrue(items.get(0).displayName.endsWith("new.png"));
        assertTrue(items.get(1).displayName.endsWith("mid.png"));
        assertTrue(items.get(2).displayName.endsWith("old.png"));
        assertTrue(items.get(0).isImage());
        // The item's uri is built from the Images content uri plus the item's path field, not from
        // the Files uri it was read from.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(items.get(0).path).build(), items.get(0).uri);
        assertEquals(1, loaded.size());
        // One change callback per item, three in all, while albumLoaded fires once for the whole
        // load.
        assertEquals(3, changed.size());
        // With no position set, the current item is the first and newest one.
        assertEquals(items.get(0), EventBus.getInstance().getCurrentItem());
    }

    @Test
    public void bucketIsFilteredAndReadAgainKeepsThePosition() throws Exception {
        media.addImage(context, "Camera", "a.png", 0xff0000ff, 100);
        media.addImage(context, "Camera", "b.png", 0xff00ff00, 200);
        media.addImage(context, "Soda", "c.png", 0xffff0000, 300);
        // Buckets are matched by the same hashCode text that FakeMediaStore.add writes as
        // bucket_id.
        String camera = String.valueOf("Camera".hashCode());
        List<String> updated = new ArrayList<>();
        EventBus.getInstance().albumUpdated().subscribe(event -> updated.add(event.bucketId));

        EventBus.getInstance().loadAlbum(camera, "Camera", false);
        settle();
        assertEquals(2, EventBus.getInstance().getCurrentAlbum().getItems().size());

        // Position 1 is a.png: in the Camera bucket b (200) comes before a (100).
        EventBus.getInstance().setCurrentPosition(1);
        // d.png is older (50) than both, so it lands after a.png and position 1 still names a.
        media.addImage(context, "Camera", "d.png", 0xff000000, 50);
        EventBus.getInstance().refresh();
        settle();

        assertEquals(3, EventBus.getInstance().getCurrentAlbum().getItems().size());
        // Only the refresh published albumUpdated, once, with the Camera bucket id; the first load
        // did not.
        assertEquals(1, updated.size());
        assertEquals(camera, updated.get(0));
        assertTrue(EventBus.getInstance().getCurrentItem().displayName.endsWith("a.png"));
    }

    @Test
    public void windowsBeyondTheFirstStayPlaceholdersUntilPrefetched() throws Exception {
        // Five items past one window, so the last five start as placeholders.
        int count = EventBus.WINDOW_SIZE + 5;
        for (int i = 0; i < count; i++) {
            // The files need not exist since only listing is checked; modified times of 1000 minus
            // i keep insertion order as display order.
            media.add("/none/" + i + ".jpg", "image/jpeg", "Camera", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 1000 - i, 0);
        }
        EventBus.getInstance().loadAlbum(null, "All Photos", false);
        settle();
        ArrayList<GalleryItem> items = EventBus.getInstance().getCurrentAlbum().getItems();
        assertEquals(count, items.size());
        // Items beyond the first window are present but are placeholders with an empty
        // displayName.
        assertEquals("", items.get(count - 1).displayName);

        // Prefetching from index WINDOW_SIZE fills the second window into the same item objects,
        // so the list fetched before the prefetch shows the new name.
        EventBus.getInstance().prefetchFrom(EventBus.WINDOW_SIZE);
        settle();
        assertEquals("/none/" + (count - 1) + ".jpg", items.get(count - 1).displayName);
    }

    @Test
    public void folderListPutsAllPhotosFirstThenTheAppsAlbumAndCountsBuckets() throws Exception {
        media.addImage(context, "Alpha", "a.png", 0xff0000ff, 100);
        media.addImage(context, "Soda", "s1.png", 0xff00ff00, 200);
        media.addImage(context, "Soda", "s2.png", 0xff00ff00, 300);
        // A MEDIA_TYPE_NONE row belongs to no folder, so Docs is absent and All Photos counts 3.
        media.add("/none/doc.pdf", "application/pdf", "Docs", MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, 400, 0);
        FolderLoader loader = new FolderLoader();
        List<ArrayList<AlbumInfo>> published = new ArrayList<>();
        // folderSubject emits whole folder lists; a single load is expected to emit once.
        loader.folderSubject.subscribe(published::add);

        loader.loadFolders();
        settle();

        assertEquals(1, published.size());
        ArrayList<AlbumInfo> folders = published.get(0);
        assertEquals(3, folders.size());
        // All Photos comes first with a null bucket id, then the Soda bucket ahead of Alpha.
        assertNull(folders.get(0).bucketId);
        assertEquals("Soda", folders.get(1).displayName);
        assertEquals("Alpha", folders.get(2).displayName);
        assertEquals(3, loader.countItems(folders.get(0)));
        assertEquals(2, loader.countItems(folders.get(1)));
        // The cover is the bucket's newest item: s2 at 300 over s1 at 200.
        assertTrue(loader.getCoverPath(folders.get(1)).endsWith("s2.png"));
    }

    @Test
    public void removedItemsLeaveTheListAtOnce() throws Exception {
        media.addImage(context, "Camera", "a.png", 0xff0000ff, 100);
        media.addImage(context, "Camera", "b.png", 0xff00ff00, 200);
        EventBus.getInstance().loadAlbum(null, "All Photos", false);
        settle();
        GalleryItem first = EventBus.getInstance().getCurrentAlbum().getItems().get(0);

        List<GalleryItem> removed = new ArrayList<>();
        removed.add(first);
        // notifyRemoved changes the list at once: no settle runs before the assertions.
        EventBus.getInstance().getMediaStore().notifyRemoved(removed);

        assertEquals(1, EventBus.getInstance().getCurrentAlbum().getItems().size());
        assertNotNull(EventBus.getInstance().getCurrentItem());
        // With b.png at index 0 removed, the current item becomes a.png, the one remaining item.
        assertTrue(EventBus.getInstance().getCurrentItem().displayName.endsWith("a.png"));
    }
}
