package unnamed;

import android.graphics.Bitmap;

import com.linecorp.sodacam.android.camera.record.model.VideoModel;
import com.linecorp.sodacam.android.style.model.StyleItem;

/**
 * Camera screen events that CameraEventController hands to its listeners. Every method does
 * nothing unless overridden.
 */
public interface AspectRatioListener {
    /**
     * The ratio changed; given to the controller's own listener only.
     */
    default void onChanged() {
    }

    default void onAspectRatioChanged() {
    }

    /**
     * aspectRatioButtonId is the ordinal of the ratio; onCreate is true for the first layout.
     */
    default void onAspectRatioChanged(int aspectRatioButtonId, boolean onClick, boolean keepUIHide, boolean onCreate) {
    }

    default void onMakeupChanged(boolean isToHide, boolean showUI) {
    }

    default void onStyleChanged(boolean isToHide, boolean showUI) {
    }

    default void onTimerStarted() {
    }

    default void onShutterVisibilityChanged(boolean isVisible) {
    }

    default void onCameraPreparing() {
    }

    default void onRefreshRequested() {
    }

    default void onPreviewResumed() {
    }

    default void onCameraOpened() {
    }

    default void onShutterEvent() {
    }

    default void onRecordUiHidden() {
    }

    default void onConfirmClosed() {
    }

    default void onRecordStarted() {
    }

    default void onCameraUiCollapsed() {
    }

    default void onControlsHide() {
    }

    default void onGuideHide() {
    }

    default void onBottomRefresh() {
    }

    default void onPreviewPaused() {
    }

    default void onVideoModeHidden() {
    }

    default void onTimerFinished() {
    }

    default void onVideoModeShown() {
    }

    default void onPreviewRefresh() {
    }

    default void onCaptureCanceled() {
    }

    /**
     * The timer countdown, 0 when it has run out.
     */
    default void onLevelChanged(int level) {
    }

    default void onZoomLevelChanged(int zoomLevel) {
    }

    default void onStyleItemSelected(StyleItem selectedItem) {
    }

    default void onFilterSelected(long selectedItemId) {
    }

    default void onStyleEnabledChanged(boolean isVisibility) {
    }

    /**
     * isBitmapSource is true when the bitmap is the rendered preview frame, false when it was
     * made from the camera picture in resolutionData.
     */
    default void onPhotoTaken(Bitmap bitmap, HighResolutionData resolutionData, boolean isBitmapSource) {
    }

    default void onVideoTaken(VideoModel videoModel) {
    }

    /**
     * The recorded time in ms.
     */
    default void onVideoTimeChanged(long duration) {
    }

    default void onToast(String msg) {
    }
}
