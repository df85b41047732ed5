/*
 * Round trips for two smaller stores on a fresh Room database per test: EtagDbHelper, which keeps
 * an etag and a JSON body per category id, and MakeupStatusRepository, which keeps makeup status
 * rows with a progress value. Calls run on the database thread through onDb.
 */
package com.linecorp.sodacam.android.database;

import static com.linecorp.sodacam.android.database.DbTestSupport.onDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import unnamed.MakeupReadyStatus;
import unnamed.MakeupStatusInfo;
import unnamed.ReadyStatus;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoreHelpersTest {
    private AppDatabase db;

    @Before
    public void setUp() {
        db = DbTestSupport.open();
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void etagAndJsonAreStoredPerCategoryAndReplaced() throws Exception {
        EtagDbHelper helper = new EtagDbHelper(db.etagDao());
        JsonObject first = new JsonObject();
        first.addProperty("cdnPrefix", "http://old/");
        JsonObject second = new JsonObject();
        second.addProperty("cdnPrefix", "http://new/");

        // A second insert under category 1 replaces the first, so both the etag and the JSON come
        // back as the newer pair.
        onDb(() -> helper.insert(1L, "e1", first));
        onDb(() -> helper.insert(1L, "e2", second));

        assertEquals("e2", onDb(() -> helper.getEtag(1L)));
        assertEquals(second, onDb(() -> helper.getJson(1L)));
        // A category with nothing stored yields an empty JsonObject, not null.
        assertEquals(new JsonObject(), onDb(() -> helper.getJson(2L)));
    }

    @Test
    public void makeupStatusAndProgressRoundTrip() throws Exception {
        MakeupStatusRepository repository = new MakeupStatusRepository(db.makeupStatusDao());
        MakeupStatusInfo info = new MakeupStatusInfo(41L, ReadyStatus.notDownloaded(), 2, MakeupReadyStatus.cleared(), 0L);
        // The second updateStatusInfo on the same id overwrites the status with ready, leaving one
        // row.
        onDb(() -> repository.updateStatusInfo(info));
        info.setStatus(ReadyStatus.ready());
        onDb(() -> repository.updateStatusInfo(info));
        // updateProgress sets only the progress of row 41; version 2 and the cleared newmark
        // survive it.
        onDb(() -> repository.updateProgress(41L, 777L));

        List<MakeupStatusInfo> list = onDb(() -> repository.loadAll());
        assertEquals(1, list.size());
        assertEquals(41L, list.get(0).getId());
        assertSame(ReadyStatus.ready(), list.get(0).getStatus());
        assertEquals(2, list.get(0).getVersion());
        assertSame(MakeupReadyStatus.cleared(), list.get(0).getNewmarkStatus());
        assertEquals(777L, list.get(0).getProgress());
    }
}
