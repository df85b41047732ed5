/*
 * Feeds the debug overlay's blur power bar into FilterOasisParam.setBlurPower and refreshes the
 * config button label with power, radius and exclude size.
 */
package com.linecorp.sodacam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.sodacam.android.camera.model.DebugModel;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;

class BlurPowerSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraDebugOverlay owner;

    BlurPowerSeekListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar's max is 200, so power spans 0.00 to 2.00; progress 150 gives 1.50.
        FilterOasisParam.setBlurPower((float) (progress / 100f));
        // The label reads power back from DebugModel.blurPower, not from the progress just used.
        owner.configButton.setText(String.format(" blur:%.2f,%.2f,%.2f",
                DebugModel.blurPower, FilterOasisParam.galleryBlurEffectModel.circleRadius,
                FilterOasisParam.galleryBlurEffectModel.circleExcludeBlurSize));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
