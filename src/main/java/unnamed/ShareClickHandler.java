/*
 * Handles bottom share bar clicks in a gallery view fragment. Cancel hides the share view, and
 * more dismisses the presenter and shows a ShareEtcFragment. Picking a share target moves it to
 * the front of the saved order for that file type.
 */
package unnamed;

import android.net.Uri;

import com.linecorp.sodacam.android.share.type.ShareFileType;
import com.linecorp.sodacam.android.share.type.ShareType;
import com.linecorp.sodacam.android.share.ui.BottomShareView;
import com.linecorp.sodacam.android.share.ui.ShareEtcFragment;
import com.snowcorp.sodacn.android.R;

import java.util.List;

class ShareClickHandler implements BottomShareView.ShareClickListener {
    final GalleryViewFragment host;

    ShareClickHandler(GalleryViewFragment galleryViewFragment) {
        this.host = galleryViewFragment;
    }

    @Override
    public void onCancelClick() {
        this.host.hideShareView();
    }

    @Override
    public void onMoreClick(Uri uri, boolean z) {
        this.host.presenter.dismiss();
        ShareEtcFragment createInstance = ShareEtcFragment.createInstance(uri, z, true);
        androidx.fragment.app.FragmentTransaction transaction = this.host.getFragmentManager().beginTransaction();
        // replace() removes whatever fragment sits in the container; commit() applies the change
        // later, not at once.
        transaction.replace(R.id.share_fragment_container, createInstance, "photoEndShareEtcFragment");
        transaction.commit();
    }

    @Override
    public void onShareItemClick(ShareType shareType, ShareFileType fileType) {
        ShareTypeStore store = ShareTypeStore.getInstance();
        List loadShareTypes = store.loadShareTypes(fileType);
        // Removing before inserting keeps the type listed once: order [A, B, C] with C picked is
        // saved as [C, A, B].
        loadShareTypes.remove(shareType);
        loadShareTypes.add(0, shareType);
        store.saveShareTypes(loadShareTypes, fileType);
    }
}
