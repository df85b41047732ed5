package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.record.model.VideoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The camera screen's event hub: the controller and the screen's parts report what happened here,
 * and it updates the take layer and hands each event to the listeners (the fragment fans them out
 * to the bottom layout, top bar and more menu). Runs on the main thread.
 */
public class CameraEventController {
    private final Activity activity;
    private final CameraController controller;
    private final CameraModel cameraModel;
    private final List<AspectRatioListener> listeners = new ArrayList<>();
    private AspectRatioListener aspectRatioListener;
    private Disposable zoomSubscription;

    public CameraEventController(Activity activity, CameraController controller, CameraModel cameraModel) {
        this.activity = activity;
        this.controller = controller;
        this.cameraModel = cameraModel;
    }

    public void addListener(AspectRatioListener listener) {
        listeners.add(listener);
    }

    /**
     * The controller's own listener, told first when the ratio changes.
     */
    public void setAspectRatioListener(AspectRatioListener listener) {
        aspectRatioListener = listener;
    }

    /**
     * Gives the listeners the first layout and from then on every zoom change.
     */
    public void start() {
        for (AspectRatioListener listener : listeners) {
            listener.onAspectRatioChanged(cameraModel.getAspectRatio().ordinal(), false, false, true);
            listener.onAspectRatioChanged();
        }
        zoomSubscription = cameraModel.zoomValue.subscribe(zoom -> {
            for (AspectRatioListener listener : listeners) {
                listener.onZoomLevelChanged(zoom);
            }
        });
    }

    public void release() {
        if (zoomSubscription != null) {
            zoomSubscription.dispose();
        }
        listeners.clear();
    }

    public void onCameraOpened() {
        for (AspectRatioListener listener : listeners) {
            listener.onCameraOpened();
        }
        cameraModel.isFirstCameraOpend = true;
    }

    /**
     * After an open: the filter for the new facing and a fresh bottom.
     */
    public void onCameraInitialized() {
        controller.takeLayer.refreshFilter();
        for (AspectRatioListener listener : listeners) {
            listener.onRefreshRequested();
        }
    }

    public void onCameraReleased() {
        for (AspectRatioListener listener : listeners) {
            listener.onCameraPreparing();
        }
    }

    public void onFlashTypeChanged() {
        controller.takeLayer.refreshTorch();
    }

    public void onAspectRatioChanged() {
        if (aspectRatioListener != null) {
            aspectRatioListener.onChanged();
        }
        for (AspectRatioListener listener : listeners) {
            listener.onAspectRatioChanged(cameraModel.getAspectRatio().ordinal(), true, false, false);
            listener.onAspectRatioChanged();
        }
    }

    public void onTimerStarted() {
        for (AspectRatioListener listener : listeners) {
            listener.onTimerStarted();
        }
    }

    public void onTimerCountChanged(int count) {
        for (AspectRatioListener listener : listeners) {
            listener.onLevelChanged(count);
        }
    }

    /**
     * Controls go while a take or a countdown runs; when they come back the take sequence is
     * over.
     */
    public void setControlsEnabled(boolean enabled) {
        for (AspectRatioListener listener : listeners) {
            listener.onShutterVisibilityChanged(enabled);
            if (enabled) {
                listener.onTimerFinished();
            }
        }
    }

    /**
     * A photo was taken and goes to be saved without the confirm screen.
     */
    public void onPictureTaken() {
        controller.takeLayer.resetAfterCapture();
        for (AspectRatioListener listener : listeners) {
            listener.onShutterEvent();
        }
    }

    /**
     * The photo is saved: the camera is back for the next take, which a running burst takes now.
     */
    public void onPictureSaved() {
        controller.takeLayer.onCameraReturn();
        controller.burstShotController.onShotSaved(controller::startTakeWithTimer);
        if (!controller.burstShotController.isInProgress()) {
            setControlsEnabled(true);
        }
    }

    public void showConfirmScreen(Bitmap bitmap, HighResolutionData data, boolean isBitmapSource) {
        for (AspectRatioListener listener : listeners) {
            listener.onPhotoTaken(bitmap, data, isBitmapSource);
        }
    }

    /**
     * Back from the confirm screen, whether the shot was saved or dropped.
     */
    public void closeConfirmScreen() {
        cameraModel.isConfirmScreen = false;
        for (AspectRatioListener listener : listeners) {
            listener.onConfirmClosed();
        }
    }

    public void onVideoRecordStarted() {
        for (AspectRatioListener listener : listeners) {
            listener.onRecordStarted();
            listener.onVideoModeShown();
        }
    }

    public void onVideoRecordStopped(boolean saved) {
        for (AspectRatioListener listener : listeners) {
            listener.onRecordUiHidden();
            listener.onVideoModeHidden();
        }
    }

    public void onVideoTimeChanged(long duration) {
        controller.takeLayer.setVideoProgress(duration);
        for (AspectRatioListener listener : listeners) {
            listener.onVideoTimeChanged(duration);
        }
    }

    /**
     * The video is saved to the file named in the model. When another app asked for a video, it
     * gets the video and the camera screen closes.
     */
    public void onVideoSaved() {
        if (cameraModel.runMode != CameraModel.RunMode.OTHER_APP_FOR_CAPTURE) {
            return;
        }
        File video = new File(cameraModel.getTakenFileName());
        Uri output = activity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        try {
            if (output != null) {
                try (InputStream in = new FileInputStream(video);
                     OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                result.setData(output);
            } else {
                result.setData(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", video));
                result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.setResult(Activity.RESULT_OK, result);
        } catch (Exception e) {
            LoggerHolder.CAMERA.warn("onVideoSaved", e);
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }

    /**
     * A recording ended; a null model only clears the one the screen holds.
     */
    public void onVideoRecordFinished(VideoModel model) {
        for (AspectRatioListener listener : listeners) {
            listener.onVideoTaken(model);
        }
    }

    public void onUiOrientationChanged() {
        for (AspectRatioListener listener : listeners) {
            listener.onPreviewRefresh();
        }
    }

    /**
     * Closes the open panels of the bottom layout.
     */
    public void hide() {
        for (AspectRatioListener listener : listeners) {
            listener.onCameraUiCollapsed();
        }
    }

    public void onBannerRequested() {
        for (AspectRatioListener listener : listeners) {
            listener.onBottomRefresh();
        }
    }

    public void showToast(String message) {
        for (AspectRatioListener listener : listeners) {
            listener.onToast(message);
        }
    }

    public void updateUi() {
        for (AspectRatioListener listener : listeners) {
            listener.onRefreshRequested();
        }
    }

    public void onMakeupChanged(boolean isToHide, boolean showUI) {
        for (AspectRatioListener listener : listeners) {
            listener.onMakeupChanged(isToHide, showUI);
        }
    }

    public void onStyleChanged(boolean isToHide, boolean showUI) {
        for (AspectRatioListener listener : listeners) {
            listener.onStyleChanged(isToHide, showUI);
        }
    }

    /**
     * A filter was chosen in the list: it is applied to the preview.
     */
    public void onFilterChanged(int index, boolean needFilterResume, boolean needBabyCircleBlurUiHide, boolean needBabyBlur) {
        controller.takeLayer.applyFilter();
        updateUi();
    }

    public void onBeautyListShown() {
        controller.takeLayer.showBeautyTooltip();
    }

    public void onStyleListShown() {
        for (AspectRatioListener listener : listeners) {
            listener.onStyleEnabledChanged(true);
        }
    }
}
