/*
 * install registers the provider under the MediaStore authority, and onCreate gives it a fresh
 * in-memory SQLite database. addImage and add fill its files table, and the ContentProvider
 * methods serve those rows back to the code under test. Every uri method finds its target through
 * idOf, which reads a trailing numeric segment as the _id and treats any other uri as the whole
 * table. Rows come only from add, since insert and update through a resolver throw.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

/**
 * A MediaStore for tests: the "media" authority over one SQLite table of files. It answers the
 * Files, Images and Video uris the gallery uses (with ?distinct=true), deletes by id, and opens the
 * files for Glide. add() writes a real image the test makes. Beside it are a device's image and
 * video thumbnail tables, which hold no cached thumbnail, so Glide reads the files themselves.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Ids stay unique across tests, as the gallery caches items by media id.
     */
    private static long nextId = 1;
    /**
     * In-memory, created by each onCreate, so rows never carry over to another installed instance.
     */
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, mime_type TEXT, datetaken INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, duration INTEGER, latitude REAL,"
                + " longitude REAL, media_type INTEGER)");
        // Nothing inserts into the two thumbnail tables, so queries on them return no rows.
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        db.execSQL("CREATE TABLE videothumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    /**
     * Writes a small PNG of the given colour into the cache folder and lists it in bucket, with
     * its modification time in seconds.
     */
    public long addImage(Context context, String bucket, String name, int color, long modified) throws Exception {
        // The mkdirs result is not checked; an existing folder is fine, and a failure shows up
        // when the file is opened.
        File dir = new File(context.getCacheDir(), bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Duration 0, as images have none.
        return add(file.getAbsolutePath(), "image/png", bucket, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, modified, 0);
    }

    public long add(String path, String mimeType, String bucket, int mediaType, long modified, long duration) {
        ContentValues values = new ContentValues();
        // The id comes from the static counter rather than AUTOINCREMENT, so ids keep rising
        // across provider instances.
        values.put("_id", nextId++);
        values.put("_data", path);
        values.put("mime_type", mimeType);
        // bucket_id is the decimal text of the bucket name's hashCode, so a test can compute it
        // the same way, as String.valueOf("Camera".hashCode()).
        values.put("bucket_id", String.valueOf(bucket.hashCode()));
        values.put("bucket_display_name", bucket);
        values.put("media_type", mediaType);
        // date_modified and date_added are in seconds, datetaken in milliseconds: a modified value
        // of 300 gives a datetaken of 300000.
        values.put("date_modified", modified);
        values.put("date_added", modified);
        values.put("datetaken", modified * 1000);
        values.put("duration", duration);
        // insert returns the new row id, equal to the _id given, or -1 if the row cannot be
        // written.
        return db.insert("files", null, values);
    }

    public int count() {
        Cursor cursor = db.rawQuery("SELECT count(*) FROM files", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * The row id a uri names, or -1 for a whole table.
     */
    private static long idOf(Uri uri) {
        // The last segment decides: files/7 gives 7, a table path gives -1; a uri with no path
        // segments throws here.
        List<String> segments = uri.getPathSegments();
        String last = segments.get(segments.size() - 1);
        // The pattern rejects signs and other characters, so such a last segment counts as the
        // whole table.
        return last.matches("\\d+") ? ContentUris.parseId(uri) : -1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        List<String> segments = uri.getPathSegments();
        // A uri with a thumbnails segment goes to a thumbnail table, the video ones to
        // videothumbnails; every other uri, whether Images, Video or Files, reads the one files
        // table, so any media type narrowing has to come from the caller's selection.
        builder.setTables(!segments.contains("thumbnails") ? "files" : segments.contains("video") ? "videothumbnails" : "thumbnails");
        // distinct=true turns on SELECT DISTINCT; any other value, or none, leaves it off.
        builder.setDistinct("true".equals(uri.getQueryParameter("distinct")));
        long id = idOf(uri);
        if (id >= 0) {
            // appendWhere is combined with the caller's selection by AND, so an id uri can still
            // be filtered further.
            builder.appendWhere("_id=" + id);
        }
        // No grouping or having; the caller's sort order passes through unchanged.
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the queried uri so content observers on it can be told of changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        long id = idOf(uri);
        // A whole-table uri has no single type, so null is returned.
        if (id < 0) {
            return null;
        }
        // The type is always looked up in files, even for a thumbnail uri.
        Cursor cursor = db.rawQuery("SELECT mime_type FROM files WHERE _id=?", new String[]{String.valueOf(id)});
        String type = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = idOf(uri);
        // With an id the caller's selection is ignored; without one it applies to the whole files
        // table, where a null selection deletes every row.
        int count = id >= 0 ? db.delete("files", "_id=?", new String[]{String.valueOf(id)}) : db.delete("files", selection, selectionArgs);
        // Every delete notifies the external Files uri, even when no row was removed.
        getContext().getContentResolver().notifyChange(MediaStore.Files.getContentUri("external"), null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A whole-table uri gives id -1, which matches no row and ends in FileNotFoundException.
        Cursor cursor = db.rawQuery("SELECT _data FROM files WHERE _id=?", new String[]{String.valueOf(idOf(uri))});
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // Opened read-only whatever mode was asked for.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
