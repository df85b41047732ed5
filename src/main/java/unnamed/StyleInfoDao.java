/*
 * Builds two Room statement adapters for the style_info table. One inserts all eight StyleInfo
 * fields and replaces a conflicting row; the other deletes by id alone.
 */
package unnamed;

public final class StyleInfoDao implements StyleReponseDao {
    public StyleInfoDao(androidx.room.RoomDatabase database) {
        // The insert adapter binds parameters 1..8 in the column order of the SQL in createQuery().
        // Reordering either side without the other stores fields in the wrong columns.
        new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
                StyleInfo styleInfo = (StyleInfo) o;
                // id is bound directly with no null check; every other field is bound as SQL NULL
                // when absent.
                statement.bindLong(1, styleInfo.getId());
                if (styleInfo.getDownloadType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, styleInfo.getDownloadType());
                }
                if (styleInfo.getThumbnail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, styleInfo.getThumbnail());
                }
                if (styleInfo.getNewmarkEndDate() == null) {
                    statement.bindNull(4);
                } else {
                    // Numeric wrapper fields are unboxed with longValue() only after the null
                    // check.
                    statement.bindLong(4, styleInfo.getNewmarkEndDate().longValue());
                }
                if (styleInfo.getUpdated() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, styleInfo.getUpdated().longValue());
                }
                if (styleInfo.getVersion() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, styleInfo.getVersion().longValue());
                }
                if (styleInfo.getName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, styleInfo.getName());
                }
                if (styleInfo.getType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, styleInfo.getType());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that breaks a uniqueness constraint delete the old row
                // and insert this one, instead of failing.
                return "INSERT OR REPLACE INTO `style_info`(`id`,`downloadType`,`thumbnail`,`newmarkEndDate`,`updated`,`version`,`name`,`type`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        new androidx.room.EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
                // Only the id is read, so the other fields of the passed StyleInfo do not affect
                // which row is deleted.
                statement.bindLong(1, ((StyleInfo) o).getId());
            }

            @Override
            public String createQuery() {
                // Deleting an id that has no row changes nothing.
                return "DELETE FROM `style_info` WHERE `id` = ?";
            }
        };
    }
}
