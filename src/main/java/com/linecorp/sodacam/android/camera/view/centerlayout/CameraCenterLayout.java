/*
 * Wraps an inflated camera bottom layout as the single child of this FrameLayout, whichever
 * constructor the view is built through.
 */
package com.linecorp.sodacam.android.camera.view.centerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.snowcorp.sodacn.android.R;

public class CameraCenterLayout extends FrameLayout {
    public CameraCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraCenterLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // With a null root the inflated view carries no layout params, so addView gives it
        // FrameLayout's defaults.
        addView(View.inflate(context, R.layout.camera_bottom_a_type_layout, null));
    }
}
