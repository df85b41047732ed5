package com.linecorp.sodacam.android.camera.take;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.linecorp.sodacam.android.camera.CameraActivity;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.FlashType;
import com.linecorp.sodacam.android.camera.model.TimerType;
import com.linecorp.sodacam.android.camera.view.CameraRenderView;
import com.linecorp.sodacam.android.camera.view.CameraTakeFragment;
import com.linecorp.sodacam.android.camera.view.confirmlayout.CameraTakeConfirmLayer;
import com.linecorp.sodacam.android.renderer.RenderThread;
import com.snowcorp.sodacn.android.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppInfoPreference;
import unnamed.BaseCamera;
import unnamed.CameraController;
import unnamed.CameraPrefs;
import unnamed.HardwareCamera1;

/**
 * The camera screen from the launcher: open with its controls, switch, ratio, flash, timer, burst,
 * touch focus and touch take, the shutter's saved photo, the confirm screen's save and share,
 * capture for another app, a recorded video and one too short to keep. The camera is the device
 * stand-in ShadowCaptureCamera; the renderer is the app's own, given the surface the host lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    private final List<ContentValues> mediaRows = new ArrayList<>();
    private Application app;
    private ActivityController<CameraActivity> activityController;
    private CameraActivity activity;
    private CameraTakeFragment fragment;
    private CameraController controller;

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        AppInfoPreference.getAgreementPreference().setValue(true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        // The host's media provider refuses the file path column the app writes (targetSdk 28), so
        // the rows are kept here.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                mediaRows.add(values);
                return Uri.withAppendedPath(uri, String.valueOf(mediaRows.size()));
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /**
     * The app's click bus (RxEventBus) lives for the whole process and reopens its 400 ms gate with
     * a main-looper message; the host drops pending messages between tests, so each test lets that
     * message run before it ends.
     */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void launchOpensTheLastCameraWithItsPreview() {
        launch(new Intent(app, CameraActivity.class));

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(controller.getCameraModel().cameraOpened);
        assertTrue(controller.isFrontCamera());
        assertEquals(BaseCamera.CameraState.OPENED_AND_PREVIEW, engine().stateSubject.getValue());
        assertTrue(activity.findViewById(R.id.take_top_buttons_layout).isShown());
        assertTrue(activity.findViewById(R.id.take_switch_btn).isShown());
        assertTrue(activity.findViewById(R.id.take_btn_shoot).isShown());
    }

    @Test
    public void withoutCameraPermissionNothingOpensUntilItIsGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        activityController = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup();
        activity = activityController.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activityController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (CameraTakeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        controller = fragment.getController();
        idle(500);

        assertTrue(controller.getCameraModel().cameraOpened);
    }

    @Test
    public void updateFromAnOldVersionResetsTheCameraSettings() {
        AppInfoPreference.getInstance().setLastVersionCode(165);
        CameraPrefs.getInstance().setCameraId(0);
        launch(new Intent(app, CameraActivity.class));

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void firstLaunchAsksForAHomeScreenShortcutOnce() {
        launch(new Intent(app, CameraActivity.class));
        for (int i = 0; i < 100 && AppInfoPreference.getInstance().needsShortcut(); i++) {
            waitForBackground();
        }

        assertFalse(AppInfoPreference.getInstance().needsShortcut());
        long shortcuts = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())).count();
        assertEquals(1, shortcuts);
    }

    @Test
    public void volumeKeyTakesAPhoto() {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));

        pauseForTapGuard();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));

        assertTrue(waitForPhoto("").exists());
    }

    @Test
    public void backClosesTheConfirmScreenBeforeTheApp() {
        CameraPrefs.getInstance().setAutoSave(false);
        launch(new Intent(app, CameraActivity.class));
        click(R.id.take_btn_shoot);
        // Under load the picture may come after the click's idle time.
        for (int i = 0; i < 100 && !controller.getCameraModel().isConfirmScreen; i++) {
            idle(50);
        }
        assertTrue(controller.getCameraModel().isConfirmScreen);

        activity.onBackPressed();
        idle(500);
        assertFalse(controller.getCameraModel().isConfirmScreen);
        assertFalse(ReflectionHelpers.<CameraTakeConfirmLayer>getField(fragment, "confirmLayout").isConfirmVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_bottom_btn_layout).getVisibility());
        assertTrue(mediaRows.isEmpty());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchButtonOpensTheOtherCameraAndKeepsIt() {
        launch(new Intent(app, CameraActivity.class));

        click(R.id.take_switch_btn);

        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, CameraPrefs.getInstance().getCameraId());
        assertFalse(controller.getCameraModel().isFrontCamera);
        assertEquals(BaseCamera.CameraState.OPENED_AND_PREVIEW, engine().stateSubject.getValue());
    }

    @Test
    public void ratioButtonGoesFromThreeFourToSquareAndHidesTheBands() {
        launch(new Intent(app, CameraActivity.class));

        click(R.id.take_ratio_btn);

        assertEquals(AspectRatioType.ONE_TO_ONE, controller.getCameraModel().getAspectRatio());
        assertEquals(AspectRatioType.ONE_TO_ONE, CameraPrefs.getInstance().getAspectRatioType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.one_to_one_hide_region_top).getVisibility());
    }

    @Test
    public void flashButtonTurnsTheBackCameraFlashOn() {
        CameraPrefs.getInstance().setCameraId(0);
        launch(new Intent(app, CameraActivity.class));

        click(R.id.take_more_btn);
        click(R.id.take_more_flash);

        assertEquals(FlashType.ON, controller.getCameraModel().getFlashType());
        assertEquals(FlashType.ON, CameraPrefs.getInstance().getFlashType());
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());
    }

    @Test
    public void timerCountsDownBeforeTheShot() {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));
        click(R.id.take_more_btn);
        click(R.id.take_more_timer);
        click(R.id.take_more_btn);

        click(R.id.take_btn_shoot);
        TextView countdown = activity.findViewById(R.id.take_picture_timer_text_view);
        assertEquals("3", countdown.getText().toString());
        idle(1000);
        assertEquals("2", countdown.getText().toString());
        assertTrue(controller.getCameraModel().getTakenFileName().isEmpty());

        File photo = waitForPhoto("");
        assertTrue(photo.exists());
        controller.getCameraModel().setTimerType(TimerType.OFF);
    }

    @Test
    public void burstSavesEveryShot() {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));
        click(R.id.take_more_btn);
        click(R.id.take_more_burst);
        click(R.id.take_more_btn);

        click(R.id.take_btn_shoot);
        for (int i = 0; i < 100 && mediaRows.size() < 5; i++) {
            waitForBackground();
            idle(200);
        }

        assertEquals(5, mediaRows.size());
        assertFalse(controller.burstShotController.isInProgress());
    }

    @Test
    public void tapOnThePreviewFocusesThere() {
        launch(new Intent(app, CameraActivity.class));

        tapPreview(300, 400);

        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
        assertEquals(1, camera().getParameters().getFocusAreas().size());
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera().getParameters().getFocusMode());
    }

    @Test
    public void tapInTouchTakeModeTakesAPhoto() {
        CameraPrefs.getInstance().setAutoSave(true);
        CameraPrefs.getInstance().setTouchTakeMode(true);
        launch(new Intent(app, CameraActivity.class));

        tapPreview(300, 400);

        assertTrue(waitForPhoto("").exists());
        assertFalse(shadowOf(camera()).hasRequestedAutoFocus());
    }

    @Test
    public void shutterSavesThePhotoUnderTheSaveRouteWithExifAndAMediaRow() throws Exception {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));

        click(R.id.take_btn_shoot);
        File photo = waitForPhoto("");

        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), photo.getParentFile());
        assertNotNull(decode(photo));
        ExifInterface exif = new ExifInterface(photo.getPath());
        assertEquals("Contoso", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("Shuiyouxiangji", exif.getAttribute(ExifInterface.TAG_MODEL));
        assertEquals(1, mediaRows.size());
        assertEquals(photo.getPath(), mediaRows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/jpeg", mediaRows.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void confirmScreenSavesThePhotoThenCloses() {
        CameraPrefs.getInstance().setAutoSave(false);
        launch(new Intent(app, CameraActivity.class));

        click(R.id.take_btn_shoot);
        assertTrue(controller.getCameraModel().isConfirmScreen);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_btn).getVisibility());
        assertTrue(mediaRows.isEmpty());

        click(R.id.confirm_btn);
        File photo = waitForPhoto("");
        idle(2000);

        assertTrue(photo.exists());
        assertEquals(1, mediaRows.size());
        assertFalse(controller.getCameraModel().isConfirmScreen);
    }

    @Test
    public void confirmScreenSharesThePhotoThroughTheFileProvider() throws Exception {
        CameraPrefs.getInstance().setAutoSave(false);
        launch(new Intent(app, CameraActivity.class));
        click(R.id.take_btn_shoot);

        click(R.id.share);

        CameraTakeConfirmLayer confirmLayout = ReflectionHelpers.getField(fragment, "confirmLayout");
        File shared = ReflectionHelpers.getField(confirmLayout, "savedPhotoFile");
        assertNotNull(decode(shared));
        assertEquals(View.VISIBLE, ReflectionHelpers.<View>getField(confirmLayout, "bottomShareView").getVisibility());
        assertTrue(mediaRows.isEmpty());
    }

    @Test
    public void captureForAnotherAppWritesItsOutputAndReturnsOk() throws Exception {
        CameraPrefs.getInstance().setAutoSave(true);
        File output = new File(app.getCacheDir(), "requested.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setClass(app, CameraActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        launch(intent);

        click(R.id.take_btn_shoot);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            waitForBackground();
            idle(50);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(decode(output));
        assertTrue(mediaRows.isEmpty());
    }

    @Test
    public void captureForAnotherAppWithoutOutputReturnsASmallPhoto() {
        CameraPrefs.getInstance().setAutoSave(true);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setClass(app, CameraActivity.class);
        launch(intent);

        click(R.id.take_btn_shoot);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            waitForBackground();
            idle(50);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap thumbnail = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        assertEquals(320, Math.max(thumbnail.getWidth(), thumbnail.getHeight()));
    }

    @Test
    public void videoRecordIsSavedAsAnMp4WithAMediaRow() {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));
        controller.getCameraModel().cameraMode.onNext(com.linecorp.sodacam.android.camera.model.CameraModel.CameraMode.VIDEO);

        click(R.id.take_btn_shoot);
        assertTrue(controller.getCameraModel().isVideoRecording);
        for (int i = 0; i < 40; i++) {
            waitForBackground();
            idle(100);
        }
        click(R.id.take_btn_shoot);
        for (int i = 0; i < 100 && mediaRows.isEmpty(); i++) {
            waitForBackground();
            idle(50);
        }

        assertFalse(controller.getCameraModel().isVideoRecording);
        assertEquals(1, mediaRows.size());
        File video = new File(mediaRows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(video.length() > 0);
    }

    @Test
    public void aVideoStoppedAtOnceIsDropped() {
        launch(new Intent(app, CameraActivity.class));
        controller.getCameraModel().cameraMode.onNext(com.linecorp.sodacam.android.camera.model.CameraModel.CameraMode.VIDEO);

        click(R.id.take_btn_shoot);
        assertTrue(controller.getCameraModel().isVideoRecording);
        click(R.id.take_btn_shoot);

        assertFalse(controller.getCameraModel().isVideoRecording);
        assertTrue(controller.getCameraModel().veryShortVideo);
        assertTrue(mediaRows.isEmpty());
    }

    private void launch(Intent intent) {
        activityController = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        activity = activityController.get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (CameraTakeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        controller = fragment.getController();
        // The host never gives a TextureView its surface; the test hands one over as the system would.
        renderView().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        idle(500);
    }

    private CameraRenderView renderView() {
        return activity.findViewById(R.id.take_camera_surface_view);
    }

    private static Bitmap decode(File file) throws java.io.IOException {
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private BaseCamera engine() {
        return ReflectionHelpers.getField(controller, "cameraEngine");
    }

    private Camera camera() {
        return ((HardwareCamera1) engine()).camera;
    }

    /**
     * Runs the main and camera threads for ms of app time.
     */
    private void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shadowOf(engine().getCameraLooper()).idle();
            RenderThread renderThread = ReflectionHelpers.getField(renderView(), "renderThread");
            if (renderThread != null && renderThread.isAlive() && renderThread.getLooper() != null) {
                shadowOf(renderThread.getLooper()).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Many clicks pass a guard that drops a second tap within 400 ms of real time, the same guard
     * for the whole process, so each click waits that long first.
     */
    private void click(int id) {
        pauseForTapGuard();
        activity.findViewById(id).performClick();
        idle(500);
    }

    private static void pauseForTapGuard() {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void tapPreview(float x, float y) {
        View preview = activity.findViewById(R.id.take_camera_surface_view);
        long now = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /**
     * Real time for the background dispatcher that writes photos.
     */
    private static void waitForBackground() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The photo is written on a background dispatcher; this waits until the model names a new file.
     */
    private File waitForPhoto(String previous) {
        for (int i = 0; i < 200 && previous.equals(controller.getCameraModel().getTakenFileName()); i++) {
            waitForBackground();
            idle(50);
        }
        return new File(controller.getCameraModel().getTakenFileName());
    }
}
