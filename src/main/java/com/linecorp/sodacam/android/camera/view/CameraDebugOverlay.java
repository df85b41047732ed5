/*
 * Builds an on-screen tuning panel for filter parameters over the camera view. The constructor
 * looks up buttons and seek bars only for the groups enabled in DebugSettings (blur, sharpen and
 * smoothing), so any field of a disabled group stays null; hideAllSeekBars and resetToggleButtons
 * check for that. Each button and bar gets a small listener class that holds this overlay, writes
 * straight into static filter parameters and calls back into hideAllSeekBars, resetToggleButtons
 * or updateSmoothText to relabel buttons. After bindPresenter, aspect ratio events resize the
 * panel, and a one-second repeating task refreshes the info text.
 */
package com.linecorp.sodacam.android.camera.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.DebugModel;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.smooth.SkinSmoothFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.smooth.SkinSmoothProcessFilter;
import com.linecorp.sodacam.android.utils.concurrent.ThrowingTask;
import com.snowcorp.sodacn.android.R;

import unnamed.AspectRatioListener;
import unnamed.CameraController;
import unnamed.DebugSettings;
import unnamed.Logger;
import unnamed.LoggerHolder;
import unnamed.ScreenSize;

public class CameraDebugOverlay {

    static final Logger LOG = LoggerHolder.DEBUG;

    public View rootView;
    private TextView debugInfoText;

    /**
     * These fields are package-private so the listener classes in this package can read and change
     * them. Each one is null unless its DebugSettings group is on.
     */
    Button gaussianButton;
    Button lensButton;
    Button bokehButton;
    Button configButton;

    Button sharpenButton;
    Button smoothButton;

    SeekBar blurPowerSeekBar;
    SeekBar blurRadiusSeekBar;
    SeekBar blurExcludeSeekBar;
    SeekBar gaussianSeekBar;
    SeekBar lensSeekBar;
    SeekBar bokehSeekBar;

    SeekBar sharpenSeekBar;
    SeekBar sharpenIntensitySeekBar;
    SeekBar smoothSeekBar1;
    SeekBar smoothSeekBar2;
    SeekBar smoothSeekBar3;

    /**
     * Per-group visibility flags that the toggle listeners flip; resetToggleButtons clears the
     * three blur flags.
     */
    boolean gaussianVisible;
    boolean lensVisible;
    boolean bokehVisible;
    boolean sharpenVisible;
    boolean smoothVisible;

    private CameraModel cameraModel;
    private DebugModel debugModel;

    /**
     * bindPresenter registers this on the presenter's event controller. Until then, aspect ratio
     * changes do not resize the panel.
     */
    private AspectRatioListener aspectRatioListener = new AspectRatioListener() {
        @Override
        public void onAspectRatioChanged() {
            updateAspectRatio(cameraModel.getAspectRatio());
        }
    };

    // Re-schedules itself every second while the debug info text is shown
    Runnable debugRefreshTask = new ThrowingTask() {
        @Override
        public void executeTask() throws Exception {
            onDebugTick();
            // The repost comes after onDebugTick, so an exception thrown there skips the repost
            // and ends the loop. Nothing in this class removes the callback.
            debugInfoText.postDelayed(debugRefreshTask, 1000);
        }
    };

    boolean debugRunning = false;

    /**
     * rootView must be the overlay layout, because every findViewById below expects its id to be
     * present when its group is enabled. DebugModel is built from the same CameraModel and
     * supplies the info text.
     */
    public CameraDebugOverlay(Activity activity, View rootView, CameraModel cameraModel) {
        this.cameraModel = cameraModel;
        this.rootView = rootView;
        debugModel = new DebugModel(cameraModel);

        rootView.setVisibility(View.VISIBLE);

        debugInfoText = rootView.findViewById(R.id.debug_info_text);
        // Only this branch schedules the first refresh, one second after construction; the task
        // then keeps itself going.
        if (DebugSettings.getInstance().isCameraShowFilterCtrl()) {
            debugInfoText.setVisibility(View.VISIBLE);
            debugInfoText.postDelayed(debugRefreshTask, 1000);
        }

        if (DebugSettings.getInstance().isCameraBlur()) {
            gaussianButton = rootView.findViewById(R.id.blur_btn_gaussian);
            gaussianButton.setVisibility(View.VISIBLE);
            gaussianButton.setOnClickListener(new GaussianClickListener(this));
            lensButton = rootView.findViewById(R.id.blur_btn_lens);
            lensButton.setVisibility(View.VISIBLE);
            lensButton.setOnClickListener(new LensToggleListener(this));
            bokehButton = rootView.findViewById(R.id.blur_btn_bokeh);
            bokehButton.setVisibility(View.VISIBLE);
            bokehButton.setOnClickListener(new BokehToggleListener(this));
            configButton = rootView.findViewById(R.id.blur_btn_config);
            configButton.setVisibility(View.VISIBLE);
            configButton.setOnClickListener(new BlurToggleListener(this));

            gaussianSeekBar = (SeekBar) rootView.findViewById(R.id.gaussian_seekbar);
            gaussianSeekBar.setMax(100);
            // Progress is set before the listener is attached, here and for the lens and bokeh
            // bars. So the starting 50 is not written to the filter parameters until the bar is
            // moved.
            gaussianSeekBar.setProgress(50);
            gaussianSeekBar.setOnSeekBarChangeListener(new GaussianSeekListener(this));

            lensSeekBar = (SeekBar) rootView.findViewById(R.id.lens_seekbar);
            lensSeekBar.setMax(100);
            lensSeekBar.setProgress(50);
            lensSeekBar.setOnSeekBarChangeListener(new LensSeekListener(this));

            bokehSeekBar = (SeekBar) rootView.findViewById(R.id.bokeh_seekbar);
            bokehSeekBar.setMax(100);
            bokehSeekBar.setProgress(50);
            bokehSeekBar.setOnSeekBarChangeListener(new BokehSeekListener(this));

            blurPowerSeekBar = (SeekBar) rootView.findViewById(R.id.blur_power_seekbar);
            // The three shared blur bars get no start progress, so they sit at 0 and nothing is
            // written until they move. Power gets a max of 200 so it can reach 2.00.
            blurPowerSeekBar.setMax(200);
            blurPowerSeekBar.setOnSeekBarChangeListener(new BlurPowerSeekListener(this));

            blurRadiusSeekBar = (SeekBar) rootView.findViewById(R.id.blur_radius_seekbar);
            blurRadiusSeekBar.setMax(100);
            blurRadiusSeekBar.setOnSeekBarChangeListener(new BlurRadiusSeekListener(this));

            blurExcludeSeekBar = (SeekBar) rootView.findViewById(R.id.blur_exclude_seekbar);
            blurExcludeSeekBar.setMax(100);
            blurExcludeSeekBar.setOnSeekBarChangeListener(new BlurExcludeSeekListener(this));
        }

        if (DebugSettings.getInstance().isCameraSharpen()) {
            sharpenButton = rootView.findViewById(R.id.sharpen_btn);
            sharpenButton.setVisibility(View.VISIBLE);
            sharpenButton.setOnClickListener(new ViewToggleListener(this));
            smoothButton = rootView.findViewById(R.id.smooth_btn);
            smoothButton.setVisibility(View.VISIBLE);
            smoothButton.setOnClickListener(new TripleViewToggleListener(this));

            sharpenSeekBar = (SeekBar) rootView.findViewById(R.id.sharpen_seekbar);
            sharpenSeekBar.setMax(200);
            // The current sharpen value is scaled by 100 and truncated, so 0.755 becomes 75. A
            // value above 2.0 is held at the bar's max of 200.
            int progress = (int)(FilterOasisParam.SHARPEN * 100);
            sharpenSeekBar.setProgress(progress);
            sharpenSeekBar.setOnSeekBarChangeListener(new SharpenSeekListener(this));

            sharpenIntensitySeekBar = (SeekBar) rootView.findViewById(R.id.sharpen_intensity_seekbar);
            sharpenIntensitySeekBar.setMax(200);
            progress = (int)(FilterOasisParam.SHARPEN_INTENSITY * 100);
            sharpenIntensitySeekBar.setProgress(progress);
            sharpenIntensitySeekBar.setOnSeekBarChangeListener(new SharpenIntensitySeekListener(this));

            smoothSeekBar1 = (SeekBar) rootView.findViewById(R.id.smooth_seekbar1);
            // The smoothing bars start at fixed positions (235, 444 and 10). These values are not
            // pushed to the filters, because each listener is attached after setProgress.
            smoothSeekBar1.setMax(1000);
            smoothSeekBar1.setProgress(235);
            smoothSeekBar1.setOnSeekBarChangeListener(new BilateralSeekListener(this));

            smoothSeekBar2 = (SeekBar) rootView.findViewById(R.id.smooth_seekbar2);
            smoothSeekBar2.setMax(1000);
            smoothSeekBar2.setProgress(444);
            smoothSeekBar2.setOnSeekBarChangeListener(new SmoothDistanceSeekListener(this));

            smoothSeekBar3 = (SeekBar) rootView.findViewById(R.id.smooth_seekbar3);
            smoothSeekBar3.setMax(100);
            smoothSeekBar3.setProgress(10);
            smoothSeekBar3.setOnSeekBarChangeListener(new SmoothOpacitySeekListener(this));
        }
    }

    /**
     * Hides every bar that was created, so a toggle listener can then show only its own. Bars of
     * disabled groups are null and skipped.
     */
    void hideAllSeekBars() {
        if (blurPowerSeekBar != null) {
            blurPowerSeekBar.setVisibility(View.GONE);
        }

        if (blurRadiusSeekBar != null) {
            blurRadiusSeekBar.setVisibility(View.GONE);
        }

        if (blurExcludeSeekBar != null) {
            blurExcludeSeekBar.setVisibility(View.GONE);
        }

        if (gaussianSeekBar != null) {
            gaussianSeekBar.setVisibility(View.GONE);
        }

        if (lensSeekBar != null) {
            lensSeekBar.setVisibility(View.GONE);
        }

        if (bokehSeekBar != null) {
            bokehSeekBar.setVisibility(View.GONE);
        }

        if (sharpenSeekBar != null) {
            sharpenSeekBar.setVisibility(View.GONE);
        }

        if (sharpenIntensitySeekBar != null) {
            sharpenIntensitySeekBar.setVisibility(View.GONE);
        }

        if (smoothSeekBar1 != null) {
            smoothSeekBar1.setVisibility(View.GONE);
        }

        if (smoothSeekBar2 != null) {
            smoothSeekBar2.setVisibility(View.GONE);
        }

        if (smoothSeekBar3 != null) {
            smoothSeekBar3.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the gaussian, lens and bokeh flags and removes the highlight from each toggle button
     * that exists.
     */
    void resetToggleButtons() {
        lensVisible = false;
        bokehVisible = false;
        gaussianVisible = false;
        if (gaussianButton != null) { gaussianButton.setBackgroundColor(Color.TRANSPARENT); }
        if (lensButton != null) { lensButton.setBackgroundColor(Color.TRANSPARENT); }
        if (bokehButton != null) { bokehButton.setBackgroundColor(Color.TRANSPARENT); }
        if (sharpenButton != null) { sharpenButton.setBackgroundColor(Color.TRANSPARENT); }
        if (smoothButton != null) { smoothButton.setBackgroundColor(Color.TRANSPARENT); }
    }

    /**
     * Sizes the panel from the screen width, multiplying before the integer division. At a width
     * of 1080, the 1:1 and 3:4 cases give 1440 - 200 = 1240 px and the 9:16 case gives 1920 px.
     */
    private void updateAspectRatio(AspectRatioType aspectRatioType) {
        if (aspectRatioType == AspectRatioType.ONE_TO_ONE) {
            rootView.getLayoutParams().height = ScreenSize.getScreenWidth() * 4 / 3 - 200;
        } else if (aspectRatioType == AspectRatioType.THREE_TO_FOUR) {
            rootView.getLayoutParams().height = ScreenSize.getScreenWidth() * 4 / 3 - 200;
        } else if (aspectRatioType == AspectRatioType.NINE_TO_SIXTEEN) {
            rootView.getLayoutParams().height = ScreenSize.getScreenWidth() * 16 / 9;
        }
        // Any other ratio leaves the height as it was, but a layout pass is still requested.
        rootView.requestLayout();
    }

    /**
     * This must be called before the panel follows aspect ratio changes. Nothing in this class
     * removes the listener again.
     */
    public void bindPresenter(CameraController presenter) {
        presenter.getEventController().addListener(aspectRatioListener);
    }

    /**
     * Builds a label such as " SM:S:1.00 D:4.44 O:0.10" from the filters' current subject values.
     * smoothButton exists only when the sharpen group is on, and that is also the only case in
     * which the smoothing listeners that call this are attached.
     */
    final void updateSmoothText() {
        String strBilateralTexelSpacing = String.format("S:%.2f",
                SkinSmoothFilter.bilateralTexelSpacing.getValue());
        String strBilateralDistanceNormalize = String.format(" D:%.2f",
                SkinSmoothFilter.bilateralDistanceNormalize.getValue());
        String strOpacity = String.format(" O:%.2f",
                SkinSmoothProcessFilter.opacity.getValue());
        smoothButton.setText(" SM:" + strBilateralTexelSpacing + strBilateralDistanceNormalize + strOpacity);
    }

    /**
     * The repeating task calls this on the UI thread through postDelayed. debugInfoText is looked
     * up in the constructor whichever groups are enabled.
     */
    public void onDebugTick() {
        debugInfoText.setText(debugModel.getDebugInfo());
    }

}
