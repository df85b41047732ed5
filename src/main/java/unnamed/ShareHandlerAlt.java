/*
 * Shares one photo or video to QQ or Qzone through the QQ SDK. First the media uri is turned into
 * a file path. Then the parameters are built for the chosen target and the SDK call is made. Every
 * share reports to one listener that logs only errors.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.linecorp.sodacam.android.share.type.AppType;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzonePublish;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * QQ and Qzone go through the QQ SDK, which takes the file by its path on storage.
 */
class ShareHandlerAlt implements ShareHandler {
    private static final Logger LOG = LoggerHolder.DEFAULT;
    /**
     * The app's id with the QQ open platform; the first commit does not hold it.
     */
    static final String QQ_APP_ID = "";

    /**
     * A completed or cancelled share needs no further action, so only onError does anything.
     */
    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError error) {
            LOG.warn(error.errorMessage);
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public void share(Activity activity, AppType appType, Uri uri, boolean isVideo) {
        String path = readPath(activity, uri);
        // A new SDK instance is created for each share, from the application context.
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        Bundle params = new Bundle();
        // Qzone takes a video as a single path and a photo as a list of paths, here a list of one.
        if (appType == AppType.QZONE) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            if (isVideo) {
                params.putInt(QzonePublish.PUBLISH_TO_QZONE_KEY_TYPE, QzonePublish.PUBLISH_TO_QZONE_TYPE_PUBLISHVIDEO);
                params.putString(QzonePublish.PUBLISH_TO_QZONE_VIDEO_PATH, path);
            } else {
                params.putInt(QzonePublish.PUBLISH_TO_QZONE_KEY_TYPE, QzonePublish.PUBLISH_TO_QZONE_TYPE_PUBLISHMOOD);
                params.putStringArrayList(QzonePublish.PUBLISH_TO_QZONE_IMAGE_URL, paths);
            }
            tencent.publishToQzone(activity, params, listener);
        } else {
            // Any AppType other than QZONE goes to shareToQQ with the image share type and the
            // local path.
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
            tencent.shareToQQ(activity, params, listener);
        }
    }

    /**
     * The file path behind a media uri, or the uri's own path when the store has none.
     */
    private static String readPath(Activity activity, Uri uri) {
        Cursor cursor = null;
        try {
            // Only the DATA column is queried, because for MediaStore rows it holds the file path.
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // A null cursor or a cursor with no row falls through to uri.getPath().
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // A failed query is logged and also falls back to the uri's own path.
            LOG.warn(e);
        } finally {
            // Closed in finally, so the cursor is also released when the method returns from
            // inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
