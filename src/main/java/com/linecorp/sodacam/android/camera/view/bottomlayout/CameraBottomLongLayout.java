/*
 * Sizes the bottom camera controls to the space left under the preview, which is the toolbar
 * height minus a 4:3 preview and a fixed top bar dimension. The constructor inflates the long
 * layout into the given parent, binds views through the base class and then applies the heights.
 * getVisibleHeight reports the same figure, adjusted when a list panel is open.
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
import com.snowcorp.sodacn.android.R;

import unnamed.DensityUtils;
import unnamed.ScreenSize;
import unnamed.ToolbarHeight;

public class CameraBottomLongLayout extends CameraBottomEventLayout {

    public CameraBottomLongLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraBottomLongLayout(Activity activity, LifecycleOwner lifecycleOwner, CameraModel cameraModel, CameraDebugOverlay debugOverlay, ViewGroup layoutBottom) {
        super(activity, lifecycleOwner, cameraModel, debugOverlay);

        View view = View.inflate(activity, R.layout.camera_bottom_long_type_layout, layoutBottom);
        bindViews(view);
        updateLayoutHeights();
    }

    @Override
    protected void updateLayoutHeights() {
        // For example, toolbar height 2200, width 1080 (preview 1440) and a top dimension of 150
        // give 610. The main area, beauty list and button group get 610, and the filter and style
        // lists get 610 plus 50 dp.
        int internalHeight = ToolbarHeight.getHeight() - ( ScreenSize.getScreenWidth() * 4 / 3 + (int)activity.getResources().getDimension(R.dimen.camera_s_type_top_height));

        // mainLayout
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        params.height = internalHeight;
        mainLayout.requestLayout();

        filterListGroup.getLayoutParams().height = internalHeight + DensityUtils.dpToPx(50);
        filterListGroup.requestLayout();

        styleListGroup.getLayoutParams().height = internalHeight + DensityUtils.dpToPx(50);
        styleListGroup.requestLayout();

        beautyListGroup.getLayoutParams().height = internalHeight;
        beautyListGroup.requestLayout();

        // bottom button group
        bottomButtonGroup.getLayoutParams().height = internalHeight;
        bottomButtonGroup.requestLayout();
    }

    @Override
    public int getVisibleHeight(boolean checkVisible) {
        int topHeight = ScreenSize.getScreenWidth() * 4 / 3 + (int)activity.getResources().getDimension(R.dimen.camera_s_type_top_height);
        int toolbarHeight = ToolbarHeight.getHeight();

        // With checkVisible false, all list checks are skipped and the base height is returned.
        // With it true, the filter list takes priority over style, and style over beauty. Beauty
        // reports a fixed 200 dp instead of a computed height.
        if (cameraFilterViewModel.isFilterListVisibility() && checkVisible ) {
            return  toolbarHeight - topHeight + DensityUtils.dpToPx(50);

        } else if (styleViewModel.isStyleListVisibility() && checkVisible) {
            return toolbarHeight - topHeight;
        }  else if(beautyViewModel.getBeautyListVisibility() && checkVisible){
            return DensityUtils.dpToPx(200);
        }else {
            return toolbarHeight - topHeight;
        }
    }
}
