package com.linecorp.sodacam.android.camera.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.linecorp.sodacam.android.camera.CameraActivity;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.TimerType;
import com.linecorp.sodacam.android.camera.view.bottomlayout.BaseCameraBottomLayout;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.snowcorp.sodacn.android.R;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AppConfig;
import unnamed.AppInfoPreference;
import unnamed.CameraController;

/**
 * The camera screen as the launcher opens it, with a back and a front camera present and the
 * permissions held: the activity, its fragment's controller and model, and the bottom bar the
 * fragment chose for the screen.
 */
public class CameraUiFixture {
    public final CameraActivity activity;
    public final CameraTakeFragment fragment;
    public final CameraController controller;
    public final CameraModel cameraModel;
    public final BaseCameraBottomLayout bottom;

    public CameraUiFixture() {
        this(true);
    }

    public CameraUiFixture(boolean agreementAccepted) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // A later run: the camera and storage are allowed, so the screen goes on to load its
        // content (the first run also asks for phone and location).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppConfig.getInstance().setFirstPermissionRequest(false);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        AppInfoPreference.getAgreementPreference().setValue(agreementAccepted);
        // The screen asks the server for styles, filters, makeups and banners; the replacement
        // server answers.
        try {
            StubServerProcess.get();
        } catch (IOException e) {
            throw new AssertionError(e);
        }

        activity = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).setup().get();
        idle();
        fragment = (CameraTakeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        controller = fragment.getController();
        cameraModel = controller.getCameraModel();
        bottom = fragment.bottomLayout;
        // The self-timer is kept for the process, not per screen; a fresh process starts without.
        cameraModel.setTimerType(TimerType.OFF);
    }

    /**
     * Lets the screen's main-thread work run for a second: hand-offs, animations and the 400 ms
     * gate of the click bus.
     */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Lets app time pass, 100 ms a step, while other threads (network, downloads) answer, until
     * done holds.
     */
    public void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public void click(View view) {
        view.performClick();
        idle();
    }

    public void click(int id) {
        click(activity.findViewById(id));
    }
}
