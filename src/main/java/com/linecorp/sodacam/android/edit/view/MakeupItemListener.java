/*
 * Handles taps and download requests on makeup items in the filter bottom view. onSelect either
 * re-reports the item that is already selected, toggling the expanded state, or selects a new one,
 * scrolls to it and reports it. onDownload marks the item as downloading and starts a manual
 * download. The download's callback loads the sticker, marks the item ready or failed, and calls
 * onSelect when the finished item is still the last one clicked in a visible view. Every download
 * outcome redraws the adapter so the item's state shows.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

import androidx.core.app.b;

import com.linecorp.sodacam.android.kuru.sticker.DownloadedStickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.linecorp.sodacam.android.makeup.MakeupAdapter;
import com.linecorp.sodacam.android.makeup.MakeupItem;

import unnamed.AnalyticsTracker;
import unnamed.ContentDownloadManager;
import unnamed.DownloadCallback;
import unnamed.ReadyStatus;

class MakeupItemListener implements MakeupAdapter.OnItemClickListener {
  final EditFilterBottomView owner;

  MakeupItemListener(EditFilterBottomView view) {
    this.owner = view;
  }

  @Override
  public void onSelect(final MakeupItem makeupItem) {
    // Both select and download first stamp the item with the current time in milliseconds.
    makeupItem.setProgress(System.currentTimeMillis());
    // A matching id means the selected item was tapped again. The expanded flag flips for any item
    // except the original model, and the listener gets false here, while a new selection below
    // gets true.
    if (!(this.owner.makeupAdapter.getSelectedItem() == null
        || makeupItem.getId().longValue() != this.owner.makeupAdapter.getSelectedItem().getId().longValue())) {
      if (!makeupItem.isOriginalModel()) {
        EditFilterBottomView editFilterBottomView = this.owner;
        editFilterBottomView.isMakeupExpanded = !editFilterBottomView.isMakeupExpanded;
      }
      this.owner.listener.onMakeupSelected(makeupItem, false);
      return;
    }
    // The new item is stored, scrolled into view and logged before the listener hears of it.
    this.owner.makeupAdapter.setSelectedItem(makeupItem);
    this.owner.scrollMakeupToSelected();
    AnalyticsTracker.logEvent("edit", "makeup", "selectMakeup", makeupItem.getName());
    this.owner.listener.onMakeupSelected(makeupItem, true);
  }

  @Override
  public void onDownload(final MakeupItem makeupItem) {
    makeupItem.setProgress(System.currentTimeMillis());
    AnalyticsTracker.logEvent("edit", "makeup", "downloadMakeup", makeupItem.getName());
    // The state is set before the download starts, so it is already in place when either callback
    // arrives.
    makeupItem.setState(ReadyStatus.downloading());
    ContentDownloadManager.INSTANCE.startDownloadManual(makeupItem,
        (DownloadCallback) new DownloadCallback() {
          @Override
          public void onFail() {
            makeupItem.setState(ReadyStatus.failed());
            // The failure is shown only when b.i() is false, the view is visible and a listener is
            // set; the adapter is redrawn regardless so the failed state appears.
            if (!(b.i() || MakeupItemListener.this.owner.getVisibility() != View.VISIBLE
                || MakeupItemListener.this.owner.listener == null)) {
              MakeupItemListener.this.owner.listener.onDownloadFailed();
            }
            MakeupItemListener.this.owner.makeupAdapter.notifyDataSetChanged();
          }

          @Override
          public void onSuccess() {
            StickerModel sticker;
            try{
              // A folder that cannot be loaded counts as a failed download and ends here with a
              // redraw.
              sticker = new DownloadedStickerModel()
                .setFolderPathAndLoadJson(makeupItem.getDir());
            }catch (Exception e){
              makeupItem.setState(ReadyStatus.failed());
              MakeupItemListener.this.owner.makeupAdapter.notifyDataSetChanged();
              return;
            }

            // The item's id, turned into a string, becomes the sticker's encryption suffix.
            sticker.setEncryptionSuffix(new StringBuilder().append(makeupItem.getId()).toString());
            // The download counts as usable only when the sticker has at least one item; otherwise
            // the item is marked failed so it can be retried.
            boolean hasItems = (sticker.getDownloadedSticker() == null
                || sticker.getDownloadedSticker().items == null
                || sticker.getDownloadedSticker().items.size() <= 0) ? false : true;
            if (hasItems) {
              makeupItem.setSticker(sticker);
              makeupItem.setState(ReadyStatus.ready());
              // The slider default is multiplied by 10, rounded, then multiplied by 0.001; for
              // example, a default of 80 gives 800 × 0.001 = 0.8.
              makeupItem.setScale(((float) Math
                  .round(makeupItem.getSliderDefault() * 10L)) * 0.001f);
              // With no selection at all, this redraws the list and returns.
              if (MakeupItemListener.this.owner.makeupAdapter.getSelectedItem() == null) {
                MakeupItemListener.this.owner.makeupAdapter.notifyDataSetChanged();
                return;
              }
              // The item is selected automatically only when it is the last one clicked and the
              // view is visible; otherwise the list is just redrawn below. onSelect then takes its
              // new-selection or repeat-tap path depending on the current selection.
              if ((MakeupItemListener.this.owner.getVisibility() != View.VISIBLE) || (
                  MakeupItemListener.this.owner.makeupAdapter.getLastClickedItem().getId()
                      .longValue() != makeupItem.getId().longValue())) {
              }else{
                onSelect(makeupItem);
              }
            } else {
              makeupItem.setState(ReadyStatus.failed());
            }
            MakeupItemListener.this.owner.makeupAdapter.notifyDataSetChanged();
          }
        });
  }
}
