package unnamed;

public final class StyleInfoDao implements Dao {
    public StyleInfoDao(androidx.room.i database) {
        // The insert adapter binds parameters 1..8 in the column order of the SQL in b().
        // Reordering either side without the other stores fields in the wrong columns.
        new androidx.room.c(database) {
            @Override
            public void a(NumericProvider statement, Object o) {
                StyleInfo styleInfo = (StyleInfo) o;
                statement.bind(1, styleInfo.getId());
                // Every nullable field is bound as SQL NULL when absent. The boxed numbers are
                // unboxed only after the null check, so a null never throws here.
                if (styleInfo.getDownloadType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bind(2, styleInfo.getDownloadType());
                }
                if (styleInfo.getThumbnail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bind(3, styleInfo.getThumbnail());
                }
                if (styleInfo.getNewmarkEndDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bind(4, styleInfo.getNewmarkEndDate().longValue());
                }
                if (styleInfo.getUpdated() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bind(5, styleInfo.getUpdated().longValue());
                }
                if (styleInfo.getVersion() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bind(6, styleInfo.getVersion().longValue());
                }
                if (styleInfo.getName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bind(7, styleInfo.getName());
                }
                if (styleInfo.getType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bind(8, styleInfo.getType());
                }
            }

            @Override
            public String b() {
                // OR REPLACE makes an insert with an existing id overwrite that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `style_info`(`id`,`downloadType`,`thumbnail`,`newmarkEndDate`,`updated`,`version`,`name`,`type`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        // The delete adapter binds only the id, matching the single placeholder in its SQL.
        new androidx.room.b(database) {
            @Override
            public void a(NumericProvider statement, Object o) {
                statement.bind(1, ((StyleInfo) o).getId());
            }

            @Override
            public String b() {
                return "DELETE FROM `style_info` WHERE `id` = ?";
            }
        };
    }
}
