/*
 * Turns the brightness bar's touches into exposure updates. Each progress change is converted once
 * and written to the layer, the camera model and the render view. The label reads that stored
 * value back. Touch start and stop set the model's tracking flag and show or hide the bar.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.linecorp.sodacam.android.camera.widget.CustomSeekBar;

import java.util.Locale;

/**
 * The preview's brightness bar: progress 0..40 with 20 as neutral gives an exposure of -2..2,
 * which the renderer halves. The bar stays up while dragged and hides 2 s after.
 */
class BrightnessSeekListener implements CustomSeekBar.SeekBarListener {
    final CameraTakeLayer layer;

    BrightnessSeekListener(CameraTakeLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        layer.cameraModel.brightSeekbarTracking = true;
        layer.showBrightnessBar(true);
    }

    @Override
    public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean isUser) {
        // Each step is 0.1 from neutral, so progress 35 gives 1.5 and 5 gives -1.5.
        float exposure = (progress - 20) / 10.0f;
        layer.currentPower = exposure;
        layer.cameraModel.brightness = exposure;
        layer.cameraModel.exposure = exposure;
        layer.renderView.setExposure(exposure);
    }

    @Override
    public void onLabelUpdated(CustomSeekBar seekBar, TextView label) {
        // Shows the last value set by onProgressChanged with its sign, such as +1.5; Locale.US
        // keeps the decimal point.
        label.setText(String.format(Locale.US, "%+.1f", layer.currentPower));
        label.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar) {
        layer.cameraModel.brightSeekbarTracking = false;
        layer.showBrightnessBar(false);
    }
}
