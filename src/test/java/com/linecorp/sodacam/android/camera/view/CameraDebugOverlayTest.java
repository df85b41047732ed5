/*
 * Exercises the camera debug panel. The blur buttons choose one effect in FilterOasisParam.debug
 * and show only that effect's seekbar. The sharpen button toggles its bars, and their progress
 * writes FilterOasisParam.SHARPEN. Each test gets a fresh screen built after setUp turns the
 * options on, and tearDown turns the flag off.
 */
package com.linecorp.sodacam.android.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.snowcorp.sodacn.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DebugSettings;

@RunWith(RobolectricTestRunner.class)
public class CameraDebugOverlayTest {
    /**
     * Taken from a fresh screen in setUp; each test looks up its buttons and bars inside this
     * view.
     */
    private View panel;

    /**
     * The camera screen builds the panel only with the feature flag and a camera debug option on.
     */
    @Before
    public void setUp() {
        FeatureFlag.setEnabled(true);
        DebugSettings.getInstance().setCameraBlur(true);
        DebugSettings.getInstance().setCameraSharpen(true);
        CameraUiFixture ui = new CameraUiFixture();
        panel = ui.activity.findViewById(R.id.take_camera_debug_layout);
    }

    /**
     * The flag is a static of the process, which later tests share.
     */
    @After
    public void tearDown() {
        FeatureFlag.setEnabled(false);
    }

    @Test
    public void blurButtonsPickOneEffectAndShowOnlyItsBar() {
        // Gaussian is tapped first so the lens tap has to clear the earlier choice, and both flags
        // are asserted.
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

        // Progress maps to SHARPEN divided by 100, so 150 gives 1.5.
        sharpen.setProgress(150);
        assertEquals(1.5f, FilterOasisParam.SHARPEN, 0.0001f);

        // A second tap of the same button hides the bars again.
        panel.findViewById(R.id.sharpen_btn).performClick();
        assertEquals(View.GONE, sharpen.getVisibility());
    }
}
