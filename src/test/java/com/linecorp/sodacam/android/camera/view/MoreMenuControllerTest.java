/*
 * Opens the camera screen's more menu before each test and checks its items. Flash and timer cycle
 * through their values, and burst cycles its shot count and disappears in video mode. The switches
 * flip their CameraPrefs values and icons, and settings launches SettingActivity. Icons are
 * compared by the resource id their drawable was created from. Every tap goes through the
 * fixture's click, which idles the main looper for a second afterwards so the click bus gate has
 * passed before the next tap.
 */
package com.linecorp.sodacam.android.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.FlashType;
import com.linecorp.sodacam.android.camera.model.ImageQualityLevel;
import com.linecorp.sodacam.android.camera.model.TimerType;
import com.linecorp.sodacam.android.setting.SettingActivity;
import com.snowcorp.sodacn.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CameraPrefs;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuControllerTest {
    /**
     * A new screen for each test, built in openMenu.
     */
    private CameraUiFixture ui;

    @Before
    public void openMenu() {
        ui = new CameraUiFixture();
        // The menu inflates on the first tap of the top bar's more button.
        click(R.id.take_more_btn);
    }

    /**
     * Delegates to the fixture so that each tap is followed by a second of main-looper time, and
     * quick repeated taps in one test are not swallowed by the click gate.
     */
    private void click(int id) {
        ui.click(id);
    }

    /**
     * Robolectric's shadow records the resource id the ImageView's drawable was loaded from, so
     * icons can be compared with R.drawable values or TimerType.resourceId.
     */
    private int imageOf(int id) {
        ImageView view = ui.activity.findViewById(id);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void flashOnTheFrontCameraCyclesOffOnTorchAndIsStored() {
        // The cycle starts from a known value: one tap gives ON, and two more pass TORCH and come
        // back to OFF.
        ui.cameraModel.setFlashType(FlashType.OFF);

        click(R.id.take_more_flash);
        assertEquals(FlashType.ON, ui.cameraModel.getFlashType());
        assertEquals(FlashType.ON, CameraPrefs.getInstance().getFlashType());

        click(R.id.take_more_flash);
        click(R.id.take_more_flash);
        assertEquals(FlashType.OFF, CameraPrefs.getInstance().getFlashType());
    }

    @Test
    public void timerCyclesOffThreeSevenAndShowsItsIcon() {
        ui.cameraModel.setTimerType(TimerType.OFF);

        // OFF goes to S_3, whose own resourceId is expected as the icon.
        click(R.id.take_more_timer);
        assertEquals(TimerType.S_3, ui.cameraModel.getTimerType());
        assertEquals(TimerType.S_3.resourceId, imageOf(R.id.take_more_timer_image));

        click(R.id.take_more_timer);
        assertEquals(TimerType.S_7, ui.cameraModel.getTimerType());
        click(R.id.take_more_timer);
        assertEquals(TimerType.OFF, ui.cameraModel.getTimerType());
    }

    @Test
    public void burstCyclesZeroFiveTenAndExistsOnlyInPhotoMode() {
        // The count starts at 0 here: one tap gives 5, and two more go through 10 and back to 0.
        click(R.id.take_more_burst);
        assertEquals(5, ui.controller.burstShotController.getBurstType().getNumberOfShots());
        assertEquals(R.drawable.more_burstshot_5, imageOf(R.id.take_more_burst_image));
        click(R.id.take_more_burst);
        click(R.id.take_more_burst);
        assertEquals(0, ui.controller.burstShotController.getBurstType().getNumberOfShots());

        // No idle follows onNext, so the burst item must be hidden during that call.
        ui.cameraModel.cameraMode.onNext(CameraModel.CameraMode.VIDEO);
        assertEquals(View.GONE, ui.activity.findViewById(R.id.take_more_burst).getVisibility());
    }

    @Test
    public void switchesWriteTheirPreferencesAndIcons() {
        // The current value is read rather than set, so the test holds whatever state the
        // preferences carry; each tap must flip it.
        boolean touch = CameraPrefs.getInstance().isTouchTakeMode();
        click(R.id.take_more_touch_mode);
        assertEquals(!touch, CameraPrefs.getInstance().isTouchTakeMode());
        assertEquals(touch ? R.drawable.more_touch_off : R.drawable.more_touch_on, imageOf(R.id.take_more_touch_image));

        boolean autoSave = CameraPrefs.getInstance().isAutoSave();
        click(R.id.auto_save_radio);
        assertEquals(!autoSave, CameraPrefs.getInstance().isAutoSave());

        // Quality is pinned to LOW so that one tap gives HIGH and the on background.
        CameraPrefs.getInstance().setImageQualityLevel(ImageQualityLevel.LOW);
        click(R.id.quality_radio);
        assertEquals(ImageQualityLevel.HIGH, CameraPrefs.getInstance().getImageQualityLevel());
        assertEquals(R.drawable.setting_on_btn_bg, imageOf(R.id.quality_radio));

        boolean blemish = CameraPrefs.getInstance().isRemoveBlemish();
        click(R.id.remove_blemish_radio);
        assertEquals(!blemish, CameraPrefs.getInstance().isRemoveBlemish());
    }

    @Test
    public void settingsOpensTheSettingScreenAndHidingTheLayerHidesTheMenu() {
        click(R.id.take_more_settings);
        Intent started = shadowOf(ui.activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());

        // The flash item is used to check whether the menu is shown.
        View menu = ui.activity.findViewById(R.id.take_more_flash);
        assertTrue(menu.isShown());
        // A second tap of the more button hides the layer, and the menu with it.
        click(R.id.take_more_btn);
        assertFalse(menu.isShown());
    }
}
