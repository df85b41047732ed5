/*
 * Writes the position of the debug overlay's blur exclude bar into the gallery blur model, then
 * refreshes the config button label with the three blur values.
 */
package com.linecorp.sodacam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.sodacam.android.camera.model.DebugModel;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;

class BlurExcludeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraDebugOverlay owner;

    BlurExcludeSeekListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar's max is 100, so progress 35 becomes an exclude size of 0.35. fromUser is
        // ignored, so moves made by code also apply.
        FilterOasisParam.galleryBlurEffectModel.circleExcludeBlurSize = (float) (progress / 100f);
        owner.configButton.setText(String.format(" blur:%.2f,%.2f,%.2f",
                DebugModel.blurPower, FilterOasisParam.galleryBlurEffectModel.circleRadius,
                FilterOasisParam.galleryBlurEffectModel.circleExcludeBlurSize));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
