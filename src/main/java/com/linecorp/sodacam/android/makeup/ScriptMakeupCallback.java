/*
 * Download callback for one makeup item. When the download ends, it finds the item with the same
 * id in the view model's current list and records failure or success there. If no current item has
 * that id, both callbacks do nothing.
 */
package com.linecorp.sodacam.android.makeup;

import unnamed.DownloadCallback;
import unnamed.ReadyStatus;

public final class ScriptMakeupCallback implements DownloadCallback {

    final MakeupViewModel outer;
    /**
     * Used only for its id; results go to the current instance found by id, which may be a
     * different object.
     */
    final MakeupItem item;
    final MakeupResponseItem responseItem;

    ScriptMakeupCallback(MakeupViewModel outer, MakeupItem item, MakeupResponseItem responseItem) {
        this.outer = outer;
        this.item = item;
        this.responseItem = responseItem;
    }

    @Override
    public void onFail() {
        MakeupViewModel outer = this.outer;
        Long id = this.item.getId();
        MakeupItem item = outer.findItemInCurrentItems(id);

        if (item != null) {
            this.outer.updateItemStatus(item, ReadyStatus.Companion.failure(), true);
        }
    }

    @Override
    public void onSuccess() {
        MakeupViewModel outer = this.outer;
        Long id = this.item.getId();
        MakeupItem item = outer.findItemInCurrentItems(id);

        // Applies the downloaded data, marks success, then sets the scale from the slider default,
        // e.g. 70 gives round(700) × 0.001 = 0.7. An exception in any of these steps marks the
        // item as failed instead, even after success was recorded.
        if (item != null) {
            try {
                MakeupViewModel.applyDownloadedMakeup(this.outer, this.responseItem, item);
                this.outer.updateItemStatus(item, ReadyStatus.Companion.success(), true);
                item.setScale(Math.round(item.getSliderDefault() * 10) * 0.001f);
            } catch (Exception e) {
                this.outer.updateItemStatus(item, ReadyStatus.Companion.failure(), true);
            }
        }
    }
}
