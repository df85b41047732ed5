/*
 * Forwards a view tap to the title bar's callbacks as onCancel; GalleryFragment answers this by
 * leaving multi-select mode.
 */
package unnamed;

import android.view.View;

class GalleryCancelClickListener implements View.OnClickListener {
    final GalleryTitleBar titleBar;

    GalleryCancelClickListener(GalleryTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        titleBar.callbacks.onCancel();
    }
}
