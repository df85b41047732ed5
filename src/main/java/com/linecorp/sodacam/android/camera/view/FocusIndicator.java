package com.linecorp.sodacam.android.camera.view;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.snowcorp.sodacn.android.R;

import unnamed.DensityUtils;

/**
 * The focus square shown where the preview (or the confirm image) was tapped. Its layout fills
 * the container it is added to; the square is placed inside it by margins.
 */
public class FocusIndicator {
    private final FrameLayout focusLayout;
    private final View focusView;
    private final int size = DensityUtils.dpToPx(70.0f);
    private boolean focusAreaSupported;

    /**
     * focusAreaSupported is the starting value; without focus areas a tap shows no square.
     */
    public FocusIndicator(ViewGroup container, boolean focusAreaSupported) {
        this.focusAreaSupported = focusAreaSupported;
        focusLayout = new FrameLayout(container.getContext());
        focusView = new View(container.getContext());
        focusView.setBackgroundResource(R.drawable.focus_indicator);
        focusView.setVisibility(View.GONE);
        focusLayout.addView(focusView, new FrameLayout.LayoutParams(size, size));
        container.addView(focusLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getFocusLayout() {
        return focusLayout;
    }

    public void setFocusAreaSupported(boolean focusAreaSupported) {
        this.focusAreaSupported = focusAreaSupported;
    }

    /**
     * Centres the square on the point, kept inside the layout, and shrinks it into place.
     */
    public void showAt(Point point) {
        if (!focusAreaSupported) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusView.getLayoutParams();
        params.leftMargin = Math.max(0, Math.min(point.x - size / 2, focusLayout.getWidth() - size));
        params.topMargin = Math.max(0, Math.min(point.y - size / 2, focusLayout.getHeight() - size));
        focusView.setLayoutParams(params);
        focusView.animate().cancel();
        focusView.setScaleX(1.3f);
        focusView.setScaleY(1.3f);
        focusView.setVisibility(View.VISIBLE);
        focusView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
    }

    public void reset() {
        focusView.animate().cancel();
        focusView.setVisibility(View.GONE);
    }
}
