package com.linecorp.sodacam.android.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.snowcorp.sodacn.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DebugSettings;

@RunWith(RobolectricTestRunner.class)
public class CameraDebugOverlayTest {
    private View panel;

    @Before
    public void setUp() {
        CameraUiFixture ui = new CameraUiFixture();
        DebugSettings.getInstance().setCameraBlur(true);
        DebugSettings.getInstance().setCameraSharpen(true);
        View screen = LayoutInflater.from(ui.activity).inflate(R.layout.camera_take_fragment, ui.root, true);
        new CameraDebugOverlay(ui.activity, screen.findViewById(R.id.take_camera_debug_layout), ui.cameraModel);
        panel = screen.findViewById(R.id.take_camera_debug_layout);
    }

    @Test
    public void blurButtonsPickOneEffectAndShowOnlyItsBar() {
        panel.findViewById(R.id.blur_btn_gaussian).performClick();
        panel.findViewById(R.id.blur_btn_lens).performClick();

        assertTrue(FilterOasisParam.debug.useLens);
        assertFalse(FilterOasisParam.debug.useGaussian);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.lens_seekbar).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.gaussian_seekbar).getVisibility());
    }

    @Test
    public void sharpenButtonTogglesItsBarsWhichWriteTheSharpenValues() {
        panel.findViewById(R.id.sharpen_btn).performClick();
        SeekBar sharpen = panel.findViewById(R.id.sharpen_seekbar);
        assertEquals(View.VISIBLE, sharpen.getVisibility());

        sharpen.setProgress(150);
        assertEquals(1.5f, FilterOasisParam.SHARPEN, 0.0001f);

        panel.findViewById(R.id.sharpen_btn).performClick();
        assertEquals(View.GONE, sharpen.getVisibility());
    }
}
