/*
 * Drives a device camera through the legacy android.hardware.Camera API, posting most work through
 * runOnCameraThread and publishing progress as CameraState values on stateSubject. open first
 * tears down a camera that is still held, then opens the requested id, builds a CameraCapabilities
 * snapshot, applies parameters and display orientation, and reports OPENED plus a true or false
 * result on openResultSubject. startPreview installs a reused frame buffer and moves the state to
 * OPENED_AND_PREVIEW; stopPreview and closeCamera step it back to OPENED and then CLOSED. Focus,
 * zoom, flash and picture size all read the current Parameters, change them and write them back
 * through applyParameters, sharing the camera, cameraFeatures and displayOrientation fields.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;

import com.linecorp.kuru.impl.CameraDisplayOrientationHelper;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.FlashType;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HardwareCamera1 extends BaseCamera {
    /**
     * Built by setAutoFocusCallbacks; configureAutoFocus hands it to the camera, so that setter
     * has to run first for continuous-focus events to reach the caller.
     */
    private Camera.AutoFocusMoveCallback autoFocusMoveCallback;
    /**
     * Also built by setAutoFocusCallbacks and invoked directly by setFocusArea and
     * triggerAutoFocusResult, which dereference it without a null check.
     */
    private Camera.AutoFocusCallback autoFocusCallback;

    /**
     * One frame-sized array handed to the camera in setPreviewCallbackBuffer; each frame callback
     * gives it back so capture can continue.
     */
    private byte[] previewBuffer;

    public Camera camera;

    /**
     * Counts failed preview starts; startPreview only increments it, and once it reaches 3 a
     * failure ends with onFinish instead of another reopen.
     */
    private int startFailures = 0;
    /**
     * Starts at -1 but the constructor replaces it with the default id; openThreadSafely later
     * overwrites it with the id that was actually opened.
     */
    private int cameraId = -1;

    public HardwareCamera1(Activity activity, CameraController controller) {
        super(activity, controller);

        cameraId = CameraUtils.getDefaultCameraId();
    }

    /**
     * Returns null instead of throwing when the camera cannot supply parameters, so callers that
     * dereference the result rely on their own catch blocks.
     */
    private Camera.Parameters readParameters() {
        logger.debug("getCameraParameters");

        try {
            return camera.getParameters();
        } catch (Exception e) {
            logger.debug("fail to get parameters", e);
        }

        return null;
    }

    /**
     * Releases only from the OPENED state; in any other state, or with no camera, it returns and
     * leaves the camera untouched.
     */
    private void releaseInternal() {
        if (camera == null) {
            logger.error("HardwareCamera1.releaseInternal skip : camera is  null ");
            return;
        }

        if (stateSubject.getValue() != CameraState.OPENED) {
            logger.error("=== cameraStatus is not opened");
            return;
        }

        try {
            stateSubject.onNext(CameraState.CLOSING);

            camera.release();
            logger.debug("call HardwareCamera1.releaseInternal");
        } finally {
            camera = null;

            previewing = false;

            stateSubject.onNext(CameraState.CLOSED);
        }
    }

    /**
     * Rebuilds cameraFeatures from the live parameters; lowPictureMode is set from zoom support
     * and gates setZoom, while maxZoom is only filled in when zoom exists.
     */
    private void updateFeatures() {
        if (camera == null) {
            return;
        }

        CameraCapabilities features = new CameraCapabilities();
        Camera.Parameters parameters = readParameters();

        features.lowPictureMode = parameters.isZoomSupported();

        if (features.lowPictureMode) {
            features.maxZoom = parameters.getMaxZoom();
        }

        features.previewSizes = new ArrayList<>();

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            features.previewSizes.add(new CameraCapabilities.CameraSize(size.width, size.height));
        }

        features.pictureSizes = new ArrayList<>();

        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            features.pictureSizes.add(new CameraCapabilities.CameraSize(size.width, size.height));

            logger.debug("supportedPictureSizes width : " + size.width + "height  : " + size.height);
        }

        features.whiteBalanceModes = parameters.getSupportedFlashModes();

        features.sceneModes = parameters.getSupportedFocusModes();

        cameraFeatures = features;
    }

    @Override
    public void open(int cameraId) {
        SodaApplication.tracer.log("HardwareCamera.open call");

        // The whole open sequence runs as one task on the camera thread, so the close steps queued
        // below and the open attempt both go through that thread.
        runOnCameraThread(() -> {
            SodaApplication.tracer.log("runOnCameraThread call");

            logger.info("HardwareCamera1.open : call");

            // A camera still held from an earlier open is torn down with the same steps
            // closeCamera uses: flash off, stop face detection and preview, drop the preview
            // callback, then release.
            if (camera != null) {
                logger.info("HardwareCamera1.open : camera is not null");

                runOnCameraThread(() -> {
                    try {
                        if (camera == null) {
                            stateSubject.onNext(CameraState.CLOSED);

                            return;
                        }

                        setFlashMode(FlashType.OFF);

                        runOnCameraThread(() -> {
                            if (camera == null) {
                                return;
                            }

                            if (!isOpenedAndPreview()) {
                                logger.error("=== cameraStatus is not OPENED_AND_PREVIEW");
                                return;
                            }

                            final Camera localCamera = camera;
                            final Camera.Parameters params = readParameters();

                            if (Build.VERSION.SDK_INT > 23 && params != null && params.getMaxNumDetectedFaces() > 0) {
                                try {
                                    localCamera.stopFaceDetection();
                                } catch (Exception ignored) {
                                }
                            }

                            camera.stopPreview();

                            previewing = false;

                            stateSubject.onNext(CameraState.OPENED);
                        });

                        runOnCameraThread(() -> {
                            Camera localCamera = camera;
                            if (localCamera != null) {
                                try {
                                    localCamera.setPreviewCallback(null);
                                } catch (Exception e) {
                                    logger.warn(e.getMessage(), e);
                                }
                            }
                        });

                        releaseInternal();
                    } catch (Exception e) {
                        stateSubject.onNext(CameraState.CLOSED);

                        logger.error(e);
                    }
                });
            }

            // openThreadSafely returns at once if the camera field is still set, so this only
            // opens a new device once the field is null.
            try {
                stateSubject.onNext(CameraState.OPENING);

                openThreadSafely(cameraId);

                openResultSubject.onNext(true);
            } catch (CameraOpenException e) {
                logger.warn("Opening camera failed.", e);

                // A failure after Camera.open leaves the field set; it is released and cleared
                // here so the next open starts from null.
                if (camera != null) {
                    try {
                        camera.release();
                    } finally {
                        camera = null;
                    }
                }

                stateSubject.onNext(CameraState.CLOSED);

                releaseInternal();

                openResultSubject.onNext(false);
            }
        });
    }

    @Override
    public void startPreview(Action1<Void> onFinish, Action1<byte[]> onPreview) {
        // Only a camera in the OPENED state can start a preview; a preview that is already running
        // returns without touching the callbacks.
        runOnCameraThread(() -> {
            boolean status = true;

            if (stateSubject.getValue() == CameraState.OPENED_AND_PREVIEW) {
                logger.error("=== cameraStatus is already open_and_preview");
                return;
            }

            if (stateSubject.getValue() == CameraState.OPENED && camera != null) {
                try {
                    // The callback buffer must be registered before startPreview so the first
                    // frame already has somewhere to go.
                    setPreviewCallbackBuffer(onPreview);

                    camera.startPreview();

                    final Camera localCamera = camera;
                    final Camera.Parameters params = readParameters();

                    // Face detection is started only above API 23 and when the hardware reports at
                    // least one detectable face; its failures are swallowed so preview still
                    // counts as started.
                    if (Build.VERSION.SDK_INT > 23 && params != null && params.getMaxNumDetectedFaces() > 0) {
                        try {
                            localCamera.startFaceDetection();
                        } catch (Exception ignored) {
                        }
                    }

                    previewing = true;

                    stateSubject.onNext(CameraState.OPENED_AND_PREVIEW);
                } catch (Exception e) {
                    status = false;

                    logger.info(e);

                    ++startFailures;
                } finally {
                    if (FeatureFlag.getEnabled()) {
                        logger.warn("=== startPreview end");
                    }

                    // A failed start reopens the camera, up to three failures in total
                    if (status || startFailures >= 3) {
                        if (onFinish != null) {
                            onFinish.call(null);
                        }
                    } else {
                        open(cameraId);
                    }
                }
            } else {
                logger.error("=== cameraStatus is not opened");
            }
        });
    }

    @Override
    public int getCameraId() {
        return cameraId;
    }

    @Override
    public int getDefaultCameraId() {
        return CameraUtils.getDefaultCameraId();
    }

    /**
     * Builds the capabilities lazily on first use; later calls return the cached object until
     * openThreadSafely sees a different camera id.
     */
    @Override
    public CameraCapabilities getCameraFeatures() {
        logger.debug("getCameraHardwareFeatures");

        if (cameraFeatures == null) {
            updateFeatures();
        }

        return cameraFeatures;
    }

    /**
     * Any failure reading CameraInfo, such as an invalid id, makes this report a rear-facing
     * camera.
     */
    @Override
    public boolean isFrontFacing() {
        boolean ret = false;

        try {
            Camera.CameraInfo info = new Camera.CameraInfo();

            Camera.getCameraInfo(cameraId, info);

            ret = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (Exception ignored) {
        }

        return ret;
    }

    @Override
    public void configureAutoFocus() {
        // Does nothing until cameraFeatures exists, which openThreadSafely ensures on a successful
        // open.
        runOnCameraThread(() -> {
            if (cameraFeatures == null) {
                return;
            }

            if (camera == null) {
                logger.error("HardwareCamera1.setAutoFocusMoveCallback skip : camera is  null ");
                return;
            }

            try {
                logger.debug("call setAutoFocusMoveCallback:" + autoFocusMoveCallback);

                camera.setAutoFocusMoveCallback(autoFocusMoveCallback);

                // Focus status is marked as succeeded as soon as the move callback is installed,
                // before any focus has happened.
                cameraModel.focusStatus = CameraModel.FocusStatus.FOCUS_SUCCESS;

                Camera.Parameters params = readParameters();

                if (cameraFeatures.continuousPictureSupported) {
                    cameraModel.focusMode = CameraModel.FocusMode.CONTINUOUS;

                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                // Passing null clears metering areas left over from a previous tap-to-focus.
                if (cameraFeatures.meteringAreaSupported) {
                    params.setMeteringAreas(null);
                }

                applyParameters(params);
            } catch (Exception e) {
                logger.warn("setAutoFocusMoveCallback failed", e);
            }
        });
    }

    @Override
    public void closeCamera() {
        // Runs the full teardown: flash off, then a queued stop of face detection and preview, a
        // queued removal of the preview callback, and finally releaseInternal; any exception still
        // ends in CLOSED.
        runOnCameraThread(() -> {
            try {
                if (camera == null) {
                    stateSubject.onNext(CameraState.CLOSED);

                    return;
                }

                setFlashMode(FlashType.OFF);

                runOnCameraThread(() -> {
                    if (camera == null) {
                        return;
                    }

                    // Stopping preview only applies in OPENED_AND_PREVIEW; other states skip
                    // straight to the remaining teardown steps.
                    if (!isOpenedAndPreview()) {
                        logger.error("=== cameraStatus is not OPENED_AND_PREVIEW");
                        return;
                    }

                    final Camera localCamera = camera;
                    final Camera.Parameters params = readParameters();

                    if (Build.VERSION.SDK_INT > 23 && params != null && params.getMaxNumDetectedFaces() > 0) {
                        try {
                            localCamera.stopFaceDetection();
                        } catch (Exception ignored) {
                        }
                    }

                    camera.stopPreview();

                    previewing = false;

                    stateSubject.onNext(CameraState.OPENED);
                });

                runOnCameraThread(() -> {
                    Camera localCamera = camera;
                    if (localCamera != null) {
                        try {
                            localCamera.setPreviewCallback(null);
                        } catch (Exception e) {
                            logger.warn(e.getMessage(), e);
                        }
                    }
                });

                releaseInternal();
            } catch (Exception e) {
                stateSubject.onNext(CameraState.CLOSED);

                logger.error(e);
            }
        });
    }

    @Override
    public void stopPreview() {
        // Stops face detection first, under the same API and face-count checks used when starting
        // it, then the preview, and steps the state back to OPENED.
        runOnCameraThread(() -> {
            if (camera == null) {
                return;
            }

            if (!isOpenedAndPreview()) {
                logger.error("=== cameraStatus is not OPENED_AND_PREVIEW");
                return;
            }

            final Camera localCamera = camera;
            final Camera.Parameters params = readParameters();

            if (Build.VERSION.SDK_INT > 23 && params != null && params.getMaxNumDetectedFaces() > 0) {
                try {
                    localCamera.stopFaceDetection();
                } catch (Exception ignored) {
                }
            }

            camera.stopPreview();

            previewing = false;

            stateSubject.onNext(CameraState.OPENED);
        });
    }

    @Override
    public void takePicture() {
        runOnCameraThread(() -> {
            // The handler receives the current displayOrientation, captured when this task runs,
            // and is passed as the JPEG callback, the fourth argument of takePicture.
            PictureCallbackHandler callback = new PictureCallbackHandler(activity, cameraModel, pictureListener, displayOrientation);

            try {
                if (FeatureFlag.getEnabled()) {
                    logger.warn("=== take begin ===");
                }

                camera.enableShutterSound(false);

                camera.takePicture(null, null, null, callback);

                if (FeatureFlag.getEnabled()) {
                    logger.warn("=== take end ===");
                }
            } catch (Exception ignored) {
                stateSubject.onNext(CameraState.OPENED_AND_PREVIEW);
            }
        });
    }

    @Override
    public void updatePictureSize() {
        runOnCameraThread(() -> {
            if (camera == null) {
                return;
            }

            try {
                Camera.Parameters params = readParameters();

                if (params == null) {
                    return;
                }

                boolean mirror = CameraUtils.isFrontCamera(cameraId);

                // The capabilities pick a picture size for the model's aspect ratio and write it
                // into params, which a second camera-thread task then applies.
                cameraFeatures.applyPictureSize(params, cameraModel.getAspectRatio());

                runOnCameraThread(() -> applyParameters(params));
            } catch (Exception e) {
                logger.warn("updateTakepictureSize", e);
            }
        });
    }

    /**
     * Falls back to camera 0 when switching is not allowed and camera 1 was asked for; the
     * returned id is the one actually opened.
     */
    private int openCamera(int cameraId) throws IOException {
        if (!canSwitchCamera() && cameraId == 1) {
            logger.error("can not switch camera");
            cameraId = 0;
        }

        camera = Camera.open(cameraId);

        // When this check succeeds the fresh camera is released and cleared, and the IOException
        // makes openThreadSafely fail with CameraOpenException.
        if (androidx.core.app.b.b(activity)) {
            logger.error("camera was opened: finished " + activity);

            camera.release();

            camera = null;

            throw new IOException("Camera was opened, but activity is invalid");
        }

        return cameraId;
    }

    private void openThreadSafely(int cameraId) throws CameraOpenException {
        SodaApplication.tracer.log("runOnCameraThread.openThreadSafely call");

        if (camera != null) {
            logger.info("HardwareCamera1.openThreadSafely : camera is not null ");
            return;
        }

        try {
            int openedCameraId = openCamera(cameraId);

            SodaApplication.tracer.log("runOnCameraThread.openThreadSafely#1");

            // Features are rebuilt only when the opened id differs from the stored one, e.g. a
            // stored 0 opened as 1; reopening the same id keeps the cached snapshot.
            boolean refreshFeatures = this.cameraId != openedCameraId;

            this.cameraId = openedCameraId;

            boolean mirror = CameraUtils.isFrontCamera(openedCameraId);

            if (refreshFeatures) {
                updateFeatures();
            }

            this.cameraFeatures = getCameraFeatures();

            CameraCapabilities features = this.cameraFeatures;
            Camera.Parameters params = readParameters();

            // Capabilities write preview and picture settings for the model's aspect ratio and
            // mirroring into params before they are pushed to the camera in one call.
            features.applyParameters(params, cameraModel.getAspectRatio(), mirror);

            applyParameters(params);

            cameraModel.setHardwareFeatures(this.cameraFeatures);

            // The rotation is kept in displayOrientation because calculateTapArea and takePicture
            // reuse it after open.
            displayOrientation = CameraDisplayOrientationHelper.getOrientation(activity, this.cameraId).cameraRotation;

            camera.setDisplayOrientation(displayOrientation);

            SodaApplication.tracer.log("runOnCameraThread.openThreadSafely#2");

            onCameraOpened();

            SodaApplication.tracer.log("runOnCameraThread.openThreadSafely#3");

            // OPENED is published only after every setup step succeeded; any exception above is
            // wrapped in CameraOpenException for open to handle.
            stateSubject.onNext(CameraState.OPENED);
        } catch (CancelledException e) {
            logger.warn("HardwareCamera1.openThreadSafely : CancelledException", e);
            throw new CameraOpenException(e);
        } catch (Exception e) {
            logger.warn("HardwareCamera1.openThreadSafely : Exception", e);

            throw new CameraOpenException(e);
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        runOnCameraThread(() -> {
            // The field is copied to a local first so the null check and the call use the same
            // object even if the field is cleared meanwhile.
            Camera localCamera = camera;
            if (localCamera != null) {
                try {
                    localCamera.setPreviewTexture(surfaceTexture);
                } catch (Exception e) {
                    logger.warn(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Reads parameters on the caller's thread and compares flashType.value case-insensitively
     * against the supported modes; missing parameters, a null list or any exception give false.
     */
    @Override
    public boolean isFlashModeSupported(FlashType flashType) {
        try {
            Camera.Parameters params = readParameters();

            if (params == null) {
                return false;
            }

            List<String> modes = params.getSupportedFlashModes();

            if (modes == null) {
                return false;
            }

            for (String mod : modes) {
                if (mod.equalsIgnoreCase(flashType.value)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Checks camera and features on the caller's thread, then applies the zoom on the camera
     * thread; lowPictureMode is the flag updateFeatures sets from zoom support.
     */
    @Override
    public void setZoom(int zoomValue) {
        if (camera == null) {
            logger.debug("setZoom : camera is not open.  zoomValue:" + zoomValue);
            return;
        }

        CameraCapabilities features = this.cameraFeatures;

        if (features == null || !features.lowPictureMode) {
            logger.debug("current camera is not support zoom");

            return;
        }

        try {
            Camera.Parameters params = readParameters();

            logger.debug("zoomValue:" + zoomValue);

            params.setZoom(zoomValue);

            runOnCameraThread(() -> applyParameters(params));
        } catch (Exception e) {
            logger.warn("setZoom", e);
        }
    }

    /**
     * Wraps the caller's actions so the camera's callbacks pass on only the success flag; this
     * must run before setFocusArea, triggerAutoFocusResult or configureAutoFocus rely on the
     * fields.
     */
    @Override
    public void setAutoFocusCallbacks(Action1<Boolean> onAutoFocusMoving, Action1<Boolean> onAutoFocused) {
        autoFocusMoveCallback = (success, cameraIgnored) -> onAutoFocusMoving.call(success);

        autoFocusCallback = (success, cameraIgnored) -> onAutoFocused.call(success);
    }

    @Override
    public void setFocusArea(Point point) {
        runOnCameraThread(() -> {
            if (!isOpenedAndPreview()) {
                return;
            }

            Camera.Parameters params = readParameters();

            if (params == null) {
                return;
            }

            // The base focus square is 20 dp per side; metering areas use 1.5 times that.
            int width = DensityUtils.dpToPx(20.0F);
            int height = DensityUtils.dpToPx(20.0F);

            CameraCapabilities features = cameraFeatures;

            // With focus areas supported, focus switches to auto mode and a single focus run is
            // started; with only metering areas, the callback is told success immediately since no
            // focus run happens; with neither, the tap is ignored.
            if (features.focusAreaSupported) {
                Rect areaRect = calculateTapArea(width, height, 1.0f, point, surfaceWidth, surfaceHeight);
                List<Camera.Area> focusAreas = new ArrayList<>();

                focusAreas.add(new Camera.Area(areaRect, 1));

                params.setFocusAreas(focusAreas);

                if (cameraFeatures.meteringAreaSupported) {
                    Rect meteringRect = calculateTapArea(width, height, 1.5f, point, surfaceWidth, surfaceHeight);
                    List<Camera.Area> meteringAreas = new ArrayList<>();

                    meteringAreas.add(new Camera.Area(meteringRect, 1));

                    params.setMeteringAreas(meteringAreas);
                }

                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                applyParameters(params);

                camera.autoFocus(autoFocusCallback);
            } else if (features.meteringAreaSupported) {
                Rect meteringRect = calculateTapArea(width, height, 1.5f, point, surfaceWidth, surfaceHeight);
                List<Camera.Area> meteringAreas = new ArrayList<>();

                meteringAreas.add(new Camera.Area(meteringRect, 1));

                params.setMeteringAreas(meteringAreas);

                applyParameters(params);

                autoFocusCallback.onAutoFocus(true, camera);
            }
        });
    }

    // Maps a tap on the surface into the camera's -1000..1000 area coordinates
    private Rect calculateTapArea(int width, int height, float coefficient, Point point, int surfaceWidth, int surfaceHeight) {
        // Example, assuming the base size comes out as 60 px: coefficient 1.5 gives 90, and a tap
        // at (100, 50) on a 1080x1920 surface gives xPos = max(min(55, 990), 0) = 55 and yPos = 5,
        // keeping the square on screen.
        int areaWidth = (int) (width * coefficient);
        int areaHeight = (int) (height * coefficient);

        int xPos = Math.max(Math.min(point.x - areaWidth / 2, surfaceWidth - areaWidth), 0);
        int yPos = Math.max(Math.min(point.y - areaHeight / 2, surfaceHeight - areaHeight), 0);

        RectF rect = new RectF(xPos, yPos, xPos + areaWidth, yPos + areaHeight);

        logger.debug("calculateTapArea:" + rect);

        boolean mirror = CameraUtils.isFrontCamera(cameraId);

        Matrix matrix = new Matrix();

        // The matrix maps camera coordinates to view pixels: mirror for the front camera, rotate
        // by the display orientation, scale 2000 units to the surface size, then move the origin
        // to the centre; the inverse maps the tap back.
        matrix.setScale(mirror ? -1.0f : 1.0f, 1.0f);

        matrix.postRotate(displayOrientation);

        matrix.postScale(surfaceWidth / 2000.f, surfaceHeight / 2000.f);

        matrix.postTranslate(surfaceWidth / 2.f, surfaceHeight / 2.f);

        Matrix matrixInverse = new Matrix();

        matrix.invert(matrixInverse);

        // With no mirror and 0 degrees, x = 55 maps to (55 - 540) * 2000 / 1080, about -898,
        // inside the -1000..1000 range.
        matrixInverse.mapRect(rect);

        Rect focusBounds = new Rect();

        rect.round(focusBounds);

        return focusBounds;
    }

    /**
     * Failures are only logged, so a rejected parameter set leaves the camera on its previous
     * settings.
     */
    private void applyParameters(Camera.Parameters parameters) {
        logger.debug("setCameraParameters");

        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            logger.debug("fail to set parameters", e);
        }
    }

    @Override
    public void setFlashMode(FlashType flashType) {
        // The camera check runs on the caller's thread; the actual change is queued on the camera
        // thread.
        if (camera == null) {
            logger.error("setFlashMode : camera is not open.  flashType:" + flashType);
            return;
        }

        logger.debug("setFlashMode : flashType:" + flashType);

        runOnCameraThread(() -> {
            try {
                Camera.Parameters params = readParameters();

                // When the torch is on, preview is restarted before the new flash mode is written.
                if (Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
                    camera.startPreview();
                }

                params.setFlashMode(flashType.value);

                applyParameters(params);
            } catch (Exception e) {
                logger.warn("setFlashMode", e);
            }
        });
    }

    @Override
    public void cancelAutoFocus() {
        if (FeatureFlag.getEnabled()) {
            logger.warn("=== cancelAutoFocus");
        }

        runOnCameraThread(() -> {
            try {
                camera.cancelAutoFocus();
            } catch (Exception e) {
                logger.error(e);
            }
        });
    }

    /**
     * Delivers a focus result to the caller's callback without a focus run on the camera.
     */
    @Override
    public void triggerAutoFocusResult(boolean success) {
        autoFocusCallback.onAutoFocus(success, camera);
    }

    /**
     * Must run while the camera and cameraFeatures.previewSize are set; startPreview calls it
     * right before starting preview.
     */
    private void setPreviewCallbackBuffer(Action1<byte[]> onPreview) {
        Camera localCamera = camera;
        CameraCapabilities.CameraSize size = this.cameraFeatures.previewSize;
        // YV12 layout: luma stride and chroma stride are both aligned to 16
        int w = (int) Math.ceil(size.width / 16.0) * 16;
        // Example: width 1280 gives w = 1280 and cw = 640; width 1000 gives w = 1008 and cw =
        // ceil(504 / 16) * 16 = 512.
        int cw = (int) Math.ceil(w / 2 / 16.0) * 16;
        int height = size.height;

        // Luma plus two chroma planes of cw by height/2; for 1280x720 that is 640 * 720 / 2 * 2 +
        // 1280 * 720 = 1,382,400 bytes.
        previewBuffer = new byte[cw * height / 2 * 2 + w * height];

        localCamera.addCallbackBuffer(previewBuffer);

        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (onPreview != null) {
                    onPreview.call(data);
                }

                // Handing the same array back after each frame lets the camera keep delivering
                // frames through the single preallocated buffer.
                camera.addCallbackBuffer(data);
            }
        });
    }

    @Override
    public void clearPreviewCallback() {
        // Detaches the per-frame callback on the camera thread, after tasks already queued there.
        runOnCameraThread(() -> {
            Camera localCamera = camera;
            if (localCamera != null) {
                try {
                    localCamera.setPreviewCallback(null);
                } catch (Exception e) {
                    logger.warn(e.getMessage(), e);
                }
            }
        });
    }
}
