/*
 * Implements MakeupStatusDao on a RoomDatabase. Inserts go through one insertion adapter, and the
 * delete and update go through two shared prepared statements, each run inside a transaction.
 * loadAll maps every row of a query cursor back to a MakeupStatusInfo. One ReadyStatusConverter
 * turns the status and newmark_status objects into ints when writing and back when reading, so its
 * to and from mappings must stay inverse for rows to round-trip.
 */
package unnamed;

import android.database.Cursor;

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

public final class MakeupStatusDaoImpl implements MakeupStatusDao {
    private final RoomDatabase __db;

    /**
     * Compiles the INSERT OR REPLACE statement once and binds each entity in turn for every insert
     * call.
     */
    private final EntityInsertionAdapter<MakeupStatusInfo> __insertionAdapterOfMakeupStatusInfo;

    private final ReadyStatusConverter __readyStatusConverter = new ReadyStatusConverter();

    /**
     * A SharedSQLiteStatement reuses one compiled statement across calls; every acquire must be
     * matched by a release, which the finally blocks do.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteRange;

    private final SharedSQLiteStatement __preparedStmtOfUpdateUsedDate;

    public MakeupStatusDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMakeupStatusInfo = new EntityInsertionAdapter<MakeupStatusInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `makeup_status`(`id`,`status`,`version`,`newmark_status`,`used_date`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MakeupStatusInfo value) {
                // Bind positions follow the column list in createQuery: 1 id, 2 status, 3 version,
                // 4 newmark_status, 5 used_date.
                stmt.bindLong(1, value.getId());
                final int _tmp;
                _tmp = __readyStatusConverter.styleStatusToInt(value.getStatus());
                stmt.bindLong(2, _tmp);
                stmt.bindLong(3, value.getVersion());
                final int _tmp_1;
                _tmp_1 = __readyStatusConverter.makeupStatusToInt(value.getNewmarkStatus());
                stmt.bindLong(4, _tmp_1);
                // The progress field is stored in the used_date column.
                stmt.bindLong(5, value.getProgress());
            }
        };
        this.__preparedStmtOfDeleteRange = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM makeup_status WHERE id BETWEEN ? AND ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUsedDate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE makeup_status SET used_date = ? WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final MakeupStatusInfo... makeupStatusInfos) {
        // Room rejects a blocking DAO call made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in one transaction: if any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole batch.
            __insertionAdapterOfMakeupStatusInfo.insert(makeupStatusInfos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRange(final long from, final long to) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRange.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, from);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, to);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release runs even when the statement throws, so the shared statement is free for the
            // next call.
            __preparedStmtOfDeleteRange.release(_stmt);
        }
    }

    @Override
    public void updateUsedDate(final long id, final long usedDate) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUsedDate.acquire();
        // Placeholders bind in the order they appear in the SQL: used_date first, then id, the
        // reverse of the method's parameter order.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, usedDate);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateUsedDate.release(_stmt);
        }
    }

    @Override
    public List<MakeupStatusInfo> loadAll() {
        final String _sql = "SELECT * FROM makeup_status";
        // The query has no arguments to bind; the pooled query object goes back through release in
        // the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The cursor is read in place, not copied, and no cancellation signal is given.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so a renamed or missing column throws instead of reading
            // the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfNewmarkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "newmark_status");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "used_date");
            // Presized to the row count; an empty table gives an empty list, not null.
            final List<MakeupStatusInfo> _result = new ArrayList<MakeupStatusInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MakeupStatusInfo _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final ReadyStatus _tmpStatus;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfStatus);
                _tmpStatus = __readyStatusConverter.styleStatusFromInt(_tmp);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final MakeupReadyStatus _tmpNewmarkStatus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfNewmarkStatus);
                _tmpNewmarkStatus = __readyStatusConverter.makeupStatusFromInt(_tmp_1);
                final long _tmpProgress;
                _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
                // Constructor arguments follow the entity's order: id, status, version, new-mark
                // status, then used_date as progress.
                _item = new MakeupStatusInfo(_tmpId, _tmpStatus, _tmpVersion, _tmpNewmarkStatus, _tmpProgress);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
