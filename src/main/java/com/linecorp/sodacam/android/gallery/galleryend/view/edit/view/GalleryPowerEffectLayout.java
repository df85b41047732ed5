/*
 * A bottom panel that lets the user set one effect model's power with a 0–100 popup seek bar, then
 * confirm or cancel. setGalleryPowerEffectModel must run before the bar is dragged or cancel is
 * tapped, because those handlers write to the model field. It also records the starting power so
 * cancel can put it back. Each progress change is written straight into the shared model and
 * forwarded to the listener if one is set. Done and cancel hand the model to the listener when
 * there is one; otherwise they log an analytics event, and the panel hides itself (cancel hides it
 * in both cases).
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
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryPowerEffectModel;
import com.linecorp.sodacam.android.infra.widget.PopupSeekBar;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.AnimationDirection;
import unnamed.PowerEffectLayoutBinding;
import unnamed.ViewAnimator;

public class GalleryPowerEffectLayout extends FrameLayout {

    private PowerEffectLayoutBinding binding;
    private GalleryPowerEffectModel model;
    private PowerEffectListener listener;
    /**
     * Power captured when a model is attached, so that cancel can restore it.
     */
    private int initialPower = 0;

    public GalleryPowerEffectLayout(Context context) {
        super(context);
        // The layout is inflated without a parent and then added as this frame's child in
        // bindView; both constructors follow the same path.
        View root = View.inflate(getContext(), R.layout.gallery_power_effect_layout, null);
        bindView(root);
    }

    public GalleryPowerEffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(getContext(), R.layout.gallery_power_effect_layout, null);
        bindView(root);
    }

    private void bindView(View root) {
        addView(root);
        // Binding runs on the root that was just added, and gives typed access to the layout's
        // views.
        binding = DataBindingUtil.bind(root);

        binding.doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a listener, done is handed over entirely: on this path the panel neither
                // hides itself nor logs.
                if (listener != null) {
                    listener.powerDone(model);
                } else {
                    ViewAnimator.animateVisibility(GalleryPowerEffectLayout.this, 8, true, AnimationDirection.TO_DOWN, null);
                    // The label is the lowercased UI type name plus "Done", and the value is the
                    // power as text; for example, power 40 logs "40".
                    AnalyticsTracker.logEvent("edit", "adjustmentlist", (model == null ? "" : model.galleryEffectType.galleryEffectUIType.toString().toLowerCase() + "Done"), getNClicksValue());
                }
            }
        });

        binding.cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always hides the panel, with or without a listener.
                ViewAnimator.animateVisibility(GalleryPowerEffectLayout.this, View.GONE, true, AnimationDirection.TO_DOWN, null);
                // Restores the power captured at attach time; for example, attached at 30 and
                // dragged to 70, the model is back at 30 before powerCancel receives it.
                if (initialPower != model.power)
                    model.power = initialPower;

                if (listener != null) {
                    listener.powerCancel(model);
                }else{
                    AnalyticsTracker.logEvent("edit", "adjustmentlist", (model == null ? "" : model.galleryEffectType.galleryEffectUIType.toString().toLowerCase() + "Cancel"), null);
                }
            }
        });

        Drawable thumb = SodaApplication.getAppContext().getResources().getDrawable(R.drawable.filter_handle_slider_strength_black);
        binding.seekBar.setThumb(thumb);
        binding.seekBar.setPopupTextColor(0xFF2C2C2C);
        Drawable popup_bg = SodaApplication.getAppContext().getResources().getDrawable(R.drawable.filter_power_black);
        binding.seekBar.setProgressDrawable(popup_bg);

        // A maximum of 100 lets progress be stored directly as model.power in the range 0..100.
        binding.seekBar.setMax(100);
        binding.seekBar.setProgress(0);

        binding.seekBar.setOnSeekBarChangeListener(new PopupSeekBar.PopupListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is written to the model even without a listener, so done later reports
                // the latest value.
                model.power = progress;

                if (listener == null) {
                    return;
                }

                listener.powerChanged(model);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Logged once at the start of each drag, with the suffix "Change".
                AnalyticsTracker.logEvent("edit", "adjustmentlist", (model == null ? "" : model.galleryEffectType.galleryEffectUIType.toString().toLowerCase() + "Change"), null);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public View createContentView(Context context) {
                // The popup's text view is built here; bindContentView below fills it with the
                // current progress, so progress 55 shows "55".
                TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.common_seekbar_popup_transparent, null);
                text.setTextColor(0xFF2C2C2C);

                return text;
            }

            @Override
            public void bindContentView(View view, PopupSeekBar seekbar) {
                TextView t = (TextView) view;
                t.setText(Integer.toString(seekbar.getProgress()));
            }
        });
    }

    public void setGalleryPowerEffectModel(GalleryPowerEffectModel model, String title) {
        this.model = model;
        binding.valueText.setText(title);
        // The initial power is taken before the bar is moved, so it reflects the model as it was
        // handed in.
        initialPower = this.model.power;

        binding.seekBar.setVisibility(View.VISIBLE);
        binding.seekBar.setProgress(this.model.power);
    }

    public void setListener(PowerEffectListener powerEffectListener) {
        listener = powerEffectListener;
    }

    public interface PowerEffectListener {
        void powerChanged(GalleryPowerEffectModel model);

        void powerDone(GalleryPowerEffectModel model);

        void powerCancel(GalleryPowerEffectModel model);
    }

    /**
     * Returns the power as text, or "" when reading it throws, for example when no model has been
     * attached yet.
     */
    private String getNClicksValue() {
        try {
            return String.valueOf(model.power);
        } catch (Exception e) {
            return "";
        }
    }
}
