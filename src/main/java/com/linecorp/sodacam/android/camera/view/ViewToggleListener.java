package com.linecorp.sodacam.android.camera.view;

import android.graphics.Color;
import android.view.View;

/**
 * Sharpen button: toggles the sharpen and sharpen-intensity bars.
 */
class ViewToggleListener implements View.OnClickListener {

    final CameraDebugOverlay owner;

    ViewToggleListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideAllSeekBars();
        owner.resetToggleButtons();
        // resetToggleButtons leaves sharpenVisible alone, so this flips the previous state.
        owner.sharpenVisible = !owner.sharpenVisible;
        owner.smoothVisible = false;
        int visibility = owner.sharpenVisible ? View.VISIBLE : View.GONE;
        owner.sharpenSeekBar.setVisibility(visibility);
        owner.sharpenIntensitySeekBar.setVisibility(visibility);
        owner.sharpenButton.setBackgroundColor(owner.sharpenVisible ? Color.RED : Color.TRANSPARENT);
    }
}
