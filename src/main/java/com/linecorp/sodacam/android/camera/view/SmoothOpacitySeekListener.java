/*
 * Pushes the value of the debug opacity bar into the skin smoothing process filter's opacity
 * subject, logs it and refreshes the smoothing label.
 */
package com.linecorp.sodacam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.sodacam.android.filter.engine.oasis.filter.smooth.SkinSmoothProcessFilter;

class SmoothOpacitySeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraDebugOverlay owner;

    SmoothOpacitySeekListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With a max of 100, opacity runs from 0.00 to 1.00; the starting position 10 corresponds
        // to 0.10.
        float opacity = progress / 100f;
        SkinSmoothProcessFilter.opacity.onNext(opacity);
        CameraDebugOverlay.LOG.debug("opacity:" + opacity);
        owner.updateSmoothText();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
