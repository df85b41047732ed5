/*
 * Handles the bottom share sheet on the confirm screen. Cancel hides it, more opens the full share
 * screen, and picking a target shows a progress dialog and moves that target to the front of the
 * stored order for its file type.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import android.net.Uri;

import com.linecorp.sodacam.android.edit.ProgressDig;
import com.linecorp.sodacam.android.share.type.ShareFileType;
import com.linecorp.sodacam.android.share.type.ShareType;
import com.linecorp.sodacam.android.share.ui.BottomShareView;

import java.util.List;

import unnamed.ShareTypeStore;

class ShareActionListener implements BottomShareView.ShareClickListener {

    final CameraTakeConfirmLayer owner;

    ShareActionListener(CameraTakeConfirmLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCancelClick() {
        owner.hideBottomShareView();
    }

    @Override
    public void onMoreClick(Uri fileUri, boolean isPhoto) {
        owner.showShareFragment(fileUri, !isPhoto);
    }

    @Override
    public void onShareItemClick(ShareType shareType, ShareFileType fileType) {

        owner.progressDialog.show(ProgressDig.Mode.ETC);

        ShareTypeStore store = ShareTypeStore.getInstance();
        List<ShareType> typeList = store.loadShareTypes(fileType);
        // Removing the target before re-adding it avoids a duplicate, so [A, B, C] with B picked
        // is saved as [B, A, C].
        typeList.remove(shareType);
        typeList.add(0, shareType);
        store.saveShareTypes(typeList, fileType);
    }
}
