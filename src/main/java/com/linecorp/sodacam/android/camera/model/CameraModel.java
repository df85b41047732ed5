/*
 * Holds shared state for the camera screen: current mode, run mode, focus, zoom, flash, aspect
 * ratio, orientation and recording flags. Values other code subscribes to are BehaviorSubjects, so
 * a new subscriber gets the latest value at once, while most other state is plain public fields
 * written directly. loadPreference reads flash and aspect ratio from CameraPrefs; setFlashType
 * writes back to it, but setAspectRatio changes only memory. setHardwareFeatures must run before
 * isFocusAreaSupported can return true, and it also publishes the maximum zoom.
 */
package com.linecorp.sodacam.android.camera.model;

import android.location.Location;

import androidx.core.app.b;

import com.linecorp.sodacam.android.camera.utils.ExifInfo;
import com.snowcorp.sodacn.android.R;

import unnamed.CameraCapabilities;
import unnamed.CameraPrefs;
import unnamed.Logger;
import unnamed.LoggerHolder;
import unnamed.PerfTracer;
import unnamed.ScreenSize;
import io.reactivex.subjects.BehaviorSubject;

public class CameraModel {
    private static final Logger LOG = new Logger("CameraModel");

    /*
    카메라 모드
     */
    public enum CameraMode {
        /**
         * The second argument is kept in nClickCode, so PHOTO carries "takeMode" and VIDEO
         * "videoMode".
         */
        PHOTO(R.string.mode_photo, "takeMode"),
        VIDEO(R.string.mode_video, "videoMode");

        public final String displayName;
        public final String nClickCode;

        CameraMode(int displayNameRes, String clickCode) {
            this.displayName = b.d(displayNameRes);
            this.nClickCode = clickCode;
        }

        /**
         * Returns the mode's position in values(), so PHOTO gives 0 and VIDEO 1; null matches no
         * constant and gives -1.
         */
        public static int findIndex(CameraMode mode) {
            CameraMode[] modes = CameraMode.values();
            for (int i = 0; i < modes.length; i++) {
                if (modes[i] == mode) {
                    return i;
                }

            }
            return -1;
        }
    }

    public PerfTracer profiler = new PerfTracer(LoggerHolder.LOGGER);

    public boolean cameraOpened = false;

    /*
    카메라 실행 Mode
     */
    public enum RunMode {
        NORMAL,
        OTHER_APP_FOR_CAPTURE,
        OTHER_APP_FOR_CAMERA
    }

    /**
     * Starts as NORMAL and is changed by direct writes to this public field.
     */
    public RunMode runMode = RunMode.NORMAL;

    /*
    지원되는 모드
     */
    public enum Supported {
        PHOTO_ONLY, VIDEO_ONLY, BOTH
    }

    public Supported supported = Supported.BOTH;

    /*
    카메라 모드 value
     */
    public BehaviorSubject<CameraMode> cameraMode = BehaviorSubject.createDefault(CameraMode.PHOTO);

    public Location location;

    private String takenFileName = "";

    public boolean isMakeUpTab;

    public boolean isVideoRecording;

    /*
    camera
     */
    // true: 전면 카메라, false: 후면 카메라
    public boolean isFrontCamera = true;

    private CameraCapabilities hardwareFeatures;

    public enum FocusMode {
        NONE,
        MANUAL,
        CONTINUOUS
    }

    /**
     * Marked volatile so a write from one thread is seen by reads on another without locking;
     * focusStatus below is handled the same way.
     */
    public volatile FocusMode focusMode = FocusMode.NONE;

    public float brightness = 0F;

    public float exposure = 0F;

    /**
     * Both zoom subjects start at 0; maxZoomValue changes when setHardwareFeatures pushes the
     * hardware maximum.
     */
    public BehaviorSubject<Integer> zoomValue = BehaviorSubject.createDefault(0);

    public BehaviorSubject<Integer> maxZoomValue = BehaviorSubject.createDefault(0);

    public BehaviorSubject<Boolean> moreLayerVisible = BehaviorSubject.createDefault(false);
    public BehaviorSubject<Boolean> moreGridVisible = BehaviorSubject.createDefault(false);


    /**
     * Starts at 3:4 until loadPreference or setAspectRatio replaces it.
     */
    private AspectRatioType aspectRatioType = AspectRatioType.THREE_TO_FOUR;

    public boolean capturePreviewFrame;

    private FlashType flashType = FlashType.OFF;

    public boolean onPause;

    public boolean takeAfterAutoFocus;

    private boolean switchCameraAction = false;

    public int takenAngle;

    public int uiOrientation;

    private int deviceOrientation;

    private int takeOrientation;
    /**
     * EXIF 정보에 기록되는 회전 각도 값입니다.
     */
    private int exifOrientation;

    public boolean brightSeekbarTracking;

    public boolean isFirstCameraOpend;

    public float fps;

    /**
     * Static, so setTimerType on any instance changes the value every instance returns from
     * getTimerType.
     */
    private static TimerType timerType = TimerType.OFF;
    public boolean lockSwipe;
    public boolean isConfirmScreen;
    public boolean showLoadingAnimation;

    public long videoTime;
    public boolean veryShortVideo;
    public int takeTimerCount = 0;
    public boolean swipeToLeft = true;
    public boolean isBlackScreenview = true;

    /**
     * Starts as FOCUS_FAILED rather than INIT.
     */
    public volatile FocusStatus focusStatus = FocusStatus.FOCUS_FAILED;
    public ExifInfo exifInfo = null;

    public enum FocusStatus {
        INIT,
        FOCUSING,
        FOCUS_SUCCESS,
        FOCUS_FAILED,
        MOVING
    }

    public AspectRatioType getAspectRatio() {
        return aspectRatioType;
    }

    public int getDeviceOrientation() {
        return deviceOrientation;
    }

    public int getExifOrientation() {
        return exifOrientation;
    }

    public FlashType getFlashType() {
        return flashType;
    }

    /**
     * 정사각형 Aspect Ratio시 가려지는 영역 길이를 반환합니다.
     */
    public int getOneToOneHideHeight() {
        // 3:4 비율로 구성
        int width = ScreenSize.getScreenWidth();
        // Integer arithmetic: width 1080 gives height 1440 and a result of (1440-1080)/2 = 180,
        // the strip hidden at top and bottom; width 1081 gives 4324/3 = 1441 and also 180.
        int height = width * 4 / 3;

        return (height - width) / 2;
    }

    public int getTakeOrientation() {
        return takeOrientation;
    }

    public String getTakenFileName() {
        return takenFileName;
    }

    public TimerType getTimerType() {
        return timerType;
    }

    /**
     * Returns false with a warning until setHardwareFeatures has supplied capabilities; after
     * that, support for either focus areas or metering areas counts.
     */
    public boolean isFocusAreaSupported() {
        if (hardwareFeatures == null) {
            LOG.warn("hardwareFeatures is null");
            return false;
        }

        return hardwareFeatures.focusAreaSupported || hardwareFeatures.meteringAreaSupported;
    }

    public boolean isSwitchCameraAction() {
        return switchCameraAction;
    }

    /**
     * Any positive countdown value counts as timer mode, independent of timerType.
     */
    public boolean isTimerMode() {
        return takeTimerCount > 0;
    }

    /**
     * Overwrites the current flash and aspect ratio with the saved ones, so in-memory changes from
     * setAspectRatio are lost on reload.
     */
    public void loadPreference() {
        flashType = CameraPrefs.getInstance().getFlashType();
        aspectRatioType = CameraPrefs.getInstance().getAspectRatioType();
    }

    public void setAspectRatio(AspectRatioType aspectRatioType) {
        this.aspectRatioType = aspectRatioType;
    }

    public void setDeviceOrientation(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public void setExifOrientation(int exifOrientation) {
        this.exifOrientation = exifOrientation;
    }

    /**
     * Persists the choice to CameraPrefs as well, so loadPreference later restores it.
     */
    public void setFlashType(FlashType flashType) {
        this.flashType = flashType;
        CameraPrefs.getInstance().setFlashType(flashType);
    }

    /**
     * The argument must be non-null because maxZoom is read from it at once, and subscribers to
     * maxZoomValue get that value.
     */
    public void setHardwareFeatures(CameraCapabilities hardwareFeatures) {
        this.hardwareFeatures = hardwareFeatures;
        maxZoomValue.onNext(hardwareFeatures.maxZoom);
    }

    public void setSwitchCameraAction(boolean switchCameraAction) {
        this.switchCameraAction = switchCameraAction;
    }

    public void setTakeOrientation(int takeOrientation) {
        this.takeOrientation = takeOrientation;
    }

    public void setTakenFileName(String takenFileName) {
        this.takenFileName = takenFileName;
    }

    public void setTimerType(TimerType type) {
        CameraModel.timerType = type;
    }
}
