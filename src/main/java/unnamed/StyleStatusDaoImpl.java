/*
 * Implements StyleStatusDao directly on Room's runtime classes. Inserts go through one
 * EntityInsertionAdapter inside a transaction. Both reads hand their SQL to one shared routine
 * that turns cursor rows into StyleStatusInfo objects. The status and newmark_status columns are
 * written and read as ints through ReadyStatusConverter, so that mapping is used in both
 * directions.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.linecorp.sodacam.android.database.ReadyStatusConverter;

import java.util.ArrayList;
import java.util.List;

public final class StyleStatusDaoImpl implements StyleStatusDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<StyleStatusInfo> __insertionAdapterOfStyleStatusInfo;

    /**
     * The same converter instance serves bind on insert and __readStatuses on read.
     */
    private final ReadyStatusConverter __readyStatusConverter = new ReadyStatusConverter();

    public StyleStatusDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStyleStatusInfo = new EntityInsertionAdapter<StyleStatusInfo>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the 1-based indexes used in bind. A new column needs
                // a change in both places. OR REPLACE makes a row whose id already exists
                // overwrite the old row.
                return "INSERT OR REPLACE INTO `style_status_`(`id`,`status`,`version`,`newmark_status`,`used_date`,`photo_taken_date`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StyleStatusInfo value) {
                stmt.bindLong(1, value.getId());
                final int _tmp;
                // Enum-typed values are not bound directly. The converter's int is what lands in
                // the column, and styleStatusFromInt reads it back.
                _tmp = __readyStatusConverter.styleStatusToInt(value.getStatus());
                stmt.bindLong(2, _tmp);
                stmt.bindLong(3, value.getVersion());
                final int _tmp_1;
                _tmp_1 = __readyStatusConverter.makeupStatusToInt(value.getNewmarkStatus());
                stmt.bindLong(4, _tmp_1);
                stmt.bindLong(5, value.getUsedDate());
                stmt.bindLong(6, value.getPhotoTakenDate());
            }
        };
    }

    @Override
    public void insert(final StyleStatusInfo... styleStatusInfos) {
        // Room rejects this call inside a suspending transaction. The explicit transaction makes
        // all rows of one varargs call commit together. If the third of five rows throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the first two as well.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStyleStatusInfo.insert(styleStatusInfos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<StyleStatusInfo> loadAll() {
        final String _sql = "SELECT * FROM style_status_";
        // The query has zero bind arguments. __readStatuses releases the acquired statement, so it
        // must not be reused after this call.
        return __readStatuses(RoomSQLiteQuery.acquire(_sql, 0));
    }

    @Override
    public List<StyleStatusInfo> loadAllRecent() {
        final String _sql = "SELECT * FROM style_status_ ORDER BY used_date DESC";
        return __readStatuses(RoomSQLiteQuery.acquire(_sql, 0));
    }

    /**
     * Takes ownership of _statement and releases it, together with the cursor, in finally. This
     * happens whether the read succeeds or throws.
     */
    private List<StyleStatusInfo> __readStatuses(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index is looked up by name once, before the loop, so the order of the columns
            // in SELECT * does not matter. A missing column throws here instead of reading the
            // wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfNewmarkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "newmark_status");
            final int _cursorIndexOfUsedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "used_date");
            final int _cursorIndexOfPhotoTakenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_taken_date");
            // Sized to the row count. An empty table gives an empty list, never null.
            final List<StyleStatusInfo> _result = new ArrayList<StyleStatusInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StyleStatusInfo _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final ReadyStatus _tmpStatus;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfStatus);
                // The stored int is turned back into ReadyStatus by the same converter that
                // produced it in bind.
                _tmpStatus = __readyStatusConverter.styleStatusFromInt(_tmp);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final MakeupReadyStatus _tmpNewmarkStatus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfNewmarkStatus);
                _tmpNewmarkStatus = __readyStatusConverter.makeupStatusFromInt(_tmp_1);
                final long _tmpUsedDate;
                _tmpUsedDate = _cursor.getLong(_cursorIndexOfUsedDate);
                final long _tmpPhotoTakenDate;
                _tmpPhotoTakenDate = _cursor.getLong(_cursorIndexOfPhotoTakenDate);
                _item = new StyleStatusInfo(_tmpId, _tmpStatus, _tmpVersion, _tmpNewmarkStatus, _tmpUsedDate, _tmpPhotoTakenDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor first and then releasing the query returns both resources even
            // when a getter above throws.
            _cursor.close();
            _statement.release();
        }
    }
}
