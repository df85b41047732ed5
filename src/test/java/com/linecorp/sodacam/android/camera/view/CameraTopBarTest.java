/*
 * Tests the camera screen's top bar. The ratio button cycles the aspect ratio and writes each step
 * to both the model and CameraPrefs. The more button flips the more layer and the brightness
 * tracking flag in opposite directions. Burst shooting disables and dims the buttons.
 */
package com.linecorp.sodacam.android.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.snowcorp.sodacn.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CameraPrefs;

@RunWith(RobolectricTestRunner.class)
public class CameraTopBarTest {
    private CameraUiFixture ui;

    @Before
    public void setUp() {
        // The step from 3:4 to 1:1 is the camera screen test's.
        CameraPrefs.getInstance().setAspectRatioType(AspectRatioType.ONE_TO_ONE);
        ui = new CameraUiFixture();
    }

    @Test
    public void ratioButtonGoesOnFromOneOneToNineSixteenAndBackToThreeFourAndStoresEach() {
        ui.click(R.id.take_ratio_btn);
        assertEquals(AspectRatioType.NINE_TO_SIXTEEN, ui.cameraModel.getAspectRatio());
        assertEquals(AspectRatioType.NINE_TO_SIXTEEN, CameraPrefs.getInstance().getAspectRatioType());

        ui.click(R.id.take_ratio_btn);
        assertEquals(AspectRatioType.THREE_TO_FOUR, ui.cameraModel.getAspectRatio());
        assertEquals(AspectRatioType.THREE_TO_FOUR, CameraPrefs.getInstance().getAspectRatioType());
    }

    @Test
    public void moreButtonTogglesTheMoreLayerAndTheBrightnessTracking() {
        ui.click(R.id.take_more_btn);
        assertTrue(ui.cameraModel.moreLayerVisible.getValue());
        // Brightness tracking is off while the more layer is open, and it comes back when the
        // layer closes.
        assertFalse(ui.cameraModel.brightSeekbarTracking);

        ui.click(R.id.take_more_btn);
        assertFalse(ui.cameraModel.moreLayerVisible.getValue());
        assertTrue(ui.cameraModel.brightSeekbarTracking);
    }

    @Test
    public void burstShootingDisablesAndDimsTheButtons() {
        // The burst controller's shooting state is set directly without taking a shot, and idle
        // lets its observers update the buttons.
        ui.controller.burstShotController.getShootingState().setValue(true);
        ui.idle();

        ImageView ratio = ui.activity.findViewById(R.id.take_ratio_btn);
        assertFalse(ratio.isEnabled());
        // A zero delta requires exactly half opacity.
        assertEquals(0.5f, ratio.getAlpha(), 0f);
    }
}
