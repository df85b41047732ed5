package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.linecorp.sodacam.android.share.type.AppType;

/**
 * For the AppType that stands for no app: sharing does nothing.
 */
class ShareHandlerNone implements ShareHandler {
    @Override
    public void share(Activity activity, AppType appType, Uri uri, boolean isVideo) {
    }
}
