/*
 * Bottom bar variant whose preview is a fixed 4:3 area. Opening a panel shrinks the shutter to
 * 49/70 of its size and slides it upward. The buttons hide as the shutter animation starts, and
 * the active list is scrolled to the selected item and shown when it ends. Closing reverses this,
 * hiding the list at the start and restoring the buttons at the end before calling the optional
 * listener.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.sodacam.android.camera.view.CameraCallback;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.snowcorp.sodacn.android.R;

import unnamed.AnimationEndListener;
import unnamed.CameraModel;
import unnamed.DisplayUtils;
import unnamed.ListLayoutConfig;
import unnamed.ScreenUtils;
import unnamed.ViewVisibilityUtils;

public class CameraBottomATypeLayout extends BaseCameraBottomTypeLayout {

    public CameraBottomATypeLayout(Activity owner, CameraModel model, CameraCallback events) {
        super(owner, model, events);
        init(owner);
    }

    public CameraBottomATypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * bindViews must come after addView and before setPreviewHeight, which reads the preview from
     * the same inflated view.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.camera_bottom_a_type_layout, null);
        addView(view);
        bindViews(view);
        setPreviewHeight(view);
    }

    @Override
    protected final void showFilterPanel(boolean withAnimation) {
        super.showFilterPanel(withAnimation);
        SodaFilterListModel activeModel = cameraModel.getSelectedSodaFilterModel();
        int activeItemIndex = cameraModel.sodaFilterListManager.toPosition(activeModel);
        animateShutterForPosition(withAnimation, activeItemIndex);
    }

    @Override
    protected final void showBeautyPanel(boolean withAnimation) {
        super.showBeautyPanel(withAnimation);
        animateShutterForPosition(withAnimation, cameraModel.getSelectedBeautyItem().getPosition());
    }

    /**
     * Returns early before any panel is active, or while the button group has not been laid out
     * and so has height 0. The shutter rises by half of what is left of the main layout after the
     * list and button group, plus 5dp. For example, with main 600px, list 200px and group 100px, y
     * = -150 and the translation is -150px - 5dp. The scale is 49dp/70dp, about 0.7.
     */
    private void animateShutterForPosition(boolean withAnimation, int position) {
        if (activeListView == null) return;

        ListLayoutConfig.getCurrent();

        if (bottomButtonGroup.getHeight() == 0) {
            return;
        }

        int y = -(mainLayout.getHeight() - ListLayoutConfig.getListHeight() - bottomButtonGroup.getHeight()) / 2;
        shutterButton.animate().setDuration(300)
                .scaleY(DisplayUtils.dpToPx(49) / (float) DisplayUtils.dpToPx(70))
                .scaleX(DisplayUtils.dpToPx(49) / (float) DisplayUtils.dpToPx(70))
                .translationY(y - DisplayUtils.dpToPx(5))
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        filtersButton.setVisibility(View.GONE);
                        beautyButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The list is scrolled and shown, fading in only in the animated case.
                        activeListView.scrollToPosition(position);
                        ViewVisibilityUtils.setVisibility(activeListView, View.VISIBLE, withAnimation);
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
     * Does nothing when the active list is not visible, so calling it again once the panel has
     * closed has no effect.
     */
    @Override
    protected final void animateShutterBack(boolean withAnimation, final AnimationEndListener listener) {
        if (activeListView == null) return;
        if (activeListView.getVisibility() != View.VISIBLE) return;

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
        shutterButton.clearAnimation();
    }

    /**
     * The height is set to 4:3 of the screen width; a 1080px width gives 1440px.
     */
    private void setPreviewHeight(View view) {
        previewView = view.findViewById(R.id.preview);
        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
        lp.height = ScreenUtils.getScreenWidth() * 4 / 3;
        previewView.requestLayout();
    }

    @Override
    protected int getBottomColorBestAngle() {
        return -5775111;
    }

}
