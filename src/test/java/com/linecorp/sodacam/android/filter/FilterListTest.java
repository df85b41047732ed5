/*
 * Checks, under Robolectric, how the camera filter view model builds its flat row list from a
 * stored server response, stored per-filter states and favourites, and how adding or removing a
 * favourite reshapes that list. Each test writes its inputs to the database with onDbThread.
 * load() then has the view model read them back and waits until FilterDataManager's shared current
 * list fills. rows() turns models into "id type" strings so whole lists compare in one assertion.
 * The shared list and the database outlive a test, so setUp empties both before each run.
 */
package com.linecorp.sodacam.android.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.CameraFilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterDataManager;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel.SodaFilterListModelType;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FilterFavoriteInfo;
import unnamed.FilterStatusInfo;
import unnamed.MakeupReadyStatus;
import unnamed.ReadyStatus;

/**
 * The camera's filter list as the view model builds it from the stored server list, the stored
 * states and the favourites, and as a favourite added or removed changes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterListTest {
    /**
     * Served list with one built-in and three server filters in two groups; filter 14 is flagged
     * forMarketing, and the expected rows below show it never becomes a list row.
     */
    private static final String RESPONSE = "{\"cdnPrefix\":\"http://127.0.0.1:1/cdn/\","
            + "\"filters\":["
            + "{\"id\":1002,\"type\":\"BUILT_IN\",\"name\":\"A\",\"version\":1,\"downloadType\":\"AUTO\"},"
            + "{\"id\":12,\"type\":\"SERVER\",\"name\":\"Peach\",\"version\":3,\"downloadType\":\"MANUAL\"},"
            + "{\"id\":13,\"type\":\"SERVER\",\"name\":\"Mint\",\"version\":1,\"downloadType\":\"MANUAL\"},"
            + "{\"id\":14,\"type\":\"SERVER\",\"name\":\"Ad\",\"version\":1,\"downloadType\":\"MANUAL\",\"forMarketing\":true}],"
            + "\"groups\":[{\"id\":1,\"filterIds\":[1002,12]},{\"id\":2,\"filterIds\":[13,14]}]}";

    /**
     * Rebuilt in setUp, so no selection or loaded data carries over between tests.
     */
    private CameraFilterViewModel viewModel;

    /**
     * The database outlives a test, so what earlier tests stored is dropped first.
     */
    @Before
    public void setUp() throws Exception {
        // Must be cleared because load() waits only until this list is non-empty; leftover rows
        // would end that wait before the new load finishes.
        FilterDataManager.INSTANCE.getCurrent().clear();
        viewModel = new CameraFilterViewModel();
        onDbThread(() -> {
            for (FilterFavoriteInfo favorite : DatabaseHolder.INSTANCE.getFilterDbHelper().queryAll()) {
                // Favourites are unmarked by rewriting them with false and 0 rather than deleted,
                // so queryAll may still return these rows later.
                DatabaseHolder.INSTANCE.getFilterDbHelper().insertFavorite(new FilterFavoriteInfo(favorite.getId(), false, 0L));
            }
            for (FilterStatusInfo info : DatabaseHolder.INSTANCE.getFilterDbHelper().getFilterStatusList()) {
                DatabaseHolder.INSTANCE.getFilterDbHelper().deleteFilterStatus(info);
            }
        });
    }

    @Test
    public void listHasTheOriginalThenTheFavouritesThenTheGroupsInOrder() throws Exception {
        onDbThread(() -> {
            // Stores RESPONSE under key 1 with etag "e1", as if the server had just sent it.
            DatabaseHolder.INSTANCE.getEtagDbHelper().insert(1L, "e1", JsonParser.parseString(RESPONSE).getAsJsonObject());
            // Filter 13 gets 20 and 1002 gets 10; the expected rows list 13 first, so the
            // favourite with the larger value leads.
            DatabaseHolder.INSTANCE.getFilterDbHelper().insertFavorite(new FilterFavoriteInfo(13, true, 20L));
            DatabaseHolder.INSTANCE.getFilterDbHelper().insertFavorite(new FilterFavoriteInfo(1002, true, 10L));
        });

        List<SodaFilterListModel> list = load();

        // Expected layout: the original filter, a divider, the favourites, a second divider, then
        // every group's filters in group order; 14 is left out.
        assertEquals(Arrays.asList(
                LutFilterModelManager.INSTANCE.getOriginalFilter().getId() + " Filter",
                "-1 DividingLine", "13 Favorite", "1002 Favorite", "-1 DividingLine",
                "1002 Filter", "12 Filter", "13 Filter"), rows(list));
        // 1002 opens group 1 and 12 follows it; 13 opens group 2 because it is first in that
        // group's ids.
        assertTrue(list.get(5).filterItemInfo.isStartOfGroup());
        assertFalse(list.get(6).filterItemInfo.isStartOfGroup());
        assertTrue(list.get(7).filterItemInfo.isStartOfGroup());
        // The group row of a favourite is flagged too, not just its row in the favourites band.
        assertTrue(list.get(7).isFavorite);
    }

    @Test
    public void favouriteGoesBetweenTheDividersAndLeavesThemWithTheLast() throws Exception {
        onDbThread(() -> DatabaseHolder.INSTANCE.getEtagDbHelper().insert(1L, "e1", JsonParser.parseString(RESPONSE).getAsJsonObject()));
        load();
        // Built with the view model for both of its first two arguments; the null and 54 are
        // passed as they are.
        FilterListAdapter adapter = new FilterListAdapter(viewModel, viewModel, null, 54);
        SodaFilterListModel peach = viewModel.findLocalFilterByFilterId(12);
        String original = LutFilterModelManager.INSTANCE.getOriginalFilter().getId() + " Filter";

        // With no favourites yet, adding one inserts the favourite row and also both dividers
        // around it.
        adapter.addFavoriteFilter(peach);
        assertEquals(Arrays.asList(original, "-1 DividingLine", "12 Favorite", "-1 DividingLine", "1002 Filter", "12 Filter", "13 Filter"),
                rows(FilterDataManager.INSTANCE.getCurrent()));
        assertTrue(peach.isFavorite);

        // Removing the last favourite takes both dividers out again, leaving the original filter
        // straight before the groups.
        adapter.removeFavoriteFilter(peach);
        assertEquals(Arrays.asList(original, "1002 Filter", "12 Filter", "13 Filter"), rows(FilterDataManager.INSTANCE.getCurrent()));
        // Looked up again so the check reads the model now held for id 12.
        assertFalse(viewModel.findLocalFilterByFilterId(12).isFavorite);
    }

    @Test
    public void storedStatesFollowTheServedList() throws Exception {
        // Files for a filter live in a folder named by its id; 99 is absent from RESPONSE.
        File droppedFolder = new File(FilterDataRepository.INSTANCE.getLocalDir(), "99");
        droppedFolder.mkdirs();
        onDbThread(() -> {
            DatabaseHolder.INSTANCE.getEtagDbHelper().insert(1L, "e1", JsonParser.parseString(RESPONSE).getAsJsonObject());
            // Filter 13 is stored not downloaded at version 0, while RESPONSE serves it at version
            // 1.
            DatabaseHolder.INSTANCE.getFilterDbHelper().saveStatusInfo(new FilterStatusInfo(13, ReadyStatus.notDownloaded(), 0, MakeupReadyStatus.defaultStatus(), 0L));
            DatabaseHolder.INSTANCE.getFilterDbHelper().saveStatusInfo(new FilterStatusInfo(99, ReadyStatus.ready(), 1, MakeupReadyStatus.defaultStatus(), 0L));
        });

        List<SodaFilterListModel> list = load();

        // A newer version of a filter not downloaded stays not downloaded, now at that version.
        SodaFilterListModel mint = list.get(list.size() - 1);
        // Mint is the last row because filter 14 after it is left out.
        assertEquals(ReadyStatus.notDownloaded(), mint.getReadyStatus());
        assertEquals(1, mint.getStatusInfo().getVersion());
        // A filter the server no longer lists loses its stored state and its files.
        assertFalse(droppedFolder.exists());
        // Filled on the database thread; onDbThread's wait makes the list complete before it is
        // read.
        List<Integer> storedIds = new ArrayList<>();
        onDbThread(() -> {
            for (FilterStatusInfo info : DatabaseHolder.INSTANCE.getFilterDbHelper().getFilterStatusList()) {
                storedIds.add(info.getId());
            }
        });
        assertFalse(storedIds.contains(99));
    }

    @Test
    public void withoutAServedListTheBuiltInFiltersAreListed() throws Exception {
        // An empty object stands for a served list with neither filters nor groups.
        onDbThread(() -> DatabaseHolder.INSTANCE.getEtagDbHelper().insert(1L, "e0", new JsonObject()));

        List<SodaFilterListModel> list = load();

        // One row per built-in filter plus the original filter; no dividers, as there are no
        // favourites.
        assertEquals(LutFilterModelManager.INSTANCE.getFilters().size() + 1, list.size());
        assertEquals(LutFilterModelManager.INSTANCE.getFilters().get(0).getId(), list.get(1).getId());
    }

    @Test
    public void aServedListWithoutFiltersKeepsTheDownloadedOnes() throws Exception {
        File downloaded = new File(FilterDataRepository.INSTANCE.getLocalDir(), "13");
        downloaded.mkdirs();
        onDbThread(() -> {
            // A served list with a groups array but no filters key.
            DatabaseHolder.INSTANCE.getEtagDbHelper().insert(1L, "e2", JsonParser.parseString("{\"cdnPrefix\":\"http://127.0.0.1:1/cdn/\",\"groups\":[]}").getAsJsonObject());
            DatabaseHolder.INSTANCE.getFilterDbHelper().saveStatusInfo(new FilterStatusInfo(13, ReadyStatus.ready(), 1, MakeupReadyStatus.defaultStatus(), 0L));
        });

        load();

        assertTrue(downloaded.exists());
        List<FilterStatusInfo> stored = new ArrayList<>();
        onDbThread(() -> stored.addAll(DatabaseHolder.INSTANCE.getFilterDbHelper().getFilterStatusList()));
        // The state saved for 13 is the only one left, and it is kept rather than dropped.
        assertEquals(1, stored.size());
        assertEquals(13, stored.get(0).getId());
    }

    private List<SodaFilterListModel> load() {
        // Reads the stored response and states on the database thread; the rows reach the shared
        // list later.
        viewModel.loadDbData(true);
        // Idles the main looper until the shared list has rows, the only sign here that the load
        // finished.
        StubServerProcess.idleMainUntil(() -> !FilterDataManager.INSTANCE.getCurrent().isEmpty());
        // Copied so later changes to the shared list cannot alter what the test checks.
        return new ArrayList<>(FilterDataManager.INSTANCE.getCurrent());
    }

    private static List<String> rows(List<SodaFilterListModel> list) {
        List<String> rows = new ArrayList<>();
        for (SodaFilterListModel model : list) {
            // For example "-1 DividingLine" for a divider, or "13 Favorite" for filter 13 in the
            // favourites band.
            rows.add(model.getId() + " " + model.sodaFilterListModelType);
        }
        return rows;
    }

    /**
     * Runs work on the app's database thread and waits for it.
     */
    static void onDbThread(Runnable work) throws InterruptedException {
        // Counted down only after work finishes, so the caller sees every write it made.
        CountDownLatch done = new CountDownLatch(1);
        DatabaseHolder.INSTANCE.runOnDbThread(() -> {
            work.run();
            done.countDown();
        });
        // Fails the test after 10 seconds; if work throws, the count is never reached and the wait
        // times out.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
