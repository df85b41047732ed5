package com.linecorp.sodacam.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.edit.EditLayout;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.share.type.AppType;
import com.linecorp.sodacam.android.share.ui.BottomShareView;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ClickUtils;
import unnamed.EventBus;
import unnamed.FakeMediaStore;
import unnamed.GalleryStoreTest;
import unnamed.GalleryViewFragment;

/**
 * The gallery as the camera opens it, on a MediaStore filled with images made here: the grid,
 * the album list, multi-select delete, the viewer and the share row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryActivityTest {
    private Context context;
    private FakeMediaStore media;
    private Activity activity;
    private ActivityController<GalleryActivity> controller;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        GalleryStoreTest.setAppContext(context);
        // the viewer's filter list reads the built-in filters the application makes at start
        LutFilterModelManager.INSTANCE.make();
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media = FakeMediaStore.install();
        EventBus.getInstance().clear();
        // the tap guard's clock is static, and each test's clock starts again
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        media.addImage(context, "Camera", "a.png", 0xff0000ff, 100);
        media.addImage(context, "Camera", "b.png", 0xff00ff00, 200);
        media.addImage(context, "Soda", "c.png", 0xffff0000, 300);
    }

    private void open() throws Exception {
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
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            // the grid deletes on an AsyncTask, whose tasks run one after another
            CountDownLatch latch = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            GalleryStoreTest.settle();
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

        assertEquals(3, grid().getAdapter().getItemCount());
        assertTrue(grid().getChildCount() > 0);
    }

    @Test
    public void pickingAnAlbumShowsOnlyItsPhotos() throws Exception {
        open();

        activity.findViewById(R.id.gallery_title_text_view).performClick();
        settle();
        RecyclerView folders = activity.findViewById(R.id.gallery_folder_list);
        assertEquals(View.VISIBLE, folders.getVisibility());
        // All Photos, then the app's own album, then the rest
        assertEquals(3, folders.getAdapter().getItemCount());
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
        grid().getChildAt(0).performClick();
        settle();
        grid().getChildAt(1).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_layout).getVisibility());
        activity.findViewById(R.id.delete_layout).performClick();
        settle();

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
        assertEquals(1, viewer.galleryViewModel.getCurrentGalleryItemPosition());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.gallery_view_top_text_count)).getText().toString());
    }

    @Test
    public void theViewersDeleteRemovesTheShownPhotoOnceConfirmed() throws Exception {
        open();
        grid().getChildAt(0).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        activity.findViewById(R.id.gallery_view_btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        settle();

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
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof EditLayout);
    }

    /**
     * Lets an app answer ACTION_SEND for images.
     */
    private void install(String packageName) {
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
        install(AppType.LINE.packageName);
        open();
        grid().getChildAt(0).performClick();
        settle();
        Uri shown = EventBus.getInstance().getCurrentAlbum().getItems().get(0).uri;
        // taps closer than the double-tap guard's interval count as one
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        activity.findViewById(R.id.gallery_view_btn_share).performClick();
        settle();
        BottomShareView shareView = activity.findViewById(R.id.bottom_share);
        RecyclerView row = shareView.findViewById(R.id.gallery_view_bottom_share_listview);
        row.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(AppType.LINE.packageName, sent.getPackage());
        assertEquals(shown, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
