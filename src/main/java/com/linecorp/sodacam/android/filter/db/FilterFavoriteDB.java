/*
 * Stores favorite filter ids in a one-column SQLite table and mirrors them in an in-memory map, so
 * lookups never touch the database. The constructor loads every stored id into the map. insert,
 * update and delete each run their SQL, close the database, call every registered listener, and
 * only then apply the same change to the map. A listener that calls hasId inside update()
 * therefore still sees the state from before the change.
 */
package com.linecorp.sodacam.android.filter.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterFavoriteDB extends SQLiteOpenHelper {

    private static final String ALRAM_DB_NAME = "FOOD_FILTER.db";
    private static final int ALRAM_DB_VERSION = 1;
    private static final String ALRAM_DB_TABLE_NAME = "Favorite";
    private static final String COL_ID = "id";
    /**
     * Each id maps to itself, so the map works as a set: getDataCount and hasId read only this
     * map, and a row stored twice counts once.
     */
    private HashMap<Integer, Integer> mKeyHash = new HashMap<Integer, Integer>();

    public interface Listener {
        void update();
    }

    private ArrayList<Listener> listenerArrayList = new ArrayList<>();

    /**
     * Listeners are only appended, never removed, so one listener added twice is called twice per
     * change.
     */
    public void setListener(Listener listener) {
        listenerArrayList.add(listener);
    }

    public void notifyUpdatedDB() {
        for (Listener listener : listenerArrayList) {
            listener.update();
        }
    }

    public FilterFavoriteDB(Context context) {
        super(context, ALRAM_DB_NAME, null, ALRAM_DB_VERSION);
        // Field initializers have already run, so mKeyHash is set; the first read opens the
        // database, which runs onCreate on a fresh install.
        AddAllDataToHashMap();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // There is no primary key or unique constraint, so the same id can be stored in
            // several rows.
            String strSQL = "create table Favorite(id integer NOT NULL)";
            db.execSQL(strSQL);
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void AddAllDataToHashMap() {
        if (mKeyHash == null) {
            return;
        }
        // The map is cleared first so that a reload replaces its contents instead of merging into
        // them.
        mKeyHash.clear();
        List<Integer> allData = this.getAllData();
        if (allData == null) {
            return;
        }
        for (int i = 0; i < allData.size(); i++) {
            Integer key = allData.get(i);
            if (key != null) {
                mKeyHash.put(key, key);
            }
        }
    }

    public int getDataCount() {
        return mKeyHash.size();
    }

    public boolean hasId(int id) {
        if (mKeyHash == null) {
            return false;
        }
        return mKeyHash.containsKey(id);
    }

    public List<Integer> getAllData() {
        List<Integer> dataList = new ArrayList<Integer>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db != null) {
                String strSQL = "select * from " + ALRAM_DB_TABLE_NAME;
                Cursor cursor = db.rawQuery(strSQL, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 of "select *" is the only column, id.
                    int result = cursor.getInt(0);
                    // Inserting at index 0 reverses the cursor order: rows 3, 7, 9 come back as
                    // [9, 7, 3].
                    dataList.add(0, result);
                    cursor.moveToNext();
                }
                cursor.close();
                db.close();
            }
        } catch (SQLException e) {
        }
        // If an SQLException is thrown partway through, whatever rows were already read are
        // returned.
        return dataList;
    }

    public boolean insert(int id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                String strSQL = "insert into " + ALRAM_DB_TABLE_NAME + "(" + COL_ID + ") values (" + id + ")";
                db.execSQL(strSQL);
                db.close();
                notifyUpdatedDB();
            }
            // The map is updated even when no database was returned; true is returned unless an
            // SQLException was thrown.
            if (mKeyHash != null) {
                mKeyHash.put(id, id);
            }
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public boolean update(int preId, int postId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // The ids are quoted as text; SQLite's integer affinity converts them, so they
                // still match integer rows. Every row holding preId is changed.
                String strSQL = "update " + ALRAM_DB_TABLE_NAME + " set " + COL_ID + " = '" + postId + "' where " + COL_ID + " = '" + preId + "'";
                db.execSQL(strSQL);
                db.close();
                notifyUpdatedDB();
            }
            // The map changes only if preId was known; if postId was already present, removing and
            // putting leaves a single entry.
            if (mKeyHash != null && mKeyHash.containsKey(preId)) {
                mKeyHash.remove(preId);
                mKeyHash.put(postId, postId);
            }
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public boolean delete(int id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // Removes every row holding this id, duplicates included.
                String strSQL = "delete from " + ALRAM_DB_TABLE_NAME + " where " + COL_ID + " =" + id + ";";
                db.execSQL(strSQL);
                db.close();
                notifyUpdatedDB();
            }
            if (mKeyHash != null) {
                mKeyHash.remove(id);
            }
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
