/*
 * Logs a list multiselect event, then forwards the tap to the title bar's callbacks as onEdit,
 * which in GalleryFragment turns on multi-select mode.
 */
package unnamed;

import android.view.View;

class GalleryEditClickListener implements View.OnClickListener {
    final GalleryTitleBar titleBar;

    GalleryEditClickListener(GalleryTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.logEvent("gallery", "list", "multiselect", null);
        titleBar.callbacks.onEdit();
    }
}
