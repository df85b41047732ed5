/*
 * Drives one camera screen: opening the camera, retrying failed opens and releasing it, taking
 * photos with an optional countdown, a front-camera screen torch and burst shots, recording video,
 * and sending each captured picture either to an automatic save or to a confirm screen. A
 * BaseCamera engine created in initController does the hardware work, CameraTakeLayer and
 * FocusIndicator show the results, and CameraEventController is told of each state change so the
 * UI can follow. CameraModel holds the shared state, and many methods here read and write its
 * flags, such as cameraOpened, focusStatus, takeTimerCount, isVideoRecording and lockSwipe. After
 * the constructor, call setTakeLayer, setCaptureCallback and initController and set
 * permissionChecker before opening the camera or calling onResume, because those fields are used
 * without null checks. Delayed work runs through Handlers: countdown ticks, the delayed torch
 * shot, the focus timeout and open retries.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.FlashType;
import com.linecorp.sodacam.android.camera.model.ImageQualityLevel;
import com.linecorp.sodacam.android.camera.model.TimerType;
import com.linecorp.sodacam.android.camera.record.model.VideoModel;
import com.linecorp.sodacam.android.camera.utils.ExifInfo;
import com.linecorp.sodacam.android.camera.view.FocusIndicator;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.CameraFilterViewModel;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.makeup.MakeupViewModel;
import com.linecorp.sodacam.android.style.StyleViewModel;
import com.linecorp.sodacam.android.utils.ActionDialog;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.MediaFileUtils;
import com.linecorp.sodacam.android.utils.OrientationMonitor;
import com.linecorp.sodacam.android.utils.PerformanceChecker;
import com.linecorp.sodacam.android.utils.SaveUtils;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.concurrent.CallbackAsyncTask;
import com.linecorp.sodacam.android.utils.concurrent.ThrowingTask;
import com.snowcorp.sodacn.android.R;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CameraController {
    //region Internal
    protected static final Logger logger = LoggerHolder.CAMERA;

    /**
     * Number of failed opens that still get a retry. openRetryCount is compared with a
     * post-increment, so with the counter at 4 a failure still retries and leaves it at 5, and the
     * next failure takes the error-dialog path.
     */
    private static int maxOpenRetries = 5;
    public final Activity activity;
    /**
     * Public so other code can tie its subscriptions to this controller; dispose clears it.
     */
    public final CompositeDisposable disposeBag = new CompositeDisposable();
    public final BurstShotController burstShotController;
    public PermissionRequester permissionChecker;
    private final CameraModel cameraModel;
    private final OrientationMonitor orientationListener;
    private final LocationController locationProvider;
    private final VideoRecorder videoRecordingController;
    BaseCamera cameraEngine;
    CameraTakeLayer takeLayer;
    FocusIndicator cameraView;
    /**
     * Subscriptions made in the constructor; dispose disposes each one.
     */
    private ArrayList<Disposable> disposables = new ArrayList<>();
    /**
     * Pending open task; releaseCamera cancels and clears it when it is set. Declared volatile so
     * a write on one thread is seen on the others.
     */
    private volatile CallbackAsyncTask cameraHandle = null;
    /**
     * Registered with the event controller in initController. When the aspect ratio changes with
     * the camera open, the preview is restarted in place; otherwise the camera is opened with the
     * current id.
     */
    private AspectRatioListener cameraListener = new AspectRatioListener() {
        @Override
        public void onChanged() {
            if (cameraModel.cameraOpened) {
                restartPreview();
                cameraEngine.refreshPreview();
                // For the front camera the hardware flash is not set and only the UI is told; the
                // back camera gets the model's flash type.
                if(isFrontCamera()){
                    eventController.onFlashTypeChanged();
                }else {
                    FlashType flashType = cameraModel.getFlashType();
                    cameraEngine.setFlashType(flashType);
                }
            } else {
                openCamera(getCameraId());
            }
        }
    };
    /**
     * While true, startTakeWithTimer and runAutoFocus refuse to act. Change it only through
     * setPreventingClick so the blocking overlay view stays in step.
     */
    private boolean preventingClick;
    /**
     * The delayed front-torch shot posted by takePictureAfterFlash, kept so onPause can remove it
     * before the 300 ms pass.
     */
    private Runnable pendingTakeAction;
    private MakeupViewModel makeupViewModel;
    private CameraFilterViewModel filterViewModel;

    /**
     * The activity must be a FragmentActivity: the view models at the end are fetched with that
     * cast, which throws otherwise. The shared EventBus instance is cleared before the album is
     * loaded.
     */
    public CameraController(Activity act, CameraModel model, VideoRecorder recorder) {
        activity = act;
        cameraModel = model;
        videoRecordingController = recorder;
        eventController = new CameraEventController(activity, this, cameraModel);
        burstShotController = new BurstShotController();
        EventBus.getInstance().clear();
        EventBus.getInstance().loadAlbum(null, "All Photos", false);
        // Each album-loaded event sets the current position back to 0. The subscription is kept in
        // disposables so dispose can end it.
        Disposable albumDisposable = EventBus.getInstance().albumLoaded().subscribe((Consumer<EventBus.AlbumEvent>) item -> {
            EventBus.getInstance().setCurrentPosition(0);
        });
        disposables.add(albumDisposable);

        // The UI rotation is stored in the model before the event controller is notified, so
        // handlers of onUiOrientationChanged read the new value.
        orientationListener = new OrientationMonitor(activity, new OrientationMonitor.OrientationCallback() {
            @Override
            public void onRotationChanged(int uiOrientation) {
                cameraModel.uiOrientation = uiOrientation;
                eventController.onUiOrientationChanged();
            }
        });

        locationProvider = new LocationController(SodaApplication.getAppContext());

        // Each recorder callback hands its work to BackgroundTask.execute instead of running it
        // inline on the thread that called it.
        videoRecordingController.setListener(new VideoRecorder.RecordListener() {
            // Marks recording as running in the model and tells the UI that recording started.
            @Override
            public void onComplete() {
                BackgroundTask.execute(new ThrowingTask() {
                    @Override
                    public void executeTask() throws Exception {
                        cameraModel.isVideoRecording = true;
                        eventController.onVideoRecordStarted();
                    }
                });
            }

            // Builds a non-cancelable alert whose only button reports a finished recording with no
            // model, then drops the current recording through cancelVideoRecording, which acts
            // only while isVideoRecording is true.
            @Override
            public void onError() {
                BackgroundTask.execute(new ThrowingTask() {
                    @Override
                    public void executeTask() throws Exception {
                        ActionDialog.ActionDialogBuilder actionDialogBuilder = new ActionDialog.ActionDialogBuilder(activity);
                        actionDialogBuilder.setMessageRes(R.string.common_alert_savevideofailed);
                        actionDialogBuilder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
                            eventController.onVideoRecordFinished(null);
                        });
                        actionDialogBuilder.setCancelable(false);
                        actionDialogBuilder.create();
                        CameraController.this.cancelVideoRecording();
                    }
                });
            }

            // Unlocks swiping, refreshes the preview and reports a stop with no result (false).
            // The orientation call with false is queued as a separate task after that.
            @Override
            public void onCancel() {
                BackgroundTask.execute(new ThrowingTask() {
                    @Override
                    public void executeTask() throws Exception {
                        cameraModel.isVideoRecording = false;
                        cameraModel.lockSwipe = false;
                        cameraEngine.refreshPreview();
                        eventController.onVideoRecordStopped(false);
                        BackgroundTask.execute(new ThrowingTask() {
                            @Override
                            public void executeTask() throws Exception {
                                DeviceUtils.setUnspecifiedOrientation(activity, false);
                            }
                        });
                    }
                });
            }

            // The duration is stored in the model before the UI is told, so onVideoTimeChanged
            // handlers can read it from either place.
            @Override
            public void onProgress(final long duration) {
                BackgroundTask.execute(new ThrowingTask() {
                    @Override
                    public void executeTask() throws Exception {
                        cameraModel.videoTime = duration;
                        eventController.onVideoTimeChanged(duration);
                    }
                });
            }

            // Same stop steps as onCancel, but reported as successful (true). The file is moved to
            // a new video path only when auto-save is on and the screen is not paused; otherwise
            // only onVideoRecordFinished runs.
            @Override
            public void onFinish(String filePath, VideoModel model) {
                BackgroundTask.execute(new ThrowingTask() {
                    @Override
                    public void executeTask() throws Exception {
                        cameraModel.isVideoRecording = false;
                        cameraModel.lockSwipe = false;
                        cameraEngine.refreshPreview();
                        eventController.onVideoRecordStopped(true);
                        BackgroundTask.execute(new ThrowingTask() {
                            @Override
                            public void executeTask() throws Exception {
                                DeviceUtils.setUnspecifiedOrientation(activity, false);
                            }
                        });
                        if (CameraPrefs.getInstance().isAutoSave() && !cameraModel.onPause) {
                            String filePathNew = SaveUtils.newVideoPath();
                            File newFilePath = new File(filePath);
                            try {
                                if (!newFilePath.renameTo(new File(filePathNew))) {
                                    // A move across storages fails; copy instead, and keep the
                                    // clip where it is only when that fails too.
                                    if (FileUtils.copy(newFilePath, filePathNew)) {
                                        newFilePath.delete();
                                    } else {
                                        // Both the move and the copy failed, so the clip is
                                        // registered at its recorded path.
                                        filePathNew = filePath;
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception during the move or copy also falls back to the
                                // recorded path.
                                filePathNew = filePath;
                            }
                            // Hands the final path to MediaFileUtils.saveVideo with the location
                            // captured when recording began and the summed clip duration.
                            MediaFileUtils.saveVideo(filePathNew, 0, cameraModel.location, model.getClipDurationSum());
                            cameraModel.setTakenFileName(filePathNew);
                            eventController.onVideoSaved();
                        }
                        // Runs whether or not the clip was auto-saved, and passes the recorder's
                        // current video model.
                        eventController.onVideoRecordFinished(videoRecordingController.getVideoModel());
                    }
                });
            }
        });

        // Fetched through ViewModelProviders for this activity, so any other caller using the same
        // activity gets the same instances.
        makeupViewModel = ViewModelProviders.of((FragmentActivity) activity).get(MakeupViewModel.class);
        StyleViewModel styleViewModel = ViewModelProviders.of((FragmentActivity) activity).get(StyleViewModel.class);
        filterViewModel = ViewModelProviders.of((FragmentActivity) activity).get(CameraFilterViewModel.class);
    }

    /**
     * Shared by startVideoRecord and the last countdown tick. It sets up the model for a new
     * recording (swipe locked, location captured when enabled, device orientation stored) and then
     * starts the recorder with that orientation. The orientation call with true here is undone
     * with false when recording stops or is cancelled.
     */
    private void beginVideoRecording() {
        DeviceUtils.setUnspecifiedOrientation(activity, true);
        cameraModel.lockSwipe = true;
        cameraModel.veryShortVideo = false;

        // Location is read once per recording. With location off, any older value is cleared so it
        // is not saved with this clip.
        if (AppConfig.getInstance().isLocationOn()) {
            cameraModel.location = locationProvider.getLocation();
        } else {
            cameraModel.location = null;
        }

        cameraModel.takenAngle = 0;
        cameraModel.isVideoRecording = true;
        int deviceOrientation = orientationListener.getOrientation();
        cameraModel.setDeviceOrientation(deviceOrientation);

        videoRecordingController.startRecording(deviceOrientation);
    }

    /**
     * Returns false when no picture is started now, either because the camera is closed or because
     * a burst was started instead. Returns true once takePictureInternal has run, even if that
     * call stopped early because the preview was not ready.
     */
    private boolean takePhoto() {
        if (!cameraModel.cameraOpened) {
            return false;
        }

        cameraModel.takenAngle = 0;
        int deviceOrientation = orientationListener.getOrientation();
        cameraModel.setDeviceOrientation(deviceOrientation);

        if (AppConfig.getInstance().isLocationOn()) {
            cameraModel.location = locationProvider.getLocation();
        } else {
            cameraModel.location = null;
        }

        // First shot of a burst that has not started: the taking state is raised. With no timer,
        // the burst controller is started with startTakeWithTimer as its action. With a timer, the
        // code falls through and shoots now.
        if (burstShotController.isBurstMode() && burstShotController.getCurrentIndex() == 0 && !burstShotController.isStarted()) {
            burstShotController.getTakingState().setValue(true);
            if (cameraModel.getTimerType() == TimerType.OFF) {
                burstShotController.start(this::startTakeWithTimer);
                return false;
            }
        }

        // Clicks stay blocked until restartPreview, a dropped picture or an error clears the flag.
        setPreventingClick(true);
        if (cameraModel.focusMode == CameraModel.FocusMode.MANUAL) {
            takePictureInternal();
        } else {
            if (cameraModel.focusStatus != CameraModel.FocusStatus.FOCUS_SUCCESS && (getHardwareFeatures() == null || getHardwareFeatures().autoFocusAvailable)) {
                cameraModel.takeAfterAutoFocus = true;

                takePictureInternal();
            } else {
                takePictureInternal();
            }
        }

        return true;
    }

    /**
     * Decides how the shot is taken. The camera's own picture path is used only when the quality
     * level allows the take callback, low pictures are not forced, and no selected filter, makeup
     * item or style asks for screen capture. Any one of those switches to the preview-frame path.
     */
    private void takePictureInternal() {
        // With no running preview there is nothing to shoot; the capture state is reset so the UI
        // and preview recover.
        if (!cameraEngine.isReadyToPreview()) {
            logger.info("===takePictureWithException : isReadyToPreview is false. === ");
            resetCaptureState();
            return;
        }

        logger.info("=== takePicture ===");

        // Starts the timing; handleCapturedImage adds laps to the same profiler.
        cameraModel.profiler.start();

        try {
            // Focus state is reset before shooting, so the next shot does not count on this focus
            // unless focusing runs again.
            cameraModel.takeAfterAutoFocus = false;
            cameraModel.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
            cameraView.reset();

            setPreventingClick(true);
            ImageQualityLevel qualityLevel = CameraPrefs.getInstance().getImageQualityLevel();
            logger.debug(" qualityLevel.useTakeCallback  : " + qualityLevel.useTakeCallback
                    + "CameraPreference.instance().isMustLowPicture() : " + CameraPrefs.getInstance().isMustLowPicture());
            boolean rotatePreview = false;
            // The checks run in order: filter, then makeup, then style. Each later check runs only
            // while rotatePreview is still false, so the first one that asks for screen capture
            // decides.
            if (filterViewModel.getSelectedSodaFilterModel() != null && filterViewModel.getSelectedSodaFilterModel().filterItemInfo != null) {
                rotatePreview = filterViewModel.getSelectedSodaFilterModel().filterItemInfo.getScreenCaptureMode();
            }
            if (!rotatePreview && makeupViewModel.getSelectedItem() != null) {
                rotatePreview = makeupViewModel.getSelectedItem().isScreenCapture();
            }
            if (!rotatePreview) {
                // The style model is fetched again here instead of being kept in a field; for the
                // same activity the provider returns the same instance.
                StyleViewModel styleViewModel = ViewModelProviders.of((FragmentActivity) activity).get(StyleViewModel.class);
                if (styleViewModel.getSelectedItem() != null) {
                    rotatePreview = styleViewModel.getSelectedItem().screenCaptureMode();
                }
            }
            if (qualityLevel.useTakeCallback && !CameraPrefs.getInstance().isMustLowPicture() && !rotatePreview) {
                cameraEngine.takePicture();
                // During a burst the controls are disabled between camera shots.
                if (burstShotController.isStarted()) {
                    eventController.setControlsEnabled(false);
                }
            } else {
                // capture the rendered preview frame instead of a camera picture
                cameraModel.setTakeOrientation(0);
                // Together with the take orientation of 0 set just above, the frame path uses an
                // empty ExifInfo, then shows the shutter effect and disables the controls.
                cameraModel.exifInfo = new ExifInfo();

                cameraModel.capturePreviewFrame = true;

                takeLayer.flashShutterEffect();
                eventController.setControlsEnabled(false);
            }
        } catch (Exception e) {
            // Any failure gives clicks back and resets the capture state, which also restarts the
            // preview.
            logger.error("cannot_connect_camera : takePictureInternal", e);
            setPreventingClick(false);
            resetCaptureState();
        }
    }

    /**
     * Returns true when takePhoto ran now and false when the shot was deferred. With the front
     * camera and flash ON, the first call turns on the screen torch and posts the shot 300 ms
     * later, so the picture is taken with the torch already showing. A call made while the torch
     * is already visible shoots at once.
     */
    private boolean takePictureAfterFlash() {
        // Read before shooting so the logged filter values match the state at the moment of the
        // request.
        boolean isFilterActive = takeLayer.getRenderView().isFilterActive();
        int filterIndex = takeLayer.getRenderView().getTapTriggerIdx();

        // front camera with flash on: light the screen torch first and shoot a little later
        if (isFrontCamera() && cameraModel.getFlashType() == FlashType.ON && !takeLayer.isTorchVisible()) {
            takeLayer.setTorch(true);
            Runnable action = () -> {
                if (takePhoto()) {
                    // A take is logged only while no burst is in progress. In burst mode every
                    // shot also logs a burst event.
                    if (!burstShotController.isInProgress()) {
                        CameraStateLogger.logCameraState(cameraModel, "camera", "take", "done", null, false, isFilterActive, filterIndex, burstShotController.getBurstType(), activity);
                    }
                    if (burstShotController.isBurstMode()) {
                        AnalyticsTracker.logEvent("camera", "take", "burst", null);
                    }
                }
            };
            // Kept so onPause can remove this shot before it fires.
            pendingTakeAction = action;
            BackgroundTask.handler.postDelayed(action, 300);

            return false;
        } else {
            if (takePhoto()) {
                if (!burstShotController.isInProgress()) {
                    CameraStateLogger.logCameraState(cameraModel, "camera", "take", "done", null, false, isFilterActive, filterIndex, burstShotController.getBurstType(), activity);
                }
                if (burstShotController.isBurstMode()) {
                    AnalyticsTracker.logEvent("camera", "take", "burst", null);
                }
            }
            return true;
        }
    }

    /**
     * Does nothing once RECORD_AUDIO is granted. On a denied result, PermissionHelper is given a
     * call back to this same method, so a denial can lead to another request.
     */
    private void requestAudioPermission() {
        if (!permissionChecker.isGranted(Manifest.permission.RECORD_AUDIO)) {
            permissionChecker.request(Manifest.permission.RECORD_AUDIO)
                    .subscribe((Consumer<PermissionResult>) result -> {
                        if (!result.granted) {
                            PermissionHelper.requestPermission(activity, Manifest.permission.RECORD_AUDIO, result.shouldShowRationale, () -> requestAudioPermission());
                        }
                    });
        }
    }
    //endregion

    //region External
    public CameraEventController getEventController() {
        return eventController;
    }

    /**
     * Assigned once in the constructor and used throughout; it is declared here, after its getter.
     */
    private CameraEventController eventController;

    /**
     * Delegates to the engine. Callers here treat a null result as unknown features.
     */
    public CameraCapabilities getHardwareFeatures() {
        return cameraEngine.getHardwareFeatures();
    }

    public CameraModel getCameraModel() {
        return cameraModel;
    }

    public boolean isPreventingClick() {
        return preventingClick;
    }

    /**
     * Creates the engine and wires its open, focus and zoom streams. Call it after construction
     * and after setTakeLayer and setCaptureCallback, because the open and focus handlers use
     * takeLayer and cameraView.
     */
    public void initController() {
        cameraEngine = new HardwareCamera1(activity, this);
        // Registers a CameraCallback that overrides nothing.
        CameraCallbackRegistry.getInstance().setCallback(new CameraCallback() {
        });

        // Open results are observed on the main thread, because the handlers touch views and build
        // dialogs.
        cameraEngine.openResult.observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
            if (success) {
                SodaApplication.tracer.mark("CameraTakeFragment.onCameraOpenSuccessed");
                // When this check on the activity passes, the camera is released instead of being
                // marked open. Otherwise the model is updated before any listener is told.
                if (androidx.core.app.b.b(activity)) {
                    releaseCamera();
                } else {
                    cameraModel.cameraOpened = true;
                    cameraModel.isFrontCamera = isFrontCamera();

                    cameraEngine.refreshPreview();

                    // The render view's viewport width and height go to the engine after the
                    // preview refresh.
                    Rect viewPort = takeLayer.getRenderView().getViewPortRect();
                    cameraEngine.setViewPortSize(viewPort.width(), viewPort.height());
                    takeLayer.hideLoading();
                    eventController.onCameraOpened();
                    eventController.onCameraInitialized();
                    // Zoom restarts at 0 after every successful open; the zoom subscription below
                    // applies it to the engine.
                    cameraModel.zoomValue.onNext(0);
                    // Only the back camera gets the saved flash type applied to the hardware.
                    if (!cameraModel.isFrontCamera) {
                        FlashType flashType = cameraModel.getFlashType();
                        cameraEngine.setFlashType(flashType);
                    }
                }
            } else {
                // A failure is retried after 1000 ms through a Handler on the current thread,
                // unless the check on the activity passes, in which case only a warning is logged.
                // Once openRetryCount has reached maxOpenRetries, the camera is released and a
                // non-cancelable alert is built.
                if (openRetryCount++ < maxOpenRetries) {
                    if (androidx.core.app.b.b(activity)) {
                        logger.warn("onCameraOpenError: finished " + activity);
                    } else {
                        logger.warn("onCameraOpenError retryCount : " + openRetryCount);
                        new Handler().postDelayed(new RetryOpenCameraRunnable(this), 1000);
                    }
                } else {
                    takeLayer.hideLoading();
                    releaseCamera();
                    logger.error("onCameraOpenError releaseCamera");
                    ActionDialog.ActionDialogBuilder actionDialogBuilder = new ActionDialog.ActionDialogBuilder(activity);
                    actionDialogBuilder.setMessageRes(R.string.common_alert_notusecamera);
                    actionDialogBuilder.setPositiveButton(R.string.common_ok, new CameraErrorClickListener(this));
                    actionDialogBuilder.setCancelable(false);
                    actionDialogBuilder.create();
                }
            }
            // The focus indicator is reset after every open result, success or failure.
            cameraView.reset();
        });
        // The first listener sets focus to FOCUS_SUCCESS, or to MOVING when isUnderTestSiteMaster
        // is true. The second marks focus finished, removes the 2000 ms timeout posted by
        // runAutoFocus and stores the outcome. Without that removal, the timeout would later
        // overwrite a success with FOCUS_FAILED.
        cameraEngine.setFocusListeners((isUnderTestSiteMaster) -> {
            if (!isUnderTestSiteMaster) {
                cameraModel.focusStatus = CameraModel.FocusStatus.FOCUS_SUCCESS;
            } else {
                cameraModel.focusStatus = CameraModel.FocusStatus.MOVING;
            }
        }, (success) -> {
            cameraEngine.setFocusFinished(true);

            mainHandler.removeCallbacks(autoFocusTimeoutTask);

            if (getHardwareFeatures() != null && getHardwareFeatures().autoFocusAvailable) {
                BackgroundTask.execute(new AutoFocusFinishedTask(this));
            }
            cameraModel.focusStatus = success ? CameraModel.FocusStatus.FOCUS_SUCCESS : CameraModel.FocusStatus.FOCUS_FAILED;
        });

        eventController.setAspectRatioListener(cameraListener);
        // Zoom values outside 0 to maxZoomValue inclusive are dropped. With a maximum of 30, a
        // value of 30 is applied, while 31 or -1 is ignored.
        cameraModel.zoomValue.hide().subscribe(zoom -> {
            if (zoom >= 0 && zoom <= cameraModel.maxZoomValue.getValue()) {
                cameraEngine.setZoom(zoom);
            }
        });
    }

    public boolean isFrontCamera() {
        return cameraEngine.isFrontCamera();
    }

    /**
     * Only the hardware is switched off; the model keeps its flash type. A later setFlashType with
     * that same type therefore returns early.
     */
    public void turnOffFlash() {
        cameraEngine.setFlashType(FlashType.OFF);
        eventController.onFlashTypeChanged();
    }

    /**
     * Also works before initController, because the engine is null-checked.
     * CompositeDisposable.clear disposes what the bag holds and leaves the bag usable.
     */
    public void dispose() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposeBag.clear();
        if (cameraEngine != null) {
            cameraEngine.quit();
        }
    }

    /**
     * Order: the engine is paused and sensors are stopped first. Then an active recording is
     * stopped (and saved if long enough), the countdown and burst are cancelled, a pending torch
     * shot is removed, and the screen torch goes off last.
     */
    public void onPause() {
        logger.error("CameraController : onPause ");
        cameraEngine.setPaused(true);
        orientationListener.disable();
        locationProvider.stop();

        if (cameraModel.isVideoRecording) {
            stopVideoRecord();
        }

        if (cameraModel.takeTimerCount > 0) {
            cancelTakeTimer();
        }

        this.burstShotController.cancel();

        if (pendingTakeAction != null) {
            BackgroundTask.handler.removeCallbacks(pendingTakeAction);
            pendingTakeAction = null;
        }

        takeLayer.setTorch(false);
    }

    /**
     * Location updates restart only with fine-location permission. cancelTakeTimer also re-enables
     * the controls and unlocks swiping, clearing any countdown left from before the pause.
     */
    public void onResume() {
        cameraEngine.setPaused(false);
        orientationListener.enable();
        if (permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationProvider.start();
        }
        cancelTakeTimer();
    }

    /**
     * The open task is cancelled first. The event controller is told before cameraOpened turns
     * false, and focus is left at FOCUS_FAILED so a later shot does not count on an old focus.
     */
    public void releaseCamera() {
        logger.info("=== releaseCamera reserved");
        if (cameraHandle != null) {
            try {
                // If cancel throws, the exception is logged and the release continues; in that
                // case the reference stays set.
                cameraHandle.cancel(true);
                cameraHandle = null;
            } catch (Exception e) {
                logger.error(e);
            }
        }
        cameraView.reset();
        eventController.onCameraReleased();
        cameraModel.cameraOpened = false;
        cameraEngine.release();

        cameraModel.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
    }

    /**
     * Returns the screen to live preview after an aborted shot: the burst and any pending picture
     * are cancelled, focus is marked finished, and the preview is stopped with its renderer
     * hidden, then restarted. restartPreview also clears preventingClick.
     */
    public void resetCaptureState() {
        this.burstShotController.cancel();
        cameraEngine.cancelTakePicture();
        cameraEngine.setFocusFinished(true);
        takeLayer.hideLoading();
        resetCameraUi();
        restartPreview();
    }

    /**
     * Chooses the picture size for the current ratio; runs on the camera thread right before the
     * camera takes the picture.
     */
    void prepareCapture() {
        cameraEngine.updatePictureSize();
    }

    /**
     * A picture that arrives after the screen was paused is dropped.
     */
    boolean shouldSkipCapture() {
        return cameraModel.onPause;
    }

    /**
     * The camera's picture arrived (true) or was dropped (false); a dropped one gives the controls
     * back.
     */
    void notifyPictureTaken(boolean taken) {
        // A picture that arrived only triggers the shutter effect here. A dropped picture also
        // cancels the burst, besides lifting the click block and enabling the controls.
        if (taken) {
            takeLayer.flashShutterEffect();
        } else {
            burstShotController.cancel();
            setPreventingClick(false);
            eventController.setControlsEnabled(true);
        }
    }

    /**
     * The video confirm screen was closed: the preview it stopped runs again.
     */
    public void onConfirmDone() {
        restartPreview();
    }

    /**
     * The first callback shows the renderer when the engine reports previewing; the second hands
     * each preview frame to the take layer. preventingClick is cleared at once, without waiting
     * for either callback.
     */
    public void restartPreview() {
        float brightness = cameraModel.brightness;

        cameraEngine.restartPreview(
                (isPreviewing) -> takeLayer.showRenderer(),
                frame -> takeLayer.setPreviewData(frame)
        );

        setPreventingClick(false);
    }

    /**
     * Works as a toggle. Returns false when recording cannot start (photo-only support, no audio
     * permission, under 300 MB free) or when a video countdown was started or cancelled. Returns
     * true when a recording was stopped or started.
     */
    public boolean startVideoRecord() {
        // The permission is requested before the check below, which reads the permission state at
        // this moment.
        requestAudioPermission();

        boolean ready = cameraModel.supported != CameraModel.Supported.PHOTO_ONLY
                && permissionChecker.isGranted(Manifest.permission.RECORD_AUDIO);

        if (!ready) {
            return false;
        }

        // Video needs 300 MB free, while a photo in startTakeWithTimer needs 10 MB.
        if (DeviceUtils.getAvailableStorageMb() < 300.0f) {
            ActionDialog.ActionDialogBuilder actionDialogBuilder = new ActionDialog.ActionDialogBuilder(activity);
            actionDialogBuilder.setMessageRes(R.string.common_alert_inavailetousecamerabecauseofstorage);
            actionDialogBuilder.setPositiveButton(R.string.common_ok, new StorageAlertClickListener(this));
            actionDialogBuilder.setCancelable(false);
            actionDialogBuilder.create();
            return false;
        }

        if (FeatureFlag.getEnabled()) {
            logger.debug("startVideoRecord");
        }

        // An active recording, or clips already held by the recorder, make this call stop instead
        // of start.
        if (cameraModel.isVideoRecording || videoRecordingController.hasClips()) {
            stopVideoRecord();
        } else {
            // The selected filter is saved to preferences at the start of each recording.
            CameraPrefs.getInstance().setSelectedFilter(filterViewModel.getSelectedSodaFilterModel());
            if (cameraModel.cameraMode.getValue() == CameraModel.CameraMode.VIDEO) {
                if (cameraModel.getTimerType() != TimerType.OFF) {
                    if (cameraModel.takeTimerCount > 0) {
                        cancelTakeTimer();
                    } else {
                        // The count starts at the timer's seconds and the first tick comes one
                        // second later; TakeTimerRunnable counts it down to the recording.
                        cameraModel.takeTimerCount = cameraModel.getTimerType().second;
                        eventController.onTimerStarted();
                        eventController.onTimerCountChanged(cameraModel.takeTimerCount);

                        takeTimerTask.setMode(CameraModel.CameraMode.VIDEO);
                        BackgroundTask.handler.postDelayed(takeTimerTask, 1 * 1000);
                    }

                    return false;
                } else {
                    beginVideoRecording();

                    return true;
                }
            } else {
                beginVideoRecording();
            }
        }

        return true;
    }

    /**
     * Stops the engine preview and hides the renderer; restartPreview brings both back.
     */
    public void resetCameraUi() {
        cameraEngine.stopPreview();
        takeLayer.hideRenderer();
    }

    /**
     * With a countdown still running, the countdown is cancelled. With the timer on and no
     * countdown running, the controls are disabled while the stop is handled.
     */
    public void stopVideoRecord() {
        if (FeatureFlag.getEnabled()) {
            logger.debug("stopVideoRecord");
        }

        if (cameraModel.getTimerType() != TimerType.OFF) {
            if (cameraModel.takeTimerCount > 0) {
                cancelTakeTimer();
            } else {
                eventController.setControlsEnabled(false);
            }
        }

        boolean isFilterActive = takeLayer.getRenderView().isFilterActive();
        int filterIndex = takeLayer.getRenderView().getTapTriggerIdx();

        // Recordings with a total duration above 500 in the video model's units are saved; shorter
        // ones are dropped through cancelVideoRecording, which acts only while isVideoRecording is
        // true.
        if (videoRecordingController.hasClips()) {
            if (videoRecordingController.getVideoModel().getTotalDuration() > 500) {
                cameraModel.veryShortVideo = false;
                videoRecordingController.requestSave();
                if (FeatureFlag.getEnabled()) {
                    logger.debug("call stop");
                }

                // With auto-save on and the screen active, the shutter effect shows and a save is
                // logged right after requestSave.
                if (CameraPrefs.getInstance().isAutoSave() && !cameraModel.onPause) {
                    takeLayer.flashShutterEffect();

                    CameraStateLogger.logCameraState(cameraModel, "camera", "save", "done", null, true, isFilterActive, filterIndex, null, activity);
                }
            } else {
                if (FeatureFlag.getEnabled()) {
                    logger.debug("call cancelForce before");
                }
                cancelVideoRecording();
            }
        }

        // A take is logged on every call, whether or not anything was recorded.
        CameraStateLogger.logCameraState(cameraModel, "camera", "take", "done", null, true, isFilterActive, filterIndex, null, activity);
    }

    /**
     * For the manufacturer string tested below, compared in lower case, the code swaps directly
     * between the front and back ids. Elsewhere the ids are cycled: with two cameras and id 1 in
     * use, the next id is 2, which is not below the count, so it wraps to 0.
     */
    public void switchCamera() {
        if (!cameraEngine.canSwitchCamera()) {
            logger.error("CameraController.switchCamera : canSwitchCamera is false ");
            return;
        }

        int nextCameraId;
        if (android.os.Build.MANUFACTURER.toLowerCase().equals("samsung")) {
            nextCameraId = isFrontCamera() ? CameraUtils.getBackCameraId() : CameraUtils.getFrontCameraId();
        } else {
            nextCameraId = cameraEngine.getCameraId() + 1;
            // The camera count is cached in CameraCapabilities.instanceCount the first time it is
            // needed and read from there afterward.
            if (CameraCapabilities.instanceCount <= 0) {
                CameraCapabilities.instanceCount = Camera.getNumberOfCameras();
            }
            if (nextCameraId >= CameraCapabilities.instanceCount) {
                nextCameraId = 0;
            }
        }

        // The choice is saved before opening, so it is kept even if the open fails.
        CameraPrefs.getInstance().setCameraId(nextCameraId);
        openCamera(nextCameraId);
    }

    /**
     * Entry for the shutter and also the action given to the burst controller. Returns false while
     * clicks are blocked, when a running countdown is cancelled and when a countdown is started.
     * Returns true after the low-storage alert. Otherwise it returns what takePictureAfterFlash
     * returns.
     */
    public boolean startTakeWithTimer() {
        if (preventingClick) {
            return false;
        }

        cameraModel.moreLayerVisible.onNext(false);
        // With less than 10 MB free, no photo is taken and only the alert is built.
        if (DeviceUtils.getAvailableStorageMb() < 10.0f) {
            ActionDialog.ActionDialogBuilder actionDialogBuilder = new ActionDialog.ActionDialogBuilder(activity);

            actionDialogBuilder.setMessageRes(R.string.common_alert_inavailetousecamerabecauseofstorage);
            actionDialogBuilder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            actionDialogBuilder.setCancelable(false);
            actionDialogBuilder.create();
            return true;
        }

        // Swiping stays locked from here; cancelTakeTimer and handleCapturedImage unlock it.
        cameraModel.lockSwipe = true;

        // A second call while the countdown is running cancels it.
        if (cameraModel.takeTimerCount > 0) {
            cancelTakeTimer();
            return false;
        } else if (cameraModel.getTimerType() != TimerType.OFF && !burstShotController.isInProgress()) {
            cameraModel.takeTimerCount = cameraModel.getTimerType().second;
            eventController.onTimerStarted();
            eventController.onTimerCountChanged(cameraModel.takeTimerCount);

            takeTimerTask.mode = CameraModel.CameraMode.PHOTO;
            BackgroundTask.handler.postDelayed(takeTimerTask, 1 * 1000);
            return false;
        } else {
            return takePictureAfterFlash();
        }
    }

    public void startPreview() {
        cameraEngine.startPreview();
    }

    /**
     * Goes through setFlashType, so unsupported types are skipped and the hardware flash is set.
     */
    public void cycleFlashModeUi() {
        setFlashType(nextFlashType(cameraModel.getFlashType()));
    }

    /**
     * Changes only the model and tells the UI; the hardware flash is not set and support is not
     * checked.
     */
    public void cycleFlashMode() {
        FlashType flashType = nextFlashType(cameraModel.getFlashType());
        cameraModel.setFlashType(flashType);
        eventController.onFlashTypeChanged();
    }

    /**
     * Cycles OFF to ON to TORCH to OFF. Any other value, including null, maps to OFF.
     */
    private FlashType nextFlashType(FlashType currentFlashType) {
        if (currentFlashType == FlashType.OFF) {
            return FlashType.ON;
        } else if (currentFlashType == FlashType.ON) {
            return FlashType.TORCH;
        } else {
            return FlashType.OFF;
        }
    }

    public int getCameraId() {
        return cameraEngine.getCameraId();
    }

    public void setPreviewEnabled(boolean enable) {
        cameraEngine.setPreviewEnabled(enable);
    }

    public void setTakeLayer(CameraTakeLayer takeLayer) {
        this.takeLayer = takeLayer;
    }

    /**
     * Stores the focus indicator kept as cameraView. It must be set before any capture, focus or
     * open result arrives, because those paths reset it.
     */
    public void setCaptureCallback(FocusIndicator focusIndicator) {
        this.cameraView = focusIndicator;
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        cameraEngine.setPreviewTexture(surfaceTexture);
    }

    public boolean isCameraSwitchable() {
        return cameraEngine.canSwitchCamera();
    }

    /**
     * The same ratio returns at once. The camera is reopened only when cameraWidthRatio differs;
     * two types with equal width ratios only update the model, preferences and listeners. The
     * reopen calls the engine directly, so it neither resets openRetryCount nor checks for an open
     * already in progress as openCamera does.
     */
    public void setAspectRatio(AspectRatioType aspectRatioType) {
        AspectRatioType lastLatio = cameraModel.getAspectRatio();
        if (lastLatio == aspectRatioType) {
            return;
        }

        cameraModel.setAspectRatio(aspectRatioType);
        if (aspectRatioType.cameraWidthRatio != lastLatio.cameraWidthRatio) {
            cameraEngine.open(getCameraId());
        }

        CameraPrefs.getInstance().setAspectRatioType(aspectRatioType);
        eventController.onAspectRatioChanged();
    }

    /**
     * Ignored while the engine state is OPENING. DEFAULT_CAMERA_ID is replaced by the back
     * camera's id, and each open resets the retry counter before the engine starts.
     */
    public void openCamera(int cameraId) {
        SodaApplication.tracer.mark("CameraController.openCamera call");

        if (cameraEngine.stateSubject.getValue() == BaseCamera.CameraState.OPENING) {
            logger.error("CameraController.openCamera : openingTask is not null ");
            return;
        }

        if (cameraId == CameraUtils.DEFAULT_CAMERA_ID) {
            cameraId = CameraUtils.getBackCameraId();
        }

        openRetryCount = 0;

        cameraEngine.open(cameraId);
    }
    //endregion

    public void setPreventingClick(boolean prevent) {
        // The flag is set first, so it changes even with no activity or no overlay view. The
        // prevent_click_view overlay is VISIBLE while blocking and GONE otherwise.
        preventingClick = prevent;

        if (activity == null) {
            return;
        }

        View preventClickView = activity.findViewById(R.id.prevent_click_view);
        if (preventClickView == null) {
            return;
        }
        preventClickView.setVisibility(prevent ? View.VISIBLE : View.GONE);
    }

    /**
     * Incremented in the open-result handler and reset in openCamera; volatile so each thread
     * reads the latest count.
     */
    private volatile int openRetryCount = 0;

    public void runOnCameraThread(Runnable runnable) {
        cameraEngine.runOnCameraThread(runnable);
    }

    /**
     * Checks run in this order: engine ready, clicks not blocked, features known, auto focus or
     * metering areas supported, and no focus already in progress. When all pass, focus switches to
     * MANUAL, focusing starts, and a 2000 ms timeout is armed.
     */
    public void runAutoFocus(Point focusPoint, boolean isTap) {
        logger.info("=== runAutoFocus BEGIN ===");

        if (!(cameraEngine.isReadyToFocus())) {
            logger.warn("runAutoFocus : it's not ready");
            return;
        }
        if (preventingClick) {
            return;
        }

        CameraCapabilities features = getHardwareFeatures();
        if (features == null) {
            logger.warn("runAutoFocus : hardwareFeatures is null!!");
            return;
        }

        if (!features.autoFocusAvailable && !features.meteringAreaSupported) {
            logger.warn("runAutoFocus : it's not support autoFocus");
            return;
        }

        if (cameraModel.focusStatus == CameraModel.FocusStatus.FOCUSING) {
            logger.warn("runAutoFocus : focusStatus is FOCUSING");
            return;
        }

        // Only a tap shows the focus indicator at the point; other callers focus without it.
        if (isTap) {
            BackgroundTask.execute(new ShowFocusTask(this, focusPoint));
        }

        try {
            cameraModel.focusMode = CameraModel.FocusMode.MANUAL;
            cameraModel.focusStatus = CameraModel.FocusStatus.FOCUSING;

            cameraEngine.autoFocus(focusPoint);

            // Any earlier timeout is removed before the new one is armed, so only the latest
            // request can time out.
            mainHandler.removeCallbacks(autoFocusTimeoutTask);
            mainHandler.postDelayed(autoFocusTimeoutTask, 2000);

            logger.info("=== runAutoFocus call : autoFocus ===");
        } catch (Exception e) {
            // On failure the engine is marked finished and focus is set to failed, so the FOCUSING
            // check above does not block later requests.
            cameraEngine.setFocusFinished(true);
            cameraModel.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
            cameraView.reset();
            logger.error("cannot_connect_camera : runAutoFocus", e);
        }
    }

    /**
     * Fires when no focus result arrives within 2000 ms. It stops focusing in the engine and marks
     * focus failed, so the next runAutoFocus is not refused.
     */
    private Runnable autoFocusTimeoutTask = new Runnable() {
        @Override
        public void run() {
            logger.warn("auto focus timeout!");
            cameraEngine.cancelAutoFocus();
            cameraEngine.setAutoFocusing(false);
            cameraModel.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
        }
    };

    /**
     * new Handler() binds to the looper of the thread that creates this controller, so its
     * messages and delayed runnables run there. Only messages whose what is 40 are handled, and
     * they refresh the preview.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 40) {
                cameraEngine.refreshPreview();
            }
        }
    };

    /**
     * Runs the camera's picture through the render view to get the final bitmap. Single shots show
     * loading and disable the controls; burst shots skip that step. The result then goes either to
     * auto-save or to the confirm screen.
     */
    public void handleCapturedImage(HighResolutionData data) {
        cameraModel.profiler.lap("takePicture:onCompleteTakePicture");

        if (!burstShotController.isBurstMode()) {
            takeLayer.showLoading();
            eventController.setControlsEnabled(false);
        }

        cameraModel.profiler.lap("takePicture:applyCameraEffect start");

        takeLayer.getRenderView().displayFrame(data, false, false, new BitmapCallback2() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // With auto-save or a direct burst save, image mode is turned off on the render
                // view at once, before the rest runs as a background task.
                boolean useBitmap = CameraPrefs.getInstance().isAutoSave() || burstShotController.shouldSaveDirectly();
                if (useBitmap) {
                    takeLayer.getRenderView().setImageMode(false);
                }
                BackgroundTask.execute(new ThrowingTask() {
                    @Override
                    public void executeTask() throws Exception {
                        cameraModel.profiler.lap("takePicture:applyCameraEffect finish");
                        cameraModel.lockSwipe = false;
                        cameraModel.setTakenFileName("");
                        // The model is reset for the next shot even when the bitmap is null.
                        cameraModel.focusMode = CameraModel.FocusMode.NONE;

                        // A null bitmap stops here, with no save, confirm screen or preview
                        // restart.
                        if (bitmap == null) {
                            return;
                        }

                        boolean autoSave = CameraPrefs.getInstance().isAutoSave() || burstShotController.shouldSaveDirectly();
                        if(autoSave) {
                            restartPreview();
                            cameraEngine.refreshPreview();

                            eventController.onPictureTaken();
                            saveTakeBitmap(bitmap, null);
                            boolean isFilterActive = takeLayer.getRenderView().isFilterActive();
                            int filterIndex = takeLayer.getRenderView().getTapTriggerIdx();
                            // Within a burst only the shot at index 1 logs a save, so one burst
                            // logs one save, while burst mode logs a burst event for every shot.
                            if (!burstShotController.isBurstMode() || burstShotController.getCurrentIndex() == 1) {
                                CameraStateLogger.logCameraState(cameraModel, "camera", "save", "done", null, false, isFilterActive, filterIndex, burstShotController.getBurstType(), activity);
                            }
                            if (burstShotController.isBurstMode()) {
                                AnalyticsTracker.logEvent("camera", "save", "burst", null);
                            }
                        } else {
                            cameraModel.isConfirmScreen = true;
                            // false marks a camera picture; saveTakenBitmap passes true with no
                            // data.
                            eventController.showConfirmScreen(bitmap, data, false);
                        }
                    }
                });
            }

            // Copies raw pixels into an ARGB_8888 bitmap at 4 bytes per pixel, so the buffer needs
            // width × height × 4 bytes; for 1080 × 1920 that is 8,294,400. A short buffer throws,
            // which is logged and ends this capture without onBitmap. clear resets position and
            // limit after the copy.
            @Override
            public void onPixels(ByteBuffer buffer, int width, int height) {
                try {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    ((Buffer) buffer).clear();
                    onBitmap(bitmap);
                } catch (Exception e) {
                    logger.error(e);
                }
            }
        });
    }

    /**
     * Builds a PhotoSaver from the model and filter state and launches SaveTakeBitmapBlock with it
     * as a coroutine, with Dispatchers.IO passed in the context argument. The method returns
     * without waiting for the save. Both callers here pass a null callback.
     */
    public void saveTakeBitmap(Bitmap sourceBitmap, CaptureCallback callback) {
        PerformanceChecker.INSTANCE.start("saveTakeBitmapForCoroutines start");
        final PhotoSaver photoSaver = new PhotoSaver(cameraModel, filterViewModel);
        PerformanceChecker.INSTANCE.logElapsed("saveTakeBitmapForCoroutines saveBitmap");
        kotlinx.coroutines.BuildersKt.launch(androidx.core.app.b.a(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new SaveTakeBitmapBlock(photoSaver, sourceBitmap, activity, takeLayer, callback, eventController, burstShotController, null));
    }

    /**
     * Makes the same choice as the background step in handleCapturedImage, for a bitmap made
     * elsewhere. Auto-save restarts the preview and saves; otherwise the confirm screen opens with
     * no camera data and true.
     */
    public void saveTakenBitmap(Bitmap takenBitmap) {
        BackgroundTask.execute(new ThrowingTask() {
            @Override
            public void executeTask() throws Exception {
                boolean autoSave = CameraPrefs.getInstance().isAutoSave() || burstShotController.shouldSaveDirectly();
                if(autoSave) {
                    restartPreview();
                    cameraEngine.refreshPreview();

                    eventController.onPictureTaken();
                    saveTakeBitmap(takenBitmap, null);
                    boolean isFilterActive = takeLayer.getRenderView().isFilterActive();
                    int filterIndex = takeLayer.getRenderView().getTapTriggerIdx();
                    if (!burstShotController.isBurstMode() || burstShotController.getCurrentIndex() == 1) {
                        CameraStateLogger.logCameraState(cameraModel, "camera", "save", "done", null, false, isFilterActive, filterIndex, burstShotController.getBurstType(), activity);
                    }
                    if (burstShotController.isBurstMode()) {
                        AnalyticsTracker.logEvent("camera", "save", "burst", null);
                    }
                } else {
                    cameraModel.isConfirmScreen = true;
                    eventController.showConfirmScreen(takenBitmap, null, true);
                }
            }
        });
    }

    /**
     * An unsupported request is replaced by the type that follows the current one, not the
     * requested one. For example, with OFF current and an unsupported TORCH requested, the result
     * is ON. If that is unsupported too, the following types are tried, ending at OFF.
     */
    public void setFlashType(FlashType flashType) {
        // The same type returns early, so the engine is not updated even if the hardware flash
        // differs.
        if (cameraModel.getFlashType() == flashType) {
            return;
        }

        if (!cameraEngine.isFlashTypeSupported(flashType)) {
            logger.error("is not supported flashType:" + flashType);
            flashType = nextFlashType(cameraModel.getFlashType());
            // The loop stops at OFF even when nothing is supported, after at most two further
            // steps.
            while (flashType != FlashType.OFF && !cameraEngine.isFlashTypeSupported(flashType)) {
                flashType = nextFlashType(flashType);
            }
        }

        // The engine gets the type before the model, and listeners are told last.
        cameraEngine.setFlashType(flashType);
        cameraModel.setFlashType(flashType);
        eventController.onFlashTypeChanged();
    }

    /**
     * Passed to saveTakeBitmap; callers here pass null.
     */
    public interface CaptureCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * One tick per second. With a 3-second timer the count starts at 3: the first tick sees 3 and
     * shows 2, the next shows 1, and the third sees 1, shows 0, and shoots in photo mode or starts
     * recording in any other mode. The action runs about three seconds after the press.
     */
    class TakeTimerRunnable implements Runnable {
        /**
         * Set before each countdown is posted; any value other than PHOTO, null included, leads to
         * recording.
         */
        CameraModel.CameraMode mode;

        public void setMode(CameraModel.CameraMode mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            logger.error("model.takeTimerCount:" + cameraModel.takeTimerCount);
            if (cameraModel.takeTimerCount <= 1) {
                cameraModel.takeTimerCount--;
                eventController.onTimerCountChanged(cameraModel.takeTimerCount);
                if (mode == CameraModel.CameraMode.PHOTO) {
                    takePictureAfterFlash();
                } else {
                    beginVideoRecording();
                }
            } else {
                cameraModel.takeTimerCount--;
                eventController.onTimerCountChanged(cameraModel.takeTimerCount);
                BackgroundTask.handler.postDelayed(takeTimerTask, 1 * 1000);
            }
        }
    }

    /**
     * One instance is reused for every countdown, so removeCallbacks in cancelTakeTimer finds the
     * pending tick.
     */
    TakeTimerRunnable takeTimerTask = new TakeTimerRunnable();

    /**
     * Runs from onResume, from onPause and when the shutter is pressed again during a countdown.
     * It enables the controls even when no countdown was running.
     */
    public void cancelTakeTimer() {
        cameraModel.takeTimerCount = 0;
        cameraModel.lockSwipe = false;

        BackgroundTask.handler.removeCallbacks(takeTimerTask);
        eventController.setControlsEnabled(true);
    }

    /**
     * Does nothing unless recording. It drops the clip through the recorder, marks the video very
     * short and reports a stop with no result; the orientation call with false is queued
     * afterward.
     */
    public void cancelVideoRecording() {
        if (cameraModel.isVideoRecording) {
            videoRecordingController.cancelOrRemoveClip(true);
            cameraModel.veryShortVideo = true;
            cameraModel.isVideoRecording = false;
            cameraEngine.refreshPreview();
            eventController.onVideoRecordStopped(false);

            BackgroundTask.execute(new ThrowingTask() {
                @Override
                public void executeTask() throws Exception {
                    DeviceUtils.setUnspecifiedOrientation(activity, false);
                }
            });
        }
    }
}
