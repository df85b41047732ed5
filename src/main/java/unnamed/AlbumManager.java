/*
 * Tracks which album is shown, as an id and a display name, and passes album events on to
 * registered listeners. The constructor subscribes to the event bus's album-loaded and
 * album-updated streams and to the folder loader's subject, and sends each event to every
 * listener. The returned disposables are kept so unsubscribeAll can end them. selectAlbum,
 * showAllPhotos and reload update the id and name and ask the event bus to load that album. The
 * refresh, init, photo-select and album-select callbacks are plugged in through setters and run by
 * refresh, onResume and the dispatch methods.
 */
package unnamed;

import com.linecorp.sodacam.android.gallery.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class AlbumManager {

    // touching LoggerHolder makes sure it is initialized before this class is used
    static {
        Logger logger = LoggerHolder.logger;
    }

    /**
     * A null id stands for all photos, which showAllPhotos sets. albumName stays null until
     * showAllPhotos or selectAlbum runs, and reload treats a null name as nothing chosen yet.
     */
    private String albumId;

    private String albumName;

    /**
     * addListener skips null but not duplicates, so a listener added twice is notified twice for
     * each event.
     */
    private List<AlbumListListener> listeners = new ArrayList<>();
    private ArrayList<Disposable> subscriptions = new ArrayList<>();
    private Function0<Void> refreshAction;
    private Function0<Void> initListener;
    private Function1<GalleryActivity.GalleryViewParams, Void> photoSelectListener;
    private Function1<GalleryActivity.GalleryParams, Void> albumSelectListener;

    
    private FolderLoader state = new FolderLoader();
    
    
    public FolderLoader getState() {
        return state;
    }

    public AlbumManager() {
        // After onAlbumLoaded, the current name and id are announced again. A selectAlbum call
        // therefore reaches onAlbumChanged once when it runs and once more when the load
        // completes.
        subscriptions.add(EventBus.getInstance().albumLoaded().subscribe((Consumer<EventBus.AlbumEvent>) albumEvent -> {
            for(AlbumListListener l : listeners) {
                l.onAlbumLoaded();
            }
            notifyAlbumChanged(albumName, albumId);
        }));
        subscriptions.add(EventBus.getInstance().albumUpdated().subscribe((Consumer<EventBus.AlbumEvent>) albumEvent -> {
            for(AlbumListListener l : listeners) {
                l.onAlbumUpdated();
            }
        }));
        subscriptions.add(state.folderSubject.subscribe((Consumer<ArrayList<AlbumInfo>>) albumInfos -> {
            for(AlbumListListener l : listeners) {
                l.onFolderListUpdated();
            }
        }));
    }
    
    /**
     * The flag is cleared before listeners run, so they already see selectMode as false. When
     * select mode is off the call does nothing, so a repeated call notifies only once.
     */
    public void exitSelectMode() {
        if(state.getFolderState().selectMode) {
            state.getFolderState().selectMode = false;
            for(AlbumListListener l : listeners) {
                l.onSelectModeExited();
            }
        }
    }
    
    /**
     * setRefreshAction must have been called first, because the action is invoked with no null
     * check.
     */
    public void refresh() {
        this.refreshAction.invoke();
    }
    
    /**
     * A named album is reloaded by id with true as the third argument, where the other load calls
     * pass false. Without a name it falls back to showAllPhotos, which does not call
     * notifyAlbumChanged itself.
     */
    public void reload() {
        if(this.albumName == null) {
            this.showAllPhotos();
        } else {
            EventBus.getInstance().loadAlbum(this.albumId, this.albumName, true);
            notifyAlbumChanged(albumName, albumId);
        }
    }

    /**
     * Clearing the list after disposing makes a second call do nothing. Listeners are kept and are
     * removed only by clearListeners.
     */
    public void unsubscribeAll() {
        for(Disposable d: this.subscriptions) {
            d.dispose();
        }
        this.subscriptions.clear();
    }
    
    public void showAllPhotos() {
        albumId = null;
        albumName = "All Photos";
        EventBus.getInstance().loadAlbum(null, "All Photos", false);
    }

    /**
     * In select mode, back only leaves select mode. Otherwise it logs and reloads the folder list,
     * whose result reaches listeners through folderSubject as onFolderListUpdated.
     */
    public void handleBack() {
        if(state.getFolderState().selectMode) {
            exitSelectMode();
            return;
        }
        AnalyticsTracker.logEvent("gallery", "albumlist", "open", null);
        state.loadFolders();
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    /**
     * The order matters: listeners get onSelectModeExited first, then onAlbumChanged for the new
     * album, and only then is the load requested.
     */
    public void selectAlbum(AlbumInfo album) {
        exitSelectMode();
        albumId = album.bucketId;
        albumName = album.displayName;
        notifyAlbumChanged(albumName, albumId);
        EventBus.getInstance().loadAlbum(album.bucketId, album.displayName, false);
    }

    public void addListener(AlbumListListener albumListListener) {
        if(albumListListener != null) {
            this.listeners.add(albumListListener);
        }
    }

    
    public void notifyAlbumChanged(String name, String id) {
        for(AlbumListListener l : listeners) {
            l.onAlbumChanged(name, id);
        }
    }

    public void setPhotoSelectListener(Function1<GalleryActivity.GalleryViewParams, Void> action) {
        this.photoSelectListener = action;
    }
    
    /**
     * setPhotoSelectListener must have run first, and the same holds for dispatchAlbumSelected
     * with setAlbumSelectListener, since neither checks for null.
     */
    public void dispatchPhotoSelected(GalleryActivity.GalleryViewParams params) {
        this.photoSelectListener.invoke(params);
    }
    
    public void dispatchAlbumSelected(GalleryActivity.GalleryParams galleryParams) {
        this.albumSelectListener.invoke(galleryParams);
    }

    /**
     * Run by onResume, each time the list or the viewer comes to the front.
     */
    public void setOnInitListener(Function0<Void> action) {
        this.initListener = action;
    }

    public void onResume() {
        if (this.initListener != null) {
            this.initListener.invoke();
        }
    }

    public void setRefreshAction(Function0<Void> action) {
        this.refreshAction = action;
    }

    public void setAlbumSelectListener(Function1<GalleryActivity.GalleryParams, Void> action) {
        this.albumSelectListener = action;
    }
}
