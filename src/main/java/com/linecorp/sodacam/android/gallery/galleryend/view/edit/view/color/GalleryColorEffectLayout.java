/*
 * A color adjustment panel with two tabs, shadow and highlight, each backed by a color list, plus
 * a nested power layout for fine-tuning one color. selectTab decides which list is visible and
 * makes it currentList, the list that the color-select and power callbacks act on. Tapping a color
 * different from the last selection applies its default power and reports it through
 * onColorChanged. Tapping the same color again opens the power layout, titled from uiModel, so
 * setGalleryToolModel must be called before that happens. Done reports the current list's
 * before-completed model, and reset reverts the shadow list to its start model.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.color;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryColorEffectModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryEffectType;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryEffectUIModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.GalleryColorEffectPowerLayout;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.AnimationDirection;
import unnamed.ColorEffectLayoutBinding;
import unnamed.ColorListAdapter;
import unnamed.CommonUtils;
import unnamed.ViewAnimator;

public class GalleryColorEffectLayout extends FrameLayout {

    private GalleryEffectUIModel uiModel;
    private ColorEffectLayoutBinding binding;
    /**
     * Set by selectTab, which bindView calls before any handler can fire, so it is non-null once
     * construction finishes.
     */
    private GalleryBaseColorListLayout currentList;
    /**
     * Holds the last argument passed to selectTab, which is true for the shadow tab.
     */
    private boolean highlightSelected;
    private ColorEffectListener listener;

    public GalleryColorEffectLayout(Context context) {
        super(context);
        View root = View.inflate(getContext(), R.layout.gallery_color_effect_layout, null);
        bindView(root);
    }

    public GalleryColorEffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(getContext(), R.layout.gallery_color_effect_layout, null);
        bindView(root);
    }

    private void bindView(View root) {
        addView(root);
        binding = DataBindingUtil.bind(root);

        // The shadow tab starts selected, and this also gives currentList its first value.
        selectTab(true);

        binding.powerLayout.setListener(powerListener);
        binding.doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewAnimator.animateVisibility(GalleryColorEffectLayout.this, View.GONE, true, AnimationDirection.TO_DOWN, null);
                if (listener != null) {
                    // Reports only the visible tab's before-completed model, meaning the selection
                    // last stored by a tap or by power done.
                    listener.onColorDone(currentList.getBeforeComplatdGalleryColorEffectModel());
                }
            }
        });
        binding.resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewAnimator.animateVisibility(GalleryColorEffectLayout.this, View.GONE, true, AnimationDirection.TO_DOWN, null);
                if (listener != null) {
                    // Reset works on the shadow list: other color types are re-initialised, and
                    // the listener receives the shadow start model together with the shadow effect
                    // type. Without a listener, the panel only hides.
                    binding.shadowList.resetOtherModels(binding.shadowList.getStartGalleryColorEffectModel());
                    listener.onColorReset(binding.shadowList.getStartGalleryColorEffectModel(), binding.shadowList.getGalleryEffectType());
                }
            }
        });

        binding.shadowTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(true);
            }
        });

        binding.highlightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(false);
            }
        });
    }

    /**
     * Hides both lists and un-bolds both tabs, then shows and bolds one. It also reattaches
     * colorListener and refreshes the chosen list's adapter, because each list has its own
     * adapter.
     */
    private void selectTab(boolean selected) {
        binding.shadowList.setVisibility(View.GONE);
        binding.highlightList.setVisibility(View.GONE);
        binding.shadowTab.setTypeface(null, Typeface.NORMAL);
        binding.highlightTab.setTypeface(null, Typeface.NORMAL);

        if (selected) {
            binding.shadowList.setVisibility(View.VISIBLE);
            currentList = binding.shadowList;
            binding.shadowTab.setTypeface(null, Typeface.BOLD);
        } else {
            binding.highlightList.setVisibility(View.VISIBLE);
            currentList = binding.highlightList;
            binding.highlightTab.setTypeface(null, Typeface.BOLD);
        }

        currentList.setListener(colorListener);
        currentList.notifyAdapterChanged();
        highlightSelected = selected;
    }

    public void setGalleryToolModel(GalleryEffectUIModel gtm) {
        // The title comes from the UI type's string resource; uiModel is kept so the power layout
        // can reuse that title.
        binding.titleText.setText(getContext().getString(gtm.galleryEffectUIType.nameId));
        uiModel = gtm;
    }

    public void setStartGalleryShadowColorEffectModel(GalleryColorEffectModel model) {
        binding.shadowList.setStartGalleryColorEffectModel(model);
    }

    public void setStartGalleryHighlightColorEffectModel(GalleryColorEffectModel model) {
        binding.highlightList.setStartGalleryColorEffectModel(model);
    }

    public void setListener(ColorEffectListener l) {
        listener = l;
    }

    public interface ColorEffectListener {
        void onColorChanged(GalleryColorEffectModel model);

        void onColorReset(GalleryColorEffectModel model, GalleryEffectType galleryEffectType);

        void onColorEditing(GalleryColorEffectModel model);

        void onColorDone(GalleryColorEffectModel model);
    }

    private ColorListAdapter.ColorSelectListener colorListener = new ColorListAdapter.ColorSelectListener() {
        @Override
        public void onColorSelected(GalleryColorEffectModel model) {
            // The branch depends on whether the tapped color differs from the stored selection.
            // For example, with A stored, tapping B gives B its default power, resets the others
            // and reports B through onColorChanged; tapping A again opens the power layout for A
            // instead.
            if (currentList.getBeforeComplatdGalleryColorEffectModel().colorType != model.colorType) {
                model.setClickDefultPower();
                currentList.resetOtherModels(model);
                powerListener.onPowerChanged(model);
                AnalyticsTracker.logEvent("edit", "adjustmentlist", buildEventLabel(model, "Change"), null);
            } else {
                ViewAnimator.animateVisibility(binding.powerLayout, View.VISIBLE, true, AnimationDirection.TO_UP, null);
                binding.powerLayout.setGalleryColorEffectModel(model, getContext().getString(uiModel.galleryEffectUIType.nameId));
                AnalyticsTracker.logEvent("edit", "adjustmentlist", buildEventLabel(model, "S"), null);
            }

            // A clone of the tapped model becomes the stored selection on both branches, which is
            // why a second tap on the same color takes the power-layout path.
            currentList.setBeforeComplatdGalleryColorEffectModel(model.clone());
            if (highlightSelected) {
                currentList.notifyAdapterChanged();
            } else {
                currentList.notifyAdapterChanged();
            }
        }
    };

    private GalleryColorEffectPowerLayout.ColorPowerListener powerListener = new GalleryColorEffectPowerLayout.ColorPowerListener() {
        @Override
        public void onPowerChanged(GalleryColorEffectModel model) {
            if (listener != null) {
                listener.onColorChanged(model);
            }
        }

        @Override
        public void onPowerTrackingStarted(GalleryColorEffectModel model) {
            AnalyticsTracker.logEvent("edit", "adjustmentlist", buildEventLabel(model, "Change"), null);
        }

        @Override
        public void onPowerCancel(GalleryColorEffectModel model) {
            if (listener == null) {
                return;
            }
            // On cancel, onColorEditing is called only if the stored selection is edited, and it
            // receives that stored model, not the model from the power layout.
            if (currentList.getBeforeComplatdGalleryColorEffectModel().isEdited() == true) {
                listener.onColorEditing(currentList.getBeforeComplatdGalleryColorEffectModel());
            }
        }

        @Override
        public void onPowerDone(GalleryColorEffectModel model) {
            // The model from the power layout itself, not a clone, becomes the stored selection;
            // the other color types are then re-initialised.
            currentList.setBeforeComplatdGalleryColorEffectModel(model);
            currentList.resetOtherModels(model);
            if (highlightSelected) {
                currentList.notifyAdapterChanged();
            } else {
                currentList.notifyAdapterChanged();
            }
            AnalyticsTracker.logEvent("edit", "adjustmentlist", buildEventLabel(model, "Done"), buildPowerLog(model));
        }
    };

    /**
     * Builds "CN:<color type, lowercased>,CS:<power>" only when the model is edited; for a type
     * named X with power 40 this gives "CN:x,CS:40". Otherwise, or if building throws, it returns
     * "".
     */
    private String buildPowerLog(GalleryColorEffectModel model) {
        try {
            StringBuilder powerLog = new StringBuilder();
            if (model.isEdited()) {
                powerLog.append(String.format("CN:%s", model.colorType.toString().toLowerCase()));
                powerLog.append(",");
                powerLog.append(String.format("CS:%d", model.power));
            }
            return powerLog.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The label is the lowercased UI type name, then "Sh" for the shadow effect type or "H" for
     * any other type, then the given suffix; a null model gives "".
     */
    private String buildEventLabel(GalleryColorEffectModel model, String type) {
        if (model == null) return "";

        String uiType = model.galleryEffectType.galleryEffectUIType.toString().toLowerCase();
        if (model.galleryEffectType == GalleryEffectType.SHADOWS_COLOR)
            uiType = CommonUtils.concat(uiType, "Sh");
        else
            uiType = CommonUtils.concat(uiType, "H");

        return CommonUtils.concat(uiType, type);
    }
}
