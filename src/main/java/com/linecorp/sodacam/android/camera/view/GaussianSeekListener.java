/*
 * Writes the position of the debug gaussian bar into the gaussian blur strength and shows it on
 * the gaussian button.
 */
package com.linecorp.sodacam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;

class GaussianSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraDebugOverlay owner;

    GaussianSeekListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The max of 100 maps progress to 0.00 to 1.00, so 50 gives 0.50 and the label " G:0.50".
        FilterOasisParam.debug.gaussianBlur = (float) (progress / 100f);
        owner.gaussianButton.setText(String.format(" G:%.2f", FilterOasisParam.debug.gaussianBlur));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
