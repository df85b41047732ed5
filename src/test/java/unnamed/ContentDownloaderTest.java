/*
 * Calls ContentDownloader.download with URLs on the stub server, a target folder under the app's
 * files/filters and a password string, then checks the boolean result and what is left on disk.
 * The cases are a zip the server lacks, a file that is not a zip, two simultaneous downloads to
 * one folder, and a stopped server, where download throws instead of returning false.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentDownloaderTest {
    private StubServerProcess server;
    private File filters;

    @Before
    public void setUp() throws Exception {
        server = StubServerProcess.get();
        filters = new File(RuntimeEnvironment.getApplication().getFilesDir(), "filters");
    }

    @Test
    public void missingOrBrokenZipFailsWithoutLeavingTheZip() throws IOException {
        File missing = new File(filters, "99");
        // A path the stub does not serve: download returns false and no folder for the item is
        // left.
        assertFalse(ContentDownloader.download(server.getBaseUrl() + "/cdn/specialFilter/99/99_1.zip", missing.getPath(), "<password-prefix>1_99"));
        assertFalse(missing.exists());

        File broken = new File(filters, "98");
        // A PNG served in place of a zip fails too, and filters is left empty: neither the item
        // folder nor the downloaded file remains.
        assertFalse(ContentDownloader.download(server.getBaseUrl() + "/files/splash/notice.png", broken.getPath(), "<password-prefix>1_98"));
        assertEquals(0, filters.list().length);
    }

    @Test
    public void twoDownloadsOfOneItemAtOnceBothSucceed() throws Exception {
        File makeup = new File(filters, "41");
        // The same Callable is submitted twice, and invokeAll waits for both before their results
        // are read.
        Callable<Boolean> download = () -> ContentDownloader.download(server.getBaseUrl() + "/cdn/makeup/41/41_2.zip", makeup.getPath(), "<password-prefix>2_41");
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            for (Future<Boolean> result : pool.invokeAll(Arrays.asList(download, download))) {
                assertTrue(result.get());
            }
        } finally {
            pool.shutdown();
        }
        assertTrue(new File(makeup, "makeup.json").isFile());
        assertTrue(new File(makeup, "sticker.json").isFile());
        // Both calls end in the single folder 41 with both unzipped json files, and nothing else
        // is left beside it.
        assertArrayEquals(new String[] {"41"}, filters.list());
    }

    @Test(expected = IOException.class)
    public void noServerThrows() throws IOException {
        // With the server stopped the request cannot connect, and download reports that by
        // throwing IOException.
        server.stop();
        try {
            ContentDownloader.download(server.getBaseUrl() + "/cdn/specialFilter/12/12_3.zip", new File(filters, "12").getPath(), "<password-prefix>3_12");
        } finally {
            // Restarted in finally so later tests find the server running even though this test
            // expects the throw.
            server.start();
        }
    }
}
