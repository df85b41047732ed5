package unnamed;

/**
 * Events of the gallery viewer, sent by GalleryCallbackRegistry to the bars and the pager. Every
 * method does nothing unless overridden.
 */
public interface GalleryCallback {
    /**
     * The viewer is ready to be shown.
     */
    default void onShow() {
    }

    /**
     * The items were read again.
     */
    default void onRefresh() {
    }

    /**
     * Another item became current.
     */
    default void onItemSelected() {
    }

    /**
     * The actions of the top bar may be used again.
     */
    default void onEnableActions() {
    }

    /**
     * Loading started (false) or finished (true).
     */
    default void onItemsLoaded(boolean loaded) {
    }

    default void onSendActionLoaded() {
    }

    default void onShareModeChanged() {
    }

    default void onPageChanged() {
    }

    /**
     * Loading started (false) or finished (true).
     */
    default void onLoadingChanged(boolean loaded) {
    }

    /**
     * The media changed: the current item may be gone.
     */
    default void onCheckCurrentItem() {
    }

    /**
     * Pages stop their video and show their thumbnail again.
     */
    default void onHoldersReset() {
    }

    default void onHoldersCleared() {
    }

    /**
     * Share and edit modes were left.
     */
    default void onModeReset() {
    }

    default void onItemsRefreshed() {
    }
}
