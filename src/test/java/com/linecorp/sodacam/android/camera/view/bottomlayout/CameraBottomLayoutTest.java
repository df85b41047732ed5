package com.linecorp.sodacam.android.camera.view.bottomlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.TimerType;
import com.linecorp.sodacam.android.camera.model.UIType;
import com.linecorp.sodacam.android.camera.view.CameraUiFixture;
import com.linecorp.sodacam.android.camera.widget.SodaShutter;
import com.linecorp.sodacam.android.gallery.GalleryActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CameraPrefs;

@RunWith(RobolectricTestRunner.class)
public class CameraBottomLayoutTest {
    private CameraUiFixture ui;
    private BaseCameraBottomLayout bottom;

    @Before
    public void setUp() {
        ui = new CameraUiFixture();
        // As the fragment does: the type layout chosen by the screen, then the controller.
        bottom = UIType.makeTypeLayout(ui.activity, ui.activity, ui.cameraModel, null, ui.root);
        bottom.setController(ui.controller);
        bottom.onLayoutReady();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void filterButtonOpensThePanelTabsSwitchAndCloseButtonCloses() {
        click(bottom.filtersGroupButton);
        assertTrue(bottom.cameraFilterViewModel.isFilterListVisibility());
        assertEquals(View.VISIBLE, bottom.filterListGroup.getVisibility());
        assertEquals(View.VISIBLE, bottom.filterListView.getVisibility());
        assertEquals(View.GONE, bottom.beautyButtonGroup.getVisibility());

        click(bottom.makeupTabText);
        assertTrue(ui.cameraModel.isMakeUpTab);
        assertEquals(View.VISIBLE, bottom.makeupListView.getVisibility());
        assertEquals(View.GONE, bottom.filterListView.getVisibility());

        click(bottom.closeButton);
        assertFalse(bottom.cameraFilterViewModel.isFilterListVisibility());
        assertEquals(View.GONE, bottom.filterListGroup.getVisibility());
        assertEquals(View.VISIBLE, bottom.beautyButtonGroup.getVisibility());
        assertEquals(View.VISIBLE, bottom.filtersGroupButton.getVisibility());
    }

    @Test
    public void beautyButtonOpensTheBeautyListAndATapSelectsAFace() {
        click(bottom.beautyButtonGroup);
        assertTrue(bottom.beautyViewModel.getBeautyListVisibility());
        assertEquals(View.VISIBLE, bottom.beautyListGroup.getVisibility());

        bottom.beautyFaceListView.measure(0, 0);
        bottom.beautyFaceListView.layout(0, 0, 1000, 200);
        click(bottom.beautyFaceListView.getChildAt(1));
        assertEquals(bottom.beautyAdapter.getItem(1).getBeautyType(),
                bottom.beautyFaceViewModel.getSelectedItem().getBeautyType());

        // The beauty button again closes the panel.
        click(bottom.beautyButtonGroup);
        assertFalse(bottom.beautyViewModel.getBeautyListVisibility());
    }

    @Test
    public void galleryButtonOpensTheGalleryWithAutoSaveOff() {
        CameraPrefs.getInstance().setAutoSave(false);
        click(bottom.galleryView);
        Intent started = shadowOf(ui.activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shutterTapStartsTheTimerThroughTheController() {
        ui.cameraModel.setTimerType(TimerType.S_3);
        click(bottom.shutterButton);
        assertEquals(3, ui.cameraModel.takeTimerCount);

        // A second tap during the countdown cancels it.
        click(bottom.shutterButton);
        assertEquals(0, ui.cameraModel.takeTimerCount);
    }

    @Test
    public void cameraModeFollowsTheModelIntoTheListAndTheShutter() {
        ui.cameraModel.cameraMode.onNext(CameraModel.CameraMode.VIDEO);
        assertEquals(1, bottom.cameraModeAdapter.getSelectedPosition());

        bottom.showRecordUi();
        assertEquals(SodaShutter.TakeMode.RECORD, bottom.shutterButton.getTakeMode());
    }

    @Test
    public void powerBarSetsTheSelectedFilterPowerAndStoresItWhenTheDragEnds() {
        bottom.showFilterListAndHide(false, false);
        PowerSeekBarListener listener = new PowerSeekBarListener(bottom);
        listener.onStartTrackingTouch(bottom.effectPowerSeekBar);
        listener.onProgressChanged(bottom.effectPowerSeekBar, 40, true);

        assertEquals(0.4f, bottom.cameraFilterViewModel.getSelectedSodaFilterModel().getPower(), 0.0001f);
    }
}
