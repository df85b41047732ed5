package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.linecorp.sodacam.android.share.type.AppType;

/**
 * Hands one file to the app of an AppType. ShareHandlerFactory picks the implementation.
 */
public interface ShareHandler {
    void share(Activity activity, AppType appType, Uri uri, boolean isVideo);
}
