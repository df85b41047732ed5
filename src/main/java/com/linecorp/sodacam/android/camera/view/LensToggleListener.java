/*
 * Click handler for the debug overlay's lens button. It clears all debug bars and highlights,
 * flips lensVisible, and selects lens as the only blur mode. The lens bar and red button are shown
 * only when the flag is now true.
 */
package com.linecorp.sodacam.android.camera.view;

import android.graphics.Color;
import android.view.View;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;

class LensToggleListener implements View.OnClickListener {

    final CameraDebugOverlay owner;

    LensToggleListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Same order as GaussianClickListener: the lens bar ends up the only bar and button shown.
        owner.hideAllSeekBars();
        owner.resetToggleButtons();
        owner.lensVisible = !owner.lensVisible;
        // These flags are set the same way on each click, so hiding the bar leaves lens selected.
        FilterOasisParam.debug.useGaussian = false;
        FilterOasisParam.debug.useLens = true;
        FilterOasisParam.debug.useBokeh = false;
        owner.lensSeekBar.setVisibility(owner.lensVisible ? View.VISIBLE : View.GONE);
        owner.lensButton.setBackgroundColor(owner.lensVisible ? Color.RED : Color.TRANSPARENT);
    }
}
