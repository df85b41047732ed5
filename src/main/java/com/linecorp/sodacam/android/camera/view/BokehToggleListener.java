/*
 * Click handler for the debug overlay's bokeh button. It clears every debug bar and button
 * highlight, flips the owner's bokehVisible flag, and selects bokeh as the only blur mode. It then
 * shows the bokeh bar and red button only if the flag is now true.
 */
package com.linecorp.sodacam.android.camera.view;

import android.graphics.Color;
import android.view.View;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;

class BokehToggleListener implements View.OnClickListener {

    final CameraDebugOverlay owner;

    BokehToggleListener(CameraDebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Same order as GaussianClickListener: the bokeh bar ends up the only bar and button shown.
        owner.hideAllSeekBars();
        owner.resetToggleButtons();
        // The three mode flags get the same values on each click, so a click that hides the bar
        // still leaves bokeh selected.
        owner.bokehVisible = !owner.bokehVisible;
        FilterOasisParam.debug.useGaussian = false;
        FilterOasisParam.debug.useLens = false;
        FilterOasisParam.debug.useBokeh = true;
        owner.bokehSeekBar.setVisibility(owner.bokehVisible ? View.VISIBLE : View.GONE);
        owner.bokehButton.setBackgroundColor(owner.bokehVisible ? Color.RED : Color.TRANSPARENT);
    }
}
