/*
 * Checks that device settings fetched from the stub server end up in the deviceInfo_pref
 * SharedPreferences, with USE_PBO stored as "OFF".
 */
package com.linecorp.sodacam.android.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeviceInfoPrefs;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingHelperTest {

    @Test
    public void deviceSettingsFromTheServerReachThePboPreference() throws Exception {
        StubServerProcess.get();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE);
        // The stored remote-setting time is zeroed before requesting, so the request starts from
        // no recorded fetch time.
        DeviceInfoPrefs.setRemoteSettingTime(0L);

        RemoteSettingHelper.INSTANCE.requestRemoteSettings();
        // The settings arrive asynchronously, so writeToPreference is retried inside the wait;
        // each pass writes whatever has been received, until USE_PBO appears.
        StubServerProcess.idleMainUntil(() -> {
            RemoteSettingHelper.INSTANCE.writeToPreference();
            return prefs.contains("USE_PBO");
        });

        // The server answers "OFF" for every device level.
        assertEquals("OFF", prefs.getString("USE_PBO", null));
    }
}
