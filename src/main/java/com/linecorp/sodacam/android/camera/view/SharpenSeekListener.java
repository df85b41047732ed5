/*
 * Seek bar listener that stores the bar's value divided by 100 in FilterOasisParam.SHARPEN, read
 * by the filter code. It then rewrites the sharpen button label.
 */
package com.linecorp.sodacam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;

class SharpenSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraDebugOverlay owner;

    SharpenSeekListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar's max is 200, so this spans 0 to 2.0. The label shows both sharpen values.
        FilterOasisParam.SHARPEN = progress / 100f;
        // Uses the format SharpenIntensitySeekListener uses, so either bar leaves the same label.
        owner.sharpenButton.setText(String.format(" SH:%.2f,%.2f",
                FilterOasisParam.SHARPEN, FilterOasisParam.SHARPEN_INTENSITY));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
