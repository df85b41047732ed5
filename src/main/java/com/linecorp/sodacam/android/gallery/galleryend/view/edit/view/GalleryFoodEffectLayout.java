/*
 * Holds the food effect panel: a strength seek bar listener and a filter list listener that drive
 * a data-bound layout. Moving the seek bar maps its 0 to 100 progress to a 0.0 to 1.0 intensity
 * stored both in the shared static FilterOasisParam.filterIntensity and in the selected filter's
 * filterPowerEdit, which GalleryEditPreviewLayout reads back when that filter is chosen again.
 * Clicking a filter decides whether the strength controls are shown.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import android.app.Activity;
import android.content.Context;
import androidx.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.filter.model.FoodFilterModel;
import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.infra.widget.PopupSeekBar;
import com.snowcorp.sodacn.android.R;

import unnamed.GalleryFoodEffectLayoutBinding;

public class GalleryFoodEffectLayout extends FrameLayout {

    Listener listener;

    private GalleryFoodEffectLayoutBinding binding;

    Activity owner;
    private FilterListAdapter filterListAdapter;

    GalleryViewModel viewModel;

    public GalleryFoodEffectLayout(Context context) {
        super(context);

        View v = View.inflate(getContext(), R.layout.gallery_food_effect_layout, null);
        addView(v);
    }

    public GalleryFoodEffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View v = View.inflate(getContext(), R.layout.gallery_food_effect_layout, null);
        addView(v);
    }

    /**
     * Rebinds data binding to every child added through this overload; the constructors add the
     * inflated root here, so binding refers to it.
     */
    @Override
    public void addView(View child) {
        super.addView(child);

        binding = DataBindingUtil.bind(child);
    }

    public interface Listener {

    }

    private PopupSeekBar.SeekBarListener seekBarListener = new PopupSeekBar.SeekBarListener() {
        @Override
        public void onProgressSet(SeekBar seekBar, int progress) {
            // Progress 75 becomes 0.75f.
            FilterOasisParam.filterIntensity = progress * 0.01f;
            SodaFilterListModel model = viewModel.getSelectedSodaFilterModel();
            // With no selected model only the shared value changes.
            if (model != null) {
                model.foodFilterModel.filterPowerEdit = FilterOasisParam.filterIntensity;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    private FilterListAdapter.Listener filterListListener = new FilterListAdapter.Listener() {
        @Override
        public int getCornerRedPointMargin(int index) {
            return 0;
        }

        @Override
        public int getCornerRedPointVisibility(boolean isRedPoint) {
            return INVISIBLE;
        }

        @Override
        public void onConfigItemClicked() {

        }

        @Override
        public void onFilterItemClicked(FoodFilterModel foodFilterModel, int index, boolean isNormal) {
            // The strength controls are hidden for a filter with no configs, a normal item, or a
            // config value already above 0, and shown only otherwise.
            if (foodFilterModel.configList.isEmpty()
                    || isNormal
                    || foodFilterModel.getExistConfigValue() > 0) {

                binding.powerLayout.setVisibility(INVISIBLE);

            } else {
                binding.powerLayout.setVisibility(VISIBLE);
            }
        }
    };

    public final void notifyDataSetChanged() {
        filterListAdapter.notifyDataSetChanged();
    }

}
