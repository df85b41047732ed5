package com.linecorp.sodacam.android.camera.view;

import android.graphics.Color;
import android.view.View;

/**
 * Shows or hides the three blur config bars (power, radius, exclude) together. The power bar's
 * visibility before the click decides which way it goes.
 */
class BlurToggleListener implements View.OnClickListener {

    final CameraDebugOverlay owner;

    BlurToggleListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean show = owner.blurPowerSeekBar.getVisibility() != View.VISIBLE;
        owner.hideAllSeekBars();
        owner.resetToggleButtons();
        int visibility = show ? View.VISIBLE : View.GONE;
        owner.blurPowerSeekBar.setVisibility(visibility);
        owner.blurRadiusSeekBar.setVisibility(visibility);
        owner.blurExcludeSeekBar.setVisibility(visibility);
        owner.configButton.setBackgroundColor(show ? Color.RED : Color.TRANSPARENT);
    }
}
