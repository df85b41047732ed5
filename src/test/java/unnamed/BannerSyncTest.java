/*
 * Runs BannerSync against the stub server's banner list, with a listener that records any banner
 * handed on and BannerPreference holding the stored banner. The first test waits for the hand-off
 * itself. The second must show that no hand-off happens, so before asserting it empties the HTTP
 * dispatcher, idles the main looper, drains the background runner and idles again, in that order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.infra.serverapi.ApiDispatchers;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerSyncTest {
    /**
     * JUnit makes a new test instance per test, so each test starts with the recorded banner null.
     */
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        StubServerProcess.get();
        // The singleton keeps whichever listener was set last, so each setUp replaces it with this
        // test's one.
        BannerSync.INSTANCE.setOnCompleteListener(listener);
        // No stored banner of the list's ids.
        BannerPreference.getInstance().saveBanner(new Banner());
    }

    @Test
    public void tooltipBannerIsDownloadedStoredAndHandedOn() {
        BannerSync.INSTANCE.requestAndSync();
        StubServerProcess.idleMainUntil(() -> listener.banner != null);

        // Banner 1 has the highest priority but has ended; of the rest, banner 3 ranks first.
        assertEquals(3L, listener.banner.getId());
        // The image at the local path is non-empty, showing the download finished before the
        // banner was handed on.
        assertTrue(new File(BannerSync.INSTANCE.getLocalBannerPath(listener.banner)).length() > 0);
        assertEquals(3L, BannerPreference.getInstance().getBanner().getId());
    }

    @Test
    public void tooltipBannerShownItsNumberOfTimesIsNotHandedOnAgain() throws Exception {
        // A stored banner with id 3 and display times TIMES_3 whose displayed count is already 3.
        Banner shown = new Gson().fromJson("{\"id\":3,\"type\":\"CAMERA_TOOLTIP_IMAGE\",\"displayTimes\":\"TIMES_3\"}", Banner.class);
        shown.setDisplayedCount(3);
        BannerPreference.getInstance().saveBanner(shown);

        BannerSync.INSTANCE.requestAndSync();
        // No callback is expected, so the wait is for the HTTP dispatcher to hold no running or
        // queued calls.
        StubServerProcess.idleMainUntil(() -> ApiDispatchers.dispatcher.runningCallsCount() == 0 && ApiDispatchers.dispatcher.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        // A download started by the answer would run on the background runner before this.
        CountDownLatch drained = new CountDownLatch(1);
        // A task queued behind any download on the background runner: once it runs, such a
        // download has finished, and the next idle delivers whatever it posted.
        BackgroundRunner.runInBackground(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();

        assertNull(listener.banner);
        // The stored displayed count of 3 survives the new list instead of being reset.
        assertEquals(3, BannerPreference.getInstance().getBanner().getDisplayedCount());
    }

    /**
     * onBannerPathReady is ignored; only the banner handed on through onBannerReady is recorded.
     */
    private static class RecordingListener implements BannerSync.OnCompleteListener {
        Banner banner;

        @Override
        public void onBannerPathReady(String path) {
        }

        @Override
        public void onBannerReady(Banner banner) {
            this.banner = banner;
        }
    }
}
