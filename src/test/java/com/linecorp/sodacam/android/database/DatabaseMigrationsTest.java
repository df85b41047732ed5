/*
 * Builds a version 1 soda_app.db by hand with raw SQL holding one filter_status row, then opens it
 * through Room with both migrations so Room upgrades it. The test checks that the old row reads
 * back intact, that the style status table added later accepts and returns rows, and that the file
 * ends at version 3. All Room work runs through onDb on a background thread.
 */
package com.linecorp.sodacam.android.database;

import static com.linecorp.sodacam.android.database.DbTestSupport.onDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.List;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.FilterStatusInfo;
import unnamed.MakeupReadyStatus;
import unnamed.ReadyStatus;
import unnamed.StyleStatusInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseMigrationsTest {

    @Test
    public void versionOneFileIsMigratedToThreeKeepingItsRows() throws Exception {
        // Version 1 held the four tables that come before style_info and style_status_.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("soda_app.db");
        // A fresh Robolectric application may not have a databases directory yet, and
        // openOrCreateDatabase fails without one.
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE `filter_favorite` (`id` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `favorite_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        v1.execSQL("CREATE TABLE `filter_status` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `version` INTEGER NOT NULL, `newmark_status` INTEGER NOT NULL, `used_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        v1.execSQL("CREATE TABLE `etag` (`id` INTEGER NOT NULL, `etag` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        v1.execSQL("CREATE TABLE `makeup_status` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `version` INTEGER NOT NULL, `newmark_status` INTEGER NOT NULL, `used_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The row: id 9, the ready status value, version 5, the cleared newmark value and used
        // date 321.
        v1.execSQL("INSERT INTO filter_status VALUES (?, ?, ?, ?, ?)", new Object[]{9, ReadyStatus.ready().getValue(), 5, MakeupReadyStatus.cleared().getValue(), 321L});
        // The stored version of 1 is what makes Room run MIGRATION_1_2 and then MIGRATION_2_3 when
        // it opens the file.
        v1.setVersion(1);
        v1.close();

        AppDatabase db = DbTestSupport.open();
        try {
            // Room refuses queries on the main thread, so every database call goes through onDb.
            List<FilterStatusInfo> statuses = onDb(() -> new FilterDbHelper(db.filterFavoriteDao(), db.filterStatusDao()).getFilterStatusList());
            assertEquals(1, statuses.size());
            assertEquals(9, statuses.get(0).getId());
            assertSame(ReadyStatus.ready(), statuses.get(0).getReadyStatus());
            assertEquals(321L, statuses.get(0).getUsedDate());

            // The style_status table does not exist in version 1, so inserting and reading style
            // rows shows a migration created it with usable columns.
            StyleStatusRepository styles = new StyleStatusRepository(db.styleStatusDao());
            onDb(() -> styles.insert(new StyleStatusInfo(3L, ReadyStatus.ready(), 1, MakeupReadyStatus.defaultStatus(), 10L, 20L)));
            onDb(() -> styles.insert(new StyleStatusInfo(4L, ReadyStatus.ready(), 1, MakeupReadyStatus.defaultStatus(), 30L, 0L)));
            List<StyleStatusInfo> recent = onDb(() -> styles.loadAllRecent());
            // Id 4 comes back first, and id 3 keeps its photo-taken date of 20.
            assertEquals(4L, recent.get(0).getId());
            assertEquals(20L, recent.get(1).getPhotoTakenDate());
            // A version of 3 shows that both migration steps ran.
            assertEquals(3, (int) onDb(() -> db.getOpenHelper().getReadableDatabase().getVersion()));
        } finally {
            // Closed in finally so the file is released even when an assertion fails.
            db.close();
        }
    }
}
