package com.linecorp.sodacam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.sodacam.android.filter.engine.oasis.filter.smooth.SkinSmoothFilter;

/**
 * Pushes the first smooth bar's value into SkinSmoothFilter.bilateralTexelSpacing, logs it and
 * refreshes the smooth label on the overlay.
 */
class BilateralSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraDebugOverlay owner;

    BilateralSeekListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar's max is 1000, so this spans 0 to 10.0. The start progress 235 maps to 2.35.
        float spacing = progress / 100f;
        SkinSmoothFilter.bilateralTexelSpacing.onNext(spacing);
        CameraDebugOverlay.LOG.debug("bilateralTexelSpacing:" + spacing);
        owner.updateSmoothText();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
