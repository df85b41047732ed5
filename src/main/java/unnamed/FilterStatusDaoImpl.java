/*
 * Implements FilterStatusDao over a RoomDatabase with an insert adapter, a delete adapter, an
 * update adapter and a reusable statement for updateUsedDate, all built once in the constructor.
 * Each write runs in its own transaction and is committed only if its statement completes. Two
 * status fields are stored as integers through ReadyStatusConverter: getReadyStatus goes to column
 * status and getStatus to newmark_status, and getAll converts them back with the matching methods.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.linecorp.sodacam.android.database.ReadyStatusConverter;

import java.util.ArrayList;
import java.util.List;

public final class FilterStatusDaoImpl implements FilterStatusDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FilterStatusInfo> __insertionAdapterOfFilterStatusInfo;

    /**
     * Shared by writes and reads, so its int mappings must round-trip: a value written by
     * styleStatusToInt or makeupStatusToInt has to come back unchanged from the matching FromInt
     * method.
     */
    private final ReadyStatusConverter __readyStatusConverter = new ReadyStatusConverter();

    private final EntityDeletionOrUpdateAdapter<FilterStatusInfo> __deletionAdapterOfFilterStatusInfo;

    private final EntityDeletionOrUpdateAdapter<FilterStatusInfo> __updateAdapterOfFilterStatusInfo;

    private final SharedSQLiteStatement __preparedStmtOfUpdateUsedDate;

    public FilterStatusDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE overwrites a row whose id already exists, so all five columns come
        // from the object passed in.
        this.__insertionAdapterOfFilterStatusInfo = new EntityInsertionAdapter<FilterStatusInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `filter_status`(`id`,`status`,`version`,`newmark_status`,`used_date`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FilterStatusInfo value) {
                __bindColumns(stmt, value);
            }
        };
        // Matches on id alone; the other fields of the object passed in do not affect which row is
        // deleted.
        this.__deletionAdapterOfFilterStatusInfo = new EntityDeletionOrUpdateAdapter<FilterStatusInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `filter_status` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FilterStatusInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Rewrites all five columns of the row whose id matches; since the same id is bound for
        // both SET and WHERE, the key itself never changes, and an id with no row updates nothing.
        this.__updateAdapterOfFilterStatusInfo = new EntityDeletionOrUpdateAdapter<FilterStatusInfo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `filter_status` SET `id` = ?,`status` = ?,`version` = ?,`newmark_status` = ?,`used_date` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FilterStatusInfo value) {
                __bindColumns(stmt, value);
                // Parameter 6 is the WHERE id; parameters 1 to 5 were filled by __bindColumns.
                stmt.bindLong(6, value.getId());
            }
        };
        // One compiled statement reused across calls; updateUsedDate acquires it and must release
        // it each time.
        this.__preparedStmtOfUpdateUsedDate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE filter_status SET used_date = ? WHERE id = ?";
                return _query;
            }
        };
    }

    // Binds the five columns as parameters 1..5, in the column order of the insert and update SQL.
    private void __bindColumns(SupportSQLiteStatement stmt, FilterStatusInfo value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // Field names and columns cross over: getReadyStatus goes to column status, while
        // getStatus goes to newmark_status.
        _tmp = __readyStatusConverter.styleStatusToInt(value.getReadyStatus());
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getVersion());
        final int _tmp_1;
        _tmp_1 = __readyStatusConverter.makeupStatusToInt(value.getStatus());
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getUsedDate());
    }

    @Override
    public void insertAll(final FilterStatusInfo... filterStatusInfos) {
        __db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
        // none of the rows are written.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFilterStatusInfo.insert(filterStatusInfos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final FilterStatusInfo filterStatusInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFilterStatusInfo.insert(filterStatusInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final FilterStatusInfo filterStatusInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfFilterStatusInfo.handle(filterStatusInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final FilterStatusInfo filterStatusInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfFilterStatusInfo.handle(filterStatusInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateUsedDate(final int id, final long usedDate) {
        __db.assertNotSuspendingTransaction();
        // Placeholders follow the SQL text: usedDate is ?1 and id is ?2, the reverse of the
        // method's parameter order.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUsedDate.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, usedDate);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // If no row has this id, the statement changes nothing and no error is raised.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally so the shared statement is handed back even when the update
            // throws.
            __preparedStmtOfUpdateUsedDate.release(_stmt);
        }
    }

    @Override
    public List<FilterStatusInfo> getAll() {
        final String _sql = "SELECT * FROM filter_status";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfReadyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "newmark_status");
            final int _cursorIndexOfUsedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "used_date");
            // An empty table yields an empty list, not null.
            final List<FilterStatusInfo> _result = new ArrayList<FilterStatusInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FilterStatusInfo _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final ReadyStatus _tmpReadyStatus;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfReadyStatus);
                // The status column is decoded with styleStatusFromInt and newmark_status below
                // with makeupStatusFromInt, mirroring __bindColumns.
                _tmpReadyStatus = __readyStatusConverter.styleStatusFromInt(_tmp);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final MakeupReadyStatus _tmpStatus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
                _tmpStatus = __readyStatusConverter.makeupStatusFromInt(_tmp_1);
                final long _tmpUsedDate;
                _tmpUsedDate = _cursor.getLong(_cursorIndexOfUsedDate);
                _item = new FilterStatusInfo(_tmpId, _tmpReadyStatus, _tmpVersion, _tmpStatus, _tmpUsedDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both even when
            // converting a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
