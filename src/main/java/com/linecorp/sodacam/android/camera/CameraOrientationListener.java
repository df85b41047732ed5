/*
 * Forwards each orientation reading to the shared OrientationManager, clearing its enabled flag
 * before every update.
 */
package com.linecorp.sodacam.android.camera;

import android.content.Context;
import android.view.OrientationEventListener;

import unnamed.OrientationManager;

class CameraOrientationListener extends OrientationEventListener {

    CameraOrientationListener(CameraActivity activity, Context context, int rate) {
        super(context, rate);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        OrientationManager manager = OrientationManager.INSTANCE;
        manager.enabled = false;
        manager.updateOrientation(orientation);
    }
}
