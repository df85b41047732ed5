package com.linecorp.sodacam.android.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Completion callback passed to MediaScannerConnection.scanFile by MediaFileUtils.
 */
final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        String message = "Finished scanning " + path;
    }
}
