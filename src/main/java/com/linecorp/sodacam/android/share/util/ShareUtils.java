package com.linecorp.sodacam.android.share.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import unnamed.Logger;
import unnamed.LoggerHolder;

/**
 * Starts other apps: a file share by ACTION_SEND to one package, or a page opened in its app.
 */
public class ShareUtils {
    private static final Logger LOG = LoggerHolder.DEFAULT;

    /**
     * Sends the file to the given package with read access granted. Nothing starts when the
     * package has no activity for it.
     */
    public static void shareWithPackageName(Activity activity, String packageName, Uri uri, boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.warn(e);
        }
    }

    /**
     * Opens appUrl in the given package with the action (ACTION_VIEW when null); when that app is
     * missing, webUrl opens in whatever app views it.
     */
    public static void launchServiceWithAction(Activity activity, String packageName, String appUrl, String webUrl, String action) {
        Intent intent = new Intent(action == null ? Intent.ACTION_VIEW : action, Uri.parse(appUrl));
        intent.setPackage(packageName);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.warn(e);
        }
    }
}
