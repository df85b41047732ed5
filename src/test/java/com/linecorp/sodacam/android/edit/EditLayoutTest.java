/*
 * Robolectric tests of EditLayout that drive its filter, beauty, makeup, style, DSLR blur and
 * manual slim panels. They check what reaches the renderer's render chain and what the save writes
 * to disk. setUp writes a 400x600 red JPEG and builds the layout. Each test then calls open with
 * an edit mode, which hands over a GalleryItem and a SurfaceTexture and waits until the real
 * render replaces the placeholder. Every wait goes through drain, which pumps the main looper and
 * the render thread's looper until a condition holds or 20 seconds pass. Private fields and
 * methods are reached with ReflectionHelpers.
 */
package com.linecorp.sodacam.android.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.b612.android.gl.ShadowTextureViewSurface;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.kuru.ShadowKuruEngineWrapper;
import com.linecorp.kuru.ShadowKuruRenderChainWrapper;
import com.linecorp.sodacam.android.edit.view.EditTopView;
import com.linecorp.sodacam.android.edit.view.ImageEditRenderView;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.linecorp.sodacam.android.kuru.makeup.MakeupManager;
import com.linecorp.sodacam.android.makeup.MakeupAdapter;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.makeup.MakeupViewModel;
import com.linecorp.sodacam.android.renderer.KuruRenderView;
import com.linecorp.sodacam.android.renderer.RenderThread;
import com.linecorp.sodacam.android.style.StyleListAdapter;
import com.linecorp.sodacam.android.style.StyleViewModel;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.SaveUtils;
import com.snowcorp.sodacn.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.AlbumManager;
import unnamed.DeviceInfoPrefs;
import unnamed.DownloadCallback;
import unnamed.GalleryItem;
import unnamed.ReadyStatus;

/**
 * The edit screen on a photo, laid out as the gallery viewer hosts it: the top bar above a
 * container the layout goes into. Robolectric gives a TextureView no surface, so each test hands
 * the render view one; the native engine is the stand-in of robolectric.properties, so what is
 * checked is what the Java side sends to the render chain.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowTextureViewSurface.class)
public class EditLayoutTest {
    /**
     * Size of the JPEG that setUp writes; the save test expects the saved photo to keep exactly
     * this size.
     */
    private static final int PHOTO_WIDTH = 400;
    private static final int PHOTO_HEIGHT = 600;

    private FragmentActivity activity;
    private FrameLayout container;
    private EditTopView topView;
    private EditLayout layout;
    private ImageEditRenderView renderView;
    private SurfaceTexture surfaceTexture;
    /**
     * Render view height when open supplied the surface; the DSLR test waits until the view is
     * shorter than this.
     */
    private int openedHeight;
    private File photo;
    /**
     * Set by the album manager's refresh action; the save test expects it to be true afterwards.
     */
    private final AtomicBoolean albumRefreshed = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        // The engine stand-in keeps the weights of earlier tests in the same run.
        ShadowKuruEngineWrapper.detailWeights.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A vertical stack: a 100-pixel anchor view, the 100-pixel top bar, then the container
        // filling the rest. The top bar and the container start GONE.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        View anchor = new View(activity);
        topView = new EditTopView(activity);
        topView.setVisibility(View.GONE);
        container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        root.addView(anchor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        root.addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);

        // Photo written as a JPEG at quality 95.
        photo = new File(activity.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(PHOTO_WIDTH, PHOTO_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The camera's render view stores the GL limit when the app starts; the save sizes by it.
        DeviceInfoPrefs.getInstance().setMaxTextureSize(4096);

        // The anchor view is passed to the layout along with the top bar.
        layout = new EditLayout(activity, topView, anchor);
        container.addView(layout);
        // The container shows only once the layout reports it has loaded, so a visible container
        // tells the tests the load finished.
        layout.setOnLoadListener(() -> container.setVisibility(View.VISIBLE));
        AlbumManager albumManager = new AlbumManager();
        albumManager.setRefreshAction(() -> {
            albumRefreshed.set(true);
            return null;
        });
        layout.setGalleryController(albumManager);
        // Cleared a second time once the layout exists, so no weight recorded before a test starts
        // counts in that test.
        ShadowKuruEngineWrapper.detailWeights.clear();
    }

    @Test
    public void opensOnTheChosenPanelOnceTheImageIsDrawn() {
        open(EditLayout.EditMode.FILTER);
        // The filter panel appears only after the image is drawn, so the test waits for it before
        // asserting.
        drain(() -> layout.filterBottomView.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, container.getVisibility());
        assertFalse(layout.editProgress.isShowing());
        assertEquals(View.VISIBLE, layout.filterBottomView.getVisibility());
        assertEquals(View.GONE, layout.beautyBottomView.getVisibility());
        // Nothing is changed yet, so there is nothing to save.
        assertFalse(topView.isSaveButtonEnabled());
    }

    @Test
    public void tappedFilterIsAppliedAtTheSliderPower() {
        open(EditLayout.EditMode.FILTER);
        SodaFilterListModel filter = selectFirstFilter();

        // The renderer now holds the tapped filter's LUT model, and the chain's LUT type is no
        // longer NO_LUT.
        assertEquals(filter.lutFilterModel, renderer().getCurrentLutFilterModel());
        assertNotEquals(KuruRenderChainWrapper.RenderParam.LutType.NO_LUT, chain().renderParam.lutType);

        // Effective progress 40 becomes a blend of 0.4 in the chain; the same 0.4 is kept as the
        // panel's filter power.
        layout.powerSeekBar.setEffectiveProgress(40);
        drain(() -> chain().renderParam.blendPercent == 0.4f);
        assertEquals(0.4f, layout.filterBottomView.getInitFilterPower(), 0f);
    }

    @Test
    public void holdingCompareShowsTheOriginalUntilReleased() {
        open(EditLayout.EditMode.FILTER);
        selectFirstFilter();
        layout.powerSeekBar.setEffectiveProgress(40);
        drain(() -> chain().renderParam.blendPercent == 0.4f);
        View compare = layout.findViewById(R.id.compare_icon);
        assertTrue(compare.isShown());

        // The finger goes to the screen where the button shows, so a view over it would take it.
        int[] at = new int[2];
        int[] origin = new int[2];
        compare.getLocationInWindow(at);
        layout.getLocationInWindow(origin);
        float x = at[0] - origin[0] + compare.getWidth() / 2f;
        float y = at[1] - origin[1] + compare.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // While the finger is down, the chain shows the original: blend 0 and makeup off.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        drain(() -> chain().renderParam.blendPercent == 0f);
        assertFalse(chain().renderParam.makeupOn);

        // Lifting the finger restores blend 0.4 and makeup on.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, y, 0));
        drain(() -> chain().renderParam.blendPercent == 0.4f);
        assertTrue(chain().renderParam.makeupOn);
    }

    @Test
    public void tappedMakeupIsPaintedOverTheImage() {
        // The app loads its bundled makeups when it starts, and the camera reads the list the edit
        // screen shares.
        MakeupManager.INSTANCE.init();
        ViewModelProviders.of(activity).get(MakeupViewModel.class).loadDbData(false);
        open(EditLayout.EditMode.FILTER);
        // The panel's private makeup adapter; the tap is sent straight to onItemClicked rather
        // than through a row view.
        MakeupAdapter adapter = ReflectionHelpers.getField(layout.filterBottomView, "makeupAdapter");
        drain(() -> findMakeup(adapter) != null);
        MakeupItem makeup = findMakeup(adapter);

        adapter.onItemClicked(makeup);
        // The shadow records a lip mask path once the makeup is painted; the wait ends when that
        // path is non-empty.
        drain(() -> ShadowKuruRenderChainWrapper.lipMaskPath != null && !ShadowKuruRenderChainWrapper.lipMaskPath.isEmpty());

        assertEquals(makeup.getId(), layout.filterBottomView.getSelectedMakeUpItem().getId());
        // A nonzero layer id in the LIP_COLOR slot shows a lip layer was set up in the chain.
        assertNotEquals(0, ShadowKuruRenderChainWrapper.layerIds.get(KuruRenderChainWrapper.MakeupType.LIP_COLOR.ordinal())[0]);
        assertTrue(chain().makeupParam.lip > 0f);
    }

    @Test
    public void beautySliderSendsTheFaceWeights() {
        open(EditLayout.EditMode.BEAUTY);
        View bar = layout.powerSeekBar;
        drain(() -> bar.isShown() && bar.getWidth() > 0);

        // A drag on the power bar, as the user moves it; All is selected when the panel opens.
        drag(bar, bar.getWidth() * 0.7f, bar.getHeight() / 2f);
        float power = layout.beautyBottomView.getSelectedBeautyItem().getPower();
        assertTrue(power > 0f);
        // Waits for this drag's weight: an earlier test's render thread may still send its own.
        drain(() -> {
            Float weight = ShadowKuruEngineWrapper.detailWeights.get("eye_enlarge");
            return weight != null && Math.abs(weight - power) < 0.0001f;
        });
        assertEquals(power, ShadowKuruEngineWrapper.detailWeights.get("eye_enlarge"), 0.0001f);
        assertTrue(layout.findViewById(R.id.compare_icon).isShown());
    }

    @Test
    public void chosenStyleReachesTheRendererAndCanBeSaved() throws Exception {
        // Styles come from StubServerProcess. Style 51 is fetched and downloaded before the edit
        // screen opens, so the style panel lists it as already downloaded.
        StubServerProcess.get();
        StyleViewModel styleViewModel = ViewModelProviders.of(activity).get(StyleViewModel.class);
        styleViewModel.requestAndSaveDb();
        StubServerProcess.idleMainUntil(() -> styleViewModel.findItemInCurrentItems(51) != null);
        StyleItem style = styleViewModel.findItemInCurrentItems(51);
        AtomicBoolean downloaded = new AtomicBoolean();
        styleViewModel.downloadManualItem(style, new DownloadCallback() {
            @Override
            public void onSuccess() {
                downloaded.set(true);
            }

            @Override
            public void onFail() {
            }
        });
        // onFail does nothing, so a failed download leaves this wait unmet.
        StubServerProcess.idleMainUntil(downloaded::get);

        open(EditLayout.EditMode.STYLE);
        drain(() -> layout.styleBottomView.getVisibility() == View.VISIBLE);
        StyleListAdapter adapter = ReflectionHelpers.getField(layout.styleBottomView, "styleListAdapter");
        StyleItem listed = null;
        // The loop keeps the last item with id 51; listed stays null if the panel does not list
        // it.
        for (StyleItem item : adapter.getItems()) {
            if (item.getStyleId() == 51L) {
                listed = item;
            }
        }
        adapter.clickItem(listed);
        // Both the style sticker model and its downloaded sticker must be set before the ids can
        // be checked.
        drain(() -> renderer().getStyleStickerModel() != null
                && renderer().getStyleStickerModel().getDownloadedSticker() != null);

        assertEquals(51L, (long) renderer().getStyleStickerModel().getDownloadedSticker().stickerId);
        assertEquals(51L, (long) layout.styleBottomView.getSelectedStyleItem().getStyleId());
        assertTrue(layout.findViewById(R.id.compare_icon).isShown());

        // Confirm closes the style panel and commits style 51 to the state holder, which enables
        // the save button.
        layout.styleBottomView.findViewById(R.id.confirm).performClick();
        drain(() -> layout.styleBottomView.getVisibility() != View.VISIBLE);
        assertEquals(51L, (long) layout.stateHolder.getStyleItem().getStyleId());
        assertTrue(topView.isSaveButtonEnabled());
    }

    @Test
    public void dslrBlursAtTheControllerValueAndFocusesWhereTapped() {
        // Frames come every 16 ms as on a display, not at once, so the DSLR bar, which scrolls
        // again each time it settles, cannot hold the main looper.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        open(EditLayout.EditMode.DSLR_EFFECT);
        // The panel takes the bottom of the screen, so the window shrinks the render surface.
        drain(() -> renderView.getHeight() < openedHeight);
        // The new size is reported to the render view by hand, since the test owns the
        // SurfaceTexture and nothing else calls this.
        renderView.onSurfaceTextureSizeChanged(surfaceTexture, renderView.getWidth(), renderView.getHeight());
        // Once the blur is drawn the progress goes and a tap on the image moves the focus.
        drain(() -> ReflectionHelpers.<Boolean>getField(layout.renderLayout, "focusMode"));

        assertEquals(View.VISIBLE, layout.dslrControllerView.getVisibility());
        assertFalse(layout.editProgress.isShowing());
        assertTrue(chain().renderParam.bokehOn);
        // The controller starts in the middle of its bar, at 60.
        assertEquals(0.6f, chain().renderParam.bokehIntensity, 0.0001f);

        // A tap at the center of the render view sets the blur focus to about (0.5, 0.5), the tap
        // point as fractions of the view's width and height.
        tap(renderView, renderView.getWidth() / 2f, renderView.getHeight() / 2f);
        drain(() -> chain().renderParam.bokehTouchX > 0f);
        assertEquals(0.5f, chain().renderParam.bokehTouchX, 0.05f);
        assertEquals(0.5f, chain().renderParam.bokehTouchY, 0.05f);
    }

    @Test
    public void undoAndRedoOfManualSlimStepThroughTheStrokes() {
        open(EditLayout.EditMode.BEAUTY_TOUCH);
        View undo = layout.findViewById(R.id.beauty_touch_undo_btn);
        View redo = layout.findViewById(R.id.beauty_touch_redo_btn);
        assertFalse(undo.isEnabled());
        assertFalse(redo.isEnabled());

        // Two strokes, drawn by the engine; the buttons follow once the finger is lifted.
        ShadowKuruRenderChainWrapper.strokes = 2;
        // Touch is accepted only once the render layout's touchEnabled is true.
        drain(() -> renderTouchReady());
        tap(renderView, renderView.getWidth() / 2f, renderView.getHeight() / 2f);
        drain(undo::isEnabled);
        // Reading the state undid nothing.
        assertEquals(0, ShadowKuruRenderChainWrapper.undone);
        assertFalse(redo.isEnabled());

        // Each undo raises the shadow's undone count by one: after one undo both buttons are
        // enabled, and after two undo is disabled.
        undo.performClick();
        assertEquals(1, ShadowKuruRenderChainWrapper.undone);
        assertTrue(undo.isEnabled());
        assertTrue(redo.isEnabled());

        undo.performClick();
        assertEquals(2, ShadowKuruRenderChainWrapper.undone);
        assertFalse(undo.isEnabled());

        // Redo lowers the count back to 1 and enables both buttons again.
        redo.performClick();
        assertEquals(1, ShadowKuruRenderChainWrapper.undone);
        assertTrue(undo.isEnabled());
        assertTrue(redo.isEnabled());
    }

    @Test
    public void saveWritesTheEditedPhotoWithWatermarkAndReturns() throws Exception {
        open(EditLayout.EditMode.FILTER);
        selectFirstFilter();
        // Confirm commits the filter, which is the change that enables the save button.
        layout.filterBottomView.findViewById(R.id.confirm).performClick();
        drain(() -> layout.filterBottomView.getVisibility() != View.VISIBLE);
        assertTrue(topView.isSaveButtonEnabled());
        // The directory listing from before the save; the new file is the name that is not in it.
        List<String> before = savedFiles();

        topView.findViewById(R.id.edit_top_save).performClick();
        // The save is done once a new file exists and the layout has been removed from its parent.
        drain(() -> savedFiles().size() > before.size() && layout.getParent() == null);

        File saved = newFile(before);
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(PHOTO_WIDTH, result.getWidth());
        assertEquals(PHOTO_HEIGHT, result.getHeight());
        // The stand-in engine draws nothing, so the image is black but for the watermark in one of
        // the bottom corners.
        assertEquals(Color.BLACK, result.getPixel(PHOTO_WIDTH / 2, PHOTO_HEIGHT / 2));
        // Pixels 8 pixels in from the bottom-left and bottom-right corners; at least one must
        // differ from black where the watermark is drawn.
        int left = result.getPixel(8, PHOTO_HEIGHT - 8);
        int right = result.getPixel(PHOTO_WIDTH - 8, PHOTO_HEIGHT - 8);
        assertTrue(left != Color.BLACK || right != Color.BLACK);

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ContentValues row = null;
        // The content resolver insert whose DATA column equals the saved path is the row for this
        // file; its orientation must be 0.
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            if (saved.getPath().equals(insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA))) {
                row = insert.getContentValues();
            }
        }
        assertEquals(0, (int) row.getAsInteger(MediaStore.Images.ImageColumns.ORIENTATION));
        assertTrue(albumRefreshed.get());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void cancelLeavesWithoutWritingAFile() {
        List<String> before = savedFiles();
        open(EditLayout.EditMode.FILTER);

        // The panel's cancel goes back to the top bar; the top bar's cancel then closes the whole
        // layout.
        layout.filterBottomView.findViewById(R.id.cancel).performClick();
        drain(() -> layout.filterBottomView.getVisibility() != View.VISIBLE && topView.getVisibility() == View.VISIBLE);
        topView.findViewById(R.id.edit_top_cancel).performClick();
        drain(() -> layout.getParent() == null);

        assertEquals(View.GONE, container.getVisibility());
        // The save directory lists the same names as before, so cancelling wrote no file.
        assertEquals(before, savedFiles());
    }

    private void open(EditLayout.EditMode mode) {
        GalleryItem item = new GalleryItem();
        // The layout reads the photo path from displayName.
        item.displayName = photo.getPath();
        item.mimeType = "image/jpeg";
        layout.setEditItem(item, mode);
        renderView = layout.findViewById(R.id.image_edit_render_view);
        // The render view must be laid out first, since its width and height are handed on with
        // the surface.
        drain(() -> renderView.getWidth() > 0);
        surfaceTexture = new SurfaceTexture(0);
        openedHeight = renderView.getHeight();
        // This stands in for the surface Robolectric never creates for a TextureView, so rendering
        // can start.
        renderView.onSurfaceTextureAvailable(surfaceTexture, renderView.getWidth(), openedHeight);
        // The placeholder image view goes once the real render is drawn.
        drain(() -> layout.fakeImageView.getVisibility() == View.GONE);
    }

    private SodaFilterListModel selectFirstFilter() {
        // The panel's private view model and its private selectFilter are used, so no list row has
        // to be bound or tapped.
        FilterViewModel viewModel = ReflectionHelpers.getField(layout.filterBottomView, "viewModel");
        drain(() -> findFilter(viewModel) != null);
        SodaFilterListModel filter = findFilter(viewModel);
        ReflectionHelpers.callInstanceMethod(layout.filterBottomView, "selectFilter",
                ClassParameter.from(SodaFilterListModel.class, filter));
        // The chain's LUT path is non-empty once the filter has reached the renderer.
        drain(() -> !chain().lutPath.isEmpty());
        return filter;
    }

    /**
     * Returns the first filter-type model that is not the original and whose status is Ready, or
     * null while no such model is listed.
     */
    private static SodaFilterListModel findFilter(FilterViewModel viewModel) {
        for (SodaFilterListModel model : viewModel.getFilterList()) {
            if (model.sodaFilterListModelType == SodaFilterListModel.SodaFilterListModelType.Filter
                    && model.isNotOriginal() && model.getReadyStatus() instanceof ReadyStatus.Ready) {
                return model;
            }
        }
        return null;
    }

    /**
     * Returns the first non-null, non-original item whose isReady is true and whose isDownloaded
     * is false, or null if none is listed yet.
     */
    private static MakeupItem findMakeup(MakeupAdapter adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MakeupItem item = adapter.getItem(i);
            if (item != null && !item.isOriginalModel() && item.isReady() && !item.isDownloaded()) {
                return item;
            }
        }
        return null;
    }

    /**
     * The renderer is reached through KuruRenderView's private getter, and the chain through the
     * renderer's private field below.
     */
    private com.linecorp.sodacam.android.kuru.KuruRenderer renderer() {
        return ReflectionHelpers.callInstanceMethod(KuruRenderView.class, renderView, "getKuruCameraRenderer");
    }

    private KuruRenderChainWrapper chain() {
        return ReflectionHelpers.getField(renderer(), "kuruRenderChainWrapper");
    }

    /**
     * The render layout's private flag that tells whether it accepts touches yet.
     */
    private boolean renderTouchReady() {
        return ReflectionHelpers.getField(layout.renderLayout, "touchEnabled");
    }

    private List<String> savedFiles() {
        // File.list returns null when the directory does not exist, which counts as no saved
        // files.
        String[] names = new File(SaveUtils.getSaveDirectory()).list();
        return names == null ? Arrays.asList() : Arrays.asList(names);
    }

    private File newFile(List<String> before) {
        for (String name : savedFiles()) {
            if (!before.contains(name)) {
                return new File(SaveUtils.getSaveDirectory(), name);
            }
        }
        // Reached only when no new name exists; before is never null here, so this fails with the
        // message "no new file".
        assertNull("no new file", before);
        return null;
    }

    private void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void drag(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move repeats the down position, so the bar takes its value from x.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Runs the main looper, animation frames included, and the render thread until done holds.
     * Image decoding happens on Glide's own threads meanwhile.
     */
    private void drain(BooleanSupplier done) {
        // Wall-clock deadline of 20 seconds, after which drain fails with "timed out".
        long end = System.currentTimeMillis() + 20000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moves the main looper's clock on by 20 ms and runs what falls due, including frames
            // the paused choreographer schedules.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (renderView != null) {
                RenderThread thread = ReflectionHelpers.getField(renderView, "renderThread");
                // The render thread may not have started or may have quit, so its looper is idled
                // only while it is alive and has one.
                if (thread.isAlive() && thread.getLooper() != null) {
                    shadowOf(thread.getLooper()).idle();
                }
            }
            try {
                // The short real sleep lets background threads, such as Glide's decoders, make
                // progress between checks.
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
