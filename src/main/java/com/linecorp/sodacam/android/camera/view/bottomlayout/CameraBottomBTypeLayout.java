/*
 * Bottom bar variant that resizes views when a panel opens. The preview shrinks by the extra list
 * height and the active list grows by the same amount, the list is scrolled to the selected item,
 * and the shutter shrinks and moves down. layoutPreviewAndShutter restores the full 4:3 preview
 * and gives the bottom white group the remaining screen height. It runs at init and at the start
 * of every close animation.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.view.CameraCallback;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.snowcorp.sodacn.android.R;

import unnamed.AnimationEndListener;
import unnamed.CameraModel;
import unnamed.DisplayUtils;
import unnamed.ListLayoutConfig;
import unnamed.ScreenUtils;
import unnamed.ViewVisibilityUtils;

public class CameraBottomBTypeLayout extends BaseCameraBottomTypeLayout {

    public CameraBottomBTypeLayout(Activity owner, CameraModel model, CameraCallback events) {
        super(owner, model, events);
        init(owner);
    }

    public CameraBottomBTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.camera_bottom_b_type_layout, null);
        addView(view);
        bindViews(view);
        // previewView must be set before layoutPreviewAndShutter, which sizes it.
        previewView = view.findViewById(R.id.preview);
        layoutPreviewAndShutter();
    }

    @Override
    protected final void showFilterPanel(boolean withAnimation) {
        super.showFilterPanel(withAnimation);
        SodaFilterListModel activeModel = cameraModel.getSelectedSodaFilterModel();
        int activeItemIndex = cameraModel.sodaFilterListManager.toPosition(activeModel);
        animateShutterWithResize(withAnimation, activeItemIndex);
    }

    @Override
    protected final void showBeautyPanel(boolean withAnimation) {
        super.showBeautyPanel(withAnimation);
        animateShutterWithResize(withAnimation, cameraModel.getSelectedBeautyItem().getPosition());
    }

    /**
     * Unlike the other variants, this one does not check whether the button group has been
     * measured. Both layout changes and the scroll happen before the animation starts. For
     * example, a 1080px width with a 100px extra gives a 1340px preview and a list 100px taller
     * than the configured height.
     */
    private void animateShutterWithResize(boolean withAnimation, final int position) {
        if (activeListView == null) return;

        // filter view size resize
        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
        lp.height = ScreenUtils.getScreenWidth() * 4 / 3 - CameraModel.getExtraListHeight();
        previewView.requestLayout();

        ListLayoutConfig.getCurrent();
        activeListView.getLayoutParams().height = ListLayoutConfig.getListHeight() + CameraModel.getExtraListHeight();
        activeListView.scrollToPosition(position);

        // The offset centers a 53dp shutter in the measured white group, then lifts it by 5dp. A
        // 300px group at 3x density gives (300 - 159) / 2 - 15 = 55px downward.
        final int y = (bottomWhiteGroup.getMeasuredHeight() - DisplayUtils.dpToPx(53)) / 2 - DisplayUtils.dpToPx(5);

        // The scale is 49dp divided by this variant's shutter size dimension, so the shrunken
        // shutter ends up 49dp across whatever the configured size is.
        shutterButton.animate().setDuration(300)
                .scaleY(DisplayUtils.dpToPx(49) / SodaApplication.getContext().getResources().getDimension(R.dimen.camera_shutter_b_type_size))
                .scaleX(DisplayUtils.dpToPx(49) / SodaApplication.getContext().getResources().getDimension(R.dimen.camera_shutter_b_type_size))
                .translationY(y)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        filtersButton.setVisibility(View.GONE);
                        beautyButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Only the animated case goes through the fading helper; otherwise the
                        // list is simply made visible.
                        if (withAnimation) {
                            ViewVisibilityUtils.setVisibility(activeListView, View.VISIBLE, true);
                        } else {
                            activeListView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    /**
     * Skipped when no list is visible. The preview and white group are restored before animating
     * back, but the list keeps its enlarged height until the next open recomputes it.
     */
    @Override
    protected final void animateShutterBack(boolean withAnimation, final AnimationEndListener listener) {
        if (activeListView == null) return;
        if (activeListView.getVisibility() != View.VISIBLE) return;

        layoutPreviewAndShutter();

        shutterButton.animate().setDuration(300)
                .scaleY(1.0f)
                .scaleX(1.0f)
                .translationY(0.0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ViewVisibilityUtils.setVisibility(activeListView, View.GONE, withAnimation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        filtersButton.setVisibility(View.VISIBLE);
                        beautyButton.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    /**
     * The white group takes the usable height left below the 4:3 preview. A 2000px usable height
     * and a 1080px width give 2000 - 1440 = 560px.
     */
    private void layoutPreviewAndShutter() {
        // preview size
        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
        lp.height = ScreenUtils.getScreenWidth() * 4 / 3;
        previewView.requestLayout();

        // bottom white group size
        lp = bottomWhiteGroup.getLayoutParams();
        lp.height = ScreenUtils.getUsableHeight() - ScreenUtils.getScreenWidth() * 4 / 3;
        bottomWhiteGroup.requestLayout();
    }

    @Override
    protected int getBottomColorBestAngle() {
        return -5775111;
    }
}
