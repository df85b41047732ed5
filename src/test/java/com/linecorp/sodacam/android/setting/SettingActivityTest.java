package com.linecorp.sodacam.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.snowcorp.sodacn.android.R;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private StubServerProcess server;

    @Before
    public void setUp() throws IOException {
        server = StubServerProcess.get();
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachSwitchStoresItsFlagAndShowsIt() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        boolean grid = AppConfig.getInstance().isGridOn();

        activity.onClickGridMark(null);
        assertEquals(!grid, AppConfig.getInstance().isGridOn());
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
        assertEquals(!grid, AppConfig.getInstance().isGridOn());
    }

    @Test
    public void locationIsStoredOnlyOnceThePermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppConfig.getInstance().setLocationOn(false);

        activity.onClickLocationInfo(null);
        assertFalse(AppConfig.getInstance().isLocationOn());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onClickLocationInfo(null);
        assertTrue(AppConfig.getInstance().isLocationOn());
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
        controller.pause();

        assertTrue(AppConfig.getInstance().isNeedRegister());
        StubServerProcess.idleMainUntil(() -> !AppConfig.getInstance().isNeedRegister());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheBadge() throws IOException {
        server.write("v1/app/notice.json", "{\"appInfo\":{\"versionCode\":\"99999\",\"versionName\":\"99.0.0\"}}");
        try {
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            View badge = activity.findViewById(R.id.settings_version_new_badge);

            StubServerProcess.idleMainUntil(() -> badge.getVisibility() == View.VISIBLE);
        } finally {
            server.restore("v1/app/notice.json");
        }
    }
}
