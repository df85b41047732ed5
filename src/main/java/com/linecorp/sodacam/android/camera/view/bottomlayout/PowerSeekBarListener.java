/*
 * Sends the power seek bar's value to whichever panel is showing: filter or makeup when the filter
 * list is visible, style when the style list is visible, and the selected beauty face item
 * otherwise. onProgressChanged stores the power as a value from 0 to 1, and onStopTrackingTouch
 * logs the final progress as an analytics event. isTracking, true between the start and the stop
 * of a touch, controls which writes happen: beauty power is saved only during a drag, while makeup
 * and style power are also saved when their view model reports a saved selected item.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import androidx.core.util.Pair;

import com.linecorp.sodacam.android.beauty.BeautyItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.filter.FilterItemInfo;
import com.linecorp.sodacam.android.infra.widget.SodaPowerSeekBar;
import com.linecorp.sodacam.android.style.model.StyleItem;

import unnamed.AnalyticsTracker;
import unnamed.CommonUtils;

class PowerSeekBarListener implements SodaPowerSeekBar.OnSeekBarChangeListener{
    /**
     * Progress changes made outside a touch see false here.
     */
    boolean isTracking;

    final BaseCameraBottomLayout bottomLayout;

    PowerSeekBarListener(BaseCameraBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
        isTracking = false;
    }

    @Override
    public void onProgressChanged(SodaPowerSeekBar view, int progress, boolean fromUser) {
        // Progress is read as a percentage: 50 gives 0.5, and anything above 100 is limited to
        // 1.0.
        float power = ((float) progress) / 100;
        if (power > 1.0f) {
            power = 1.0f;
        }
        // Makeup is handled inside the filter list branch, chosen by cameraModel.isMakeUpTab.
        if (bottomLayout.cameraFilterViewModel.isFilterListVisibility()) {
            if (bottomLayout.cameraModel.isMakeUpTab) {
                if (bottomLayout.makeupViewModel.isSavedSelectedItem() || isTracking) {
                    bottomLayout.makeupViewModel.saveSelectedItemPower(power);
                }
                return;
            }
            // Filter power is applied on every change, including ones not made by the user;
            // saveFilterPower is called only in onStopTrackingTouch.
            bottomLayout.cameraFilterViewModel.setSelectedItemFilterPower(power);
            return;
        }

        if (bottomLayout.styleViewModel.isStyleListVisibility()) {
            if (bottomLayout.styleViewModel.isSavedSelectedItem() || isTracking) {
                // The selected state of the left label picks the style controller that gets the
                // power: true for the left one, false for the right one.
                if(bottomLayout.seekBarLeftText.isSelected()){
                    bottomLayout.styleViewModel.saveControllerPower(true, power);
                } else {
                    bottomLayout.styleViewModel.saveControllerPower(false, power);
                }

            }
        } else if (isTracking) {
            // With no selected beauty item there is nothing to save, so the drag is ignored.
            if (bottomLayout.beautyFaceViewModel.getSelectedItem() == null) {
                return;
            }
            bottomLayout.beautyFaceViewModel.saveSelectedItemPower(power);
            bottomLayout.updateBeautyPreview(fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SodaPowerSeekBar seekBar) {
        isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SodaPowerSeekBar seekBar) {
        isTracking = false;
        int progress = seekBar.getEffectiveProgress();
        if (bottomLayout.cameraFilterViewModel.isFilterListVisibility()) {
            if (bottomLayout.cameraModel.isMakeUpTab) {
                // Logs, for example, MN:<name>,MS:70; the selected makeup item is dereferenced, so
                // one must be selected.
                AnalyticsTracker.logEvent("camera", "makeup", "slideIntensity", CommonUtils.newBuilderFromString("MN:").append(bottomLayout.makeupViewModel.getSelectedItem().getName()).append(",MS:").append(progress).toString());
                return;
            }
            // The filter power set during the drag is saved here once, for the selected filter and
            // the current camera facing, and then logged as FN:<icon>,FS:<progress>.
            bottomLayout.cameraFilterViewModel.saveFilterPower(bottomLayout.cameraFilterViewModel.getSelectedSodaFilterModel(), bottomLayout.cameraModel.isFrontCamera);
            FilterItemInfo info = bottomLayout.cameraFilterViewModel.getSelectedSodaFilterModel().filterItemInfo;
            AnalyticsTracker.logEvent("camera", "filter", "slideIntensity", CommonUtils.newBuilderFromString( "FN:").append(info.getIconName()).append(",FS:").append(progress).toString());
        } else if (bottomLayout.styleViewModel.isStyleListVisibility()) {
            StyleItem styleItem = bottomLayout.styleViewModel.getSelectedItem();
            if(bottomLayout.seekBarLeftText.isSelected()){
                // Without a left controller the type falls back to FILTER, and the right side
                // falls back to MAKEUP; getControllerLabels turns the type into a pair of event
                // action and label.
                String controllerType = styleItem.getLeftController() != null ? styleItem.getLeftController().type : "FILTER";
                Pair<String, String> stringStringPair = bottomLayout.getControllerLabels(controllerType);
                // For a style named S at progress 40 this logs SN:S,<label>:40 under the action
                // taken from the pair's first element.
                AnalyticsTracker.logEvent("camera", "style", stringStringPair.first, CommonUtils.newBuilderFromString("SN:").append(styleItem.getName()).append(",").append(stringStringPair.second).append(":").append(progress).toString());
            } else {
                String controllerType = styleItem.getRightController() != null ? styleItem.getRightController().type : "MAKEUP";
                Pair<String, String> stringStringPair = bottomLayout.getControllerLabels(controllerType);
                AnalyticsTracker.logEvent("camera", "style", stringStringPair.first, CommonUtils.newBuilderFromString("SN:").append(styleItem.getName()).append(",").append(stringStringPair.second).append(":").append(progress).toString());
            }
        } else if (bottomLayout.beautyViewModel.getBeautyListVisibility()) {
            BeautyItem selectedItem = bottomLayout.beautyFaceViewModel.getSelectedItem();
            if (selectedItem == null) {
                return;
            }
            // The cast requires the selected beauty item's type to be a FaceType; the progress is
            // logged as text.
            AnalyticsTracker.logEvent("camera", "distortion", ((FaceType) selectedItem.getBeautyType()).getNclickItemName(), "" + progress);
        }
    }
}
