/*
 * Writes the position of the debug lens bar into the lens parameter and shows it on the lens
 * button.
 */
package com.linecorp.sodacam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;

class LensSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraDebugOverlay owner;

    LensSeekListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 to 100 becomes 0.00 to 1.00, so 25 gives 0.25 and the label " L:0.25".
        FilterOasisParam.debug.lens = (float) (progress / 100f);
        owner.lensButton.setText(String.format(" L:%.2f", FilterOasisParam.debug.lens));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
