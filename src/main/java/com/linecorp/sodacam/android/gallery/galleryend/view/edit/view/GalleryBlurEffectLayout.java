/*
 * A panel for picking a blur type (CIRCLE, LINE or OFF) for the model being edited, then keeping
 * or undoing the pick. setCurrentGalleryBlurEffectModel makes the given model live and keeps a
 * clone as the restore point. Each type click changes model.type, refreshes the alphas and pushes
 * the model through the listener at once. The handler on p refreshes the owning layout and hides
 * the panel; the one on t restores the clone, reapplies it and hides the panel. The listener must
 * be a BlurEffectAdapter, because every use casts it to one.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectType;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.AnimationDirection;
import unnamed.ToolBindingBase;
import unnamed.ViewAnimator;

public class GalleryBlurEffectLayout extends FrameLayout {

    public interface BlurEffectListener {
    }

    private ToolBindingBase binding;
    private BlurEffectListener listener;
    /**
     * Live model: type clicks change it in place. It starts as a default model so updateTypeAlpha
     * can read model.type before any model is set.
     */
    private GalleryBlurEffectModel model = new GalleryBlurEffectModel();
    /**
     * Restore point taken as a clone whenever a model is set, so type clicks on the live model do
     * not reach it.
     */
    private GalleryBlurEffectModel savedModel = new GalleryBlurEffectModel();

    public GalleryBlurEffectLayout(Context context) {
        super(context);
        bindViews(inflate(getContext(), R.layout.gallery_blur_effect_layout, null));
    }

    public GalleryBlurEffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(inflate(getContext(), R.layout.gallery_blur_effect_layout, null));
    }

    public void setListener(BlurEffectListener listener) {
        this.listener = listener;
    }

    /**
     * The live model is the caller's own object, not a copy, so later type clicks change it
     * directly. Only savedModel is cloned. The name comes from the model's effect type's UI type,
     * and the model is applied right away when a listener exists.
     */
    public void setCurrentGalleryBlurEffectModel(GalleryBlurEffectModel blurModel) {
        model = blurModel;
        savedModel = blurModel.clone();

        binding.u.setText(getContext().getString(blurModel.galleryEffectType.galleryEffectUIType.nameId));
        updateTypeAlpha();
        if (listener != null) {
            ((BlurEffectAdapter) listener).applyBlurModel(blurModel);
        }
    }

    private void bindViews(View view) {
        addView(view);

        this.binding = DataBindingUtil.bind(view);
        // Resets to a default model before updateTypeAlpha reads model.type, so the alphas start
        // from that model's type.
        model = new GalleryBlurEffectModel();
        updateTypeAlpha();
        // The model is not applied again here; each type click has already sent it through the
        // listener. The event label is the lower-case UI type name plus "Done", with the
        // lower-case blur type as the extra value.
        this.binding.p.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ((BlurEffectAdapter) listener).layout.refresh();
                }
                ViewAnimator.animateVisibility(GalleryBlurEffectLayout.this, View.GONE, true, AnimationDirection.TO_DOWN, null);
                AnalyticsTracker.logEvent("edit", "adjustmentlist",
                        model == null ? "" : (model.galleryEffectType.galleryEffectUIType.toString().toLowerCase() + "Done"),
                        getNClicksValue());
            }
        });
        this.binding.t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: saved type CIRCLE, user picked LINE. The type is forced to OFF, isSame
                // reports a difference, so model becomes the saved clone (CIRCLE) and that is
                // applied. With saved type OFF and nothing else changed, the check passes and the
                // OFF model is applied. After a swap, model and savedModel are the same object.
                model.type = GalleryBlurEffectType.OFF;
                if (!savedModel.isSame(model)) {
                    model = savedModel;
                }
                if (listener != null) {
                    ((BlurEffectAdapter) listener).applyBlurModel(model);
                }
                ViewAnimator.animateVisibility(GalleryBlurEffectLayout.this, View.GONE, true, AnimationDirection.TO_DOWN, null);
                AnalyticsTracker.logEvent("edit", "adjustmentlist",
                        model == null ? "" : (model.galleryEffectType.galleryEffectUIType.toString().toLowerCase() + "Cancel"),
                        null);
            }
        });

        this.binding.q.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener a type click changes nothing: neither model.type nor the
                // alphas.
                if (listener == null) return;

                model.type = GalleryBlurEffectType.CIRCLE;
                updateTypeAlpha();
                ((BlurEffectAdapter) listener).applyBlurModel(model);
            }
        });
        this.binding.r.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener == null) return;
                model.type = GalleryBlurEffectType.LINE;
                updateTypeAlpha();
                ((BlurEffectAdapter) listener).applyBlurModel(model);
            }
        });
        this.binding.s.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener == null) return;
                model.type = GalleryBlurEffectType.OFF;
                updateTypeAlpha();
                ((BlurEffectAdapter) listener).applyBlurModel(model);
            }
        });
    }

    /**
     * Dims all three type views, then restores full alpha on the one matching model.type. Any
     * other type leaves all three at 0.2. This method is called when binding, when a model is set,
     * and when a type is clicked.
     */
    private void updateTypeAlpha() {
        binding.q.setAlpha(0.2f);
        binding.r.setAlpha(0.2f);
        binding.s.setAlpha(0.2f);
        if (model.type == GalleryBlurEffectType.CIRCLE) {
            binding.q.setAlpha(1.f);
        } else if (model.type == GalleryBlurEffectType.LINE) {
            binding.r.setAlpha(1.f);
        } else if (model.type == GalleryBlurEffectType.OFF) {
            binding.s.setAlpha(1.f);
        }
    }

    /**
     * Gives the lower-case blur type name as the extra value for the Done event. It returns an
     * empty string when anything throws, for example when model or its type is null.
     */
    private String getNClicksValue() {
        try {
            return String.valueOf(model.type.toString().toLowerCase());
        } catch (Exception e) {
            return "";
        }
    }
}
