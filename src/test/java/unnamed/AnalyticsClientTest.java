/*
 * Checks two logging paths. An event client built by TaskLoaderFactory sends each logEvent as one
 * GET to a local JDK HttpServer that records the query and User-Agent, and the test then reads the
 * parameters back. NeloLogger.sendLog is checked through the Android log that ShadowLog captures.
 * Both sends finish off the test thread, so each wait idles the main looper with
 * StubServerProcess.idleMainUntil.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Log;

import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsClientTest {

    @Test
    public void eachEventIsOneGetCarryingTheTimeOfTheOneBefore() throws Exception {
        // Copy-on-write lists because the server's handler thread adds to them while the test
        // thread polls their size.
        List<String> queries = new CopyOnWriteArrayList<>();
        List<String> agents = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            // A length of -1 sends no response body, and closing the exchange completes the
            // request for the client.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/app";
            AceEventClient client = new TaskLoaderFactory(RuntimeEnvironment.getApplication(), "test").createJob(base);

            client.logEvent("camera", "take", "photo", "front");
            // Waiting for the first request before logging the second fixes their order, which the
            // nt and bt comparison relies on.
            StubServerProcess.idleMainUntil(() -> queries.size() == 1);
            client.logEvent("setting", "camera", "gridOn", null);
            StubServerProcess.idleMainUntil(() -> queries.size() == 2);
        } finally {
            // stop(0) shuts the server at once, and the finally runs it even when a wait fails.
            server.stop(0);
        }

        // The raw queries are put under a throwaway host only so Uri can pull out single
        // parameters.
        Uri first = Uri.parse("http://x/m?" + queries.get(0));
        Uri second = Uri.parse("http://x/m?" + queries.get(1));
        assertEquals("camera", first.getQueryParameter("sn"));
        assertEquals("ev", first.getQueryParameter("t"));
        assertEquals("take", first.getQueryParameter("e_cat"));
        assertEquals("photo", first.getQueryParameter("e_act"));
        assertEquals("front", first.getQueryParameter("e_val"));
        // A null value sends no e_val parameter at all.
        assertEquals(null, second.getQueryParameter("e_val"));
        // The second event's bt equals the first event's nt, so each request carries the time of
        // the one before it.
        assertEquals(first.getQueryParameter("nt"), second.getQueryParameter("bt"));
        assertTrue(agents.get(0), agents.get(0).startsWith("aceApps (Android; "));
    }

    @Test
    public void neloLogsGoOutThroughItsWorker() {
        NeloLogger.init(RuntimeEnvironment.getApplication(), "log-collector.example", new LogOptions(), "project", "user", "1");

        NeloLogger.sendLog("nstat", "camera.take");

        // The log line is written off the test thread, so the wait polls the captured log for an
        // INFO entry with the message under the tag built from the type.
        StubServerProcess.idleMainUntil(() -> ShadowLog.getLogsForTag("[NELO2] nstat").stream()
                .anyMatch(log -> log.type == Log.INFO && log.msg.equals("camera.take")));
    }
}
