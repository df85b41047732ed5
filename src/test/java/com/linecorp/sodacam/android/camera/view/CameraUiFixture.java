package com.linecorp.sodacam.android.camera.view;

import android.hardware.Camera;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.linecorp.sodacam.android.camera.model.CameraModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

import unnamed.CameraController;
import unnamed.VideoRecorder;

/**
 * The pieces the camera fragment joins its UI classes to: a started activity with an empty root,
 * the screen's CameraModel and its CameraController, with a back and a front camera present.
 */
public class CameraUiFixture {
    public final FragmentActivity activity;
    public final FrameLayout root;
    public final CameraModel cameraModel;
    public final CameraController controller;

    public CameraUiFixture() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        cameraModel = new CameraModel();
        controller = new CameraController(activity, cameraModel, new VideoRecorder());
    }
}
