package unnamed;

import android.app.Activity;

import com.linecorp.sodacam.android.gallery.ControllerProvider;
import com.linecorp.sodacam.android.gallery.GalleryActivity;
import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.GalleryEndViewController;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.EditListener;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectModel;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The gallery viewer's presenter. It takes the items from the media store into the view model,
 * sends the viewer's events to the registered callbacks, deletes the current item, and leaves the
 * viewer for the list (or, when opened from the camera, ends the activity).
 */
public class GalleryCallbackRegistry {
    private static final Logger LOG = LoggerHolder.GALLERY;

    private final Activity activity;
    private final GalleryViewModel viewModel;
    private final List<GalleryCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Listeners listeners = new Listeners();

    public GalleryCallbackRegistry(Activity activity, GalleryViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    /**
     * The photo views and edit listeners of the viewer. Blur changes go to every edit listener.
     */
    public static class Listeners implements EditListener {
        private final List<GalleryEndViewController> photoViews = new ArrayList<>();
        private final List<EditListener> editListeners = new CopyOnWriteArrayList<>();

        public void addPhotoView(GalleryEndViewController photoView) {
            photoViews.add(photoView);
        }

        public void addEditListener(EditListener listener) {
            editListeners.add(listener);
        }

        @Override
        public void onBlurEffectChanged(GalleryBlurEffectModel model) {
            for (EditListener listener : editListeners) {
                listener.onBlurEffectChanged(model);
            }
        }
    }

    public Listeners getListeners() {
        return listeners;
    }

    public EditListener getBlurEffectCallback() {
        return listeners;
    }

    public void addCallback(GalleryCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeGalleryCallback(GalleryCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Takes the store's items into the view model and tells the callbacks that loading ended.
     */
    public void reload() {
        for (GalleryCallback callback : callbacks) {
            callback.onLoadingChanged(false);
            callback.onItemsLoaded(false);
        }
        viewModel.setGalleryItemModel(EventBus.getInstance().getCurrentAlbum());
        int size = viewModel.getPhotoItemSize();
        int position = viewModel.getCurrentGalleryItemPosition();
        viewModel.setCurrentGalleryItemPosition(size == 0 ? 0 : Math.min(position, size - 1));
        for (GalleryCallback callback : callbacks) {
            callback.onLoadingChanged(true);
            callback.onItemsLoaded(true);
            callback.onShow();
            callback.onRefresh();
            if (viewModel.runFromSendAction) {
                callback.onSendActionLoaded();
            }
        }
    }

    public void onGalleryChanged() {
        for (GalleryCallback callback : callbacks) {
            callback.onCheckCurrentItem();
            callback.onItemsLoaded(true);
            callback.onRefresh();
        }
    }

    public void onShareModeChanged() {
        for (GalleryCallback callback : callbacks) {
            callback.onShareModeChanged();
        }
    }

    public void onPageChanged() {
        for (GalleryCallback callback : callbacks) {
            callback.onPageChanged();
            callback.onItemSelected();
        }
    }

    public void onZoomAnimationEnd() {
        for (GalleryCallback callback : callbacks) {
            callback.onShow();
            callback.onEnableActions();
            callback.onItemSelected();
        }
    }

    /**
     * Leaves share mode, as another screen takes over the share.
     */
    public void dismiss() {
        viewModel.setShareMode(false);
        for (GalleryCallback callback : callbacks) {
            callback.onModeReset();
        }
    }

    public void onBackPressed() {
        close();
    }

    /**
     * Back to the camera when the viewer was opened from it, else back to the list.
     */
    public void close() {
        if (viewModel.toCamera) {
            activity.finish();
        } else {
            showGalleryList();
        }
    }

    /**
     * Shows the list at the current item.
     */
    public void showGalleryList() {
        if (activity instanceof ControllerProvider) {
            ((ControllerProvider) activity).getController().dispatchAlbumSelected(
                    new GalleryActivity.GalleryParams(viewModel.getCurrentGalleryItemPosition(), false, viewModel.toCamera));
        }
    }

    /**
     * A delete was asked for: playback stops while the dialog is up.
     */
    public void onDeleteRequested() {
        for (GalleryCallback callback : callbacks) {
            callback.onHoldersReset();
        }
    }

    /**
     * Deletes the current item from MediaStore on the disk thread, then shows the rest.
     */
    public void deleteCurrentItem() {
        final GalleryItem item = viewModel.getCurrentGalleryItem();
        if (item == null || item.uri == null) {
            return;
        }
        ThreadPools.diskExecutor.execute(() -> {
            try {
                activity.getContentResolver().delete(item.uri, null, null);
            } catch (Exception e) {
                LOG.error(e);
                // Nothing was deleted: show the viewer again as it was, which re-enables its buttons.
                BackgroundTask.post(this::reload);
                return;
            }
            BackgroundTask.post(() -> {
                EventBus.getInstance().getMediaStore().notifyRemoved(Collections.singletonList(item));
                reload();
                EventBus.getInstance().refresh();
            });
        });
    }

    public void release() {
        callbacks.clear();
        for (GalleryEndViewController photoView : listeners.photoViews) {
            photoView.release();
        }
        listeners.photoViews.clear();
        listeners.editListeners.clear();
    }
}
