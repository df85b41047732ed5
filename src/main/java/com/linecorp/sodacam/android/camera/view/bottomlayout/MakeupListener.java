/*
 * Handles makeup list actions. onDownload fetches an item's content, loads it as a sticker model
 * and marks the item ready or failed. onSelect either turns the current makeup on or off, or
 * selects a new item. A successful download selects the item on its own only when the filter list
 * group is visible and video is not recording.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.View;

import androidx.core.app.b;

import com.linecorp.sodacam.android.kuru.sticker.DownloadedStickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.linecorp.sodacam.android.makeup.MakeupAdapter;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.ContentDownloadManager;
import unnamed.DownloadCallback;
import unnamed.ReadyStatus;

class MakeupListener implements MakeupAdapter.OnItemClickListener{

    final BaseCameraBottomLayout bottomLayout;

    MakeupListener(BaseCameraBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onDownload(final MakeupItem item) {

        // When b.i() returns false, the alert_network_error toast is shown and the item goes back
        // to notDownloaded without a download starting.
        if (!b.i()) {
            bottomLayout.controller.getEventController().showToast(b.d(R.string.alert_network_error));
            item.setState(ReadyStatus.notDownloaded());
            bottomLayout.makeupAdapter.notifyDataSetChanged();
            return;
        }

        AnalyticsTracker.logEvent("camera", "makeup", "downloadMakeup", item.getName());
        // The current time in milliseconds is stored through setProgress as the item moves to the
        // downloading state.
        item.setProgress(System.currentTimeMillis());
        item.setState(ReadyStatus.downloading());
        ContentDownloadManager.INSTANCE.startDownloadManual(item, new DownloadCallback() {
            @Override
            public void onSuccess() {

                StickerModel stickerModel;
                // Any exception while loading the downloaded folder marks the item failed and ends
                // the callback.
                try {
                    stickerModel = (new DownloadedStickerModel()).setFolderPathAndLoadJson(item.getDir());
                } catch (Exception e) {
                    item.setState(ReadyStatus.failed());
                    bottomLayout.makeupAdapter.notifyDataSetChanged();
                    return;
                }

                // The item id, as a string, is set as the encryption suffix before the sticker
                // content is checked.
                stickerModel.setEncryptionSuffix(new StringBuilder().append("").append(item.getId()).toString());
                // Valid only if the downloaded sticker exists and has at least one item; an empty
                // items list counts as failed.
                boolean valid = stickerModel.getDownloadedSticker() != null && stickerModel.getDownloadedSticker().items != null && stickerModel.getDownloadedSticker().items.size() > 0;
                if (valid){
                    item.setSticker(stickerModel);
                    item.setState(ReadyStatus.ready());
                    // This goes through onSelect, so if the downloaded item is already the
                    // selected one, its enabled flag flips instead of the item being selected
                    // again.
                    if (bottomLayout.filterListGroup.getVisibility() == View.VISIBLE && !bottomLayout.cameraModel.isVideoRecording){
                        onSelect(item);
                    }
                } else {
                    item.setState(ReadyStatus.failed());
                }

                bottomLayout.makeupAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                // The toast appears only when b.i() returns false, but every failure marks the
                // item failed.
                if (!b.i()) {
                    bottomLayout.controller.getEventController().showToast(b.d(R.string.alert_network_error));
                }
                item.setState(ReadyStatus.failed());
                bottomLayout.makeupAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSelect(MakeupItem item) {
        // getSelectedItem may return null, and in that case the tapped item is always selected.
        MakeupItem selectedItem = bottomLayout.makeupAdapter.getSelectedItem();
        // Reselecting the item with id 3000 does nothing
        if (selectedItem != null && item.getId().longValue() == selectedItem.getId() && item.getId() == 3000L) {
            return;
        }
        // Tapping the selected item flips makeupViewModel's enabled flag and reports it with
        // onMakeupChanged(true, false) instead of selecting it again.
        if(selectedItem != null && item.getId().longValue() == selectedItem.getId() ) {
            bottomLayout.makeupViewModel.setEnabled(!bottomLayout.makeupViewModel.isEnabled());
            bottomLayout.controller.getEventController().onMakeupChanged(true, false);
        }else{
            bottomLayout.selectMakeupItem(item, true);
        }
    }
}
