/*
 * Picks one of three camera bottom layouts from the screen's height-to-width ratio and works out
 * the bottom area's height. detectUIType computes both once, stores them in static fields and
 * returns the stored type on every later call, so screen changes after the first call are not
 * picked up. getBottomHeight returns 0 until detectUIType has run, and makeTypeLayout builds the
 * layout class for the detected type.
 */
package com.linecorp.sodacam.android.camera.model;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.view.CameraDebugOverlay;
import com.linecorp.sodacam.android.camera.view.bottomlayout.BaseCameraBottomLayout;
import com.linecorp.sodacam.android.camera.view.bottomlayout.CameraBottomLongLayout;
import com.linecorp.sodacam.android.camera.view.bottomlayout.CameraBottomMediumLayout;
import com.linecorp.sodacam.android.camera.view.bottomlayout.CameraBottomShortLayout;
import com.snowcorp.sodacn.android.R;

import unnamed.DensityUtils;
import unnamed.ScreenSize;

public enum UIType {
    TYPE_LONG,
    TYPE_MIDDLE,
    TYPE_SHORT;

    private static UIType detectedUIType = null;
    private static int bottomHeight = 0;


    /**
     * 아래와 같이 총 3가지 타입으로 화면 비율에 따라 레이아웃이 달라진다.
     */
    public static UIType detectUIType() {
        // Cached after the first call; bottomHeight keeps the value from that same call.
        if (detectedUIType != null) {
            return detectedUIType;
        }


        final int width = ScreenSize.getScreenWidth();
        final int height = ScreenSize.getUsableHeight();

        // Starts as the space left below a 3:4 preview: 1080x1920 gives 1920 - 1440 = 480, which
        // TYPE_MIDDLE keeps.
        bottomHeight = height - width * 4 / 3;

        float ratio = (float)height/width;
        // 1080x2280 gives a ratio of about 2.11, so TYPE_LONG, with bottom height 840 less the top
        // bar dimension.
        if (ratio >1.861111F) {
            detectedUIType = TYPE_LONG;
            bottomHeight = bottomHeight - (int)SodaApplication.getAppContext().getResources().getDimension(R.dimen.camera_s_type_top_height);
        } else if (ratio <=1.6F) {
            detectedUIType = UIType.TYPE_SHORT;
            // A ratio of 1.6 or lower, such as 1080x1620 at 1.5, uses a fixed 70dp converted to
            // pixels instead of the computed space.
            bottomHeight = DensityUtils.dpToPx(70.0F);
        } else {
            detectedUIType = UIType.TYPE_MIDDLE;
        }

        return detectedUIType;
    }


    /**
     * Valid only after detectUIType has run; before that it is 0.
     */
    public static int getBottomHeight() {
        return bottomHeight;
    }

    public static BaseCameraBottomLayout makeTypeLayout(Activity activity,
                                                        LifecycleOwner lifecycleOwner,
                                                        CameraModel cameraModel,
                                                        CameraDebugOverlay cameraDebugOverlay,
                                                        ViewGroup topContainer) {

        // Each check calls detectUIType, which after the first call only returns the cached type.
        if (detectUIType() == UIType.TYPE_LONG) {
            return new CameraBottomLongLayout(activity, lifecycleOwner, cameraModel, cameraDebugOverlay, topContainer);
        } else if (detectUIType() == UIType.TYPE_MIDDLE) {
            return new CameraBottomMediumLayout(activity, lifecycleOwner, cameraModel, cameraDebugOverlay, topContainer);
        } else if (detectUIType() == UIType.TYPE_SHORT) {
            return new CameraBottomShortLayout(activity, lifecycleOwner, cameraModel, cameraDebugOverlay, topContainer);
        }

        return new CameraBottomLongLayout(activity, lifecycleOwner, cameraModel, cameraDebugOverlay, topContainer);
    }
}
