/*
 * Forwards a view tap to the title bar's callbacks as onBack and does nothing else.
 */
package unnamed;

import android.view.View;

class GalleryBackClickListener implements View.OnClickListener {
    final GalleryTitleBar titleBar;

    GalleryBackClickListener(GalleryTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        titleBar.callbacks.onBack();
    }
}
