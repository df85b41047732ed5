/*
 * Queries the MediaStore files table for images and videos and turns the rows into album lists,
 * item counts and cover paths. loadFolders runs readFolderList on the disk executor and prepends
 * an "All Photos" entry whose null bucketId means no bucket filter. It then stores the list in
 * folderState and emits it on folderSubject. The count and cover queries all build their selection
 * through appendMediaTypeSelection, and the cover methods share GalleryItem objects through
 * MediaCache, creating one with createItem on a miss.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.setting.SaveRouteUtil;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.utils.concurrent.SafeAsyncTaskEx;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import io.reactivex.subjects.PublishSubject;

public class FolderLoader {
    /**
     * Columns read for one media row; createItem looks them up by name, so each column it reads
     * must stay in this array.
     */
    public static final String[] FILE_PROJECTION = new String[]{BaseColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_ID, MediaStore.Video.Media.DURATION, MediaStore.Images.ImageColumns.LONGITUDE, MediaStore.Images.ImageColumns.LATITUDE};
    public static final String FILE_SORT_ORDER;
    public static final String[] FOLDER_PROJECTION = new String[]{MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
    public static final String FOLDER_SORT_ORDER;
    public static final String PHOTO_SORT_ORDER;
    private static final Logger LOGGER = LoggerHolder.logger;

    private FolderState folderState = new FolderState();
    private PerfTracer taskLogger = new PerfTracer(LOGGER);
    public PublishSubject<ArrayList<AlbumInfo>> folderSubject = PublishSubject.create();
    private final Context context = SodaApplication.getAppContext();

    public static Uri getFilesUri() {
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * With the platform constants this yields "(media_type = 1 OR media_type = 3)", so only image
     * and video rows match; Locale.US keeps the digits ASCII.
     */
    public static String buildMediaTypeSelection() {
        String mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE;
        return String.format(Locale.US, "(%s = %s OR %s = %s)", new Object[]{mediaType, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, mediaType, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO});
    }

    static {
        // Resolves to "date_modified DESC, _data ASC": most recently modified first, with the path
        // breaking ties; getCoverPath takes its cover from the first row in this order.
        FILE_SORT_ORDER = String.format(Locale.US, "%s DESC, %s ASC", new Object[]{MediaStore.MediaColumns.DATE_MODIFIED, "_data"});
        // Case-insensitive name order, so "camera" and "Camera" sort together ahead of "Download".
        FOLDER_SORT_ORDER = String.format(Locale.US, "upper(%s) ASC", new Object[]{MediaStore.MediaColumns.BUCKET_DISPLAY_NAME});
        // Newest capture time first, then newest date added; getCoverPathForBucket takes the first
        // row in this order.
        PHOTO_SORT_ORDER = String.format(Locale.US, "%s DESC, %s DESC", new Object[]{MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED});
    }

    /**
     * Returns one AlbumInfo per bucket holding images or videos, or an empty list when there is no
     * cursor or no rows. Example: buckets Camera, Soda and Download sort as CAMERA, DOWNLOAD, SODA
     * and leave as Soda, Camera, Download.
     */
    private ArrayList<AlbumInfo> readFolderList() {
        LOGGER.debug("readFolderList");
        ArrayList<AlbumInfo> albumInfos = new ArrayList();
        // distinct=true, with a projection of only bucket id and name, collapses each bucket's
        // many file rows into one row.
        Cursor cursor = this.context.getContentResolver().query(getFilesUri().buildUpon().appendQueryParameter("distinct", "true").build(), FOLDER_PROJECTION, buildMediaTypeSelection(), null, FOLDER_SORT_ORDER);
        // A null cursor and an empty result are handled alike: any cursor is closed and the empty
        // list returned.
        if (cursor == null || !cursor.moveToFirst()) {
            LOGGER.error("loadFolderItems cursor failed!!");
            FileUtils.closeCursor(cursor);
            return albumInfos;
        }
        try {
            cursor.moveToFirst();
            ArrayList sodaAlbums = new ArrayList();
            do {
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
                String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                albumInfo.displayName = bucketDisplayName;
                // The app's own album is listed first
                if ("Soda".equals(albumInfo.displayName)) {
                    sodaAlbums.add(albumInfo);
                } else {
                    albumInfos.add(albumInfo);
                }
            } while (cursor.moveToNext());
            // Inserting at index 0 keeps both groups in their name order.
            albumInfos.addAll(0, sodaAlbums);
        } catch (Exception e) {
            // A failure while reading rows is logged, not rethrown; albums gathered before it are
            // still returned.
            LOGGER.error(e);
        }
        FileUtils.closeCursor(cursor);
        StringBuilder message;
        if (FeatureFlag.getEnabled()) {
            PerfTracer perfTracer = this.taskLogger;
            message = CommonUtils.newBuilderFromString("read folder list:").append(albumInfos.size());
            perfTracer.log(message.toString());
        }
        return albumInfos;
    }

    public FolderState getFolderState() {
        return this.folderState;
    }

    /**
     * Results arrive through folderSubject and getFolderState rather than a return value, since
     * the work runs on ThreadPools.diskExecutor.
     */
    public void loadFolders() {
        new SafeAsyncTaskEx(new TaskCallback() {
            // Written by the background step and read in onResult; it starts empty, so a list is
            // still published if readFolderList throws.
            ArrayList<AlbumInfo> folders = new ArrayList<>();

            @Override
            public boolean executeExceptionSafely() throws Exception, Error {
                FolderLoader.this.taskLogger.start();
                folders = FolderLoader.this.readFolderList();
                SaveRouteUtil.getNoPath();
                if (StringUtils.isNotEmpty("")) {
                    for (AlbumInfo f : folders) {
                        String firstPath = FolderLoader.this.getCoverPathForBucket(f.bucketId);
                        if (StringUtils.isNotEmpty(firstPath) && firstPath.contains("")) {
                            f.prioritized = true;
                        }
                    }

                    // Prioritized folders are moved to the end
                    Collections.sort(folders, (a, b) -> {
                        if (a.prioritized && !b.prioritized) {
                            return 1;
                        } else if (!a.prioritized && b.prioritized) {
                            return -1;
                        } else {
                            return 0;
                        }
                    });
                }

                // The null bucketId makes countItems and getCoverPath drop the bucket filter, and
                // GalleryTitleBar swaps this name for its localized title.
                AlbumInfo f = new AlbumInfo();
                f.bucketId = null;
                f.displayName = "All Photos";
                folders.add(0, f);
                // onResult does not read this result.
                return false;
            }

            @Override
            public void onResult(boolean result, Exception e) {
                // An exception is only logged; the list is stored and emitted regardless.
                if (e != null) {
                    FolderLoader.LOGGER.warn(e);
                }

                // folderState is set before the emission so subscribers reading getFolderState see
                // the same list.
                FolderLoader.this.folderState.setFolders(folders);
                FolderLoader.this.folderSubject.onNext(folders);
            }
        }).executeOnExecutor(ThreadPools.diskExecutor, new Void[0]);
    }

    /**
     * Builds a GalleryItem from the cursor's current row: displayName holds the DATA column (the
     * file path), path holds the media id, and uri points into the video or image content table by
     * that id.
     */
    GalleryItem createItem(Cursor cursor, String mediaId) {
        GalleryItem item = new GalleryItem();
        item.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        new Date(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN)));
        item.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        item.path = mediaId;
        if (new File(item.displayName).exists()) {
            new File(item.displayName).length();
        }

        // Videos keep their duration column in size; images leave size unset.
        if (item.isVideo()) {
            item.uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId);
            item.size = cursor.getLong(cursor.getColumnIndex("duration"));
            // A duration of 0 from the table is replaced by the value the next call returns for
            // the item's uri.
            if (item.size == 0L) {
                item.size = androidx.core.app.b.a(this.context, item.uri);
            }
        } else {
            item.uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId);
        }

        return item;
    }

    /**
     * Counts image and video rows in one bucket, or in all buckets when bucketId is null; any
     * failure, a null cursor included, yields 0. Example: bucketId "42" gives selection
     * "(bucket_id = ?) AND (media-type clause)" with args ["42"].
     */
    public int countItems(AlbumInfo folder) {
        Uri filesUri = getFilesUri();
        ContentResolver contentResolver = this.context.getContentResolver();
        // An aggregate projection, so the provider returns a single row with the count in column
        // 0.
        String[] projection = new String[]{"count(*) AS count"};
        String bucketSelection = null;
        String[] selectionArgs = null;
        if (folder.bucketId != null) {
            bucketSelection = String.format(Locale.US, "(%s = ?)", new Object[]{MediaStore.MediaColumns.BUCKET_ID});
            selectionArgs = new String[]{folder.bucketId};
        }

        Cursor cursor = null;

        int count;
        try {
            if (folder.bucketId == null) {
                bucketSelection = null;
            }

            cursor = contentResolver.query(filesUri, projection, appendMediaTypeSelection(bucketSelection), selectionArgs, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            LOGGER.error(e);
            return 0;
        } finally {
            FileUtils.closeCursor(cursor);
        }

        return count;
    }

    /**
     * Joins a caller's selection and the media-type clause with AND; null gives the media-type
     * clause alone.
     */
    public static String appendMediaTypeSelection(String rest) {
        return rest == null ? buildMediaTypeSelection() : String.format(Locale.US, "%s AND %s", rest, buildMediaTypeSelection());
    }

    /**
     * Returns the file path of the most recently modified image or video in the folder, or across
     * all media when bucketId is null. It returns an empty string without WRITE_EXTERNAL_STORAGE
     * or on any failure, such as an empty folder.
     */
    public String getCoverPath(AlbumInfo folder) {
        if (!PermissionHelper.hasPermission(SodaApplication.getAppContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return "";
        } else {
            String selection = "";
            String[] selectionArgs = null;
            Cursor cursor = null;

            String path;
            try {
                if (folder.bucketId == null) {
                    selection = buildMediaTypeSelection();
                } else {
                    selection = appendMediaTypeSelection(String.format(Locale.US, "%s=?", MediaStore.MediaColumns.BUCKET_ID));
                    selectionArgs = new String[]{folder.bucketId};
                }

                Uri filesUri = getFilesUri();
                String[] projection = FILE_PROJECTION;
                ContentResolver contentResolver = SodaApplication.getAppContext().getContentResolver();
                cursor = contentResolver.query(filesUri, projection, selection, selectionArgs, FILE_SORT_ORDER);
                // On an empty result moveToFirst returns false and the getString below throws,
                // which the catch turns into an empty string.
                cursor.moveToFirst();
                String mediaId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
                // Items are cached by media id, so later lookups of the same row skip createItem.
                GalleryItem item = MediaCache.getInstance().get(mediaId);
                if (item == null) {
                    item = this.createItem(cursor, mediaId);
                    MediaCache.getInstance().put(mediaId, item);
                }

                path = item.displayName;
            } catch (Exception e) {
                return "";
            } finally {
                FileUtils.closeCursor(cursor);
            }

            return path;
        }
    }

    /**
     * Unlike getCoverPath, this always filters by the given bucket, picks the newest by capture
     * date, skips the permission check and returns an empty string for an empty bucket without
     * throwing.
     */
    public String getCoverPathForBucket(String bucketId) {
        String path = "";
        Cursor cursor = null;

        try {
            String selection = appendMediaTypeSelection(String.format(Locale.US, "%s=?", MediaStore.MediaColumns.BUCKET_ID));
            Uri filesUri = getFilesUri();
            String[] projection = FILE_PROJECTION;
            ContentResolver contentResolver = this.context.getContentResolver();
            cursor = contentResolver.query(filesUri, projection, selection, new String[]{bucketId}, PHOTO_SORT_ORDER);
            if (cursor.moveToFirst()) {
                String mediaId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
                GalleryItem item = MediaCache.getInstance().get(mediaId);
                if (item == null) {
                    item = this.createItem(cursor, mediaId);
                    MediaCache.getInstance().put(mediaId, item);
                }

                path = item.displayName;
            }
        } catch (Exception e) {
            // Errors are logged and the empty default returned.
            LOGGER.error(e);
            return path;
        } finally {
            FileUtils.closeCursor(cursor);
        }

        return path;
    }


}
