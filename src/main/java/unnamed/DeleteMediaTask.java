package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;

/**
 * Deletes each passed item through the content resolver in the background, then updates the
 * adapter, media store and delete bar from the items that were deleted.
 */
class DeleteMediaTask implements TaskCallback {
    final GalleryViewController owner;
    final ArrayList items;
    final int selectionCount;
    final ArrayList deleted = new ArrayList();

    DeleteMediaTask(GalleryViewController owner, ArrayList items, int selectionCount) {
        this.owner = owner;
        this.items = items;
        this.selectionCount = selectionCount;
    }

    @Override
    public boolean executeExceptionSafely() throws Exception, Error {
        try {
            Iterator iterator = this.items.iterator();

            while (iterator.hasNext()) {
                GalleryItem2 item = (GalleryItem2) iterator.next();
                // An exception skips only the failing item, which is logged at debug level and
                // left out of the deleted list.
                try {
                    this.owner.activity.getContentResolver().delete(item.item.uri, null, null);
                    this.deleted.add(item);
                } catch (Exception e) {
                    GalleryViewController.defaultMode.debug(e);
                }
            }
        } catch (Exception e) {
            GalleryViewController.defaultMode.debug(e);
        }

        return false;
    }

    @Override
    public void onResult(boolean success, Exception exception) {
        if (exception != null) {
            GalleryViewController.defaultMode.error(exception);
        }

        // The removed list comes from the items that were deleted successfully.
        ArrayList remove = this.deleted;
        ArrayList removed = new ArrayList();

        Iterator iterator = remove.iterator();

        while (iterator.hasNext()) {
            GalleryItem2 galleryItem = (GalleryItem2) iterator.next();
            removed.add(galleryItem.item);
        }

        EventBus.getInstance().getMediaStore().notifyRemoved(removed);
        this.owner.photoAdapter.removeItems(removed);
        EventBus.getInstance().refresh();
        // 8 is View.GONE.
        this.owner.deleteLayout.setVisibility(8);
        AnalyticsTracker.logEvent("gallery", "multiselect", "delete", this.selectionCount + "");
        this.owner.callback.onDeleted();
        this.owner.refreshEmptyState();
    }
}
