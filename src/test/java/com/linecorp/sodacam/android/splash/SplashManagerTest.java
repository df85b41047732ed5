/*
 * Tests SplashManager: it fetches the notice list from the stub server, picks a splash whose
 * display window is open, downloads its file and reports on the main thread. It records the
 * download in SplashCache and keeps display times of entries shown before. A bad response or no
 * server gives onNoSplash and empties the cache. filterDisplayable checks gapSec against each
 * entry's cached lastDisplayTime. run starts the manager with a recording listener and idles the
 * main looper until some outcome arrives, and setUp clears the cache so each test starts empty.
 */
package com.linecorp.sodacam.android.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.Gson;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.linecorp.sodacam.android.splash.model.SplashData;
import com.linecorp.sodacam.android.splash.model.SplashModel;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SplashCache;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {
    private StubServerProcess server;

    @Before
    public void setUp() throws Exception {
        server = StubServerProcess.get();
        SplashCache.getInstance().clear();
    }

    @Test
    public void noticeListGivesTheSplashInItsWindowDownloadedOnTheMainThread() {
        // The cache is seeded with entry 2 at display time 1234, so the test can check that this
        // time survives the fetch.
        SplashCache.getInstance().save(new Gson().fromJson("{\"splashes\":[{\"id\":2,\"lastDisplayTime\":1234}]}", SplashModel.class));
        RecordingListener listener = run();

        assertEquals("ready", listener.outcome);
        // Entry 2 (a video) ended long ago, so entry 1 is the only choice.
        assertEquals(1L, listener.data.getId());
        assertTrue(listener.data.isDownloaded());
        assertTrue(new File(listener.data.getLocalPath()).length() > 0);
        // The ready callback must arrive on the main thread even though the download does not
        // block it.
        assertSame(Looper.getMainLooper().getThread(), listener.thread);
        // The next run finds the download recorded in the cache.
        SplashData cached = SplashCache.getInstance().load().getSplashes().get(0);
        assertEquals(1L, cached.getId());
        assertTrue(cached.isDownloaded());
        // An entry shown before keeps its display time.
        assertEquals(1234L, SplashCache.getInstance().load().getSplashes().get(1).getLastDisplayTime());
    }

    @Test
    public void badJsonOrNoServerGiveNoSplashAndClearTheCache() throws Exception {
        // Truncated JSON makes parsing fail.
        server.write("v1/notice/overview.json", "{\"result\": {\"splashes\": [");
        try {
            SplashCache.getInstance().save(new Gson().fromJson("{\"splashes\":[{\"id\":1}]}", SplashModel.class));
            assertEquals("none", run().outcome);
            assertNull(SplashCache.getInstance().load());
        } finally {
            server.restore("v1/notice/overview.json");
        }

        // With the server stopped the request fails, and the result must match that of the bad
        // JSON.
        server.stop();
        try {
            SplashCache.getInstance().save(new Gson().fromJson("{\"splashes\":[{\"id\":1}]}", SplashModel.class));
            assertEquals("none", run().outcome);
            assertNull(SplashCache.getInstance().load());
        } finally {
            // The server is started again so later tests can reach it.
            server.start();
        }
    }

    @Test
    public void gapZeroShowsOnceAndGapOneAlways() {
        // Every entry shares this file URL and display window and differs only in gapSec and
        // lastDisplayTime; the string stops inside the display object so each entry adds its
        // gapSec and closes it.
        String window = "\"fileUrl\":\"http://127.0.0.1/a.png\",\"display\":{\"from\":0,\"to\":4102444800000,";
        SplashModel shown = new Gson().fromJson("{\"splashes\":["
                + "{\"id\":1," + window + "\"gapSec\":0},\"lastDisplayTime\":1000},"
                + "{\"id\":2," + window + "\"gapSec\":1},\"lastDisplayTime\":" + System.currentTimeMillis() + "},"
                + "{\"id\":3," + window + "\"gapSec\":3600},\"lastDisplayTime\":" + System.currentTimeMillis() + "}]}", SplashModel.class);
        // Cached state: entry 1 was shown at 1000 with gap 0, and entries 2 and 3 were shown just
        // now with gaps 1 and 3600.
        SplashCache.getInstance().save(shown);
        SplashModel fresh = new Gson().fromJson("{\"splashes\":["
                + "{\"id\":1," + window + "\"gapSec\":0}},"
                + "{\"id\":2," + window + "\"gapSec\":1}},"
                + "{\"id\":3," + window + "\"gapSec\":3600}},"
                + "{\"id\":4," + window + "\"gapSec\":0}}]}", SplashModel.class);

        // Trace: entry 1 has gap 0 and was shown, so it is dropped; entry 2 has gap 1 and is kept
        // though just shown; entry 3 was shown within its 3600 s, so it is dropped; entry 4 was
        // never shown, so it is kept.
        List<SplashData> displayable = SplashManager.getInstance().filterDisplayable(fresh);

        assertEquals(2, displayable.size());
        assertEquals(2L, displayable.get(0).getId());
        // The kept entries stay in the order of the fresh list.
        assertEquals(4L, displayable.get(1).getId());
    }

    private RecordingListener run() {
        RecordingListener listener = new RecordingListener();
        // start2 reports only through the listener, so the test waits on the main looper until one
        // of the callbacks has run.
        SplashManager.getInstance().start2(listener);
        StubServerProcess.idleMainUntil(() -> listener.outcome != null);
        return listener;
    }

    /**
     * Holds the outcome of the last callback; outcome stays null until any callback runs.
     */
    private static class RecordingListener implements SplashManager.SplashListener {
        String outcome;
        SplashData data;
        Thread thread;

        @Override
        public void onSplashReady(SplashData data) {
            this.outcome = "ready";
            this.data = data;
            // The calling thread is kept so the test can check delivery happened on the main
            // thread.
            this.thread = Thread.currentThread();
        }

        @Override
        public void onTimeout() {
            outcome = "timeout";
        }

        @Override
        public void onNoSplash() {
            outcome = "none";
        }
    }
}
