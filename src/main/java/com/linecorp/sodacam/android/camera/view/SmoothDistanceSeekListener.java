/*
 * Pushes the value of the debug distance bar into the skin smoothing filter's distance normalize
 * subject, logs it and refreshes the smoothing label.
 */
package com.linecorp.sodacam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.sodacam.android.filter.engine.oasis.filter.smooth.SkinSmoothFilter;

class SmoothDistanceSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraDebugOverlay owner;

    SmoothDistanceSeekListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar's max is 1000, so the value spans 0.00 to 10.00; the starting position 444
        // corresponds to 4.44.
        float distance = progress / 100f;
        SkinSmoothFilter.bilateralDistanceNormalize.onNext(distance);
        CameraDebugOverlay.LOG.debug("bilateralDistanceNormalize:" + distance);
        owner.updateSmoothText();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
