/*
 * Implements FilterFavoriteDao over a RoomDatabase. Inserts go through one insertion adapter
 * inside a transaction, and both queries share __readFavorites, which turns each cursor row into a
 * FilterFavoriteInfo. The favourite flag is stored as 1 or 0 and read back as true for any nonzero
 * value.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class FilterFavoriteDaoImpl implements FilterFavoriteDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FilterFavoriteInfo> __insertionAdapterOfFilterFavoriteInfo;

    public FilterFavoriteDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Built once and reused by every insertAll call; INSERT OR REPLACE means a row whose id
        // already exists is overwritten with all three new values.
        this.__insertionAdapterOfFilterFavoriteInfo = new EntityInsertionAdapter<FilterFavoriteInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `filter_favorite`(`id`,`is_favorite`,`favorite_date`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FilterFavoriteInfo value) {
                stmt.bindLong(1, value.getId());
                final int _tmp;
                // The boolean column is written as an integer: true becomes 1, false becomes 0.
                _tmp = value.isFavorite() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                stmt.bindLong(3, value.getFavoriteDate());
            }
        };
    }

    @Override
    public void insertAll(final FilterFavoriteInfo... filterFavoriteInfos) {
        __db.assertNotSuspendingTransaction();
        // Every row of one call lands or none does: if insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFilterFavoriteInfo.insert(filterFavoriteInfos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<FilterFavoriteInfo> getAll() {
        final String _sql = "SELECT * FROM filter_favorite";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __readFavorites(_statement);
    }

    @Override
    public List<FilterFavoriteInfo> getFavorites(final boolean isFavorite) {
        final String _sql = "SELECT * FROM filter_favorite WHERE is_favorite = ? ORDER BY favorite_date DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The query has a single placeholder, so the flag is bound at index 1 as 1 or 0, matching
        // how insertAll writes it.
        int _argIndex = 1;
        final int _tmp;
        _tmp = isFavorite ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        return __readFavorites(_statement);
    }

    private List<FilterFavoriteInfo> __readFavorites(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        // Shared by both queries; the caller binds any arguments first, and the statement is
        // released here, so it must not be used after this returns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name and throw if missing, so the read does not depend on
            // column order in the table.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
            final int _cursorIndexOfFavoriteDate = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_date");
            // Sized to the row count; an empty table gives an empty list, not null.
            final List<FilterFavoriteInfo> _result = new ArrayList<FilterFavoriteInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FilterFavoriteInfo _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final boolean _tmpIsFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
                // Any nonzero value counts as favourite, e.g. 1 or 2 both give true.
                _tmpIsFavorite = _tmp != 0;
                final long _tmpFavoriteDate;
                _tmpFavoriteDate = _cursor.getLong(_cursorIndexOfFavoriteDate);
                _item = new FilterFavoriteInfo(_tmpId, _tmpIsFavorite, _tmpFavoriteDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing and releasing in finally frees the cursor and returns the query object even
            // when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
