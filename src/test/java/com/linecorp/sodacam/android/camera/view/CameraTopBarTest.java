package com.linecorp.sodacam.android.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.snowcorp.sodacn.android.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CameraPrefs;

@RunWith(RobolectricTestRunner.class)
public class CameraTopBarTest {
    private CameraUiFixture ui;
    private View topButtons;

    @Before
    public void setUp() {
        ui = new CameraUiFixture();
        View screen = LayoutInflater.from(ui.activity).inflate(R.layout.camera_take_fragment, ui.root, true);
        topButtons = screen.findViewById(R.id.take_top_buttons_layout);
        CameraTopBar topBar = new CameraTopBar(topButtons, ui.activity, ui.cameraModel, null);
        topBar.bindPresenter(ui.controller);
    }

    /**
     * Clicks go through RxEventBus, which drops a second tap within 400 ms.
     */
    private void tap(int id) {
        topButtons.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    @Test
    public void ratioButtonCyclesThreeFourOneOneNineSixteenAndStoresIt() {
        ui.cameraModel.setAspectRatio(AspectRatioType.THREE_TO_FOUR);

        tap(R.id.take_ratio_btn);
        assertEquals(AspectRatioType.ONE_TO_ONE, ui.cameraModel.getAspectRatio());
        assertEquals(AspectRatioType.ONE_TO_ONE, CameraPrefs.getInstance().getAspectRatioType());

        tap(R.id.take_ratio_btn);
        assertEquals(AspectRatioType.NINE_TO_SIXTEEN, ui.cameraModel.getAspectRatio());
        tap(R.id.take_ratio_btn);
        assertEquals(AspectRatioType.THREE_TO_FOUR, CameraPrefs.getInstance().getAspectRatioType());
    }

    @Test
    public void moreButtonTogglesTheMoreLayerAndTheBrightnessTracking() {
        tap(R.id.take_more_btn);
        assertTrue(ui.cameraModel.moreLayerVisible.getValue());
        assertFalse(ui.cameraModel.brightSeekbarTracking);

        tap(R.id.take_more_btn);
        assertFalse(ui.cameraModel.moreLayerVisible.getValue());
        assertTrue(ui.cameraModel.brightSeekbarTracking);
    }

    @Test
    public void burstShootingDisablesAndDimsTheButtons() {
        ui.controller.burstShotController.getShootingState().setValue(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ImageView ratio = topButtons.findViewById(R.id.take_ratio_btn);
        assertFalse(ratio.isEnabled());
        assertEquals(0.5f, ratio.getAlpha(), 0f);
    }
}
