/*
 * Routes the shared intensity seek bar to whichever bottom panel is visible. onProgressChanged
 * turns progress into an intensity capped at 1.0 and applies it to the beauty item, to the
 * selected style's left or right controller, or to the filter or makeup power. onStopTrackingTouch
 * logs one analytics event for the same panel with the effective progress. The two methods check
 * panels in different orders: beauty, style, filter when applying, and beauty, filter, style when
 * logging. The order decides the result only when more than one panel is visible.
 */
package com.linecorp.sodacam.android.edit;

import android.view.View;

import androidx.core.util.Pair;

import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.filter.FilterItemInfo;
import com.linecorp.sodacam.android.infra.widget.SodaPowerSeekBar;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.StringUtils;

import unnamed.AnalyticsTracker;
import unnamed.CommonUtils;

class SeekBarListener implements SodaPowerSeekBar.OnSeekBarChangeListener {

    final EditLayout layout;

    SeekBarListener(EditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStartTrackingTouch(SodaPowerSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SodaPowerSeekBar seekBar) {
        // The event logs the effective progress, not the raw callback value. Comparing visibility
        // with 0 tests for View.VISIBLE.
        int progress = seekBar.getEffectiveProgress();
        EditLayout l = this.layout;

        if (l.beautyBottomView.getVisibility() == 0) {
            AnalyticsTracker.logEvent("edit", "distortion", l.beautyBottomView.getSelectedBeautyItem().getBeautyType().getNclickItemName(), progress + "");
            return;
        }

        if (l.filterBottomView.getVisibility() == 0) {
            if (l.filterBottomView.isMakeupTabSelected()) {
                // The payload is the makeup name and the progress, e.g. at progress 40 it ends in
                // ,MS:40.
                String analyticsData = CommonUtils.newBuilderFromString("MN:")
                        .append(l.filterBottomView.getSelectedMakeUpItem().getName())
                        .append(",MS:")
                        .append(progress)
                        .toString();

                AnalyticsTracker.logEvent("edit", "makeup", "slideIntensity", analyticsData);
            } else {
                FilterItemInfo filterItemInfo = l.filterBottomView.getSelectedFilterListModel().filterItemInfo;
                String analyticsData = CommonUtils.newBuilderFromString("FN:")
                        .append(filterItemInfo.getIconName())
                        .append(",FS:")
                        .append(progress)
                        .toString();

                AnalyticsTracker.logEvent("edit", "filter", "slideIntensity", analyticsData);
            }

            return;
        }

        if (l.styleBottomView.getVisibility() == 0) {
            StyleItem styleItem = l.styleBottomView.getSelectedStyleItem();
            // The category defaults to MAKEUP. The left slider falls back to FILTER when the style
            // has no left controller, while the right slider keeps MAKEUP when there is no right
            // controller. applyStyleIntensity uses the same rule, so logging and applying agree on
            // the category.
            String category = "MAKEUP";

            if (l.seekBarLeft.isSelected()) {
                if (styleItem.getLeftController() != null) {
                    category = styleItem.getLeftController().type;
                } else {
                    category = "FILTER";
                }

                // getSeekBarKeys maps the category to a pair: first is the event's third argument
                // and second is the key written before the progress in the SN payload.
                Pair<String, String> translated = l.getSeekBarKeys(category);
                String analyticsData = CommonUtils.newBuilderFromString("SN:")
                        .append(styleItem.getName())
                        .append(",")
                        .append(translated.second)
                        .append(":")
                        .append(progress)
                        .toString();

                AnalyticsTracker.logEvent("edit", "style", translated.first, analyticsData);
            } else {
                if (styleItem.getRightController() != null) {
                    category = styleItem.getRightController().type;
                }

                Pair<String, String> translated = l.getSeekBarKeys(category);
                String analyticsData = CommonUtils.newBuilderFromString("SN:")
                        .append(styleItem.getName())
                        .append(",")
                        .append(translated.second)
                        .append(":")
                        .append(progress)
                        .toString();

                AnalyticsTracker.logEvent("edit", "style", translated.first, analyticsData);
            }
        }
    }

    @Override
    public void onProgressChanged(SodaPowerSeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by 100 and capped at 1.0, e.g. 45 gives 0.45 and 120 gives 1.0.
        // There is no lower bound.
        float intensity = (float) progress / 100.0F;
        if (intensity > 1.0F) {
            intensity = 1.0F;
        }

        if (this.layout.beautyBottomView.getVisibility() == 0) {
            this.layout.beautyBottomView.getSelectedBeautyItem().setPower(intensity);
            this.layout.beautyBottomView.applyPowerChange(fromUser);

            // For FaceType.All the render layout is updated only on user moves, so changes made in
            // code set the power without re-rendering. Every other face type is applied on each
            // change.
            if (this.layout.beautyBottomView.getSelectedBeautyItem().getBeautyType() == FaceType.All) {
                if (fromUser) {
                    this.layout.renderLayout.applyBeautyItem(this.layout.beautyBottomView.getSelectedBeautyItem());
                }
            } else {
                this.layout.renderLayout.applyBeautyItem(this.layout.beautyBottomView.getSelectedBeautyItem());
            }

            return;
        }

        if (this.layout.styleBottomView.getVisibility() == View.VISIBLE) {
            if (this.layout.seekBarLeft.isSelected()) {
                this.applyStyleIntensity(true, intensity);
            } else {
                this.applyStyleIntensity(false, intensity);
            }

            return;
        }

        if (this.layout.filterBottomView.getVisibility() == View.VISIBLE) {
            if (this.layout.filterBottomView.isMakeupTabSelected()) {
                this.layout.applyMakeUpPower(intensity);
            } else {
                this.layout.setFilterPower(intensity);
            }

            return;
        }
    }

    /**
     * Picks the controller category for the chosen slider side with the same defaults used for
     * logging, then sends the intensity to the matching style power setter.
     */
    private void applyStyleIntensity(boolean isLeft, float intensity) {
        StyleItem styleItem = this.layout.styleBottomView.getSelectedStyleItem();
        String category = "MAKEUP";

        if (isLeft) {
            if (styleItem.getLeftController() != null) {
                category = styleItem.getLeftController().type;
            } else {
                category = "FILTER";
            }
        } else {
            if (styleItem.getRightController() != null) {
                category = styleItem.getRightController().type;
            }
        }

        // An empty category, or one outside the five cases, leaves every style power unchanged.
        if (StringUtils.isNotEmpty(category)) {
            switch (category) {
                case "FILTER":
                    this.layout.setStyleFilterPower(intensity);
                    break;
                case "MAKEUP":
                    this.layout.setStyleMakeupPower(intensity);
                    break;
                case "KIRAKIRA":
                    this.layout.setStyleKiraKiraPower(intensity);
                    break;
                case "EFFECT":
                    this.layout.setStyleEffectPower(intensity);
                    break;
                case "FREE":
                    this.layout.setStyleFreePower(intensity);
                    break;
            }
        }
    }
}
