package unnamed;

/**
 * Album events that AlbumManager passes on. Every method does nothing unless overridden.
 */
public interface AlbumListListener {
    /**
     * A new album was loaded into the media store.
     */
    default void onAlbumLoaded() {
    }

    /**
     * The current album was read again after a change.
     */
    default void onAlbumUpdated() {
    }

    /**
     * The folder list was read; it is shown.
     */
    default void onFolderListUpdated() {
    }

    /**
     * The folder list was closed.
     */
    default void onSelectModeExited() {
    }

    /**
     * The chosen album changed; the id is null for all photos.
     */
    default void onAlbumChanged(String name, String id) {
    }
}
