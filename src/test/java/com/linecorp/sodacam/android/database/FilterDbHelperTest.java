/*
 * Tests FilterDbHelper, which wraps the filter favorite and filter status DAOs of a Room database.
 * Each test opens the database in setUp and closes it in tearDown. Every helper call except the
 * isDirty read runs on DbTestSupport's single database thread through onDb, because Room refuses
 * the main thread. The tests cover status rows (save, update, per-row used date, delete) and
 * favorite rows (marking and listing).
 */
package com.linecorp.sodacam.android.database;

import static com.linecorp.sodacam.android.database.DbTestSupport.onDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.FilterFavoriteInfo;
import unnamed.FilterStatusInfo;
import unnamed.MakeupReadyStatus;
import unnamed.ReadyStatus;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterDbHelperTest {
    private AppDatabase db;
    private FilterDbHelper helper;

    @Before
    public void setUp() {
        db = DbTestSupport.open();
        helper = new FilterDbHelper(db.filterFavoriteDao(), db.filterStatusDao());
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void savedStatusReadsBackWithEveryColumn() throws Exception {
        // One row with every column set, so a mix-up between columns would show up on read-back.
        onDb(() -> helper.saveStatusInfo(new FilterStatusInfo(12, ReadyStatus.ready(), 3, MakeupReadyStatus.cleared(), 500L)));

        List<FilterStatusInfo> list = onDb(() -> helper.getFilterStatusList());
        assertEquals(1, list.size());
        FilterStatusInfo info = list.get(0);
        assertEquals(12, info.getId());
        // assertSame holds because ready() gives the shared instance that the read-back row also
        // carries.
        assertSame(ReadyStatus.ready(), info.getReadyStatus());
        assertEquals(3, info.getVersion());
        assertSame(MakeupReadyStatus.cleared(), info.getStatus());
        assertEquals(500L, info.getUsedDate());
    }

    @Test
    public void notStoredReadyStatusIsSkippedWhateverTheNewMark() throws Exception {
        // A NOT_STORED status is not kept, whatever its newmark status; a not-downloaded row with
        // a cleared newmark is kept.
        onDb(() -> helper.saveStatusInfo(new FilterStatusInfo(1, ReadyStatus.NOT_STORED, 1, MakeupReadyStatus.defaultStatus(), 0L)));
        onDb(() -> helper.saveStatusInfo(new FilterStatusInfo(2, ReadyStatus.notDownloaded(), 1, MakeupReadyStatus.cleared(), 0L)));

        List<FilterStatusInfo> list = onDb(() -> helper.getFilterStatusList());
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getId());
    }

    @Test
    public void saveUsedDateChangesOnlyThatRowsDate() throws Exception {
        onDb(() -> helper.updateStatusInfo(new FilterStatusInfo(5, ReadyStatus.ready(), 2, MakeupReadyStatus.defaultStatus(), 0L)));
        onDb(() -> helper.updateStatusInfo(new FilterStatusInfo(6, ReadyStatus.ready(), 2, MakeupReadyStatus.defaultStatus(), 0L)));

        // Only the used date of row 5 changes, to 1234; row 6 keeps 0, and both keep their status
        // and version of 2.
        onDb(() -> helper.saveUsedDate(5, 1234L));

        for (FilterStatusInfo info : onDb(() -> helper.getFilterStatusList())) {
            assertEquals(info.getId() == 5 ? 1234L : 0L, info.getUsedDate());
            assertSame(ReadyStatus.ready(), info.getReadyStatus());
            assertEquals(2, info.getVersion());
        }
    }

    @Test
    public void updateRewritesOnlyAStoredRowAndDeleteRemovesIt() throws Exception {
        FilterStatusInfo stored = new FilterStatusInfo(7, ReadyStatus.notDownloaded(), 1, MakeupReadyStatus.defaultStatus(), 0L);
        onDb(() -> helper.saveStatusInfo(stored));
        // The saved object is changed to version 4 and ready, then written again through
        // updateFilterStatus.
        stored.setVersion(4);
        stored.setReadyStatus(ReadyStatus.ready());
        onDb(() -> helper.updateFilterStatus(stored));
        // Id 8 was never saved, and the single-row list below shows that updateFilterStatus does
        // not insert it.
        onDb(() -> helper.updateFilterStatus(new FilterStatusInfo(8, ReadyStatus.ready(), 1, MakeupReadyStatus.defaultStatus(), 0L)));

        List<FilterStatusInfo> list = onDb(() -> helper.getFilterStatusList());
        assertEquals(1, list.size());
        assertEquals(4, list.get(0).getVersion());
        assertSame(ReadyStatus.ready(), list.get(0).getReadyStatus());

        // Deleting the one stored row leaves the status list empty.
        onDb(() -> helper.deleteFilterStatus(stored));
        assertTrue(onDb(() -> helper.getFilterStatusList()).isEmpty());
    }

    @Test
    public void favoriteListHoldsMarkedRowsNewestFirst() throws Exception {
        // Three favorites dated 100, 300 and 200, then id 2 written again unmarked with 400. The
        // favorite list keeps ids 3 (200) and 1 (100), newest first, while queryAll still counts 3
        // rows, since the rewrite replaced id 2 rather than adding a row.
        onDb(() -> helper.insertFavorite(new FilterFavoriteInfo(1, true, 100L)));
        onDb(() -> helper.insertFavorite(new FilterFavoriteInfo(2, true, 300L)));
        onDb(() -> helper.insertFavorite(new FilterFavoriteInfo(3, true, 200L)));
        onDb(() -> helper.insertFavorite(new FilterFavoriteInfo(2, false, 400L)));

        List<FilterFavoriteInfo> favorites = onDb(() -> helper.getFavoriteList());
        assertEquals(2, favorites.size());
        assertEquals(3, favorites.get(0).getId());
        assertEquals(1, favorites.get(1).getId());
        assertEquals(3, onDb(() -> helper.queryAll()).size());
        // isDirty is read directly on the test thread, after the inserts have set it.
        assertTrue(helper.isDirty());
    }
}
