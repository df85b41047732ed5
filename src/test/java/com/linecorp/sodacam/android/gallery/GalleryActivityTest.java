/*
 * Drives GalleryActivity under Robolectric against a FakeMediaStore that setUp fills with three
 * images: two in Camera and one in Soda. The tests then check the grid, the album picker,
 * multi-select delete and the banner row, along with the viewer's paging, taps, swipe-down close,
 * pinch, delete, filter, share and video play. Each test opens the screen with open() or
 * openViewer(). After each action it calls settle(), which drains the AsyncTask serial executor
 * and GalleryStoreTest's pending work, then lays the content out at 1080 by 1920, so the views
 * clicked next exist at their places. Static state shared across tests is reset in setUp: the
 * EventBus, ClickUtils' last tap time and the built-in filters. tearDown advances the main looper
 * clock and destroys any activity that was opened.
 */
package com.linecorp.sodacam.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.google.gson.Gson;
import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.edit.EditLayout;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.gallery.galleryend.view.GalleryItemView;
import com.linecorp.sodacam.android.gallery.galleryend.view.GalleryViewPager;
import com.linecorp.sodacam.android.scheme.SchemeActivity;
import com.linecorp.sodacam.android.scheme.SchemeType;
import com.linecorp.sodacam.android.share.type.AppType;
import com.linecorp.sodacam.android.share.ui.BottomShareView;
import com.linecorp.sodacam.android.webview.WebViewActivity;
import com.snowcorp.sodacn.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.BannerPreference;
import unnamed.ClickUtils;
import unnamed.EventBus;
import unnamed.FakeMediaStore;
import unnamed.GalleryStoreTest;
import unnamed.GalleryViewFragment;

/**
 * The gallery as the camera opens it, on a MediaStore filled with images made here: the grid,
 * its banner, the album list, multi-select delete, the viewer (its gestures, back, video
 * play) and the share row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryActivityTest {
    private Context context;
    private FakeMediaStore media;
    private Activity activity;
    /**
     * Null until open() runs; tearDown destroys the activity only when a test got that far.
     */
    private ActivityController<GalleryActivity> controller;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        GalleryStoreTest.setAppContext(context);
        // the viewer's filter list reads the built-in filters the application makes at start
        LutFilterModelManager.INSTANCE.make();
        // Granted by default so open() goes straight to the grid; the permission test denies it
        // again before opening.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test gets a freshly installed store, which the lines below fill.
        media = FakeMediaStore.install();
        // The bus is a singleton, so clearing it keeps a previous test's album and current item
        // out of this one.
        EventBus.getInstance().clear();
        // the tap guard's clock is static, and each test's clock starts again
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Half of Long.MIN_VALUE puts the last tap far in the past, so a test's first tap passes
        // the guard. The current time minus this value still fits in a long, which the current
        // time minus Long.MIN_VALUE would not.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        // Colours are ARGB. c.png, the red image with the largest last value, is treated as the
        // newest: the grid's first cell shows its red, and deleting it in the viewer leaves b.png
        // shown.
        media.addImage(context, "Camera", "a.png", 0xff0000ff, 100);
        media.addImage(context, "Camera", "b.png", 0xff00ff00, 200);
        media.addImage(context, "Soda", "c.png", 0xffff0000, 300);
    }

    private void open() throws Exception {
        // setup() takes the activity through create, start, resume and visible before the first
        // settle.
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /**
     * The media store is one for the app: a gallery left open would go on following it.
     */
    @After
    public void tearDown() {
        // the tap throttles are static and reopen on the main looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // A test that fails before open() leaves controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void settle() throws Exception {
        // Three passes, because work finished in one pass can queue more, and each layout can bind
        // cells whose loading needs another pass.
        for (int i = 0; i < 3; i++) {
            // the grid deletes on an AsyncTask, whose tasks run one after another
            CountDownLatch latch = new CountDownLatch(1);
            // A task queued behind everything already on the serial executor: once it counts down,
            // every earlier task there has run.
            AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
            // The ten-second bound turns a stuck background task into a failure rather than a
            // hang.
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            GalleryStoreTest.settle();
            // The content is measured and laid out at exactly 1080 by 1920 after each pass, so
            // getChildAt and the touch fractions work on real sizes.
            layout(activity.findViewById(android.R.id.content));
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.gallery_photo_list_view);
    }

    @Test
    public void theGalleryOpensOnAllPhotos() throws Exception {
        open();

        // Three photos from both albums, with no banner row.
        assertEquals(3, grid().getAdapter().getItemCount());
        // A positive child count shows the layout bound cells, not just that the adapter counted
        // items.
        assertTrue(grid().getChildCount() > 0);
    }

    /**
     * Native graphics, so the decoded bitmap holds real pixels for getPixel to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachCellShowsItsPhoto() throws Exception {
        open();
        // the newest photo comes first; Glide decodes it on its own threads
        ImageView thumbnail = grid().getChildAt(0).findViewById(R.id.gallery_photo_list_multi_item_image_view);
        // Ten-second deadline for the decode. The loop advances the main looper in 20 ms steps so
        // callbacks posted there run, and sleeps briefly to give the decoding threads time.
        long end = System.currentTimeMillis() + 10000L;
        while (!(thumbnail.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5L);
        }

        // Red is the colour given to c.png, the newest image.
        assertEquals(0xffff0000, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void thumbnailsKeepThreeScreensOfBitmapsForReuse() {
        // Tearing Glide down makes Glide.get build a fresh instance from the app's configuration,
        // rather than reuse one left by an earlier test.
        Glide.tearDown();

        // The expected size comes from the same calculator set to three screens, so the check
        // holds whatever the test display size is.
        assertEquals(new MemorySizeCalculator.Builder(context).setBitmapPoolScreens(3).build().getBitmapPoolSize(),
                Glide.get(context).getBitmapPool().getMaxSize());
    }

    @Test
    public void withoutStorageAccessTheGalleryWaitsForTheAnswerAndClosesOnADenial() throws Exception {
        // Denied before open(), so the activity has to ask instead of loading.
        shadowOf((Application) context).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        // Still open while the request waits for its answer.
        assertFalse(activity.isFinishing());

        // No dialog is answered here, so the denial is handed straight to the fragment tagged
        // PermissionRequester.
        activity.getFragmentManager().findFragmentByTag("PermissionRequester").onRequestPermissionsResult(0x2A,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The finish is checked only after a pause and a resume, the point at which the test
        // expects the activity to act on the answer.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingAnAlbumShowsOnlyItsPhotos() throws Exception {
        open();

        // Tapping the title opens the album list.
        activity.findViewById(R.id.gallery_title_text_view).performClick();
        settle();
        RecyclerView folders = activity.findViewById(R.id.gallery_folder_list);
        assertEquals(View.VISIBLE, folders.getVisibility());
        // All Photos, then the app's own album, then the rest
        assertEquals(3, folders.getAdapter().getItemCount());
        // The third row is the Camera album, which holds a.png and b.png.
        folders.getChildAt(2).performClick();
        settle();

        assertEquals(2, grid().getAdapter().getItemCount());
    }

    @Test
    public void selectedPhotosAreDeletedFromTheMediaStore() throws Exception {
        open();

        // each tap redraws the grid, and the next tap comes after that frame
        activity.findViewById(R.id.gallery_edit_textview).performClick();
        settle();
        // Selects the first two cells, c.png and b.png, leaving a.png.
        grid().getChildAt(0).performClick();
        settle();
        grid().getChildAt(1).performClick();
        settle();
        // The delete bar is visible once the two photos are selected.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_layout).getVisibility());
        activity.findViewById(R.id.delete_layout).performClick();
        settle();

        // Both selected photos are gone from the store and from the reloaded grid: three minus two
        // leaves one.
        assertEquals(1, media.count());
        assertEquals(1, grid().getAdapter().getItemCount());
    }

    @Test
    public void aThumbnailOpensTheViewerAtThatPhoto() throws Exception {
        open();

        grid().getChildAt(1).performClick();
        settle();

        GalleryViewFragment viewer = (GalleryViewFragment) ((GalleryActivity) activity).getSupportFragmentManager().findFragmentByTag("GalleryViewFragment");
        assertNotNull(viewer);
        // The position is zero-based, while the counter is one-based over the total: index 1 reads
        // 2/3.
        assertEquals(1, viewer.galleryViewModel.getCurrentGalleryItemPosition());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.gallery_view_top_text_count)).getText().toString());
    }

    @Test
    public void theViewersDeleteRemovesTheShownPhotoOnceConfirmed() throws Exception {
        open();
        grid().getChildAt(0).performClick();
        settle();
        // One second lets the viewer's opening and the tap guard's interval pass before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        activity.findViewById(R.id.gallery_view_btn_delete).performClick();
        // Confirms in the dialog that the delete button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        settle();

        // c.png is gone; b.png, next in order, is now shown as 1 of 2.
        assertEquals(2, media.count());
        assertTrue(EventBus.getInstance().getCurrentItem().displayName.endsWith("b.png"));
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.gallery_view_top_text_count)).getText().toString());
    }

    @Test
    public void theViewersFilterButtonHandsThePhotoToTheEditor() throws Exception {
        open();
        grid().getChildAt(0).performClick();
        settle();

        activity.findViewById(R.id.filter_action_group).performClick();
        settle();

        ViewGroup container = activity.findViewById(R.id.edit_layout_container);
        // The editor is added as the container's only child.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof EditLayout);
    }

    /**
     * Lets an app answer ACTION_SEND for images.
     */
    private void install(String packageName) {
        // The package name plus .Share names the activity that the shadow package manager
        // registers for the app.
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void theViewersShareRowSendsThePhotoToTheChosenApp() throws Exception {
        // Installed before open() so the share row can list the app; it is then the row's first
        // entry.
        install(AppType.LINE.packageName);
        open();
        grid().getChildAt(0).performClick();
        settle();
        // Item 0 of the current album is the photo the viewer opened at, the grid's first cell.
        Uri shown = EventBus.getInstance().getCurrentAlbum().getItems().get(0).uri;
        // taps closer than the double-tap guard's interval count as one
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        activity.findViewById(R.id.gallery_view_btn_share).performClick();
        settle();
        BottomShareView shareView = activity.findViewById(R.id.bottom_share);
        RecyclerView row = shareView.findViewById(R.id.gallery_view_bottom_share_listview);
        row.getChildAt(0).performClick();
        // Ten milliseconds let the posted start of the share run.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(AppType.LINE.packageName, sent.getPackage());
        // The stream extra must be the shown photo's URI, not just any image.
        assertEquals(shown, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Stores the banner the server would have sent; the grid reads it when it is built.
     */
    private static void saveBanner(String json) {
        // Gson accepts the unquoted keys and single-quoted strings of these test strings, because
        // its fromJson reads leniently.
        BannerPreference.getInstance().saveBanner(new Gson().fromJson(json, Banner.class));
    }

    @Test
    public void theBannerAboveTheGridOpensItsPage() throws Exception {
        saveBanner("{id:7, type:'GALLERY', link:'https://example.com/event', linkType:'IN_APP'}");
        open();

        // the banner is a row of its own above the three photos
        assertEquals(4, grid().getAdapter().getItemCount());
        // The banner is child 0, and its page's start is recorded straight from the click, with no
        // settle in between.
        grid().getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // An IN_APP link opens in the app's WebViewActivity, carried in the intent_url extra.
        assertEquals("https://example.com/event", started.getStringExtra("intent_url"));
    }

    @Test
    public void aBannerLinkOfTheAppOrOfAnotherAppOpensThere() throws Exception {
        // A link on the app's own scheme goes to SchemeActivity instead of the web view, with
        // keySchemeForceLoadListDb set.
        String appLink = SchemeType.getSchemePrefix() + "://album";
        saveBanner("{id:8, type:'GALLERY', link:'" + appLink + "', linkType:'IN_APP'}");
        open();
        grid().getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchemeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.parse(appLink), started.getData());
        assertTrue(started.getBooleanExtra("keySchemeForceLoadListDb", false));
        // Closed by hand so a second activity can open with the new banner; tearDown then destroys
        // only the second one.
        controller.pause().stop().destroy();

        // An EXTERNAL link is handed out as a plain ACTION_VIEW of the URL.
        saveBanner("{id:9, type:'GALLERY', link:'https://example.com/shop', linkType:'EXTERNAL'}");
        open();
        grid().getChildAt(0).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/shop"), started.getData());
    }

    @Test
    public void underABannerAThumbnailStillOpensItsOwnPhoto() throws Exception {
        saveBanner("{id:7, type:'GALLERY', link:'https://example.com/event', linkType:'IN_APP'}");
        open();

        // With the banner at position 0, child 1 is the first photo. The viewer must count from
        // the photo list, not the adapter position, so it reads 1/3, not 2/3.
        grid().getChildAt(1).performClick();
        settle();

        assertEquals("1/3", ((TextView) activity.findViewById(R.id.gallery_view_top_text_count)).getText().toString());
    }

    /**
     * One finger on the view, through the given points (x, y pairs as fractions of its size, 20 ms
     * apart): a tap when it does not move.
     */
    private static void touch(View view, float... points) {
        // Every event shares this down time, as the events of one gesture must.
        long down = SystemClock.uptimeMillis();
        // Points come as x, y pairs, so n values make n/2 events. The first is DOWN, the last UP
        // and the rest MOVE. Two pairs make a tap; five pairs make a DOWN, three MOVEs and an UP.
        int last = points.length / 2 - 1;
        for (int i = 0; i <= last; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step 20 ms from the down time. Fractions are scaled by the view's
            // current size, so the view must already be laid out.
            MotionEvent event = MotionEvent.obtain(down, down + 20L * i, action, points[2 * i] * view.getWidth(), points[2 * i + 1] * view.getHeight(), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Opens the viewer at the grid's first item, once its zoom-in has ended.
     */
    private GalleryViewPager openViewer() throws Exception {
        open();
        grid().getChildAt(0).performClick();
        settle();
        // The wait covers the viewer's zoom-in, and the second settle lays the pager out after it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        settle();
        return activity.findViewById(R.id.gallery_view_center_viewpager);
    }

    private GalleryViewFragment viewer() {
        return (GalleryViewFragment) ((GalleryActivity) activity).getSupportFragmentManager().findFragmentByTag("GalleryViewFragment");
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.gallery_view_top_text_count)).getText().toString();
    }

    @Test
    public void swipingLeftShowsTheNextPhoto() throws Exception {
        GalleryViewPager pager = openViewer();

        // A drag from 0.9 to 0.1 of the width over 80 ms, moving leftward across most of the page,
        // which pages forward.
        touch(pager, 0.9f, 0.5f, 0.8f, 0.5f, 0.5f, 0.5f, 0.15f, 0.5f, 0.1f, 0.5f);
        settle();

        // Page 2 of 3 is b.png, the next newest.
        assertEquals("2/3", count());
        assertTrue(EventBus.getInstance().getCurrentItem().displayName.endsWith("b.png"));
    }

    @Test
    public void aTapOnThePhotoHidesTheBarsAndTheNextBringsThemBack() throws Exception {
        GalleryViewPager pager = openViewer();
        View top = activity.findViewById(R.id.gallery_view_top_layout);
        View bottom = activity.findViewById(R.id.gallery_view_bottom_main_layout);

        // Down and up on the same point make a tap, not a drag.
        touch(pager, 0.5f, 0.5f, 0.5f, 0.5f);
        // The wait runs past a double-tap window, so the single tap is acted on, and lets the
        // bars' change finish.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        touch(pager, 0.5f, 0.5f, 0.5f, 0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void swipingDownClosesTheViewerBackToTheGrid() throws Exception {
        GalleryViewPager pager = openViewer();

        // A mostly downward drag from 0.2 to 0.8 of the height, with a slight sideways drift,
        // which the viewer takes as a close rather than a page change.
        touch(pager, 0.5f, 0.2f, 0.5f, 0.4f, 0.51f, 0.6f, 0.52f, 0.8f);
        settle();

        // The viewer fragment is removed and the grid shows again.
        assertNull(viewer());
        assertEquals(View.VISIBLE, grid().getVisibility());
    }

    /**
     * Two fingers on the view at x, moving apart from y0 / y1 to y0 - d / y1 + d (fractions of
     * its size) in steps, then lifted.
     */
    private static void pinch(View view, float x, float y0, float y1, float d) {
        // Every event of the pinch shares this down time.
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = x * view.getWidth();
        }
        // Down, second finger down, four moves, second finger up, then up. Pointer index 1 is
        // shifted into the action bits so the POINTER_DOWN and POINTER_UP events name the second
        // finger.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The spread grows by d/4 per move. At i 0 and 1 it is 0, at i 2 to 5 it runs from d/4
            // to d, and at i 6 and 7 the clamp holds it at d. With d 0.2, the fingers go from 0.4
            // and 0.6 to 0.2 and 0.8 of the height.
            float spread = d * Math.max(0, Math.min(4, i - 1)) / 4;
            at[0].y = (y0 - spread) * view.getHeight();
            at[1].y = (y1 + spread) * view.getHeight();
            // The first DOWN and the last UP carry one pointer; every event between them carries
            // both.
            int pointers = i == 0 || i == actions.length - 1 ? 1 : 2;
            MotionEvent event = MotionEvent.obtain(down, down + 20L * i, actions[i], pointers, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aPhotoZoomedInDoesNotCloseOnASwipeDown() throws Exception {
        GalleryViewPager pager = openViewer();

        pinch(pager, 0.5f, 0.4f, 0.6f, 0.2f);
        // The zoom must be in effect before the swipe, or the check below would prove nothing.
        assertTrue(pager.isCurrentZoomed());
        // The same swipe-down as the close test; here it must leave the viewer open.
        touch(pager, 0.5f, 0.2f, 0.5f, 0.4f, 0.51f, 0.6f, 0.52f, 0.8f);
        settle();

        assertNotNull(viewer());
    }

    @Test
    public void backClosesTheShareRowFirstAndThenTheViewer() throws Exception {
        openViewer();
        activity.findViewById(R.id.gallery_view_btn_share).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_share).getVisibility());

        activity.onBackPressed();
        settle();
        // One second lets the row's hide finish before its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_share).getVisibility());
        // The first back closes only the share row; the viewer stays.
        assertNotNull(viewer());

        activity.onBackPressed();
        settle();
        assertNull(viewer());
        assertEquals(View.VISIBLE, grid().getVisibility());
    }

    @Test
    public void thePlayButtonPlaysTheVideoToItsEnd() throws Exception {
        String path = new java.io.File(context.getCacheDir(), "Camera/clip.mp4").getAbsolutePath();
        // A value of 400 is past the images' values, so the video is the grid's first item and the
        // viewer opens on it.
        media.add(path, "video/mp4", "Camera", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 400, 1000);
        // The shadow player is told the clip lasts 1000 ms with no preparation delay, so playback
        // ends after a second of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        GalleryViewPager pager = openViewer();
        GalleryItemView page = pager.getCurrentHolder();
        View bottom = activity.findViewById(R.id.gallery_view_bottom_main_layout);
        // the video view's surface comes when the view is first drawn
        TextureView video = null;
        // The pager's pages are tagged with the item view they show, so the current page's video
        // view is found by that tag.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getTag() == page) {
                video = pager.getChildAt(i).findViewById(R.id.gallery_view_pager_item_video_view);
            }
        }
        // The listener gets a SurfaceTexture made here before play is pressed.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1440);

        page.playButton.performClick();
        // Half a second in, playback is under way: the button, the still image and the bottom bar
        // are hidden.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, page.playButton.getVisibility());
        assertEquals(View.GONE, page.imageView.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        // Another second passes the clip's 1000 ms end, and all three come back.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.playButton.getVisibility());
        assertEquals(View.VISIBLE, page.imageView.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }
}
