/*
 * Supplies the concrete Room database behind AppDatabase. Room calls createOpenHelper while
 * building the database, and the returned helper routes SQLite create, open and upgrade events
 * into the anonymous delegate. That delegate creates, drops and checks the six tables and forwards
 * events to the registered callbacks. onOpen stores the open handle in the inherited mDatabase and
 * starts the invalidation tracker that createInvalidationTracker built over the same six table
 * names. Each DAO accessor creates its DAO on first call and caches it in a volatile field, and
 * clearAllTables empties every table in one transaction.
 */
package com.linecorp.sodacam.android.database;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.EtagDao;
import unnamed.EtagDaoImpl;
import unnamed.FilterFavoriteDao;
import unnamed.FilterFavoriteDaoImpl;
import unnamed.FilterStatusDao;
import unnamed.FilterStatusDaoImpl;
import unnamed.MakeupStatusDao;
import unnamed.MakeupStatusDaoImpl;
import unnamed.StyleInfoDao;
import unnamed.StyleReponseDao;
import unnamed.StyleStatusDao;
import unnamed.StyleStatusDaoImpl;

/**
 * Concrete database for AppDatabase: schema version 3, six tables, and one lazily created DAO per
 * table. The CREATE SQL, the column checks in validateMigration and the invalidation table list all name the same
 * tables and must change together.
 */
public final class AppDatabase_Impl
        extends AppDatabase {
    /**
     * Each of these fields stays null until its accessor first runs and then keeps the same
     * instance; volatile lets the unlocked first check see an instance that another thread
     * published under the lock.
     */
    private volatile MakeupStatusDao makeupStatusDao;
    private volatile FilterFavoriteDao filterFavoriteDao;
    private volatile FilterStatusDao filterStatusDao;
    private volatile StyleStatusDao styleStatusDao;
    private volatile EtagDao etagDao;
    private volatile StyleReponseDao styleInfoDao;

    @Override
    public FilterFavoriteDao filterFavoriteDao() {
        // Fast path with no locking once the DAO exists; only early calls reach the lock, which is
        // the monitor on this database object that all six accessors share.
        if (this.filterFavoriteDao != null) {
            return this.filterFavoriteDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO between
            // the unlocked read and entering this block; without the second check two instances
            // could be made and one of them lost.
            if (this.filterFavoriteDao == null) {
                this.filterFavoriteDao = new FilterFavoriteDaoImpl(this);
            }

            return this.filterFavoriteDao;
        }
    }

    @Override
    public FilterStatusDao filterStatusDao() {
        if (this.filterStatusDao != null) {
            return this.filterStatusDao;
        }
        synchronized (this) {
            if (this.filterStatusDao == null) {
                this.filterStatusDao = new FilterStatusDaoImpl(this);
            }

            return this.filterStatusDao;
        }
    }

    @Override
    public MakeupStatusDao makeupStatusDao() {
        if (this.makeupStatusDao != null) {
            return this.makeupStatusDao;
        }
        synchronized (this) {
            if (this.makeupStatusDao == null) {
                this.makeupStatusDao = new MakeupStatusDaoImpl(this);
            }

            return this.makeupStatusDao;
        }
    }

    /**
     * Unlike the other accessors, the cached object is built from the StyleInfoDao class and is
     * stored and returned as a StyleReponseDao.
     */
    @Override
    public StyleReponseDao styleInfoDao() {
        if (this.styleInfoDao != null) {
            return this.styleInfoDao;
        }
        synchronized (this) {
            if (this.styleInfoDao == null) {
                this.styleInfoDao = new StyleInfoDao(this);
            }

            return this.styleInfoDao;
        }
    }

    @Override
    public StyleStatusDao styleStatusDao() {
        if (this.styleStatusDao != null) {
            return this.styleStatusDao;
        }
        synchronized (this) {
            if (this.styleStatusDao == null) {
                this.styleStatusDao = new StyleStatusDaoImpl(this);
            }

            return this.styleStatusDao;
        }
    }

    @Override
    public EtagDao etagDao() {
        if (this.etagDao != null) {
            return this.etagDao;
        }
        synchronized (this) {
            if (this.etagDao == null) {
                this.etagDao = new EtagDaoImpl(this);
            }

            return this.etagDao;
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 3 is the current schema. The database holder registers migrations 1 to 2 and 2 to 3,
        // so older files are upgraded rather than rebuilt, and validateMigration then checks the result.
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            // Called by the open helper when the file has no schema yet, before onCreate below; IF
            // NOT EXISTS makes each statement harmless for a table that is already present.
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every NOT NULL and PRIMARY KEY here must agree with the not-null flag and
                // primary-key position given for the same column in validateMigration, or opening throws.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_favorite` (`id` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `favorite_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_status` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `version` INTEGER NOT NULL, `newmark_status` INTEGER NOT NULL, `used_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `etag` (`id` INTEGER NOT NULL, `etag` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `makeup_status` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `version` INTEGER NOT NULL, `newmark_status` INTEGER NOT NULL, `used_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // This table name ends in an underscore, and the same spelling is repeated in
                // dropAllTables, validateMigration, the tracker's table list and clearAllTables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `style_status_` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `version` INTEGER NOT NULL, `newmark_status` INTEGER NOT NULL, `used_date` INTEGER NOT NULL, `photo_taken_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // style_info is the only table whose columns other than id may hold null;
                // validateMigration expects the not-null flag to be false for each of those seven
                // columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `style_info` (`id` INTEGER NOT NULL, `downloadType` TEXT, `thumbnail` TEXT, `newmarkEndDate` INTEGER, `updated` INTEGER, `version` INTEGER, `name` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps the master table at one row however often this runs; the
                // hash written here must equal the identity hash passed to RoomOpenHelper below,
                // which Room compares with the stored value when it opens the file.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb2d7f9fee0533f9eb53b0ffc4067956')");
            }

            // Drops exactly the six data tables and leaves room_master_table in place;
            // createAllTables later overwrites its row.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `filter_favorite`");
                _db.execSQL("DROP TABLE IF EXISTS `filter_status`");
                _db.execSQL("DROP TABLE IF EXISTS `etag`");
                _db.execSQL("DROP TABLE IF EXISTS `makeup_status`");
                _db.execSQL("DROP TABLE IF EXISTS `style_status_`");
                _db.execSQL("DROP TABLE IF EXISTS `style_info`");
            }

            // Runs after the tables of a new file exist; callbacks are called in list order, and
            // the null check skips the loop when no callback list is set.
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored first, so the base class holds the open database before the
                // tracker is set up and the callbacks run.
                AppDatabase_Impl.this.mDatabase = _db;
                // Sets up change tracking on this handle for the tables named in
                // createInvalidationTracker, before the user callbacks below are called.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            // No step is needed after migration; Room runs onPreMigrate, the registered
            // migrations, validateMigration and then this method, in that order.
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Collects every trigger name first and drops only those with the prefix afterwards,
            // so no DROP runs while the cursor over sqlite_master is still open; triggers with
            // other names are left untouched.
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                List<String> _dropSql = new ArrayList();
                Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _dropSql.add(_cursor.getString(0));
                    }
                } finally {
                    // Closed in finally so the cursor is released even when reading a row throws.
                    _cursor.close();
                }
                Iterator _iterator = _dropSql.iterator();
                String ddl;
                while (_iterator.hasNext()) {
                    ddl = (String) _iterator.next();
                    // ddl holds a trigger name read from column 0, not SQL text, and the name is
                    // appended straight into the DROP statement.
                    if (ddl.startsWith("room_fts_content_sync_")) {
                        _db.execSQL("DROP TRIGGER IF EXISTS " + ddl);
                    }
                }
            }

            // Builds the expected shape of each table, reads the actual shape from the file and
            // throws IllegalStateException at the first table that differs, so tables after it are
            // not checked. In each Column the boolean is the not-null flag and the last number is
            // the primary-key position: 1 for id, 0 for every other column. Example: a migration
            // that left is_favorite nullable reads back with the flag false, the column maps
            // differ, and opening fails naming filter_favorite.
            protected void validateMigration(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsFilterFavorite = new HashMap(3);
                _columnsFilterFavorite.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsFilterFavorite.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0));
                _columnsFilterFavorite.put("favorite_date", new TableInfo.Column("favorite_date", "INTEGER", true, 0));
                // Empty sets state that the expected table has no foreign keys and no indices.
                HashSet<TableInfo.ForeignKey> _foreignKeysFilterFavorite = new HashSet(0);
                HashSet<TableInfo.Index> _indicesFilterFavorite = new HashSet(0);
                TableInfo _infoFilterFavorite = new TableInfo("filter_favorite", _columnsFilterFavorite, _foreignKeysFilterFavorite, _indicesFilterFavorite);
                // Reads the live table's columns from the file; a table that does not exist reads
                // back with no columns and so fails the comparison below.
                TableInfo _existingFilterFavorite = TableInfo.read(_db, "filter_favorite");
                if (!_infoFilterFavorite.equals(_existingFilterFavorite)) {
                    throw new IllegalStateException("Migration didn't properly handle filter_favorite(com.linecorp.sodacam.android.database.entity.FilterFavoriteInfo).\n Expected:\n" + _infoFilterFavorite + "\n" + " Found:\n" + _existingFilterFavorite);
                }
                HashMap<String, TableInfo.Column> _columnsFilterStatus = new HashMap(5);
                _columnsFilterStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsFilterStatus.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsFilterStatus.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
                _columnsFilterStatus.put("newmark_status", new TableInfo.Column("newmark_status", "INTEGER", true, 0));
                _columnsFilterStatus.put("used_date", new TableInfo.Column("used_date", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysFilterStatus = new HashSet(0);
                HashSet<TableInfo.Index> _indicesFilterStatus = new HashSet(0);
                TableInfo _infoFilterStatus = new TableInfo("filter_status", _columnsFilterStatus, _foreignKeysFilterStatus, _indicesFilterStatus);
                TableInfo _existingFilterStatus = TableInfo.read(_db, "filter_status");
                if (!_infoFilterStatus.equals(_existingFilterStatus)) {
                    throw new IllegalStateException("Migration didn't properly handle filter_status(com.linecorp.sodacam.android.database.entity.FilterStatusInfo).\n Expected:\n" + _infoFilterStatus + "\n" + " Found:\n" + _existingFilterStatus);
                }
                HashMap<String, TableInfo.Column> _columnsEtag = new HashMap(3);
                _columnsEtag.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsEtag.put("etag", new TableInfo.Column("etag", "TEXT", true, 0));
                _columnsEtag.put("data", new TableInfo.Column("data", "TEXT", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysEtag = new HashSet(0);
                HashSet<TableInfo.Index> _indicesEtag = new HashSet(0);
                TableInfo _infoEtag = new TableInfo("etag", _columnsEtag, _foreignKeysEtag, _indicesEtag);
                TableInfo _existingEtag = TableInfo.read(_db, "etag");
                if (!_infoEtag.equals(_existingEtag)) {
                    throw new IllegalStateException("Migration didn't properly handle etag(com.linecorp.sodacam.android.database.entity.EtagInfo).\n Expected:\n" + _infoEtag + "\n" + " Found:\n" + _existingEtag);
                }
                HashMap<String, TableInfo.Column> _columnsMakeupStatus = new HashMap(5);
                _columnsMakeupStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMakeupStatus.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsMakeupStatus.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
                _columnsMakeupStatus.put("newmark_status", new TableInfo.Column("newmark_status", "INTEGER", true, 0));
                _columnsMakeupStatus.put("used_date", new TableInfo.Column("used_date", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysMakeupStatus = new HashSet(0);
                HashSet<TableInfo.Index> _indicesMakeupStatus = new HashSet(0);
                TableInfo _infoMakeupStatus = new TableInfo("makeup_status", _columnsMakeupStatus, _foreignKeysMakeupStatus, _indicesMakeupStatus);
                TableInfo _existingMakeupStatus = TableInfo.read(_db, "makeup_status");
                if (!_infoMakeupStatus.equals(_existingMakeupStatus)) {
                    throw new IllegalStateException("Migration didn't properly handle makeup_status(com.linecorp.sodacam.android.database.entity.MakeupStatusInfo).\n Expected:\n" + _infoMakeupStatus + "\n" + " Found:\n" + _existingMakeupStatus);
                }
                HashMap<String, TableInfo.Column> _columnsStyleStatus = new HashMap(6);
                _columnsStyleStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsStyleStatus.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsStyleStatus.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
                _columnsStyleStatus.put("newmark_status", new TableInfo.Column("newmark_status", "INTEGER", true, 0));
                _columnsStyleStatus.put("used_date", new TableInfo.Column("used_date", "INTEGER", true, 0));
                _columnsStyleStatus.put("photo_taken_date", new TableInfo.Column("photo_taken_date", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysStyleStatus = new HashSet(0);
                HashSet<TableInfo.Index> _indicesStyleStatus = new HashSet(0);
                TableInfo _infoStyleStatus = new TableInfo("style_status_", _columnsStyleStatus, _foreignKeysStyleStatus, _indicesStyleStatus);
                TableInfo _existingStyleStatus = TableInfo.read(_db, "style_status_");
                if (!_infoStyleStatus.equals(_existingStyleStatus)) {
                    throw new IllegalStateException("Migration didn't properly handle style_status_(com.linecorp.sodacam.android.database.entity.StyleStatusInfo).\n Expected:\n" + _infoStyleStatus + "\n" + " Found:\n" + _existingStyleStatus);
                }
                HashMap<String, TableInfo.Column> _columnsStyleInfo = new HashMap(8);
                _columnsStyleInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsStyleInfo.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0));
                _columnsStyleInfo.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
                _columnsStyleInfo.put("newmarkEndDate", new TableInfo.Column("newmarkEndDate", "INTEGER", false, 0));
                _columnsStyleInfo.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
                _columnsStyleInfo.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
                _columnsStyleInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsStyleInfo.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysStyleInfo = new HashSet(0);
                HashSet<TableInfo.Index> _indicesStyleInfo = new HashSet(0);
                TableInfo _infoStyleInfo = new TableInfo("style_info", _columnsStyleInfo, _foreignKeysStyleInfo, _indicesStyleInfo);
                TableInfo _existingStyleInfo = TableInfo.read(_db, "style_info");
                if (!_infoStyleInfo.equals(_existingStyleInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle style_info(com.linecorp.sodacam.android.database.entity.StyleResponseInfo).\n Expected:\n" + _infoStyleInfo + "\n" + " Found:\n" + _existingStyleInfo);
                }
            }
        }, "cb2d7f9fee0533f9eb53b0ffc4067956", "806cd3e0d0f1c66a5eec307e1511a583");

        // Registers the RoomOpenHelper as the SQLite callback under the configured file name, so
        // create, upgrade and open events reach the delegate above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();

        // The factory taken from the builder's configuration decides which SQLite helper
        // implementation is created.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The schema has no shadow tables and no views, so both maps are empty; the array lists
        // the only tables that observers can register for.
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);

        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"filter_favorite", "filter_status", "etag", "makeup_status", "style_status_", "style_info"});
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // which the DatabaseHolder builder does not do.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes share one transaction, so a failure part way through leaves every
            // table as it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `filter_favorite`");
            _db.execSQL("DELETE FROM `filter_status`");
            _db.execSQL("DELETE FROM `etag`");
            _db.execSQL("DELETE FROM `makeup_status`");
            _db.execSQL("DELETE FROM `style_status_`");
            _db.execSQL("DELETE FROM `style_info`");
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction even on failure; if setTransactionSuccessful did not run, the
            // deletes are rolled back.
            super.endTransaction();
            // A full WAL checkpoint writes the deletions back into the main file before VACUUM
            // compacts it; the returned cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in
            // an outer transaction that is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
