/*
 * A panel that edits the power of a GalleryColorEffectModel through a PopupSeekBar.PopupListener
 * on p, ranged 0 to 100. It reports to a ColorPowerListener. setGalleryColorEffectModel stores the
 * model by reference, records its power as the restore point and moves the bar to it. Each drag
 * step then writes the progress into model.power and calls onPowerChanged. The handler on q
 * reports onPowerDone and then hides the panel. The handler on r hides it first and, only if a
 * listener exists, restores the saved power and reports onPowerCancel. Unlike the other panels,
 * callbacks go through the interface directly, with no cast to a concrete adapter.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryColorEffectModel;
import com.linecorp.sodacam.android.infra.widget.PopupSeekBar;
import com.snowcorp.sodacn.android.R;

import unnamed.AnimationDirection;
import unnamed.GalleryColorEffectPowerLayoutBinding;
import unnamed.ViewAnimator;

public class GalleryColorEffectPowerLayout extends FrameLayout {

    /**
     * Every callback receives the live model. For changes, done and tracking start its power is
     * the current bar value; for cancel it has already been set back to the saved power.
     */
    public interface ColorPowerListener {
        void onPowerChanged(GalleryColorEffectModel model);
        void onPowerDone(GalleryColorEffectModel model);
        void onPowerCancel(GalleryColorEffectModel model);
        void onPowerTrackingStarted(GalleryColorEffectModel model);
    }

    private GalleryColorEffectModel model;
    private GalleryColorEffectPowerLayoutBinding binding;
    /**
     * Power recorded by setGalleryColorEffectModel; the r handler writes it back into the model.
     */
    private int savedPower = 0;

    private ColorPowerListener listener;


    public GalleryColorEffectPowerLayout(Context context) {
        super(context);
        bindView(inflate(getContext(), R.layout.gallery_color_effect_power_layout, null));
    }

    public GalleryColorEffectPowerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindView(inflate(getContext(), R.layout.gallery_color_effect_power_layout, null));
    }

    public void setListener(ColorPowerListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the bar is dragged or q or r are clicked, since those handlers read or
     * pass model. The bar moves to model.power, for example 25 of 100.
     */
    public void setGalleryColorEffectModel(GalleryColorEffectModel model, String title) {
        this.model = model;

        binding.s.setText(title);

        savedPower = model.power;
        binding.p.setVisibility(VISIBLE);
        binding.p.setProgress(model.power);
    }

    private void bindView(View view) {
        addView(view);

        binding = DataBindingUtil.bind(view);

        binding.q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPowerDone(model);
                }
                ViewAnimator.animateVisibility(GalleryColorEffectPowerLayout.this, View.GONE, true, AnimationDirection.TO_DOWN, null);
            }
        });
        binding.r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimator.animateVisibility(GalleryColorEffectPowerLayout.this, View.GONE, true, AnimationDirection.TO_DOWN, null);
                // Without a listener the dragged power stays in the model. Example with a
                // listener: saved 30, dragged to 80, so model.power goes back to 30 and then
                // onPowerCancel runs.
                if (listener == null) return;
                if (savedPower != model.power) {
                    model.power = savedPower;
                }
                listener.onPowerCancel(model);
            }
        });
        // Thumb and progress drawables come from the application context's resources. The popup
        // text colour matches the one set in createContentView.
        Drawable d = SodaApplication.getAppContext().getResources().getDrawable(R.drawable.filter_handle_slider_strength_black);
        binding.p.setThumb(d);
        binding.p.setPopupTextColor(0xFF2C2C2C);
        Drawable slider = SodaApplication.getAppContext().getResources().getDrawable(R.drawable.filter_power_black);

        binding.p.setProgressDrawable(slider);
        binding.p.setMax(100);
        // Range and starting progress are set before this class's listener is attached, so no
        // callback here reads the still-unset model.
        binding.p.setProgress(0);

        binding.p.setOnSeekBarChangeListener(new PopupSeekBar.PopupListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onPowerTrackingStarted(model);
                }

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is the power, 0 to 100. The model is updated even with no
                // listener, but only the r handler with a listener restores it.
                model.power = progress;
                if (listener != null) {
                    listener.onPowerChanged(model);
                }
            }

            @Override
            public View createContentView(Context context) {
                // The popup content is a TextView inflated with no parent. bindContentView depends
                // on this, casting it back to TextView to show the current progress, for example
                // "42".
                TextView v = (TextView) LayoutInflater.from(context).inflate(R.layout.common_seekbar_popup_transparent, null);
                v.setTextColor(0xFF2C2C2C);
                return v;
            }

            @Override
            public void bindContentView(View viewPop, PopupSeekBar seekBar) {
                ((TextView) viewPop).setText(Integer.toString(seekBar.getProgress()));
            }
        });
    }
}
