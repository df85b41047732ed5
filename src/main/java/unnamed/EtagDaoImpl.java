package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EtagDaoImpl implements EtagDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<EtagInfo> __insertionAdapterOfEtagInfo;

    public EtagDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEtagInfo = new EntityInsertionAdapter<EtagInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `etag`(`id`,`etag`,`data`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EtagInfo value) {
                stmt.bindLong(1, value.getId());
                if (value.getEtag() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEtag());
                }
                if (value.getData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getData());
                }
            }
        };
    }

    @Override
    public void insert(final EtagInfo etagInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfEtagInfo.insert(etagInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public String getData(final long id) {
        final String _sql = "SELECT data FROM etag WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getEtag(final long id) {
        final String _sql = "SELECT etag FROM etag WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
