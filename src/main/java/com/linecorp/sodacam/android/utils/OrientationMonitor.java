/*
 * Turns raw orientation sensor angles into a compensated rotation for the current activity and
 * reports it through OrientationCallback only when that value changes. enable() and disable() flip
 * the enabled flag at once, while the underlying listener is switched on a background thread.
 * onOrientationChanged snaps the angle to 0, 90, 180 or 270, adds displayRotate from
 * b.a(activity), and compares the sum with the last value it reported.
 */
package com.linecorp.sodacam.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

import androidx.core.app.b;

import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundRunner;

import unnamed.Logger;

/**
 * android orientation check
 */

public class OrientationMonitor extends OrientationEventListener {

    public static final Logger LOG = new Logger("food");

    private Activity activity;                  // 방향이 변동 되었을 때 DisplayRotate를 구하기 위해 필요한 Context
    private OrientationCallback callback;
    /**
     * The last angle snapped to a multiple of 90; it stays 0 until the first accepted sensor
     * reading.
     */
    private int mOrientation = 0;
    /**
     * Sentinel -1 can never equal a computed compensation, which is always 0 to 359, so the first
     * reading after enable() always reaches the callback.
     */
    private int mOrientationCompensation = -1;
    /**
     * Readings that arrive while this is false are dropped, even if the sensor listener has not
     * yet been switched off on the background thread.
     */
    private boolean enabled = false;

    public OrientationMonitor(Activity activity, OrientationCallback callback) {
        super(activity);

        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void disable() {
        enabled = false;
        BackgroundRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                OrientationMonitor.super.disable();
            }
        });
    }

    @Override
    public void enable() {
        enabled = true;
        // Resetting the sentinel makes the callback fire again after re-enabling, even when the
        // rotation has not changed since it was disabled.
        mOrientationCompensation = -1;
        BackgroundRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                OrientationMonitor.super.enable();
            }
        });
    }

    /**
     * Called when the orientation of the device has changed.
     * @param orientation 센서 값
     */
    @Override
    public void onOrientationChanged (int orientation) {
        if(!enabled) {
            LOG.debug("onOrientationChanged is ignored");
            return;
        }

        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        // compute actual orientation value.
        // (orientation + 45) / 90 * 90 statement is for simplifying orientation value, 0-359 to 0, 90, 180, 270.
        mOrientation = (orientation + 45) / 90 * 90 % 360;

        final int displayRotate = b.a((Context) activity);
        int orientationCompensation = (mOrientation + displayRotate) % 360;
        // Java's % keeps the sign of the left operand, so a negative displayRotate could leave a
        // negative sum; adding 360 moves it back into 0 to 359.
        if (orientationCompensation < 0) {
            orientationCompensation += 360;
        }

        // The callback fires only on change, so steady readings within the same 90-degree band do
        // not call it again.
        if(mOrientationCompensation != orientationCompensation) {
            mOrientationCompensation = orientationCompensation;

            if( FeatureFlag.getEnabled() ) {
                LOG.debug(String.format("onOrientationChanged mOrientation = %d, getDisplayRotation = %d, mOrientationCompensation = %d",
                        mOrientation, b.a((Context) activity), mOrientationCompensation));
            }

            callback.onRotationChanged(orientationCompensation);
        }
    }

    /**
     * Returns the snapped angle, not the compensated one passed to the callback.
     */
    public int getOrientation() {
        return mOrientation;
    }

    public interface OrientationCallback {
        void onRotationChanged(final int orientationCompensation);
    }
}
