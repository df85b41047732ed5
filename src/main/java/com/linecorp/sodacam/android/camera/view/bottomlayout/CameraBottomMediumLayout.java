/*
 * Sizes the bottom camera controls to the space under a 4:3 preview (toolbar height minus the
 * preview) and keeps the filter list from dropping below a minimum height. updateLayoutHeights
 * stores the minimum in baseOffset and the space-derived height in currentOffset.
 * calculateCenterOffset later compares the two to nudge its result, so it depends on
 * updateLayoutHeights having run; the constructor runs it right after binding.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.view.CameraDebugOverlay;
import com.linecorp.sodacam.android.camera.widget.WidgetSizing;
import com.snowcorp.sodacn.android.R;

import unnamed.DensityUtils;
import unnamed.ScreenSize;
import unnamed.ToolbarHeight;

public class CameraBottomMediumLayout extends CameraBottomEventLayout {

    /**
     * Filter list height of the default filter plus its spacing, and the height the screen leaves.
     */
    private int baseOffset;
    /**
     * Available height plus 50 dp, set in updateLayoutHeights.
     */
    private int currentOffset;

    public CameraBottomMediumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public CameraBottomMediumLayout(Activity activity, LifecycleOwner lifecycleOwner, CameraModel cameraModel, CameraDebugOverlay debugOverlay, ViewGroup layoutBottom) {
        super(activity, lifecycleOwner, cameraModel, debugOverlay);

        View view = View.inflate(activity, R.layout.camera_bottom_medium_type_layout, layoutBottom);
        bindViews(view);
        updateLayoutHeights();
    }

    @Override
    protected int calculateCenterOffset(int smallOffset, int bigOffset) {
        int halfOffset = smallOffset / 2;
        // The result works out to about half the button height plus the correction. For example,
        // smallOffset 200 and button height 80 give 60 + 80 - 100 = 40.
        int buttonHeight = WidgetSizing.getTotalPadding(getVisibleHeight(false));

        int offsetCorrection;
        // When the minimum exceeds the available height by at least 10 dp, no correction is added;
        // otherwise 5 dp is added.
        if (baseOffset >= (currentOffset +  DensityUtils.dpToPx(10))) {
            offsetCorrection = DensityUtils.dpToPx(0);
        } else {
            offsetCorrection = DensityUtils.dpToPx(5);
        }
        return (smallOffset - buttonHeight) / 2 + buttonHeight - halfOffset + offsetCorrection;
    }

    @Override
    protected void updateLayoutHeights() {
        int internalHeight = (ToolbarHeight.getHeight() - ( ScreenSize.getScreenWidth() * 4 / 3));

        // mainLayout
        mainLayout.getLayoutParams().height = internalHeight;
        mainLayout.requestLayout();


        // various layouts
        int offset = (int)WidgetSizing.getSmallOffset(getVisibleHeight(false)) + DensityUtils.dpToPx(76) + DensityUtils.dpToPx(50);
        // baseOffset ends up 20 dp above the small offset plus 126 dp: 10 dp is added here and 10
        // dp more on the next line.
        offset +=  DensityUtils.dpToPx(10);
        baseOffset = offset + DensityUtils.dpToPx(10);
        currentOffset = internalHeight + DensityUtils.dpToPx(50);

        // For example, available 600 px plus 50 dp (150 px at density 3) gives currentOffset 750.
        // If baseOffset is 700 the list takes 750; if it is 800 the list takes 800.
        if (currentOffset > baseOffset) {
            // 필터 리스트가 기본 필터+간격 높이를 넘어서면 보여야할 높이를 그대로 보여준다.
            filterListGroup.getLayoutParams().height = currentOffset;

        } else { // 필터 리스트가 기본 필터+간격 높이보다 작다면 기본 필터+간격 높이를 보여줌
            filterListGroup.getLayoutParams().height = baseOffset;
        }
        filterListGroup.requestLayout();
        beautyListGroup.requestLayout();

        // Style panels at or under 120 dp get 16 dp extra.
        if(currentOffset > DensityUtils.dpToPx(120)){
            styleListGroup.getLayoutParams().height = currentOffset;
        }else{
            styleListGroup.getLayoutParams().height = currentOffset + DensityUtils.dpToPx(16);
        }
        styleListGroup.requestLayout();

        // beauty button group
        beautyListGroup.getLayoutParams().height = internalHeight;
        beautyListGroup.requestLayout();

        // bottom button group
        bottomButtonGroup.getLayoutParams().height = internalHeight;
        bottomButtonGroup.requestLayout();
    }

    @Override
    public int getVisibleHeight(boolean checkVisible) {
        int topHeight = ScreenSize.getScreenWidth() * 4 / 3;
        int toolbarHeight = ToolbarHeight.getHeight();


        // The filter case adds the height hidden by the one-to-one ratio from the camera model.
        // The beauty and style cases return measured heights, which are zero before the first
        // measure pass.
        if (cameraFilterViewModel.isFilterListVisibility() && checkVisible ) {
            int ratioHideHeight = cameraModel.getOneToOneHideHeight();
            return ratioHideHeight + (toolbarHeight - topHeight);

        } else if(beautyViewModel.getBeautyListVisibility() && checkVisible){
            return beautyListGroup.getMeasuredHeight();

        }else if (styleViewModel.isStyleListVisibility() && checkVisible) {
            return styleListGroup.getMeasuredHeight();

        } else {
            return toolbarHeight - topHeight;
        }
    }
}
