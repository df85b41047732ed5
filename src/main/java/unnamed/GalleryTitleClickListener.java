package unnamed;

import android.view.View;

/**
 * A tap on the title opens the folder list, or closes it when open.
 */
class GalleryTitleClickListener implements View.OnClickListener {
    final GalleryTitleBar titleBar;

    GalleryTitleClickListener(GalleryTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        if (titleBar.albumList != null) {
            titleBar.albumList.handleBack();
        }
    }
}
