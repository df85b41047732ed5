/*
 * Bottom bar variant that never moves or scales the shutter. Opening a panel only shows the active
 * list and hides the cover buttons, and closing hides the list and restores the buttons. The white
 * group's background depends on the aspect ratio chosen when the bar is built.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.linecorp.sodacam.android.camera.view.CameraCallback;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.snowcorp.sodacn.android.R;

import unnamed.AnimationEndListener;
import unnamed.AspectRatio;
import unnamed.CameraModel;
import unnamed.ViewVisibilityUtils;

public class CameraBottomCTypeLayout extends BaseCameraBottomTypeLayout {

    public CameraBottomCTypeLayout(Activity owner, CameraModel model, CameraCallback events) {
        super(owner, model, events);
        init(owner);
    }

    public CameraBottomCTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.camera_bottom_c_type_layout, null);
        addView(view);
        bindViews(view);
        // A 1:1 aspect ratio gets an opaque white bottom; every other ratio gets a partly
        // transparent white one.
        if (cameraModel.getAspectRatio() == AspectRatio.ONE_TO_ONE) {
            bottomWhiteGroup.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            bottomWhiteGroup.setBackgroundColor(Color.parseColor("#e6ffffff"));
        }
        bottomWhiteGroup.requestLayout();
    }

    @Override
    protected final void showFilterPanel(boolean withAnimation) {
        super.showFilterPanel(withAnimation);
        SodaFilterListModel activeModel = cameraModel.getSelectedSodaFilterModel();
        int activeItemIndex = cameraModel.sodaFilterListManager.toPosition(activeModel);
        updateListVisibility(withAnimation, activeItemIndex);
    }

    @Override
    protected final void showBeautyPanel(boolean withAnimation) {
        super.showBeautyPanel(withAnimation);
        updateListVisibility(withAnimation, cameraModel.getSelectedBeautyItem().getPosition());
    }

    /**
     * Scrolls and shows the list only when it is not already visible, so reopening a visible list
     * does not jump its scroll position. The cover buttons are hidden in both cases.
     */
    private void updateListVisibility(boolean withAnimation, int position) {
        if (activeListView == null) {
            return;
        }

        if (activeListView.getVisibility() != View.VISIBLE) {
            activeListView.scrollToPosition(position);
            ViewVisibilityUtils.setVisibility(activeListView, View.VISIBLE, withAnimation);
        }

        filtersGroupButton.setVisibility(View.GONE);
        beautyGroupButton.setVisibility(View.GONE);
    }

    /**
     * Unlike the other variants there is no visibility check, so the list is hidden every time.
     * The cover buttons come back only when not recording. The listener is called at once with a
     * null animator, since no animation runs.
     */
    @Override
    protected final void animateShutterBack(boolean withAnimation, final AnimationEndListener listener) {
        if (activeListView == null) return;

        ViewVisibilityUtils.setVisibility(activeListView, View.GONE, withAnimation);

        if (!cameraModel.isRecording) {
            beautyGroupButton.setVisibility(View.VISIBLE);
            filtersGroupButton.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            listener.onAnimationEnd(null);
        }
    }

    @Override
    protected int getBottomColorBestAngle() {
        return -2002263815;
    }
}
