/*
 * A panel that edits the power of a GalleryPowerEffectModel through a CenterSeekBar listener on p,
 * with the range set to 100. It restores the starting power on cancel. setGalleryPowerEffectModel
 * must run before the handlers fire, since they read model, and it records the power to restore.
 * Slider moves write the effective progress into model.power. When a listener is set, they push
 * the model to the owning layout's modelManager through the CenterPowerAdapter it is cast to. The
 * handler on q updates the manager when a listener exists, and only hides the panel and logs when
 * none is set. The handler on r restores the power, hides the panel and passes the model on.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryPowerEffectModel;
import com.linecorp.sodacam.android.infra.widget.CenterSeekBar;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.AnimationDirection;
import unnamed.DataBindingBase;
import unnamed.ViewAnimator;

public class GalleryCenterPowerEffectLayout extends FrameLayout {

    public interface CenterPowerListener {
    }

    private DataBindingBase binding;

    private CenterPowerListener listener;

    private GalleryPowerEffectModel model;
    /**
     * Power captured when a model is set, for example 40. If the user drags to 70 and the r
     * handler runs, 40 is written back.
     */
    private int savedPower = 0;

    public GalleryCenterPowerEffectLayout(Context context) {
        super(context);
        bindView(inflate(getContext(), R.layout.gallery_center_power_effect_layout, null));
    }

    public GalleryCenterPowerEffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindView(inflate(getContext(), R.layout.gallery_center_power_effect_layout, null));
    }

    public void setGalleryEndToolLayoutInterface(CenterPowerListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's model by reference, so slider moves change that object directly. The seek
     * bar is positioned with setEffectiveProgress, the same scale onProgressChanged reads back.
     */
    public void setGalleryPowerEffectModel(GalleryPowerEffectModel model, String title) {
        this.model = model;

        binding.s.setText(title);
        savedPower = model.power;
        binding.p.setVisibility(VISIBLE);
        binding.p.setEffectiveProgress(model.power);
    }

    private void bindView(View view) {
        addView(view);

        this.binding = DataBindingUtil.bind(view);

        this.binding.q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click hides the panel and logs "Done" with the power as
                // text. With one it only sends the model to modelManager and returns, with no
                // hiding or logging here.
                if (listener == null) {
                    ViewAnimator.animateVisibility(GalleryCenterPowerEffectLayout.this, View.GONE, true, AnimationDirection.TO_DOWN, null);
                    AnalyticsTracker.logEvent("edit", "adjustmentlist",
                            model == null ? "" : (model.galleryEffectType.galleryEffectUIType.toString().toLowerCase() + "Done"),
                            getNClicksValue());
                    return;
                }
                CenterPowerAdapter adapter = (CenterPowerAdapter) listener;
                adapter.layout.modelManager.updatePowerEffect(model);
            }
        });

        this.binding.r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimator.animateVisibility(GalleryCenterPowerEffectLayout.this, View.GONE, true, AnimationDirection.TO_DOWN, null);
                // The saved power goes back into the model before it is passed on.
                // applyCenterPowerModel then registers the effect type if the model is not yet
                // edited, and updates the power. The Cancel event is logged only when no listener
                // is set.
                if (savedPower != model.power) {
                    model.power = savedPower;
                }
                if (listener != null) {
                    ((CenterPowerAdapter) listener).applyCenterPowerModel(model);
                } else {
                    AnalyticsTracker.logEvent("edit", "adjustmentlist",
                            model == null ? "" : (model.galleryEffectType.galleryEffectUIType.toString().toLowerCase() + "Cancel"),
                            null);
                }
            }
        });
        binding.p.setMax(100);

        binding.p.setOnSeekBarChangeListener(new CenterSeekBar.OnProgressChangeListener() {

            @Override
            public void onProgressChanged(CenterSeekBar seekBar, int progress, boolean fromUser) {
                // Uses getEffectiveProgress rather than the raw progress argument, matching
                // setEffectiveProgress in setGalleryPowerEffectModel. The model is updated even
                // without a listener, so the r handler can still compare it with savedPower.
                model.power = seekBar.getEffectiveProgress();
                if (listener == null) return;
                CenterPowerAdapter adapter = (CenterPowerAdapter) listener;
                adapter.layout.modelManager.updatePowerEffect(model);
            }

            @Override
            public void onStopTrackingTouch(CenterSeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(CenterSeekBar seekBar) {
                // Logs a "Change" event each time tracking starts, not on every progress step.
                AnalyticsTracker.logEvent("edit", "adjustmentlist",
                        model == null ? "" : (model.galleryEffectType.galleryEffectUIType.toString().toLowerCase() + "Change"),
                        null);
            }
        });
    }

    /**
     * Gives model.power as text for the Done event, or an empty string if reading it throws, for
     * example when model is null.
     */
    private String getNClicksValue() {
        try {
            return String.valueOf(model.power);
        } catch (Exception e) {
            return "";
        }
    }
}
