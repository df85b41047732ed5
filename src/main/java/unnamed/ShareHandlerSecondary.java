package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.linecorp.sodacam.android.share.type.AppType;
import com.linecorp.sodacam.android.share.util.ShareUtils;

/**
 * Facebook feed and story: a photo is loaded as a bitmap and handed to the Facebook share dialog
 * by SharePhotoTarget. A video goes to the Facebook app by intent.
 */
class ShareHandlerSecondary implements ShareHandler {
    @Override
    public void share(Activity activity, AppType appType, Uri uri, boolean isVideo) {
        if (isVideo) {
            ShareUtils.shareWithPackageName(activity, appType.packageName, uri, true);
            return;
        }
        Glide.with(activity).asBitmap().load(uri).into(new SharePhotoTarget(this, appType, activity));
    }
}
