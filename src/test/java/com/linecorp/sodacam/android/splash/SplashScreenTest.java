/*
 * Robolectric tests of SplashLauncher inside a bare FragmentActivity whose content is a
 * FrameLayout with the splash_container id, using notices served by the stub server. show calls
 * showSplash and idles until the fragment with SplashFragment.TAG is resumed. follow serves one
 * image notice with a link, taps the link view and returns the started intent. onDismiss counts
 * each dismissal, so tests compare counts before and after. A throwaway HTTP server on loopback
 * records the ad click's query and User-Agent, and tearDown restores the default notice file after
 * each test.
 */
package com.linecorp.sodacam.android.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.linecorp.sodacam.android.scheme.SchemeActivity;
import com.linecorp.sodacam.android.webview.WebViewActivity;
import com.snowcorp.sodacn.android.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;
import unnamed.SplashCache;

/**
 * The splash over the camera at start: the served notice is shown, closed, or followed by its
 * link, and the camera is told when it is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private StubServerProcess server;
    private FragmentActivity activity;
    /**
     * One launcher serves every show call in a test, so its launched flag reflects the latest
     * call.
     */
    private final SplashLauncher launcher = new SplashLauncher();
    /**
     * Counts dismiss callbacks across the whole test; the counts asserted below are totals so far.
     */
    private final AtomicInteger dismissed = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = StubServerProcess.get();
        SplashCache.getInstance().clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The splash is shown inside this activity, which holds a view with the splash_container
        // id.
        container.setId(R.id.splash_container);
        activity.setContentView(container);
    }

    @After
    public void tearDown() throws Exception {
        server.restore("v1/notice/overview.json");
    }

    @Test
    public void splashIsShownOnlyWithPermissionsAndGoesOnCloseOrWhenItsTimeIsUp() throws Exception {
        launcher.showSplash(activity, this::onDismiss);
        // Without the storage and camera permissions nothing is launched.
        assertFalse(launcher.launched);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SplashFragment splash = show();
        assertNotNull(splash.splashImage.getDrawable());
        assertEquals(View.VISIBLE, splash.closeBtn.getVisibility());

        splash.closeBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SplashFragment.TAG));
        // A close tap removes the fragment and calls onDismiss once.
        assertEquals(1, dismissed.get());

        // Without a close tap it goes once its display time is up.
        server.write("v1/notice/overview.json", notice("", "IN_APP", "", 0));
        launcher.showSplash(activity, this::onDismiss);
        StubServerProcess.idleMainUntil(() -> dismissed.get() == 2);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SplashFragment.TAG));
        // It was shown, not dropped: its display time is kept.
        assertTrue(SplashCache.getInstance().load().getSplashes().get(0).getLastDisplayTime() > 0);
    }

    @Test
    public void linkOpensByItsKindAfterTheAdClickIsSent() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        List<String> adQueries = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free loopback port.
        HttpServer adServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        adServer.createContext("/", exchange -> {
            adQueries.add(exchange.getRequestURI().getRawQuery() + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        adServer.start();
        try {
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
            // The {ad_did} and {ad_utc} placeholders are filled in before the click is sent: d
            // gets the Android id set above and t a positive number.
            String ad = "http://127.0.0.1:" + adServer.getAddress().getPort() + "/click?d={ad_did}&t={ad_utc}";
            // The link names a component and launch flags, which the checks below show are
            // dropped.
            Intent external = follow("intent://open#Intent;scheme=https;component=x/.Y;launchFlags=0x1;end", "EXTERNAL", ad);
            StubServerProcess.idleMainUntil(() -> adQueries.size() == 1);
            // The record is split at the first space into the raw query and the agent.
            String[] request = adQueries.get(0).split(" ", 2);
            // A dummy host is put in front so Uri can read the query parameters.
            Uri click = Uri.parse("http://x/?" + request[0]);
            // The app's short agent, made for this region's package.
            assertTrue(request[1], request[1].startsWith("androidapp.sodacn/"));
            assertEquals("a1b2c3", click.getQueryParameter("d"));
            assertTrue(Long.parseLong(click.getQueryParameter("t")) > 0);
            // An outside link can only open a browsable page, with no component and no URI grant.
            assertTrue(external.hasCategory(Intent.CATEGORY_BROWSABLE));
            assertNull(external.getComponent());
            assertEquals(0, external.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } finally {
            adServer.stop(0);
        }

        Intent scheme = follow("sodacn://go?filterid=12", "IN_APP", "");
        assertEquals(SchemeActivity.class.getName(), scheme.getComponent().getClassName());
        // An in-app scheme link opens SchemeActivity and asks it to force-load the list database.
        assertTrue(scheme.getBooleanExtra("keySchemeForceLoadListDb", false));

        Intent page = follow("https://example.com/event", "IN_APP", "");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // An in-app web link opens the web view screen with the URL as an extra.
        assertEquals("https://example.com/event", page.getStringExtra("intent_url"));
        // Each of the three link taps dismissed the splash once.
        assertEquals(3, dismissed.get());
    }

    /**
     * Serves one image notice with the link, shows it, taps the link and returns what was started.
     */
    private Intent follow(String link, String linkType, String adUrl) throws Exception {
        // A 3-second display keeps the splash up long enough for the tap.
        server.write("v1/notice/overview.json", notice(link, linkType, adUrl, 3));
        int before = dismissed.get();
        show().linkActionView.performClick();
        ShadowLooper.idleMainLooper();
        // The link tap must dismiss the splash exactly once.
        assertEquals(before + 1, dismissed.get());
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the overview JSON for one image splash with id 7; gapSec 1 lets the same entry show
     * again on each call.
     */
    private static String notice(String link, String linkType, String adUrl, int seconds) {
        return "{\"result\":{\"splashes\":[{\"id\":7,\"type\":\"IMAGE\","
                + "\"fileUrl\":\"{base}/files/splash/notice.png\",\"link\":\"" + link + "\",\"linkType\":\"" + linkType + "\","
                + "\"priority\":1,\"display\":{\"from\":0,\"to\":4102444800000,\"gapSec\":1,\"duration\":" + seconds + "},"
                + "\"ad\":{\"url\":\"" + adUrl + "\"}}]}}";
    }

    private SplashFragment show() {
        launcher.showSplash(activity, this::onDismiss);
        StubServerProcess.idleMainUntil(() -> {
            SplashFragment shown = (SplashFragment) activity.getSupportFragmentManager().findFragmentByTag(SplashFragment.TAG);
            // Waiting for resumed, not just added, makes sure the fragment's views exist before
            // the test touches them.
            return shown != null && shown.isResumed();
        });
        assertTrue(launcher.launched);
        return (SplashFragment) activity.getSupportFragmentManager().findFragmentByTag(SplashFragment.TAG);
    }

    private Unit onDismiss() {
        dismissed.incrementAndGet();
        // The Kotlin callback type needs Unit as its return value.
        return Unit.INSTANCE;
    }
}
