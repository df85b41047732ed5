/*
 * Opens WebViewActivity through its createIntent factory with a fixed URL, then checks through
 * Robolectric shadows what the web view loads, how its client routes links, and when the activity
 * finishes. open() builds the activity and takes it through setup, so each test works on a freshly
 * created one.
 */
package com.linecorp.sodacam.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.linecorp.sodacam.android.scheme.SchemeSender;
import com.snowcorp.sodacn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String URL = "https://example.org/notice/1";

    private ActivityController<WebViewActivity> open() {
        Intent intent = WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), URL);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void opensItsUrlWithTheAppsAgent() {
        WebViewActivity activity = open().get();
        AdvancedWebView webView = activity.findViewById(R.id.webview);

        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // The app appends its own token to the platform user agent, so only the suffix is checked.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" androidapp.foodle"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void linksOfOtherSchemesGoToAnAppAndWebLinksStay() {
        WebViewActivity activity = open().get();
        AdvancedWebView webView = activity.findViewById(R.id.webview);

        // True means the client handled the link itself, here by starting an ACTION_VIEW intent
        // for the market link, read back as the next started activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=x"));
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("market://details?id=x", external.getDataString());

        // For a web link the return value is not asserted; only that the same web view then loaded
        // it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/next");
        assertEquals("https://example.org/next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aSchemeNavigationClosesItAndAnEmptyHistoryBackToo() {
        ActivityController<WebViewActivity> first = open();
        // The scheme goes out through the SchemeSender singleton, not to the activity directly;
        // once the main looper idles, the open activity has finished itself.
        SchemeSender.INSTACNCE.sendGoFilter("3");
        ShadowLooper.idleMainLooper();
        assertTrue(first.get().isFinishing());
        first.destroy();

        WebViewActivity second = open().get();
        // A freshly opened page has no back history, so a back press finishes the activity.
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }
}
