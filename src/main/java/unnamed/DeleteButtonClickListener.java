/*
 * Forwards a click on the view it is set on to the controller's deleteCheckedItems; the clicked
 * view itself is ignored.
 */
package unnamed;

import android.view.View;

class DeleteButtonClickListener implements View.OnClickListener {
    final GalleryViewController controller;

    DeleteButtonClickListener(GalleryViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.deleteCheckedItems();
    }
}
