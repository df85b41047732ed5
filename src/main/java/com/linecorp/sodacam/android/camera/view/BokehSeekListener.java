/*
 * Writes the position of the debug bokeh bar into the debug bokeh parameter and shows it on the
 * bokeh button.
 */
package com.linecorp.sodacam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;

class BokehSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraDebugOverlay owner;

    BokehSeekListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 to 100 maps to 0.00 to 1.00, so 73 gives 0.73.
        FilterOasisParam.debug.bokeh = (float) (progress / 100f);
        owner.bokehButton.setText(String.format(" B:%.2f", FilterOasisParam.debug.bokeh));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
