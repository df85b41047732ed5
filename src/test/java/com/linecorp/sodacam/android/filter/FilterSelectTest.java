/*
 * Checks, under Robolectric, how CameraFilterViewModel chooses filters. In one test the view model
 * fetches a list from StubServerProcess, downloads a manual filter on its first tap, chooses it on
 * the next and keeps a power per camera side. In the other test a stored response points every
 * download at an unreachable CDN, and the test checks that the failed filter is marked failed and
 * that next and previous both pass over it. Both tests share FilterListTest.onDbThread, and setUp
 * clears the shared list and the stored states between runs.
 */
package com.linecorp.sodacam.android.filter;

import static com.linecorp.sodacam.android.filter.FilterListTest.onDbThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.google.gson.JsonParser;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.CameraFilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterDataManager;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.CameraPrefs;
import unnamed.FilterStatusInfo;
import unnamed.ReadyStatus;

/**
 * Choosing a filter in the camera's list: a served one is downloaded at once or on its first tap
 * and chosen on the next, its power is kept per camera side, and a swipe passes over filters not yet usable.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterSelectTest {
    private CameraFilterViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        // load-style waits below test for rows, so rows left from another test must go first.
        FilterDataManager.INSTANCE.getCurrent().clear();
        viewModel = new CameraFilterViewModel();
        onDbThread(() -> {
            for (FilterStatusInfo info : DatabaseHolder.INSTANCE.getFilterDbHelper().getFilterStatusList()) {
                DatabaseHolder.INSTANCE.getFilterDbHelper().deleteFilterStatus(info);
            }
        });
    }

    @Test
    public void servedFilterIsDownloadedThenChosenWithItsPowerPerSide() throws Exception {
        StubServerProcess.get();
        // Write access is granted before any request, as downloads follow in this test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewModel.requestAndSaveDb();
        // requestAndSaveDb returns before the list exists, so the test idles until filter 13 is
        // listed.
        StubServerProcess.idleMainUntil(() -> viewModel.findLocalFilterByFilterId(13) != null);
        SodaFilterListModel mint = viewModel.findLocalFilterByFilterId(13);
        assertTrue(mint.getReadyStatus().needsDownload());
        // A filter served for download at once needs no tap.
        StubServerProcess.idleMainUntil(() -> viewModel.findLocalFilterByFilterId(12).isReadyStatus());

        // The first tap downloads it; the filter stays where it was.
        assertFalse(viewModel.onClickFilter(mint, false, true));
        // The first tap on a filter that needs a download returns false and starts the download,
        // leaving the selection as it was.
        assertTrue(mint.isDownloadingStatus());
        StubServerProcess.idleMainUntil(() -> viewModel.findLocalFilterByFilterId(13).isReadyStatus());
        // Fetched again so the checks below read the model now in the list.
        mint = viewModel.findLocalFilterByFilterId(13);
        assertTrue(mint.lutFilterModel.getLutPath(true).endsWith("/filters/13/lut/lut.dat"));
        // After the download nothing is left at the download path with ".zip" added.
        assertFalse(new File(mint.getDownloadLocalPath() + ".zip").exists());

        // On a ready filter the tap selects it and stores its id in CameraPrefs.
        viewModel.onClickFilter(mint, false, true);
        assertSame(mint, viewModel.getSelectedSodaFilterModel());
        assertEquals(13, CameraPrefs.getInstance().getSelectedFilter());
        // A tap on the chosen filter shows or hides its power bar and changes nothing else.
        boolean powerBar = viewModel.isFilterPowerVisibility();
        // true here marks a tap on the filter already chosen.
        assertTrue(viewModel.onClickFilter(mint, false, true));
        assertEquals(!powerBar, viewModel.isFilterPowerVisibility());

        viewModel.setSelectedItemFilterPower(0.3f);
        // Stores 0.3 for the side passed as true.
        viewModel.saveFilterPower(mint, true);

        // A fresh view model reads the stored powers: 0.3 for the true side, the filter's own
        // default for the false side.
        CameraFilterViewModel next = new CameraFilterViewModel();
        next.setSelectedSodaFilterListModel(mint, true);
        assertEquals(0.3f, mint.getPower(), 0f);
        next.setSelectedSodaFilterListModel(mint, false);
        assertEquals(mint.lutFilterModel.getDefaultFilterPower(false), mint.getPower(), 0f);
    }

    @Test
    public void failedDownloadIsMarkedAndSwipesPassOverIt() throws Exception {
        // Its CDN is a closed port, so every download fails.
        String response = "{\"cdnPrefix\":\"http://127.0.0.1:1/cdn/\",\"filters\":["
                + "{\"id\":1002,\"type\":\"BUILT_IN\",\"name\":\"A\",\"version\":1,\"downloadType\":\"AUTO\"},"
                + "{\"id\":13,\"type\":\"SERVER\",\"name\":\"Mint\",\"version\":1,\"downloadType\":\"MANUAL\"},"
                + "{\"id\":1003,\"type\":\"BUILT_IN\",\"name\":\"B\",\"version\":1,\"downloadType\":\"AUTO\"}],"
                + "\"groups\":[{\"id\":1,\"filterIds\":[1002,13,1003]}]}";
        // Filter 13 sits between two built-ins in one group, so a swipe from either built-in must
        // cross it.
        onDbThread(() -> DatabaseHolder.INSTANCE.getEtagDbHelper().insert(1L, "e1", JsonParser.parseString(response).getAsJsonObject()));
        viewModel.loadDbData(true);
        StubServerProcess.idleMainUntil(() -> viewModel.findLocalFilterByFilterId(13) != null);
        SodaFilterListModel builtIn = viewModel.findLocalFilterByFilterId(1002);
        // 1002 is chosen first so the failed tap below can be seen to leave it chosen.
        viewModel.onClickFilter(builtIn, false, true);

        viewModel.onClickFilter(viewModel.findLocalFilterByFilterId(13), false, true);
        StubServerProcess.idleMainUntil(() -> viewModel.findLocalFilterByFilterId(13).isFailedStatus());
        assertSame(builtIn, viewModel.getSelectedSodaFilterModel());

        // Next from 1002 skips failed 13 and lands on 1003; previous from 1003 skips it back to
        // 1002.
        viewModel.selectFilterNext(true);
        assertEquals(1003, viewModel.getSelectedSodaFilterModel().getId());
        viewModel.selectFilterPrev(true);
        assertEquals(1002, viewModel.getSelectedSodaFilterModel().getId());
        // Swiping over it leaves its state failed; passing over it does not start another
        // download.
        assertSame(ReadyStatus.failed(), viewModel.findLocalFilterByFilterId(13).getReadyStatus());
    }
}
