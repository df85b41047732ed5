package com.linecorp.sodacam.android.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.linecorp.sodacam.android.SodaApplication;

import java.io.File;

public class MediaFileUtils {

    /**
     * Builds <external storage>/Android/data/<package>/<dir>/ and tries to create it. The mkdirs
     * result is ignored, so callers check exists().
     */
    private static File getStorageDir(StorageDirectory type) {
        String dirAbsolutePath = String.format("%s/Android/data/%s/%s/",
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                SodaApplication.getAppContext().getPackageName(),
                type.directoryName);
        File dirFile = new File(dirAbsolutePath);
        dirFile.mkdirs();
        return dirFile;
    }

    public static File getCacheDir() {
        return getStorageDir(StorageDirectory.CACHE);
    }

    /**
     * Prefers the external files folder. If that could not be created, it uses the app's internal
     * files dir, and only if that is null a hard-coded /data/data path.
     */
    public static File getAppFilesDir() {

        File filesDir = getStorageDir(StorageDirectory.FILES);
        if (filesDir.exists()) return filesDir;

        filesDir = SodaApplication.getAppContext().getFilesDir();
        if (filesDir == null) {
            filesDir = new File("/data/data/" + SodaApplication.getAppContext().getPackageName() + "/" + StorageDirectory.FILES.directoryName);
        }
        return filesDir;
    }

    /**
     * Inserts the MediaStore row, then asks the scanner to index the file; the returned Uri may be
     * null if the insert fails.
     */
    public static Uri saveImage(String path, int orientation,
                                Location loc) {
        Context applicationContext = SodaApplication.getAppContext();
        Uri uri = insertMediaRecord(applicationContext, path, orientation, loc, "image/jpeg", 0);
        MediaScannerConnection.scanFile(applicationContext, new String[]{path}, null, new MediaScanListener());
        return uri;
    }

    public static Uri saveVideo(String path, int orientation,
                                Location loc, long duration) {

        Context applicationContext = SodaApplication.getAppContext();
        Uri uri = insertMediaRecord(applicationContext, path, orientation, loc, "video/mp4", duration);
        MediaScannerConnection.scanFile(applicationContext, new String[]{path}, null, new MediaScanListener());
        return uri;
    }

    public static Uri insertMediaRecord(Context applicationContext, String path, int orientation, Location loc, String mime, long duration) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, path);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);

        // Location columns are written only when a location is given.
        if (loc != null) {
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, loc.getLongitude());
            values.put(MediaStore.Images.ImageColumns.LATITUDE, loc.getLatitude());
        }

        // Duration is stored only for "video/mp4".
        if (mime.equals("video/mp4")) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }

        Uri uri;
        // Only "image/jpeg" goes to the image table; every other mime type is inserted as video.
        if ("image/jpeg".equals(mime)) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        ContentResolver cr = applicationContext.getContentResolver();

        Uri insertUri = cr.insert(uri, values);
        return insertUri;
    }
}
