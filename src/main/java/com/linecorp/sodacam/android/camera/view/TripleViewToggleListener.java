package com.linecorp.sodacam.android.camera.view;

import android.graphics.Color;
import android.view.View;

/**
 * Smooth button: toggles the three smooth bars (texel spacing, distance, opacity).
 */
class TripleViewToggleListener implements View.OnClickListener {

    final CameraDebugOverlay owner;

    TripleViewToggleListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideAllSeekBars();
        owner.resetToggleButtons();
        // resetToggleButtons leaves smoothVisible alone, so this flips the previous state.
        owner.smoothVisible = !owner.smoothVisible;
        owner.sharpenVisible = false;
        int visibility = owner.smoothVisible ? View.VISIBLE : View.GONE;
        owner.smoothSeekBar1.setVisibility(visibility);
        owner.smoothSeekBar2.setVisibility(visibility);
        owner.smoothSeekBar3.setVisibility(visibility);
        owner.smoothButton.setBackgroundColor(owner.smoothVisible ? Color.RED : Color.TRANSPARENT);
    }
}
