/*
 * Holds the engine state that subclasses update: stateSubject publishes the lifecycle starting
 * from CLOSED, openResultSubject reports each open, and volatile flags track focus, pause and
 * whether preview is enabled. The readiness checks combine these. A preview needs
 * OPENED_AND_PREVIEW with preview enabled and not paused, and focusing also needs no auto focus
 * running. Callbacks passed to restartPreview are kept, so refreshPreview and the no-argument
 * startPreview can start the preview again. Subclasses supply every hardware step through the
 * abstract methods, and the wrappers here either forward to them or set flags first.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.FlashType;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import rx.functions.Action1;

/**
 * Camera engine behind CameraController: the camera thread, the open state and the preview
 * callbacks, with the controller's method names joined to the hardware calls of the subclass.
 * Every hardware call runs on one camera thread; a call made on that thread runs at once, so
 * the nested calls of open and closeCamera keep their order.
 */
public abstract class BaseCamera {
    protected static final Logger logger = LoggerHolder.CAMERA;

    /**
     * One thread per engine instance. It is started in the constructor and ends only through quit.
     */
    private final HandlerThread cameraThread = new HandlerThread("CameraThread");
    private final Handler cameraHandler;

    /**
     * Lifecycle values published by stateSubject. isOpenedAndPreview accepts only
     * OPENED_AND_PREVIEW, so a camera that is OPENED but not previewing counts as not ready.
     */
    public enum CameraState {
        CLOSED,
        OPENING,
        OPENED,
        OPENED_AND_PREVIEW,
        CLOSING
    }

    protected final Activity activity;
    protected final CameraModel cameraModel;
    /**
     * The controller doubles as the picture listener, and cameraModel is read from it once, so the
     * engine uses that one model object for its whole life.
     */
    protected final CameraController pictureListener;

    /**
     * BehaviorSubject replays the latest state to each new subscriber and lets isOpenedAndPreview
     * read the current value synchronously.
     */
    public final BehaviorSubject<CameraState> stateSubject = BehaviorSubject.createDefault(CameraState.CLOSED);
    /**
     * A PublishSubject does not replay, so a subscriber that attaches after an open misses that
     * open's result. hide() keeps callers of openResult from casting it back and emitting values.
     */
    protected final PublishSubject<Boolean> openResultSubject = PublishSubject.create();
    /**
     * true after each successful open, false after a failed one.
     */
    public final Observable<Boolean> openResult = openResultSubject.hide();

    protected CameraCapabilities cameraFeatures;
    protected int displayOrientation;
    protected volatile boolean previewing;
    protected int surfaceWidth;
    protected int surfaceHeight;

    private Action1<Void> previewStartedCallback;
    private Action1<byte[]> previewFrameCallback;
    /**
     * Starts true because no focus is running. These flags are volatile so a write made on one
     * thread is seen by reads on another.
     */
    private volatile boolean focusFinished = true;
    private volatile boolean autoFocusing;
    private volatile boolean paused;
    private volatile boolean previewEnabled = true;

    public BaseCamera(Activity activity, CameraController controller) {
        this.activity = activity;
        this.pictureListener = controller;
        this.cameraModel = controller.getCameraModel();
        // The thread must be started before getLooper. On an unstarted HandlerThread getLooper
        // returns null, and the Handler could not be built.
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    public abstract void open(int cameraId);

    public abstract void startPreview(Action1<Void> onFinish, Action1<byte[]> onPreview);

    public abstract int getCameraId();

    public abstract int getDefaultCameraId();

    public abstract CameraCapabilities getCameraFeatures();

    public abstract boolean isFrontFacing();

    public abstract void configureAutoFocus();

    public abstract void closeCamera();

    public abstract void stopPreview();

    public abstract void takePicture();

    public abstract void updatePictureSize();

    public abstract void setPreviewTexture(SurfaceTexture surfaceTexture);

    public abstract boolean isFlashModeSupported(FlashType flashType);

    public abstract void setZoom(int zoomValue);

    public abstract void setAutoFocusCallbacks(Action1<Boolean> onAutoFocusMoving, Action1<Boolean> onAutoFocused);

    public abstract void setFocusArea(Point point);

    public abstract void setFlashMode(FlashType flashType);

    public abstract void cancelAutoFocus();

    public abstract void triggerAutoFocusResult(boolean success);

    public abstract void clearPreviewCallback();

    public Looper getCameraLooper() {
        return cameraThread.getLooper();
    }

    public void runOnCameraThread(Runnable runnable) {
        // Posted runnables run in the order they were posted. A call made on the camera thread
        // itself runs immediately, ahead of anything already queued.
        if (Looper.myLooper() == cameraThread.getLooper()) {
            runnable.run();
        } else {
            cameraHandler.post(runnable);
        }
    }

    public boolean isOpenedAndPreview() {
        return stateSubject.getValue() == CameraState.OPENED_AND_PREVIEW;
    }

    public boolean canSwitchCamera() {
        // Counts the cameras on the device without regard to open state, so a device with one
        // camera returns false.
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * A newly opened camera has no focus running.
     */
    protected void onCameraOpened() {
        focusFinished = true;
        autoFocusing = false;
    }

    public boolean isFrontCamera() {
        return isFrontFacing();
    }

    public CameraCapabilities getHardwareFeatures() {
        return cameraFeatures;
    }

    public void setFlashType(FlashType flashType) {
        setFlashMode(flashType);
    }

    public boolean isFlashTypeSupported(FlashType flashType) {
        return isFlashModeSupported(flashType);
    }

    public void setFocusListeners(Action1<Boolean> onAutoFocusMoving, Action1<Boolean> onAutoFocused) {
        setAutoFocusCallbacks(onAutoFocusMoving, onAutoFocused);
    }

    public void autoFocus(Point point) {
        // The flags are set before the focus area is sent, so isReadyToFocus already returns false
        // while the request is in flight. The focus ends through setFocusFinished(true) or
        // setAutoFocusing(false).
        focusFinished = false;
        autoFocusing = true;
        setFocusArea(point);
    }

    public void setFocusFinished(boolean finished) {
        focusFinished = finished;
        // Only true clears autoFocusing. setFocusFinished(false) leaves autoFocusing as it was.
        if (finished) {
            autoFocusing = false;
        }
    }

    public void setAutoFocusing(boolean focusing) {
        autoFocusing = focusing;
        // Mirrors setFocusFinished: both end-of-focus calls leave focusFinished true and
        // autoFocusing false.
        if (!focusing) {
            focusFinished = true;
        }
    }

    public boolean isReadyToFocus() {
        // For example, in OPENED_AND_PREVIEW with preview enabled and not paused, a running auto
        // focus still makes this false while isReadyToPreview stays true.
        return isReadyToPreview() && !autoFocusing;
    }

    public boolean isReadyToPreview() {
        return isOpenedAndPreview() && previewEnabled && !paused;
    }

    /**
     * Restarts the preview with the callbacks of the last start, if one was made, and sets the
     * focus mode again.
     */
    public void refreshPreview() {
        // The restart is skipped only when both callbacks are null, meaning no start has been
        // recorded. The focus mode is set again either way.
        if (previewFrameCallback != null || previewStartedCallback != null) {
            restartPreview(previewStartedCallback, previewFrameCallback);
        }
        configureAutoFocus();
    }

    /**
     * The callbacks are kept for the following starts and refreshes.
     */
    public void restartPreview(Action1<Void> onFinish, Action1<byte[]> onPreview) {
        // Stored before stopping, so a later refreshPreview or startPreview() reuses exactly these
        // callbacks.
        previewStartedCallback = onFinish;
        previewFrameCallback = onPreview;
        stopPreview();
        startPreview(onFinish, onPreview);
    }

    public void startPreview() {
        // Before any restartPreview call, both stored callbacks are null and are passed on as
        // null.
        startPreview(previewStartedCallback, previewFrameCallback);
    }

    public void setPreviewEnabled(boolean enabled) {
        // Only changes what isReadyToPreview reports. It neither stops nor starts the preview.
        previewEnabled = enabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void release() {
        // Closes the camera but keeps the camera thread alive, so the engine can open again until
        // quit is called.
        closeCamera();
    }

    /**
     * Ends the camera thread; the engine is not used after this.
     */
    public void quit() {
        // quitSafely runs the messages already due and then stops the looper. Runnables posted
        // through runOnCameraThread after this are not run.
        cameraThread.quitSafely();
    }

    /**
     * Drops a preview-frame capture that has not been drawn yet.
     */
    public void cancelTakePicture() {
        cameraModel.capturePreviewFrame = false;
    }

    public void setViewPortSize(int width, int height) {
        // Only stores the size for subclass use; no camera call is made here.
        surfaceWidth = width;
        surfaceHeight = height;
    }
}
