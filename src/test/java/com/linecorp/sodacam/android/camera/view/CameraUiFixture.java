package com.linecorp.sodacam.android.camera.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.CameraActivity;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.TimerType;
import com.linecorp.sodacam.android.camera.view.bottomlayout.BaseCameraBottomLayout;
import com.linecorp.sodacam.android.infra.serverapi.ApiDispatchers;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundRunner;
import com.snowcorp.sodacn.android.R;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AppConfig;
import unnamed.AppInfoPreference;
import unnamed.BannerSync;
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
        addBackAndFrontCameras();
        // A later run: the camera and storage are allowed, so the screen goes on to load its
        // content (the first run also asks for phone and location).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppConfig.getInstance().setFirstPermissionRequest(false);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        AppInfoPreference.getAgreementPreference().setValue(agreementAccepted);
        // The screens of earlier tests stay open in this JVM, and their late server answers would
        // show the banner there and use up its three shows. They are let finish first; then no
        // banner has been shown yet.
        settle();
        SodaApplication.getAppContext().getSharedPreferences("preference_banner", Context.MODE_PRIVATE).edit().clear().commit();
        BannerSync.INSTANCE.setOnCompleteListener(null);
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
     * The device's cameras: a back one (id 0) and a front one (id 1), mounted as on a phone.
     */
    public static void addBackAndFrontCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * One finger from (x1, y1) to (x2, y2) over ms, in ten moves, on view.
     */
    public static void swipe(View view, float x1, float y1, float x2, float y2, long ms) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms * i / 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * Runs the main looper until no server call is under way and the background queue is empty,
     * five rounds in a row.
     */
    private static void settle() {
        for (int quiet = 0, i = 0; quiet < 5 && i < 500; i++) {
            boolean busy = ApiDispatchers.dispatcher.runningCallsCount() + ApiDispatchers.dispatcher.queuedCallsCount() > 0;
            CountDownLatch drained = new CountDownLatch(1);
            BackgroundRunner.runInBackground(drained::countDown);
            try {
                drained.await(5, TimeUnit.SECONDS);
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
        }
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
