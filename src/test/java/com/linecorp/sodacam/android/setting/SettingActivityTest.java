/*
 * Robolectric tests of the settings screen and what its rows and switches change in AppConfig, in
 * the views, in started intents and in the server registration. find searches the view tree
 * depth-first, in child order, for a TextView whose text equals the label. tap clicks that view's
 * parent row and returns the next started activity or null, and tapRow also checks the target
 * class and builds that screen from the intent. Tests that write files on the shared stub server
 * restore them in a finally block, so later tests see the default responses. The tests read
 * AppConfig values before acting rather than assume defaults.
 */
package com.linecorp.sodacam.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.linecorp.sodacam.android.camera.view.agreementlayout.AgreementContentViewer;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.linecorp.sodacam.android.infra.serverapi.UserAgents;
import com.snowcorp.sodacn.android.R;

import java.io.IOException;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Shared stub server: any file a test overwrites must be restored afterwards.
     */
    private StubServerProcess server;

    @Before
    public void setUp() throws IOException {
        server = StubServerProcess.get();
    }

    private static int background(View view) {
        // Returns the resource id the background drawable was made from, which tells the on and
        // off images apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The view in the tree that shows the text. */
    private static View find(View view, String text) {
        // contentEquals compares the characters of the view's CharSequence, so a label matches
        // only if the whole text is equal.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // With no match this returns null, and tap then throws when it asks for the parent.
        return null;
    }

    /** Taps the row that holds the label and returns what the tap started, if anything. */
    private static Intent tap(Activity activity, String label) {
        ((View) find(activity.getWindow().getDecorView(), label).getParent()).performClick();
        // Null when the click started no activity.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** Taps the row that holds the label, then starts the screen the tap asked for. */
    private static <T extends Activity> T tapRow(Activity activity, String label, Class<T> screen) {
        Intent started = tap(activity, label);
        // The tap must start something, or this line throws on the null intent.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the started intent, so it sees the extras the settings screen
        // put in.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void eachSwitchStoresItsFlagAndShowsIt() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The starting value is read first, so the check holds whichever state earlier tests left
        // in AppConfig.
        boolean grid = AppConfig.getInstance().isGridOn();

        activity.onClickGridMark(null);
        assertEquals(!grid, AppConfig.getInstance().isGridOn());
        // For example, if grid was off, the click turns it on and the background must be
        // setting_on_btn_bg.
        assertEquals(grid ? R.drawable.setting_off_btn_bg : R.drawable.setting_on_btn_bg,
                background(activity.findViewById(R.id.settings_grid_mode_bg)));

        boolean waterMark = AppConfig.getInstance().isWaterMarkOn();
        boolean mirror = AppConfig.getInstance().isMirrorMode();
        boolean male = AppConfig.getInstance().isMaleMode();
        activity.onClickWaterMark(null);
        activity.onClickMirrorMode(null);
        activity.onClickMaleMode(null);
        assertEquals(!waterMark, AppConfig.getInstance().isWaterMarkOn());
        assertEquals(!mirror, AppConfig.getInstance().isMirrorMode());
        assertEquals(!male, AppConfig.getInstance().isMaleMode());
        // The other three switches leave the grid flag as the first click set it.
        assertEquals(!grid, AppConfig.getInstance().isGridOn());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        SaveRouteActivity route = tapRow(activity, "Save location", SaveRouteActivity.class);
        // The save-location screen's confirm button goes on to start the route picker.
        route.findViewById(R.id.confirm_textview).performClick();
        assertEquals(SetSaveRouteActivity.class.getName(),
                shadowOf(route).getNextStartedActivity().getComponent().getClassName());

        tapRow(activity, "Open source licenses", SettingOpenSourceLicenseActivity.class);
        AgreementContentViewer policy = tapRow(activity, "Privacy policy", AgreementContentViewer.class);
        WebView page = policy.findViewById(R.id.agree_content);
        // The privacy and terms rows load different local assets into the same viewer class.
        assertEquals("file:///android_asset/soda_privacy_cn.html", shadowOf(page).getLastLoadedUrl());
        AgreementContentViewer terms = tapRow(activity, "Terms of use", AgreementContentViewer.class);
        page = terms.findViewById(R.id.agree_content);
        assertEquals("file:///android_asset/soda_term_of_use_cn.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void chinaRowsReachTheStoreWeiboAndTheQqNumber() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // This build's region shows Weibo and QQ, hides Instagram and has no version dialog.
        assertEquals(View.GONE, activity.findViewById(R.id.settings_go_instagram).getVisibility());
        // In this region the Version row starts nothing and opens no dialog.
        assertNull(tap(activity, "Version"));
        assertNull(ShadowDialog.getLatestDialog());

        Intent store = tap(activity, "Rate us");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        // Without the Weibo app the page opens in the browser.
        View weibo = activity.findViewById(R.id.settings_go_weibo);
        assertEquals(View.VISIBLE, weibo.getVisibility());
        weibo.performClick();
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        // With no package set, the system chooses the handler for the page.
        assertNull(page.getPackage());
        assertEquals("https://weibo.example/p/0000000000", page.getDataString());

        activity.findViewById(R.id.setting_qq_copy_tab).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The QQ number string is copied to the clipboard as its first item, and a toast confirms
        // it.
        assertEquals(activity.getString(R.string.settings_qq_number), clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals(activity.getString(R.string.settings_qq_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScreenResumedInAnotherLanguageRefreshesTheUserAgentAndRegistersAgain() {
        // A device token is set and the agent refreshed, so registration has a token and the agent
        // starts in the current locale.
        AppConfig.getInstance().setDeviceToken("client-1");
        UserAgents.refreshUserAgent();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        int flags = controller.get().getWindow().getAttributes().flags;
        // The window is set up to draw the system bar backgrounds.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);

        AppConfig.getInstance().setNeedRegister(false);
        // A pause and resume in the same language leaves the register flag false.
        controller.pause().resume();
        assertFalse(AppConfig.getInstance().isNeedRegister());

        Locale before = Locale.getDefault();
        try {
            // Both the resource qualifiers and the JVM default locale are switched, so both the
            // resources and the agent see French.
            RuntimeEnvironment.setQualifiers("fr-rFR");
            Locale.setDefault(Locale.FRANCE);
            controller.pause().resume();
            // The agent text itself is the failure message, so a mismatch shows what it held.
            assertTrue(UserAgents.getUserAgent(), UserAgents.getUserAgent().contains("; fr-FR; "));
            assertTrue(AppConfig.getInstance().isNeedRegister());
            // The resume sets the flag, and it clears only once registration against the stub
            // server finishes.
            StubServerProcess.idleMainUntil(() -> !AppConfig.getInstance().isNeedRegister());
        } finally {
            // The locale and the agent go back to their old values so later tests see the original
            // agent.
            Locale.setDefault(before);
            UserAgents.refreshUserAgent();
        }
    }

    @Test
    public void locationIsStoredOnlyOnceThePermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Location starts off, so the first click is an attempt to turn it on.
        AppConfig.getInstance().setLocationOn(false);

        activity.onClickLocationInfo(null);
        // Without the permission the flag stays off and a dialog is shown instead.
        assertFalse(AppConfig.getInstance().isLocationOn());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onClickLocationInfo(null);
        assertTrue(AppConfig.getInstance().isLocationOn());
        // Once the permission is granted, the same click stores the flag and shows the on
        // background.
        assertEquals(R.drawable.setting_on_btn_bg, background(activity.findViewById(R.id.settings_location_info_bg)));
    }

    @Test
    public void leavingWithTheNotificationSwitchChangedRegistersTheDeviceAgain() {
        AppConfig.getInstance().setDeviceToken("client-1");
        AppConfig.getInstance().setNeedRegister(false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        boolean on = AppConfig.getInstance().isNotificationOn();

        controller.get().onClickNotification(null);
        assertEquals(!on, AppConfig.getInstance().isNotificationOn());
        // The click alone only flips the flag; leaving the screen is what asks for registration
        // again.
        controller.pause();

        assertTrue(AppConfig.getInstance().isNeedRegister());
        StubServerProcess.idleMainUntil(() -> !AppConfig.getInstance().isNeedRegister());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheBadge() throws IOException {
        // The served notice carries a large version code; the badge shows once the response
        // arrives.
        server.write("v1/app/notice.json", "{\"appInfo\":{\"versionCode\":\"99999\",\"versionName\":\"99.0.0\"}}");
        try {
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            View badge = activity.findViewById(R.id.settings_version_new_badge);

            StubServerProcess.idleMainUntil(() -> badge.getVisibility() == View.VISIBLE);
        } finally {
            // Puts the default notice back even if the wait fails.
            server.restore("v1/app/notice.json");
        }
    }
}
