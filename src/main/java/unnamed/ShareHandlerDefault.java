package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.linecorp.sodacam.android.share.type.AppType;
import com.linecorp.sodacam.android.share.util.ShareUtils;

/**
 * Sends the file by ACTION_SEND to the app's package.
 */
class ShareHandlerDefault implements ShareHandler {
    @Override
    public void share(Activity activity, AppType appType, Uri uri, boolean isVideo) {
        ShareUtils.shareWithPackageName(activity, appType.packageName, uri, isVideo);
    }
}
