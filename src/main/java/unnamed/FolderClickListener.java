/*
 * Records an analytics event for the album-list selection, then passes the album to the adapter's
 * data provider. The data provider does the actual selecting, so this listener holds no state of
 * its own.
 */
package unnamed;

import android.view.View;

/**
 * A tap on a folder row shows that album.
 */
class FolderClickListener implements View.OnClickListener {
    final GalleryFolderAdapter adapter;
    final AlbumInfo album;
    final GalleryFolderAdapter.FolderViewHolder holder;

    FolderClickListener(GalleryFolderAdapter adapter, AlbumInfo album, GalleryFolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.album = album;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.logEvent("gallery", "albumlist", "select", null);
        adapter.dataProvider.selectAlbum(album);
    }
}
