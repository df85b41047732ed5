/*
 * Passes filter view model events to the bottom layout. Data changes refresh the whole filter
 * list, and a finished download either redraws one row or applies the downloaded filter. Filter
 * changes and filter list visibility changes go to the event controller or the layout, followed by
 * updateUi. Every path works on state held by BaseCameraBottomLayout: the camera model, the filter
 * view model, the filter list group and the adapters.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.View;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

class FilterDataChangedListener implements FilterViewModel.FilterModelDataChangedListener{

    final BaseCameraBottomLayout bottomLayout;

    FilterDataChangedListener(BaseCameraBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onDataChanged() {
        // The adapter refresh is posted through BackgroundTask.post instead of running inside this
        // callback.
        BackgroundTask.post(() -> bottomLayout.filterListAdapter.notifyDataSetChanged());
    }

    @Override
    public void onDownloadCompleted(boolean isSuccess, SodaFilterListModel filterModel) {
        // The row position is found first so that each branch below can refresh that row.
        int position = bottomLayout.cameraFilterViewModel.toPosition(filterModel);
        // While recording, only the row is redrawn; a downloaded filter is not applied during a
        // recording.
        if (bottomLayout.cameraModel.isVideoRecording) {
            bottomLayout.filterListAdapter.notifyItemChanged(position);
            return;
        }

        if(isSuccess){
            // The filter is applied only if the finished download is the filter the user last
            // tapped and the filter list is visible; otherwise the row just redraws.
            if(bottomLayout.cameraFilterViewModel.getLastClickedSodaFilterListModel().getId() == filterModel.getId()
                    && bottomLayout.filterListGroup.getVisibility() == View.VISIBLE){
                // Applies the filter with false and the current camera facing, then updates the UI
                // and applies the selected makeup again.
                bottomLayout.cameraFilterViewModel.onClickFilter(filterModel, false, bottomLayout.cameraModel.isFrontCamera);
                bottomLayout.controller.getEventController().updateUi();
                bottomLayout.applySelectedMakeup();
            }else{
                bottomLayout.filterListAdapter.notifyItemChanged(position);
            }
        }else{
            // A failed download also redraws its row so the list shows the outcome.
            bottomLayout.filterListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFilterChanged(int index, boolean needFilterResume, boolean needBabyCircleBlurUiHide, boolean needBabyBlur) {
        bottomLayout.controller.getEventController().onFilterChanged(index, needFilterResume, needBabyCircleBlurUiHide, needBabyBlur);
        bottomLayout.controller.getEventController().updateUi();
    }

    @Override
    public void onFilterListVisibilityChanged() {
        bottomLayout.onFilterListVisibilityChanged();
        bottomLayout.controller.getEventController().updateUi();
    }

    @Override
    public void selectDefaultFilter() {
        SodaFilterListModel sodaFilterListModel = bottomLayout.cameraFilterViewModel.getDefaultFilter();
        // The default filter goes through the five-argument onClickFilter overload with all three
        // flags false.
        bottomLayout.cameraFilterViewModel.onClickFilter(sodaFilterListModel, false, false, false, bottomLayout.cameraModel.isFrontCamera);
        bottomLayout.controller.getEventController().updateUi();
    }

}
