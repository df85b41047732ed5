/*
 * Selects gaussian blur in the debug overlay. It clears the other bars and highlights, sets the
 * debug flags to gaussian only, and shows the gaussian bar with its button highlighted red.
 */
package com.linecorp.sodacam.android.camera.view;

import android.graphics.Color;
import android.view.View;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;

class GaussianClickListener implements View.OnClickListener {

    final CameraDebugOverlay owner;

    GaussianClickListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Hiding and resetting first leaves only the gaussian controls on screen.
        owner.hideAllSeekBars();
        owner.resetToggleButtons();
        owner.gaussianVisible = !owner.gaussianVisible;
        FilterOasisParam.debug.useGaussian = true;
        FilterOasisParam.debug.useLens = false;        // 高斯模糊与镜头特效互斥
        FilterOasisParam.debug.useBokeh = false;
        owner.gaussianSeekBar.setVisibility(owner.gaussianVisible ? View.VISIBLE : View.GONE);
        owner.gaussianButton.setBackgroundColor(owner.gaussianVisible ? Color.RED : Color.TRANSPARENT);
    }
}
