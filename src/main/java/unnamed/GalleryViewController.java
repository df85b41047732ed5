/*
 * Drives a gallery screen made of a three-column photo grid, a folder list overlay with a dimmed
 * backdrop, drag multi-selection with a delete button, and a zoom animation from a thumbnail to
 * full screen. When a banner exists at construction, the grid has a header row and adapter
 * positions are album indexes plus one. EventBus item changes redraw visible rows, and
 * AlbumManager events switch between folders and photos. The scroll listener prefetches in the
 * scroll direction and can finish the activity on a swipe at the top. setHost must run before the
 * dimmed view is tapped and before onVisible needs the host.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.linecorp.sodacam.android.infra.config.GlideModuleConfig;
import com.linecorp.sodacam.android.infra.model.Size;
import com.linecorp.sodacam.android.infra.widget.RecyclerViewQuickScroll;
import com.linecorp.sodacam.android.utils.ActionDialog;
import com.linecorp.sodacam.android.utils.concurrent.SafeAsyncTaskEx;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;

public class GalleryViewController {

    static Logger defaultMode = LoggerHolder.instance;

    Activity activity;
    private View rootView;

    /**
     * Album index of the item to zoom from, or -1 for none; onVisible sets it, and
     * zoomInToSelected shifts it by one when there is a header.
     */
    private int selectedIndex = -1;
    /**
     * Holds the start and end bounds that setStartBounds and setEndBounds store until
     * createZoomAnimator builds the zoom.
     */
    private DisposableBag imageHelper = new DisposableBag();

    private RecyclerView photoListView;
    private RecyclerViewQuickScroll quickScroll;
    private View emptyView;

    private RecyclerView folderListView;
    ViewGroup deleteLayout;
    private TextView deleteCountView;
    private ImageView zoomAnimationView;

    private View dimmedView;
    private FolderLoader mediaProvider;

    /**
     * Changed through setMultiSelectMode; it controls the delete button, how syncSelection updates
     * the adapter, and whether a swipe at the top may finish the activity.
     */
    boolean multiSelectMode = false;

    /**
     * With this false, a range reported as on is set to unchecked and a range reported as off is
     * set to checked.
     */
    boolean inverted = false;
    /**
     * Read once at construction, so a banner that appears or disappears later does not change the
     * grid offset.
     */
    boolean hasHeader;
    GridLayoutManager layoutManager;
    GalleryAdapter photoAdapter;
    AlbumManager host;
    private GalleryFolderAdapter folderAdapter;
    GalleryCallback callback;
    //events
    private AlbumListListener photoPickerListener = new AlbumListListener() {
        @Override
        public void onFolderListUpdated() {
            showFolders();
        }

        @Override
        public void onSelectModeExited() {
            callback.onSelectionChanged(false);
            ViewAnimator.animateVisibility(folderListView, View.GONE, true, AnimationDirection.TO_UP, null);
            ViewAnimator.animateVisibility(dimmedView, View.GONE, true, 300);
        }

        @Override
        public void onAlbumLoaded() {
            showPhotoList();
        }

        @Override
        public void onAlbumUpdated(){
            showPhotosAtCurrent();
        }

        @Override
        public void onAlbumChanged(String name, String albumId) {
            photoListView.stopScroll();
            folderAdapter.setSelectedPath(albumId);
            folderAdapter.notifyDataSetChanged();
        }
    };

    //selection
    DragSelectionHelper selectionManager;
    private DragSelectionHelper.OnSelectListener selectionListener = new DragSelectionHelper.SimpleSelectListener() {
        @Override
        public void onSelectChange(int fistIndex, int lastIndex, boolean on) {
            for (int i = fistIndex; i <= lastIndex; ++i) {
                // Because this returns instead of skipping, a range starting at header row 0
                // checks none of its items.
                if (hasHeader && 0 == i) return;

                setItemChecked(i, inverted ? on : !on);
            }
        }

        @Override
        public void onSelectStarted(int position) {
        }

        @Override
        public void onSelectFinished(int position) {
        }
    };
    RequestManager requestManager;

    public GalleryViewController(Activity activity, View rootView, FolderLoader mediaProvider, GalleryCallback callback, RequestManager requestManager) {
        this.activity = activity;
        this.rootView = rootView;
        this.mediaProvider = mediaProvider;
        this.hasHeader = BannerPreference.getInstance().getBanner() != null;
        selectionManager = new DragSelectionHelper();
        selectionManager.setSelectListener(selectionListener);
        // photo list
        photoListView = (RecyclerView) rootView.findViewById(R.id.gallery_photo_list_view);
        // The column count must match the 3 passed to GridSpacingDecoration below.
        layoutManager = new GridLayoutManager(activity, 3);
        photoAdapter = new GalleryAdapter(activity, layoutManager);
        photoListView.setAdapter(photoAdapter);
        photoListView.setHasFixedSize(true);
        photoListView.setLayoutManager(layoutManager);
        int spacing = DensityUtils.dpToPx(3.0F);
        photoListView.addItemDecoration(new GridSpacingDecoration(3, spacing, hasHeader));
        photoListView.addOnScrollListener(scrollListener);
        quickScroll = (RecyclerViewQuickScroll) rootView.findViewById(R.id.gallery_photo_list_view_fast_scroller);
        quickScroll.setRecyclerView(photoListView);
        quickScroll.setScrollBarDrawableResource(R.drawable.album_scroll_bg);
        quickScroll.setThumbDrawableResource(R.drawable.gallery_fast_scroll_thumb_selector);
        quickScroll.setSwipeListener(swipeListener);
        // Registered as an item touch listener so drag gestures on the grid reach the selection
        // listener's onSelectChange.
        photoListView.addOnItemTouchListener(selectionManager);
        //register event
        EventBus.getInstance().addListener(folderListener);
        EventBus.getInstance().reload();
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
        photoAdapter.setListener(new GalleryThumbnailClickListener(this));
        emptyView = rootView.findViewById(R.id.gallery_empty_photo_view);

        // folder list
        folderListView = (RecyclerView) rootView.findViewById(R.id.gallery_folder_list);
        folderAdapter = new GalleryFolderAdapter(activity);
        folderListView.setAdapter(folderAdapter);
        folderListView.setHasFixedSize(true);
        folderListView.setLayoutManager(new LinearLayoutManager(activity));
        folderListView.setVisibility(View.GONE);

        dimmedView = rootView.findViewById(R.id.gallery_dimmed_view);
        // Uses host, so this tap fails if setHost has not run yet.
        dimmedView.setOnClickListener(view -> host.exitSelectMode());

        deleteLayout = (ViewGroup) rootView.findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(new DeleteButtonClickListener(this));
        deleteCountView = (TextView) rootView.findViewById(R.id.delete_count_textview);
        zoomAnimationView = (ImageView) rootView.findViewById(R.id.gallery_zoom_animation_image_view);
        this.callback = callback;
        this.requestManager = requestManager;
    }

    // Deletes the checked items in the background.
    void deleteCheckedItems() {
        // The checked items and their count are captured now and handed to the background task, so
        // later check changes do not affect this deletion.
        ArrayList<GalleryItem2> checkedItems = photoAdapter.getCheckedItems();
        int count = checkedItems.size();
        new SafeAsyncTaskEx(new DeleteMediaTask(this, checkedItems, count)).execute();
    }

    /**
     * Shows either the grid or the empty view, based on the current album's item count, and
     * returns true when the album is empty so callers can stop early.
     */
    final boolean refreshEmptyState() {
        boolean isEmpty = EventBus.getInstance().getCurrentAlbum().getItems().size() == 0;
        if (isEmpty) {
            photoListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            photoListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        return isEmpty;
    }

    private int getFirstVisibleIndex() {
        // With a header, a first visible of 4 gives 3, and a first visible of 0 gives -1, which is clamped to 0.
        int first = hasHeader ? layoutManager.findFirstCompletelyVisibleItemPosition() - 1 : layoutManager.findFirstCompletelyVisibleItemPosition();
        if (0 > first) first = 0;
        return first;
    }

    /**
     * The index received is an album index; it is shifted to an adapter position for the range
     * checks and redraw, and shifted back for replaceItem. For example, with a header, album index
     * 5 becomes position 6, replaceItem gets 5, and row 6 is redrawn only if it lies between the
     * first and last completely visible positions.
     */
    private EventBus.ItemChangeListener folderListener = new EventBus.ItemChangeListener() {
        @Override
        public void onItemChanged(GalleryItem galleryItem, int index) {
            // A hidden grid, for example while the album is empty, ignores changes.
            if (photoListView.getVisibility() == View.GONE) {
                return;
            }
            if (hasHeader) ++index;
            // The conditions are evaluated left to right, so replaceItem runs whenever the
            // position exists; only the redraw depends on visibility, and an offscreen row gets
            // the new item once it is bound again.
            int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
            int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();

            // Only rows that exist, actually changed and lie between the last and the first visible are redrawn.
            if (photoAdapter.getItemCount() > index &&
                    true == photoAdapter.replaceItem(new GalleryItem2(galleryItem), index - (hasHeader ? 1 : 0)) &&
                    lastVisible >= index &&
                    firstVisible <= index) {
                photoAdapter.notifyItemChanged(index);
            }
        }
    };

    /**
     * Loads the selected item's bitmap in the background and animates it from the thumbnail's
     * rectangle to the full screen.
     */
    private void zoomInToSelected() {
        if (selectedIndex == -1) return;

        ArrayList<GalleryItem> listPhotos = EventBus.getInstance().getCurrentAlbum().getItems();
        // An empty album leaves selectedIndex unshifted and shows no zoom.
        if (listPhotos.isEmpty())
            return;
        // get source rect
        final GalleryItem item = listPhotos.get(selectedIndex);

        // from here on the index counts the header row
        if (hasHeader) selectedIndex++;
        // selectedIndex stays shifted after this; onVisible assigns it again before each posted
        // zoom.
        final Rect cachedRect = photoAdapter.getCachedRect(selectedIndex);
        boolean isCached = cachedRect == null ? false : true;

        // Without a cached rectangle, the grid scrolls so the thumbnail gets laid out, and its
        // rectangle is read later in onResult, after the bitmap has loaded.
        if (!isCached) {
            zoomAnimationView.setVisibility(View.GONE);
            photoListView.getLayoutManager().scrollToPosition(selectedIndex);
        }

        new SafeAsyncTaskEx(new TaskCallback() {
            Bitmap bitmap;

            @Override
            public boolean executeExceptionSafely() throws Exception, Error {
                // Blocks the background thread until the image is loaded at the thumbnail size in
                // both dimensions; if get() throws, bitmap is never assigned.
                bitmap = requestManager.asBitmap()
                    .load(item.uri)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                    .submit(GlideModuleConfig.getThumbnailSize(), GlideModuleConfig.getThumbnailSize()).get();
                return false;
            }

            @Override
            public void onResult(boolean successful, Exception e) {
                // The outcome is judged by whether bitmap was set, not by successful or e.
                if (null == bitmap) {
                    zoomAnimationView.clearAnimation();
                    zoomAnimationView.setVisibility(View.GONE);
                    return;
                }

                Rect rect = cachedRect;

                if (!isCached) {
                    // Reads the field at this moment, which is the header-adjusted position; a
                    // null rectangle means the thumbnail is not laid out, so the zoom is dropped.
                    rect = getThumbnailRect(selectedIndex);
                    if (rect == null) {
                        zoomAnimationView.clearAnimation();
                        zoomAnimationView.setVisibility(View.GONE);
                        return;
                    }
                }

                Size thumbnailSize = imageHelper.computeTargetSize(activity, bitmap.getWidth(), bitmap.getHeight());
                zoomAnimationView.setImageBitmap(bitmap);
                zoomAnimationView.invalidate();
                Rect destination = new Rect(0, 0, ScreenSize.getScreenWidth(), ScreenSize.getUsableHeight());
                // The end bounds fit the whole image inside the usable screen, while the start
                // bounds crop it to fill the thumbnail rectangle.
                imageHelper.setEndBounds(bitmap, destination, ImageView.ScaleType.FIT_CENTER);
                imageHelper.setStartBounds(bitmap, rect, ImageView.ScaleType.CENTER_CROP);

                AnimatorSet scale = imageHelper.createZoomAnimator(activity,
                        zoomAnimationView,
                        thumbnailSize,
                        0,
                        200,
                        true);
                // The overlay is visible only while the animation runs, so the grid shows through
                // once it ends.
                scale.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        zoomAnimationView.clearAnimation();
                        zoomAnimationView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        zoomAnimationView.setVisibility(View.VISIBLE);
                    }
                });
                scale.start();
            }
        }).execute();

    }

    /**
     * The delete button shows only in multi-select mode with at least one checked item, and its
     * text carries the count.
     */
    private void updateDeleteButton() {
        if (multiSelectMode) {
            int selects = photoAdapter.getCheckedCount();
            if (selects > 0) {
                deleteLayout.setVisibility(View.VISIBLE);
                String textCount = String.format(activity.getResources().getString(R.string.gallery_multiselect_delete), selects);
                deleteCountView.setText(textCount);
            } else {
                deleteLayout.setVisibility(View.GONE);
            }
        } else {
            deleteLayout.setVisibility(View.GONE);
        }
    }

    private void syncSelection() {
        if (multiSelectMode) {
            // A size mismatch means the album changed under the selection; the callback is told to
            // leave multi-select, and any showing progress dialog is closed.
            if (EventBus.getInstance().getCurrentAlbum().getItems().size() != photoAdapter.getItemListSize()){
                callback.onMultiSelectChanged(false);
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
            // Multi-select mode calls refreshItems on the adapter; otherwise setItems replaces the
            // list.
            photoAdapter.refreshItems(EventBus.getInstance().getCurrentAlbum().getItems());
        } else {
            photoAdapter.setItems(EventBus.getInstance().getCurrentAlbum().getItems());
        }
    }

    public void showFolders() {
        ViewAnimator.animateVisibility(folderListView, View.VISIBLE, true, AnimationDirection.TO_DOWN, null);
        ViewAnimator.animateVisibility(dimmedView, View.VISIBLE, true, 300);
        folderAdapter.setFolders(mediaProvider.getFolderState().getFolders());
        folderAdapter.notifyDataSetChanged();

        // The list height is 70 dp per folder plus 20 dp, capped at 75% of the usable height. For
        // example, if 70 dp is 140 px and 20 dp is 40 px, 5 folders need 740 px and fit under the
        // 1200 px cap of a 1600 px usable height, while 9 folders need 1300 px and are capped at
        // 1200 px.
        int listFolderCount = mediaProvider.getFolderState().getFolders().size();
        int initFolerListHeight = (int) (ScreenSize.getUsableHeight() * 0.75);
        int fitFolderListHeight = DensityUtils.dpToPx(70.0F) * listFolderCount + DensityUtils.dpToPx(20.0F);


        if (fitFolderListHeight > initFolerListHeight) {
            ViewGroup.LayoutParams layoutParams = folderListView.getLayoutParams();
            layoutParams.height = initFolerListHeight;
            folderListView.setLayoutParams(layoutParams);
            folderListView.requestLayout();
        } else {
            ViewGroup.LayoutParams layoutParams = folderListView.getLayoutParams();
            layoutParams.height = fitFolderListHeight;
            folderListView.setLayoutParams(layoutParams);
            folderListView.requestLayout();
        }
        // The folder state is marked as in select mode, and the callback gets
        // onSelectionChanged(false).
        mediaProvider.getFolderState().selectMode = true;
        callback.onSelectionChanged(false);
    }

    /**
     * Unlike showPhotosAtCurrent, this jumps to the top and reloads the whole album instead of
     * reloading from the first visible item.
     */
    public void showPhotoList() {
        if (refreshEmptyState()) return;

        photoListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        photoListView.scrollToPosition(0);
        syncSelection();
        EventBus.getInstance().reload();
    }

    /**
     * Removes only the EventBus item listener added by the constructor and onVisible; the host
     * listener from setHost stays registered.
     */
    public void removeListener() {
        EventBus.getInstance().removeListener(folderListener);
    }

    /**
     * Set by a quick-scroll swipe and by upward scrolls, cleared by downward or zero vertical
     * scrolls; at idle, together with atTop, it decides whether to finish the activity.
     */
    private boolean swipeDismissed = false;

    //swipe listener
    private RecyclerViewQuickScroll.SwipeListener swipeListener = () -> swipeDismissed = true;

    //scroll listener
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set when a drag starts and cleared by any scroll while attached, so it stays true only
        // for a drag that begins at the top without moving the list.
        boolean atTop;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            if (!recyclerView.isAttachedToWindow())
                return;
            switch (state) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // For example, pulling down at the top of the grid produces no onScrolled;
                    // atTop stays true, and at idle the activity finishes if swipeDismissed is
                    // set, unless multi-select is on.
                    if (atTop) {
                        if (multiSelectMode) {
                            break;
                        }
                        if (swipeDismissed)
                            activity.finish();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Positions 0 and 1 both count as the top.
                    atTop = first == 0 || first == 1;
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int first = getFirstVisibleIndex();
            // A downward or zero vertical scroll prefetches forward from the header-adjusted first
            // item; an upward scroll prefetches backward from the end of the visible span.
            if (0 <= dy) {
                EventBus.getInstance().prefetchFrom(first);
                swipeDismissed = false;
            } else {
                // Example: a last visible of 20 and a first visible of 8 give 12, so with first at 8 it prefetches before
                // 20.
                int count = layoutManager.findLastCompletelyVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition(); //visibles count
                EventBus.getInstance().prefetchBefore(first + count);
                swipeDismissed = true;
            }
            if (!recyclerView.isAttachedToWindow())
                return;
            atTop = false;
        }
    };

    /**
     * Each call refreshes the whole adapter and the delete button, so a drag across many items
     * triggers one full refresh per item.
     */
    final void setItemChecked(int position, boolean select) {
        photoAdapter.getItem(position).checked = select;
        photoAdapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    void toggleItemChecked(int position) {
        setItemChecked(position, !photoAdapter.getItem(position).checked);
    }


    /**
     * Keeps the current scroll position and reloads starting from the first visible album index.
     */
    public void showPhotosAtCurrent() {
        if (refreshEmptyState()) return;

        photoListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        syncSelection();
        EventBus.getInstance().reloadFrom(getFirstVisibleIndex());
    }

    /**
     * Registers for album events and gives the folder adapter its data provider; host is also used
     * by the dimmed-view tap and by onVisible.
     */
    public void setHost(AlbumManager host) {
        this.host = host;
        this.host.addListener(photoPickerListener);
        folderAdapter.setDataProvider(host);
    }

    /**
     * Re-registers the item listener and stores the index to zoom from. In album mode, an empty
     * album asks the host to show all photos and skips the zoom; otherwise the adapter is synced
     * first. The zoom runs only when animation is requested and an index is given, posted with a
     * 10 ms delay on the grid.
     */
    public void onVisible(boolean animation, int selectIndex, boolean isAlbum) {
        EventBus.getInstance().addListener(folderListener);
        selectedIndex = selectIndex;
        if (isAlbum) {
            if (EventBus.getInstance().getCurrentAlbum().getItems().size() == 0) {
                //show all gallery list
                host.showAllPhotos();
            } else {
                syncSelection();
                if (animation && selectedIndex > -1)
                    photoListView.postDelayed(() -> zoomInToSelected(), 10);
            }

        } else {
            if (animation && selectedIndex > -1)
                photoListView.postDelayed(() -> zoomInToSelected(), 10);
        }
        updateDeleteButton();
    }

    /**
     * Returns null when the adapter has no rectangle for the position; zoomInToSelected then drops
     * the zoom.
     */
    public Rect getThumbnailRect(int position) {
        Rect rect = photoAdapter.getItemRect(position);
        return rect;
    }

    /**
     * Multi-select hides the quick scroller, which also removes its swipe gesture, and shows the
     * count text.
     */
    public void setMultiSelectMode(boolean on) {
        photoAdapter.setSelectionMode(on);
        photoAdapter.notifyDataSetChanged();
        multiSelectMode = on;
        if (multiSelectMode) {
            quickScroll.setVisibility(View.GONE);
            deleteCountView.setVisibility(View.VISIBLE);
        } else {
            quickScroll.setVisibility(View.VISIBLE);
            deleteCountView.setVisibility(View.GONE);
        }
        updateDeleteButton();
    }


    public boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    /**
     * Dismissed by syncSelection when it is non-null and showing.
     */
    ActionDialog progressDialog;

    /**
     * Within this controller, only onSelectionChanged(false) and onMultiSelectChanged(false) are
     * called.
     */
    public interface GalleryCallback {
        void onShowFolders();

        void onHideFolders();

        void onSelectionChanged(boolean on);

        void onMultiSelectChanged(boolean on);

        void onDeleted();
    }
}
