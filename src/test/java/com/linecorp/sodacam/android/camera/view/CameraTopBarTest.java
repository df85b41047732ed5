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
import org.robolectric.shadows.ShadowCamera;

import unnamed.CameraPrefs;

@RunWith(RobolectricTestRunner.class)
public class CameraTopBarTest {
    private CameraUiFixture ui;

    @Before
    public void setUp() {
        CameraPrefs.getInstance().setAspectRatioType(AspectRatioType.THREE_TO_FOUR);
        ui = new CameraUiFixture();
    }

    @Test
    public void ratioButtonCyclesThreeFourOneOneNineSixteenAndStoresIt() {
        ui.click(R.id.take_ratio_btn);
        assertEquals(AspectRatioType.ONE_TO_ONE, ui.cameraModel.getAspectRatio());
        assertEquals(AspectRatioType.ONE_TO_ONE, CameraPrefs.getInstance().getAspectRatioType());

        ui.click(R.id.take_ratio_btn);
        assertEquals(AspectRatioType.NINE_TO_SIXTEEN, ui.cameraModel.getAspectRatio());
        ui.click(R.id.take_ratio_btn);
        assertEquals(AspectRatioType.THREE_TO_FOUR, CameraPrefs.getInstance().getAspectRatioType());
    }

    @Test
    public void moreButtonTogglesTheMoreLayerAndTheBrightnessTracking() {
        ui.click(R.id.take_more_btn);
        assertTrue(ui.cameraModel.moreLayerVisible.getValue());
        assertFalse(ui.cameraModel.brightSeekbarTracking);

        ui.click(R.id.take_more_btn);
        assertFalse(ui.cameraModel.moreLayerVisible.getValue());
        assertTrue(ui.cameraModel.brightSeekbarTracking);
    }

    @Test
    public void burstShootingDisablesAndDimsTheButtons() {
        ui.controller.burstShotController.getShootingState().setValue(true);
        ui.idle();

        ImageView ratio = ui.activity.findViewById(R.id.take_ratio_btn);
        assertFalse(ratio.isEnabled());
        assertEquals(0.5f, ratio.getAlpha(), 0f);
    }
}
