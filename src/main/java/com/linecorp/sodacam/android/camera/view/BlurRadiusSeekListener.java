/*
 * Feeds the debug overlay's blur radius bar into FilterOasisParam.setBlurRadius and shows the
 * resulting blur values on the config button.
 */
package com.linecorp.sodacam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.sodacam.android.camera.model.DebugModel;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;

class BlurRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraDebugOverlay owner;

    BlurRadiusSeekListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With a max of 100, progress maps to a radius of 0.00 to 1.00; 40 gives 0.40.
        FilterOasisParam.setBlurRadius((float) (progress / 100f));
        // The label shows the model's circleRadius as it reads after the setter has run.
        owner.configButton.setText(String.format(" blur:%.2f,%.2f,%.2f",
                DebugModel.blurPower, FilterOasisParam.galleryBlurEffectModel.circleRadius,
                FilterOasisParam.galleryBlurEffectModel.circleExcludeBlurSize));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
