/*
 * Drives the camera activity end to end under Robolectric. Each test starts it through launch,
 * which builds the activity, hands the render view a surface and lets the threads run, then acts
 * by clicks, keys and touch events and checks the controller's model, the platform camera's
 * parameters, the written files and the media rows. Work advances in 50 ms steps of app time on
 * the main looper, the camera looper and the render thread, with short real-time sleeps for the
 * photo writer and the tap guard. setUp fakes storage and the media provider; tearDown closes the
 * screen.
 */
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
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.kuru.ShadowKuruRenderChainWrapper;
import com.linecorp.sodacam.android.camera.CameraActivity;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.FlashType;
import com.linecorp.sodacam.android.camera.model.ImageQualityLevel;
import com.linecorp.sodacam.android.camera.model.TimerType;
import com.linecorp.sodacam.android.camera.view.CameraRenderView;
import com.linecorp.sodacam.android.camera.view.CameraTextureHolder;
import com.linecorp.sodacam.android.camera.view.CameraTakeFragment;
import com.linecorp.sodacam.android.camera.view.CameraUiFixture;
import com.linecorp.sodacam.android.camera.view.confirmlayout.CameraTakeConfirmLayer;
import com.linecorp.sodacam.android.camera.view.confirmlayout.CameraTakeConfirmVideoLayout;
import com.linecorp.sodacam.android.edit.ProgressDig;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.linecorp.sodacam.android.makeup.MakeupAdapter;
import com.linecorp.sodacam.android.makeup.MakeupViewModel;
import com.linecorp.sodacam.android.renderer.KuruRenderView;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;
import unnamed.AppInfoPreference;
import unnamed.BaseCamera;
import unnamed.CameraController;
import unnamed.CameraPrefs;
import unnamed.HardwareCamera1;
import unnamed.VideoPlayer;

/**
 * The camera screen from the launcher: open with its controls, switch, ratio, flash, timer, burst,
 * touch focus and touch take, the shutter's saved photo, the confirm screen's save and share,
 * capture for another app, a recorded video and one too short to keep. The camera is the device
 * stand-in ShadowCaptureCamera; the renderer is the app's own, given the surface the host lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    /**
     * Server path of the launch notice list; setUp writes an empty splash list to it and tearDown
     * puts the served one back.
     */
    private static final String NOTICES = "v1/notice/overview.json";
    /**
     * Each insert into the media provider lands here in order, so its size counts the saved photos
     * and videos of the test.
     */
    private final List<ContentValues> mediaRows = new ArrayList<>();
    private Application app;
    /**
     * Set by launch, or directly in the permission test; the helpers below read these fields and
     * so work only after a launch.
     */
    private ActivityController<CameraActivity> activityController;
    private CameraActivity activity;
    private CameraTakeFragment fragment;
    /**
     * The fragment's controller, whose model the tests check.
     */
    private CameraController controller;

    @Before
    public void setUp() throws java.io.IOException {
        // The screen asks the app's server for its lists; the replacement server answers, and the
        // app's clients, which read its address once, keep it for later tests. Its launch notice
        // is left out here (the splash tests show it), so the camera has the keys at once.
        StubServerProcess.get().write(NOTICES, "{\"result\": {\"splashes\": []}}");
        // The tests take camera id 1 as the front camera and 0 as the back one.
        CameraUiFixture.addBackAndFrontCameras();
        app = RuntimeEnvironment.getApplication();
        // The camera, storage and audio permissions are granted, so the screen opens without a
        // permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Agreed to the terms, so the camera screen shows without the first-start agreement.
        AppInfoPreference.getAgreementPreference().setValue(true);
        // External storage reads as 1,000,000 blocks of which 500,000 are free and available.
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
                // Nothing is read back from this provider; queries get no cursor.
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                mediaRows.add(values);
                // The row's uri ends in the row count: the first insert gives .../1, the second
                // .../2.
                return Uri.withAppendedPath(uri, String.valueOf(mediaRows.size()));
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                // Deletes and updates change nothing and report 0 rows.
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
     * message run before it ends. The screen is closed, as leaving it does, so that its camera
     * stops sending frames on its own thread into later tests.
     */
    @After
    public void tearDown() throws java.io.IOException {
        // Put back first, before anything here can throw, so the empty notice list does not
        // outlive this test.
        StubServerProcess.get().restore(NOTICES);
        // One second of app time is more than the 400 ms gate, so its reopening message has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (activityController != null) {
            // The closing callbacks run in the order a leaving user causes; the idle after runs
            // what they post.
            activityController.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void launchOpensTheLastCameraWithItsPreview() {
        launch(new Intent(app, CameraActivity.class));

        // Id 1, the front camera, is the one opened.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(controller.getCameraModel().cameraOpened);
        assertTrue(controller.isFrontCamera());
        // The engine reports the camera both open and previewing.
        assertEquals(BaseCamera.CameraState.OPENED_AND_PREVIEW, engine().stateSubject.getValue());
        assertTrue(activity.findViewById(R.id.take_top_buttons_layout).isShown());
        assertTrue(activity.findViewById(R.id.take_switch_btn).isShown());
        assertTrue(activity.findViewById(R.id.take_btn_shoot).isShown());
        // Two camera frames may arrive before a draw.
        CameraTextureHolder input = ReflectionHelpers.getField(renderView(), "cameraInput");
        // Two frame signals in a row before any draw; the test passes only if neither call throws.
        input.onFrameAvailable(null);
        input.onFrameAvailable(null);
    }

    @Test
    public void withoutCameraPermissionNothingOpensUntilItIsGranted() {
        // Camera denied before the activity is built.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        activityController = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup();
        activity = activityController.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the permission the fragment container stays empty.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The pause and resume is what brings up the fragment once the permission is granted.
        activityController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (CameraTakeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        controller = fragment.getController();
        // Half a second of app time for the camera to open on its own thread.
        idle(500);

        assertTrue(controller.getCameraModel().cameraOpened);
    }

    @Test
    public void updateFromAnOldVersionResetsTheCameraSettings() {
        // An old stored version code makes the launch discard the stored camera id, so the back
        // camera stored below (0) gives way to the front one (1).
        AppInfoPreference.getInstance().setLastVersionCode(165);
        CameraPrefs.getInstance().setCameraId(0);
        launch(new Intent(app, CameraActivity.class));

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void firstLaunchAsksForAHomeScreenShortcutOnce() {
        launch(new Intent(app, CameraActivity.class));
        // Up to 100 real-time waits of 20 ms for the shortcut flag to clear.
        for (int i = 0; i < 100 && AppInfoPreference.getInstance().needsShortcut(); i++) {
            waitForBackground();
        }

        assertFalse(AppInfoPreference.getInstance().needsShortcut());
        // Exactly one install-shortcut broadcast, so the request is not repeated.
        long shortcuts = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())).count();
        assertEquals(1, shortcuts);
    }

    @Test
    public void volumeKeyTakesAPhoto() {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));

        // The key goes through the same 400 ms tap guard as clicks, so real time passes first.
        pauseForTapGuard();
        // Both the key down and the key up must be reported as handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));

        // An empty previous name means any file the model names counts as the new photo.
        assertTrue(waitForPhoto("").exists());
    }

    @Test
    public void backClosesTheConfirmScreenBeforeTheApp() {
        // With auto save off, a shot goes to the confirm screen instead of storage.
        CameraPrefs.getInstance().setAutoSave(false);
        launch(new Intent(app, CameraActivity.class));
        click(R.id.take_btn_shoot);
        CameraTakeConfirmLayer confirmLayout = waitForConfirmScreen();
        assertTrue(controller.getCameraModel().isConfirmScreen);

        // The first back closes only the confirm layer: the bottom buttons return, no media row is
        // written and the activity stays.
        activity.onBackPressed();
        idle(500);
        assertFalse(controller.getCameraModel().isConfirmScreen);
        assertFalse(confirmLayout.isConfirmVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_bottom_btn_layout).getVisibility());
        assertTrue(mediaRows.isEmpty());
        assertFalse(activity.isFinishing());

        // The second back, with no confirm layer open, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchButtonOpensTheOtherCameraAndKeepsIt() {
        launch(new Intent(app, CameraActivity.class));

        click(R.id.take_switch_btn);

        // Id 0, the back camera, is opened and stored in the prefs, so a later start opens it too.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, CameraPrefs.getInstance().getCameraId());
        assertFalse(controller.getCameraModel().isFrontCamera);
        assertEquals(BaseCamera.CameraState.OPENED_AND_PREVIEW, engine().stateSubject.getValue());
    }

    @Test
    public void ratioButtonGoesFromThreeFourToSquareAndHidesTheBands() {
        launch(new Intent(app, CameraActivity.class));

        // One click from the default three-to-four ratio gives one-to-one, in the model and the
        // prefs, and shows the top band cover.
        click(R.id.take_ratio_btn);

        assertEquals(AspectRatioType.ONE_TO_ONE, controller.getCameraModel().getAspectRatio());
        assertEquals(AspectRatioType.ONE_TO_ONE, CameraPrefs.getInstance().getAspectRatioType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.one_to_one_hide_region_top).getVisibility());
    }

    @Test
    public void flashButtonTurnsTheBackCameraFlashOnThenOff() {
        // Start on the back camera (id 0).
        CameraPrefs.getInstance().setCameraId(0);
        launch(new Intent(app, CameraActivity.class));

        // The flash button sits in the more menu, which is opened first.
        click(R.id.take_more_btn);
        click(R.id.take_more_flash);

        // On reaches the model, the prefs and the platform camera's flash mode.
        assertEquals(FlashType.ON, controller.getCameraModel().getFlashType());
        assertEquals(FlashType.ON, CameraPrefs.getInstance().getFlashType());
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());

        // This camera has no torch, so the next type after on is off.
        click(R.id.take_more_flash);
        assertEquals(FlashType.OFF, controller.getCameraModel().getFlashType());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
    }

    @Test
    public void timerCountsDownBeforeTheShot() {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));
        click(R.id.take_more_btn);
        // The timer is chosen in the more menu; the second click on the more button closes the
        // menu, as a user does, before the shutter.
        click(R.id.take_more_timer);
        click(R.id.take_more_btn);

        click(R.id.take_btn_shoot);
        TextView countdown = activity.findViewById(R.id.take_picture_timer_text_view);
        // The countdown starts at 3 and reads 2 after 1000 ms of app time, with no file named yet.
        assertEquals("3", countdown.getText().toString());
        idle(1000);
        assertEquals("2", countdown.getText().toString());
        assertTrue(controller.getCameraModel().getTakenFileName().isEmpty());

        // Waits out the rest of the countdown and the write.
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
        // Up to 100 rounds of 20 ms real and 200 ms app time, until five rows, one for each shot
        // of the burst.
        for (int i = 0; i < 100 && mediaRows.size() < 5; i++) {
            waitForBackground();
            idle(200);
        }

        assertEquals(5, mediaRows.size());
        // The burst controller is no longer running after its last shot.
        assertFalse(controller.burstShotController.isInProgress());
    }

    @Test
    public void tapOnThePreviewFocusesThere() {
        launch(new Intent(app, CameraActivity.class));

        // Without touch-take mode a tap asks for autofocus with one focus area and the auto focus
        // mode.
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
        // In touch-take mode the tap shoots and no autofocus is requested.
        assertFalse(shadowOf(camera()).hasRequestedAutoFocus());
    }

    @Test
    public void shutterSavesThePhotoUnderTheSaveRouteWithExifAndAMediaRow() throws Exception {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));

        click(R.id.take_btn_shoot);
        File photo = waitForPhoto("");

        // The save route is the Camera folder under the external DCIM directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), photo.getParentFile());
        assertNotNull(decode(photo));
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The make and model the app writes into the photo's Exif data.
        assertEquals("Contoso", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("Shuiyouxiangji", exif.getAttribute(ExifInterface.TAG_MODEL));
        assertEquals(1, mediaRows.size());
        // The single media row points at the same file by its path column and types it as JPEG.
        assertEquals(photo.getPath(), mediaRows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/jpeg", mediaRows.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void confirmScreenSavesThePhotoThenCloses() {
        CameraPrefs.getInstance().setAutoSave(false);
        launch(new Intent(app, CameraActivity.class));

        click(R.id.take_btn_shoot);
        // Without auto save the shutter opens the confirm screen and writes nothing yet.
        assertTrue(controller.getCameraModel().isConfirmScreen);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_btn).getVisibility());
        assertTrue(mediaRows.isEmpty());

        click(R.id.confirm_btn);
        File photo = waitForPhoto("");
        // Two more seconds of app time let the confirm layer close after the save.
        idle(2000);

        assertTrue(photo.exists());
        assertEquals(1, mediaRows.size());
        assertFalse(controller.getCameraModel().isConfirmScreen);
    }

    @Test
    public void dslrButtonBlursThePhotoOnTheConfirmScreenUntilBack() {
        // Frames come every 16 ms as on a display, not at once, so the DSLR bar, which scrolls
        // again each time it settles, cannot hold the main looper.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        CameraPrefs.getInstance().setAutoSave(false);
        launch(new Intent(app, CameraActivity.class));
        click(R.id.take_btn_shoot);
        CameraTakeConfirmLayer confirmLayout = waitForConfirmScreen();

        click(R.id.dslr);
        // The progress dialog shows while the blur is worked out; the loop waits up to 200 rounds
        // for it to close.
        ProgressDig progress = ReflectionHelpers.getField(confirmLayout, "progressDialog");
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            waitForBackground();
            idle(50);
        }
        View controls = activity.findViewById(R.id.dslr_controller_view);
        assertFalse(progress.isShowing());
        // After the dialog the render view is in bokeh mode with the DSLR controls shown.
        assertTrue(renderView().isBokehMode());
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Back leaves the DSLR controls first and keeps the confirm screen open.
        activity.onBackPressed();
        idle(500);
        assertEquals(View.GONE, controls.getVisibility());
        assertTrue(confirmLayout.isConfirmVisible());
    }

    @Test
    public void confirmScreenSharesThePhotoThroughTheFileProvider() throws Exception {
        CameraPrefs.getInstance().setAutoSave(false);
        launch(new Intent(app, CameraActivity.class));
        click(R.id.take_btn_shoot);

        // Sharing writes the photo to a file the confirm layer keeps and opens the share bar, but
        // adds no media row.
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
        // The caller's output file, in the app's cache, passed as a file uri in the capture
        // intent.
        File output = new File(app.getCacheDir(), "requested.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setClass(app, CameraActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        launch(intent);

        click(R.id.take_btn_shoot);
        // Up to 100 rounds for the activity to finish with its result.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            waitForBackground();
            idle(50);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(decode(output));
        // The photo goes only to the caller's file, with no media row.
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
        // Without an output uri the result carries a bitmap under "data" whose longer side is 320
        // px.
        assertEquals(320, Math.max(thumbnail.getWidth(), thumbnail.getHeight()));
    }

    @Test
    public void videoRecordIsSavedAsAnMp4WithAMediaRow() {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));
        // Video mode is set by pushing onto the model's mode subject, as the mode selector does.
        controller.getCameraModel().cameraMode.onNext(com.linecorp.sodacam.android.camera.model.CameraModel.CameraMode.VIDEO);

        recordVideo();

        assertFalse(controller.getCameraModel().isVideoRecording);
        assertEquals(1, mediaRows.size());
        // The row's path column leads to the recorded file.
        File video = new File(mediaRows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(video.length() > 0);
    }

    @Test
    public void withAutoSaveOffARecordedVideoPlaysOnTheConfirmScreen() {
        CameraPrefs.getInstance().setAutoSave(false);
        launch(new Intent(app, CameraActivity.class));
        controller.getCameraModel().cameraMode.onNext(com.linecorp.sodacam.android.camera.model.CameraModel.CameraMode.VIDEO);
        click(R.id.take_btn_shoot);
        // About four seconds of recording: 40 rounds of 100 ms of app time.
        for (int i = 0; i < 40; i++) {
            waitForBackground();
            idle(100);
        }
        click(R.id.take_btn_shoot);
        CameraTakeConfirmLayer confirmLayout = waitForConfirmScreen();

        assertTrue(controller.getCameraModel().isConfirmScreen);
        assertTrue(mediaRows.isEmpty());
        CameraTakeConfirmVideoLayout videoLayout = ReflectionHelpers.getField(confirmLayout, "videoLayout");
        String path = ReflectionHelpers.getField(videoLayout, "videoPath");
        assertTrue(new File(path).length() > 0);
        // The host's player knows the file by its path; the system gives the player's view its surface.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        TextureView player = ReflectionHelpers.getField(videoLayout, "textureView");
        // The surface, sized 1080 by 1440, is handed over as the system would once the player's
        // view is laid out.
        player.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1440);
        idle(500);
        // The confirm screen's player plays once its view has a surface.
        assertTrue(ReflectionHelpers.<VideoPlayer>getField(videoLayout, "videoRecorder").isPlaying());
    }

    @Test
    public void aVideoStoppedAtOnceIsDropped() {
        launch(new Intent(app, CameraActivity.class));
        controller.getCameraModel().cameraMode.onNext(com.linecorp.sodacam.android.camera.model.CameraModel.CameraMode.VIDEO);

        click(R.id.take_btn_shoot);
        assertTrue(controller.getCameraModel().isVideoRecording);
        // Stopped with only the click's own idle between start and stop.
        click(R.id.take_btn_shoot);

        assertFalse(controller.getCameraModel().isVideoRecording);
        // A recording this short is flagged very short and dropped, with no media row.
        assertTrue(controller.getCameraModel().veryShortVideo);
        assertTrue(mediaRows.isEmpty());
    }

    @Test
    public void aVideoStoppedATenthOfASecondInAfterASavedOneIsDroppedAndTheNextIsSaved() {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));
        controller.getCameraModel().cameraMode.onNext(com.linecorp.sodacam.android.camera.model.CameraModel.CameraMode.VIDEO);
        recordVideo();
        assertEquals(1, mediaRows.size());

        // Stopped a tenth of a second of app time after the start (the tap guard wants real time).
        pauseForTapGuard();
        // performClick is called directly, without the helper's 500 ms idle, so only the 100 ms
        // below pass before the stop.
        activity.findViewById(R.id.take_btn_shoot).performClick();
        idle(100);
        click(R.id.take_btn_shoot);
        assertFalse(controller.getCameraModel().isVideoRecording);
        assertTrue(controller.getCameraModel().veryShortVideo);
        assertEquals(1, mediaRows.size());

        // A recording of normal length after the dropped one is saved again.
        recordVideo();
        assertEquals(2, mediaRows.size());
    }

    @Test
    public void aSecondTapOnTheSelectedMakeupTakesItOffAndAThirdPutsItBack() {
        // A later run, which asks for no more than the camera and storage it holds, so the
        // screen goes on to read its makeup list (on the io thread).
        AppConfig.getInstance().setFirstPermissionRequest(false);
        launch(new Intent(app, CameraActivity.class));
        MakeupViewModel makeups = ViewModelProviders.of(activity).get(MakeupViewModel.class);
        // Waits for the makeup list, read on the io thread, to hold the item with id 3003 used
        // below.
        for (int i = 0; i < 100 && makeups.findItemInCurrentItems(3003) == null; i++) {
            waitForBackground();
            idle(50);
        }
        // Opens the filter group and its makeup tab, where the makeup list is shown.
        click(R.id.take_filters_group_btn);
        click(R.id.makeup_tab_text);
        RecyclerView list = activity.findViewById(R.id.take_makeup_list_view);
        MakeupAdapter adapter = (MakeupAdapter) list.getAdapter();
        int position = adapter.indexOfItem(adapter.findItemById(3003));
        // Scrolled so the row is bound and has a view holder for tapRow.
        list.scrollToPosition(position);
        idle(500);
        KuruRenderChainWrapper chain = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(KuruRenderView.class, renderView(), "getKuruCameraRenderer"), "kuruRenderChainWrapper");

        tapRow(list, position);
        // The first tap selects the makeup and its lip strength of 0.63 reaches the chain.
        assertEquals(0.63f, chain.makeupParam.lip, 0.0001f);

        tapRow(list, position);
        assertEquals(0f, chain.makeupParam.lip, 0f);
        assertEquals(0f, chain.makeupParam.cheek, 0f);
        // Taking the makeup off also sets the lip colour layer id recorded by the chain's shadow
        // to 0.
        assertEquals(0, ShadowKuruRenderChainWrapper.layerIds.get(KuruRenderChainWrapper.MakeupType.LIP_COLOR.ordinal())[0]);

        tapRow(list, position);
        assertEquals(0.63f, chain.makeupParam.lip, 0.0001f);
        // The third tap puts back both lip 0.63 and cheek 0.28.
        assertEquals(0.28f, chain.makeupParam.cheek, 0.0001f);
    }

    @Test
    public void withHighResolutionOnTheCamerasPictureIsSavedAsAJpegWithAMediaRow() throws Exception {
        CameraPrefs.getInstance().setAutoSave(true);
        launch(new Intent(app, CameraActivity.class));
        click(R.id.take_more_btn);
        // The quality switch in the more menu sets the level to high, stored in the prefs.
        click(R.id.quality_radio);
        click(R.id.take_more_btn);
        assertEquals(ImageQualityLevel.HIGH, CameraPrefs.getInstance().getImageQualityLevel());

        click(R.id.take_btn_shoot);
        File photo = waitForPhoto("");

        // A high-quality shot is still written as a JPEG with one media row.
        assertNotNull(decode(photo));
        assertEquals(1, mediaRows.size());
        assertEquals(photo.getPath(), mediaRows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/jpeg", mediaRows.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void upwardDragOnThePreviewRaisesTheBrightness() {
        launch(new Intent(app, CameraActivity.class));

        // One finger moves 300 px up at x 160 over 400 ms.
        swipe(160, 400, 160, 100, 400);

        // An upward drag leaves the model's brightness above 0.
        assertTrue(controller.getCameraModel().brightness > 0);
    }

    @Test
    public void pinchOutZoomsTheCameraIn() {
        // The front camera reports a zoom range of 0 to 30.
        Camera device = Camera.open(1);
        Camera.Parameters parameters = device.getParameters();
        parameters.set("zoom-supported", "true");
        // With zoom support and a maximum of 30 stored on the device, the front camera opened by
        // launch reports this range.
        parameters.set("max-zoom", 30);
        device.setParameters(parameters);
        device.release();
        launch(new Intent(app, CameraActivity.class));

        // Fingers 100 px apart on the line through (160, 235) spread to 400 px.
        pinch(160, 235, 100, 400);

        int zoom = controller.getCameraModel().zoomValue.getValue();
        assertTrue(zoom > 0);
        // The model's zoom value and the platform camera's parameters agree.
        assertEquals(zoom, camera().getParameters().getZoom());
    }

    @Test
    public void aMakeupLinkOnAFirstStartSelectsTheServedMakeupOnceItsListArrives() {
        // Extras as a deep link hands them on: scheme type go, asking for the makeup tab and
        // makeup 41.
        launch(new Intent(app, CameraActivity.class).putExtra("keySchemeType", "go")
                .putExtra("keySchemeParam", "tab=makeup&makeupid=41"));
        MakeupViewModel makeups = ViewModelProviders.of(activity).get(MakeupViewModel.class);

        // Polls until the served makeup list has arrived and makeup 41 is selected.
        StubServerProcess.idleMainUntil(() -> makeups.getSelectedItem().getId() == 41L);
    }

    private void launch(Intent intent) {
        // Robolectric's setup runs create, start, post-create, resume and visible; the idle after
        // runs what they post.
        activityController = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        activity = activityController.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is in the container only after that idle.
        fragment = (CameraTakeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        controller = fragment.getController();
        // The host never gives a TextureView its surface; the test hands one over as the system would.
        renderView().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // Half a second of app time for the camera to open and the preview to start.
        idle(500);
    }

    private CameraRenderView renderView() {
        return activity.findViewById(R.id.take_camera_surface_view);
    }

    private static Bitmap decode(File file) throws java.io.IOException {
        // The whole file is read; decodeByteArray gives null for bytes that are not an image,
        // which the callers' assertNotNull catches.
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private BaseCamera engine() {
        // The controller's private engine, read by reflection.
        return ReflectionHelpers.getField(controller, "cameraEngine");
    }

    private Camera camera() {
        // The cast holds only while the engine is a HardwareCamera1; its platform camera is where
        // the tests read the parameters.
        return ((HardwareCamera1) engine()).camera;
    }

    /**
     * Runs the main and camera threads for ms of app time.
     */
    private void idle(long ms) {
        // For 500 ms this makes ten rounds; each advances the main looper 50 ms of app time, then
        // runs what the camera looper holds.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shadowOf(engine().getCameraLooper()).idle();
            // Read each round, since the field may still be null before the surface arrives.
            RenderThread renderThread = ReflectionHelpers.getField(renderView(), "renderThread");
            // The render looper is drained only while the thread is alive and has a looper;
            // otherwise the round skips it.
            if (renderThread != null && renderThread.isAlive() && renderThread.getLooper() != null) {
                shadowOf(renderThread.getLooper()).idle();
            }
        }
        // A last idle runs what the other loopers posted to the main one at the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Many clicks pass a guard that drops a second tap within 400 ms of real time, the same guard
     * for the whole process, so each click waits that long first.
     */
    private void click(int id) {
        // The view is looked up anew at each click.
        click(activity.findViewById(id));
    }

    private void click(View view) {
        // 450 ms of real time, 50 ms over the 400 ms guard.
        pauseForTapGuard();
        view.performClick();
        // Half a second of app time for what the click starts.
        idle(500);
    }

    private static void pauseForTapGuard() {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            // An interrupt fails the test, since a shorter pause could let the guard drop the
            // click.
            throw new AssertionError(e);
        }
    }

    private void tapPreview(float x, float y) {
        View preview = activity.findViewById(R.id.take_camera_surface_view);
        // Both events share the down time; the up follows 50 ms later at the same point.
        long now = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /**
     * One finger from (x1, y1) to (x2, y2) over ms, in ten moves.
     */
    private void swipe(float x1, float y1, float x2, float y2, long ms) {
        // Half a second of app time after the last move, for the gesture's effect to reach the
        // model.
        CameraUiFixture.swipe(renderView(), x1, y1, x2, y2, ms);
        idle(500);
    }

    /**
     * Two fingers on a vertical line through (x, y) move apart from startGap to endGap.
     */
    private void pinch(float x, float y, float startGap, float endGap) {
        View preview = renderView();
        long down = SystemClock.uptimeMillis();
        // Pointer index 1 shifted into the action's index bits, so the pointer down and up events
        // name the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        preview.dispatchTouchEvent(fingers(down, down, MotionEvent.ACTION_DOWN, 1, x, y, startGap));
        preview.dispatchTouchEvent(fingers(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, x, y, startGap));
        // Ten moves 20 ms apart with a linearly growing gap: from 100 to 400 it is 130, 160, ...
        // up to 400.
        for (int i = 1; i <= 10; i++) {
            preview.dispatchTouchEvent(fingers(down, down + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, x, y,
                    startGap + (endGap - startGap) * i / 10));
        }
        // The second finger lifts at 230 ms, the first 10 ms later.
        preview.dispatchTouchEvent(fingers(down, down + 230, MotionEvent.ACTION_POINTER_UP | second, 2, x, y, endGap));
        preview.dispatchTouchEvent(fingers(down, down + 240, MotionEvent.ACTION_UP, 1, x, y, endGap));
        idle(500);
    }

    /**
     * Builds a touch event of count fingers on the vertical line at x; with one finger only the
     * upper position is used.
     */
    private static MotionEvent fingers(long down, long time, int action, int count, float x, float y, float gap) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            // The first finger sits above the centre and the second below: for y 235 and gap 100,
            // at 185 and 285.
            coords[i].y = i == 0 ? y - gap / 2 : y + gap / 2;
        }
        // Meta state 0, x and y precision 1, device 0, edge flags 0, touchscreen source and flags
        // 0.
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Under load the shot may come after the click's idle time; the model's flag is set on the
     * background thread before the layer shows on the main one, so this waits for the layer.
     */
    private CameraTakeConfirmLayer waitForConfirmScreen() {
        CameraTakeConfirmLayer confirmLayout = ReflectionHelpers.getField(fragment, "confirmLayout");
        // Up to 100 rounds of 20 ms real and 50 ms app time; the layer is returned even if it
        // never shows, and the callers' checks then fail.
        for (int i = 0; i < 100 && !confirmLayout.isConfirmVisible(); i++) {
            waitForBackground();
            idle(50);
        }
        return confirmLayout;
    }

    /**
     * Real time for the app's own threads: the background dispatcher that writes photos and the
     * renderer.
     */
    private static void waitForBackground() {
        try {
            // Sleeping lets the app's own threads move on while the main thread waits.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The photo is written on a background dispatcher; this waits until the model names a new file.
     */
    private File waitForPhoto(String previous) {
        // Up to 200 rounds, about 10 s of app time, until the model's taken file name differs from
        // previous.
        for (int i = 0; i < 200 && previous.equals(controller.getCameraModel().getTakenFileName()); i++) {
            waitForBackground();
            idle(50);
        }
        // If no new name came, the old name's file is returned and the callers' checks fail on it.
        return new File(controller.getCameraModel().getTakenFileName());
    }

    /**
     * The list's row at position is looked up at each tap, as a redrawn list binds its rows anew.
     */
    private void tapRow(RecyclerView list, int position) {
        // The click helper's guard pause and idle apply to each row tap.
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.make_up_item_view));
    }

    /**
     * Records about four seconds and stops, then waits for the saved video's row.
     */
    private void recordVideo() {
        // The row count before recording, so the wait below ends on the next row whatever rows
        // earlier recordings left.
        int rows = mediaRows.size();
        click(R.id.take_btn_shoot);
        // The first shutter click must start recording.
        assertTrue(controller.getCameraModel().isVideoRecording);
        // About four seconds: 40 rounds of 100 ms of app time, with real-time sleeps between.
        for (int i = 0; i < 40; i++) {
            waitForBackground();
            idle(100);
        }
        click(R.id.take_btn_shoot);
        // Up to 100 rounds for one more row; the callers check the count.
        for (int i = 0; i < 100 && mediaRows.size() == rows; i++) {
            waitForBackground();
            idle(50);
        }
    }
}
