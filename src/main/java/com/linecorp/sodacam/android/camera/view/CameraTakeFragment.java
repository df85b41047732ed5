/*
 * Runs the camera screen: onCreateView builds the preview layer, top bar, bottom layout, more
 * menu, confirm layer and an optional debug overlay, all sharing one CameraModel, and
 * onActivityCreated hands each of them the same CameraController. The controller's event
 * controller then calls cameraEventListener, which fans each camera event out to those layers and
 * keeps the style "recent" bookkeeping in StyleItemsManager up to date. Lifecycle callbacks drive
 * the controller: onStart opens the camera, onStop releases it, and onResume and onPause pause and
 * resume the layers and pair analytics page start and end calls. onCreate must create cameraModel
 * and takeSession before its first getController call, because the controller is built from both
 * on that first call. onBackPressed and handleVolumeKey are public entry points that walk the
 * screen states in a fixed priority order.
 */
package com.linecorp.sodacam.android.camera.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.BeautyViewModel;
import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.TimerType;
import com.linecorp.sodacam.android.camera.model.UIType;
import com.linecorp.sodacam.android.camera.record.model.VideoModel;
import com.linecorp.sodacam.android.camera.view.agreementlayout.AgreementStubLoader;
import com.linecorp.sodacam.android.camera.view.bottomlayout.BaseCameraBottomLayout;
import com.linecorp.sodacam.android.camera.view.confirmlayout.CameraTakeConfirmLayer;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.CameraFilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.gallery.GalleryActivity;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.makeup.MakeupViewModel;
import com.linecorp.sodacam.android.scheme.SchemeRouter;
import com.linecorp.sodacam.android.scheme.SchemeKey;
import com.linecorp.sodacam.android.style.StyleItemsManager;
import com.linecorp.sodacam.android.style.StyleViewModel;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.RemoteSettingHelper;
import com.linecorp.sodacam.android.utils.RxEventBus;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.snowcorp.sodacn.android.R;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.AnalyticsManager;
import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.AppInfoPreference;
import unnamed.AspectRatioListener;
import unnamed.BannerSync;
import unnamed.CameraController;
import unnamed.CameraPrefs;
import unnamed.CameraStateLogger;
import unnamed.CameraTakeLayer;
import unnamed.CommonUtils;
import unnamed.ContentDownloadManager;
import unnamed.DebugSettings;
import unnamed.DensityUtils;
import unnamed.CameraCallbackRegistry;
import kotlin.jvm.functions.Function0;
import unnamed.HighResolutionData;
import unnamed.MakeupPreferences;
import unnamed.PermissionRequester;
import unnamed.CameraTouchListener;
import unnamed.ToolbarHeight;
import unnamed.VideoRecorder;

/**
 * 此 fragment 的责任是：
 * 有 cameraTakeLayer 和 几个 layout，接收从 event 传过来的 action， deliver 给各个 layout
 * 初始化 几个 layout
 */
public class CameraTakeFragment extends Fragment {

    /**
     * Recorder created in onCreate and given to both the controller (through getController) and
     * the preview layer in onActivityCreated.
     */
    private VideoRecorder takeSession;
    /**
     * Shared state for every layer, created in onCreate and filled from preferences. Its onPause
     * flag is written by onPause and onResume and read by onVideoTaken.
     */
    CameraModel cameraModel;
    /**
     * Created lazily by getController. Several places read controller.burstShotController
     * directly, which works because onCreate already calls getController.
     */
    private CameraController controller;
    private View rootView;
    /**
     * Set from the "keyShowSplash" argument in onCreate. While it is true, showBanners returns
     * early; hideSplash clears it.
     */
    private boolean showSplash = false;
    private View splashView;
    /**
     * Starts hidden. It gets an empty click listener so that, when it is shown, it swallows taps
     * meant for views beneath it.
     */
    private View preventClickView;
    CameraTakeLayer previewController;
    private FocusIndicator focusIndicator;
    private CameraTopBar topButtonsController;
    private MoreMenuController moreLayerController;
    BaseCameraBottomLayout bottomLayout;
    /**
     * Only created when the feature flag and one of two debug settings are on, so it may be null;
     * onActivityCreated checks for that, and the bottom layout is given the possibly null value.
     */
    private CameraDebugOverlay debugPanel;
    private CameraTakeConfirmLayer confirmLayout;

    /**
     * The four view models are activity-scoped and are assigned in onCreateView, so they can be
     * used only after that has run.
     */
    CameraFilterViewModel filterViewModel;
    StyleViewModel styleViewModel;
    MakeupViewModel makeupViewModel;

    BeautyViewModel beautyViewModel;


    /**
     * Set by handleVolumeKey when it fires a capture. It is cleared only through
     * consumeVolumeFlag, so while it is set, repeated volume presses in video mode or during a
     * burst are swallowed.
     */
    private boolean volumeTriggered;

    /**
     * Read-and-clear: after one volume-triggered capture, the first call returns true and any
     * later call returns false until handleVolumeKey sets the flag again.
     */
    public boolean consumeVolumeFlag() {
        if (volumeTriggered) {
            volumeTriggered = false;
            return true;
        }
        return false;
    }

    /**
     * 此监听器接收 event controller 传来的动作，然后分发给其他 layout
     */
    private AspectRatioListener cameraEventListener = new AspectRatioListener() {
        @Override
        public void onAspectRatioChanged(int aspectRatioButtonId, boolean onClick, boolean keepUIHide, boolean onCreate) {
            bottomLayout.updateBottomLayout(aspectRatioButtonId, onClick, keepUIHide, onCreate);
            previewController.refreshLayout();
        }

        @Override
        public void onMakeupChanged(boolean isToHide, boolean showUI) {
            // When a makeup is selected, it is applied with its own scale as the maximum alpha,
            // together with the currently selected filter's LUT model, and its id is saved as the
            // last selection. The tooltip and the analytics event fire only when showUI is true.
            bottomLayout.showModeSwitch(isToHide, showUI);
            if (makeupViewModel.getSelectedItem() != null) {
                float makeupMaxAlpha = makeupViewModel.getSelectedItem().getScale();
                previewController.applyMakeupFilter(makeupViewModel.getSelectedItem(), makeupMaxAlpha, filterViewModel.getSelectedSodaFilterModel().lutFilterModel);
                MakeupPreferences.getInstance().setLastSelectedMakeup(makeupViewModel.getSelectedItem().getId());
                if (showUI) {
                    previewController.showMakeupTooltip();

                    AnalyticsTracker.logEvent("camera", "makeup", "selectMakeup", makeupViewModel.getSelectedItem().getName());
                }
            }
        }

        @Override
        public void onStyleChanged(boolean isToHide, boolean showUI) {
            bottomLayout.showStyleSwitch(isToHide, showUI);
            // Calls the listener's own onBottomRefresh, which runs bottomLayout.refreshBottom.
            onBottomRefresh();
            if (styleViewModel.getSelectedItem() != null) {
                previewController.applyStyle(styleViewModel.getSelectedItem());
                if (showUI) {
                    previewController.showStyleTooltip();
                }
            }
        }

        @Override
        public void onTimerStarted() {
            bottomLayout.showTimerUi();
            previewController.refreshBurst();

            // Style bookkeeping, repeated in four callbacks: a non-empty selected item is added to
            // the recent category once style status items are loaded. If the style list is open
            // and neither a burst nor a timer is running, only takeWithStyleListOpen is set; in
            // every other case needToRefresh is set. For example, list open with the timer off and
            // no burst sets takeWithStyleListOpen, while the same state with a 3-second timer sets
            // needToRefresh.
            StyleItem selectedItem = styleViewModel.getSelectedItem();
            // The selected item is dereferenced without a null check, so the view model is
            // expected to always hold an item, possibly the empty one.
            if (selectedItem.isEmptyItem()) {
                return;
            }
            if (styleViewModel.getStyleStatusItems() != null) {
                StyleItemsManager.INSTANCE.addTakenStyleItemAtRecentCategory(selectedItem);
                if (styleViewModel.isStyleListVisibility()) {
                    if (controller.burstShotController.isInProgress()) {
                        StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                    } else if (cameraModel.getTimerType() != TimerType.OFF) {
                        StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                    } else {
                        StyleItemsManager.INSTANCE.setTakeWithStyleListOpen(true);
                    }
                } else {
                    StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                }
            }
        }

        @Override
        public void onShutterVisibilityChanged(final boolean isVisible) {
            // The style bookkeeping runs only when the shutter becomes hidden. The shutter, burst
            // state and top bar updates below run on both transitions.
            if (!isVisible) {
                StyleItem selectedItem = styleViewModel.getSelectedItem();
                if (!selectedItem.isEmptyItem()) {
                    if (styleViewModel.getStyleStatusItems() != null) {
                        StyleItemsManager.INSTANCE.addTakenStyleItemAtRecentCategory(selectedItem);
                        if (styleViewModel.isStyleListVisibility()) {
                            if (controller.burstShotController.isInProgress()) {
                                StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                            } else if (cameraModel.getTimerType() != TimerType.OFF) {
                                StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                            } else {
                                StyleItemsManager.INSTANCE.setTakeWithStyleListOpen(true);
                            }
                        } else {
                            StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                        }

                    }
                }

            }

            bottomLayout.setShutterVisible(isVisible);
            previewController.resetBurstState();
            topButtonsController.onShutterVisibilityChanged();

            // With auto-save on, the bottom layout is refreshed after every shutter visibility
            // change.
            if (CameraPrefs.getInstance().isAutoSave()) {
                onBottomRefresh();
            }
        }

        @Override
        public void onCameraPreparing() {
            bottomLayout.showBottomControls();
            previewController.showBlackScreen();
            topButtonsController.onCameraPreparing();
        }

        @Override
        public void onRefreshRequested() {
            onBottomRefresh();
        }

        @Override
        public void onPreviewResumed() {
            previewController.resumeRender();
        }

        @Override
        public void onCameraOpened() {
            bottomLayout.hideCameraUi();
            previewController.onCameraResume();
            moreLayerController.onCameraOpened();
            topButtonsController.onCameraOpened();

            // The switch-camera flag is one-shot: the animation plays on the first open after a
            // switch, and clearing the flag keeps later opens from replaying it.
            if (cameraModel.isSwitchCameraAction()) {
                previewController.playSwitchCameraAnimation();
                cameraModel.setSwitchCameraAction(false);
            }
            focusIndicator.setFocusAreaSupported(cameraModel.isFocusAreaSupported());
            // The screen stays on while the camera is open. onPhotoTaken and onStop turn this off,
            // and onConfirmClosed turns it back on.
            rootView.setKeepScreenOn(true);
        }

        @Override
        public void onShutterEvent() {
            bottomLayout.notifyShutterEvent();
        }

        @Override
        public void onRecordUiHidden() {
            bottomLayout.hideRecordUi();
        }

        @Override
        public void onConfirmClosed() {
            // Undoes onPhotoTaken: shows the bottom container and the top bar again, resets the
            // shutter mode and leaves the confirm state in the preview layer.
            rootView.findViewById(R.id.take_bottom_btn_layout).setVisibility(View.VISIBLE);
            bottomLayout.restoreBottomState();
            bottomLayout.resetShutterMode();
            bottomLayout.setCloseEnabled(true);
            bottomLayout.notifyShutterEvent();
            topButtonsController.setVisibility(View.VISIBLE);
            previewController.onExitConfirm();

            // Checked first because the confirm layer may already have closed itself before this
            // event arrives.
            if (confirmLayout.isConfirmVisible()) {
                confirmLayout.closeConfirm();
            }

            onBottomRefresh();
            rootView.setKeepScreenOn(true);
        }

        @Override
        public void onRecordStarted() {
            bottomLayout.showRecordUi();
            previewController.refreshBurst();
            moreLayerController.onRecordStarted();
            topButtonsController.onRecordStarted();
        }

        @Override
        public void onCameraUiCollapsed() {
            bottomLayout.collapseCameraUi();
        }

        @Override
        public void onControlsHide() {
            bottomLayout.hideBottomControls();
        }

        @Override
        public void onGuideHide() {
            previewController.setGuideVisible(false);
        }

        @Override
        public void onBottomRefresh() {
            bottomLayout.refreshBottom();
        }

        @Override
        public void onPreviewPaused() {
            previewController.hideRenderer();
        }

        @Override
        public void onVideoModeHidden() {
            bottomLayout.hideVideoUi();
            previewController.refreshBurst();
            moreLayerController.onVideoModeHidden();
            topButtonsController.onVideoModeHidden();
        }

        @Override
        public void onTimerFinished() {
            bottomLayout.hideTimerUi();
            previewController.hideTimerText(true);
            moreLayerController.onTimerFinished();
            topButtonsController.onTimerFinished();
        }

        @Override
        public void onVideoModeShown() {
            bottomLayout.showVideoUi();
        }

        @Override
        public void onPreviewRefresh() {
            previewController.refreshAspectRatio();
        }

        @Override
        public void onCaptureCanceled() {
            previewController.resetAfterCapture();
            moreLayerController.onCaptureCanceled();
        }

        @Override
        public void onLevelChanged(int level) {
            previewController.showTimerCount(level);
        }

        @Override
        public void onZoomLevelChanged(int zoomLevel) {
            bottomLayout.updateZoomLevel(zoomLevel);
        }

        @Override
        public void onStyleItemSelected(StyleItem selectedItem) {
            bottomLayout.selectStyleItem(selectedItem);
        }

        @Override
        public void onFilterSelected(long selectedItemId) {
            bottomLayout.selectFilterById(selectedItemId);
        }

        @Override
        public void onStyleEnabledChanged(boolean isVisibility) {
            bottomLayout.updateStyleEnabled(isVisibility);
            previewController.refreshFilter();
            topButtonsController.onStyleEnabledChanged();

            StyleItem selectedItem = styleViewModel.getSelectedItem();
            // Same style bookkeeping as onTimerStarted, followed by a conversion: any pending
            // takeWithStyleListOpen, whether set here or earlier by a capture callback, becomes
            // needToRefresh and is cleared. So when the bookkeeping runs here, needToRefresh
            // always ends up true.
            if (selectedItem.isEmptyItem()) {
                return;
            }
            if (styleViewModel.getStyleStatusItems() != null) {
                StyleItemsManager.INSTANCE.addTakenStyleItemAtRecentCategory(selectedItem);
                if (styleViewModel.isStyleListVisibility()) {
                    if (controller.burstShotController.isInProgress()) {
                        StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                    } else if (cameraModel.getTimerType() != TimerType.OFF) {
                        StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                    } else {
                        StyleItemsManager.INSTANCE.setTakeWithStyleListOpen(true);
                    }
                } else {
                    StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                }
            }

            if (StyleItemsManager.INSTANCE.getTakeWithStyleListOpen()) {
                StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                StyleItemsManager.INSTANCE.setTakeWithStyleListOpen(false);
            }
        }

        //拍摄照片
        @Override
        public void onPhotoTaken(Bitmap bitmap, HighResolutionData resolutionData, boolean isFrontCamera) {
            // Hides the bottom container and the top bar and shows the bitmap in the confirm
            // layer. The layer is sized from the root view height and the bottom layout's white
            // bottom height, and the screen is allowed to turn off while the photo is being
            // confirmed.
            rootView.findViewById(R.id.take_bottom_btn_layout).setVisibility(View.GONE);
            bottomLayout.restoreBottomState();
            bottomLayout.setCloseEnabled(true);
            bottomLayout.showTakenPreview();
            moreLayerController.onPhotoTaken();
            topButtonsController.setVisibility(View.GONE);
            previewController.onEnterConfirm();
            confirmLayout.showPhoto(bitmap, resolutionData, isFrontCamera, rootView.getHeight());
            confirmLayout.setBottomHeight(bottomLayout.getWhiteBottomHeight());
            rootView.setKeepScreenOn(false);
            StyleItem selectedItem = styleViewModel.getSelectedItem();
            // Same recent-style bookkeeping as onTimerStarted, applied to the item that was in use
            // when the photo was taken.
            if (!selectedItem.isEmptyItem()) {
                if (styleViewModel.getStyleStatusItems() != null) {
                    StyleItemsManager.INSTANCE.addTakenStyleItemAtRecentCategory(selectedItem);
                    if (styleViewModel.isStyleListVisibility()) {
                        if (controller.burstShotController.isInProgress()) {
                            StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                        } else if (cameraModel.getTimerType() != TimerType.OFF) {
                            StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                        } else {
                            StyleItemsManager.INSTANCE.setTakeWithStyleListOpen(true);
                        }
                    } else {
                        StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                    }
                }
            }

        }

        //拍摄视频
        @Override
        public void onVideoTaken(VideoModel videoModel) {
            // The bottom layout gets the model even when it is null, before the null check.
            bottomLayout.updateVideoModel(videoModel);

            if (videoModel == null) {
                return;
            }
            // With auto-save on and the fragment not paused, the video skips the confirm screen.
            // If auto-save is on but onPause was set (recording ended while paused), or auto-save
            // is off, the confirm screen is shown.
            if (CameraPrefs.getInstance().isAutoSave() && !cameraModel.onPause) {
                return;
            }
            getController().resetCameraUi();
            confirmLayout.showVideo(videoModel, rootView.getHeight());
            confirmLayout.setBottomHeight(bottomLayout.getWhiteBottomHeight());
            previewController.onEnterConfirm();
        }

        @Override
        public void onVideoTimeChanged(long duration) {
            bottomLayout.updateVideoRecordingTime(duration);
        }

        //showToastAbout
        @Override
        public void onToast(String msg) {
            // The tooltip stays up for 2000 ms.
            previewController.showTooltip(msg, 2000L);
        }

    };

    /**
     * Auto-download starts only when the fragment is still attached to a context and both the
     * CAMERA and WRITE_EXTERNAL_STORAGE permissions are granted; otherwise the preview-ready
     * signal is ignored.
     */
    private CameraTakeLayer.Listener previewPermissionListener = new CameraTakeLayer.Listener() {
        @Override
        public void onPreviewReady() {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            ContentDownloadManager.INSTANCE.executeAutoDownload();
        }

        @Override
        public void onPreviewTouched() {
            // A touch on the preview sends the same shutter notification used by onPause, onStop
            // and the volume key.
            bottomLayout.notifyShutterEvent();
        }
    };

    /**
     * Top bar actions reach the fragment through CameraViewCallback, which holds a reference to
     * this fragment.
     */
    private CameraTopBar.ActionCallback topButtonsListener = new CameraViewCallback(this);

    private CameraTouchListener.Callback lensListener = new CameraTouchListener.Callback() {
        @Override
        public void onTake() {
            // A lens-triggered capture goes through bottomLayout.takePhoto, the same call the
            // volume key uses in photo mode.
            bottomLayout.takePhoto();
        }
    };

    private CameraTakeConfirmLayer.ConfirmListener confirmListener = new CameraTakeConfirmLayer.ConfirmListener() {
        @Override
        public void onClose() {
            // Closing the confirm layer is reported to the controller; onConfirmClosed then
            // restores the camera UI.
            getController().onConfirmDone();
        }
    };

    private BaseCameraBottomLayout.BaseCameraBottomEventListener bottomLayoutListener = new BaseCameraBottomLayout.BaseCameraBottomEventListener() {
        @Override
        public void onRequestChanged(boolean isNeedRequest) {
            // Inverted on purpose: while the bottom layout needs a request, the preview layer's
            // requests are disabled.
            previewController.setRequestEnabled(!isNeedRequest);
        }

        @Override
        public void onPanelClosed() {
            // The preview tooltip is hidden both when a bottom panel opens and when one closes.
            previewController.hideTooltip();
        }

        @Override
        public void onPanelOpened() {
            previewController.hideTooltip();
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getController().setTakeLayer(previewController);
        getController().setCaptureCallback(focusIndicator);
        getController().initController();

        previewController.bindController(getController(), lensListener);
        previewController.setVideoController(takeSession);

        topButtonsController.bindPresenter(getController());

        moreLayerController.bindController(getController());

        bottomLayout.setController(getController());
        bottomLayout.setBaseCameraBottomEventListener(bottomLayoutListener);
        confirmLayout.setCameraController(getController());
        // debugPanel is null unless the debug conditions in onCreateView held.
        if (debugPanel != null) {
            debugPanel.bindPresenter(getController());
        }

        getController().getEventController().addListener(cameraEventListener);
        getController().getEventController().start();

    }


    // 处理back事件，返回 false(表示需要将back事件分发到activity处理), true(表示此事件已在此处理，不需要activity再处理)
    public boolean onBackPressed() {
        // Checks are made in priority order and the first match consumes the back press: confirm
        // screen, more menu, recording, timer countdown, burst, then the filter, style and beauty
        // lists. For example, pressing back while recording with the filter list open only stops
        // the recording, and the list stays open for the next press.
        if (confirmLayout.isConfirmVisible()) {
            confirmLayout.handleBackPressed();
            return true;

        }

        if (cameraModel.moreLayerVisible.getValue()) {
            cameraModel.moreLayerVisible.onNext(false);
            return true;
        }

        if (cameraModel.isVideoRecording) {
            getController().stopVideoRecord();
            return true;
        }

        // A positive count means a timer countdown is running; back cancels it instead of leaving
        // the screen.
        if (cameraModel.takeTimerCount > 0) {
            getController().cancelTakeTimer();
            return true;
        }

        if (controller.burstShotController.isInProgress()) {
            controller.burstShotController.cancel();
            return true;
        }

        if (filterViewModel.isFilterListVisibility()) {
            filterViewModel.setFilterListVisibility(false);
            // Closing a list through back also tells the event controller to hide, matching the UI
            // state.
            getController().getEventController().hide();
            return true;
        }

        if (styleViewModel.isStyleListVisibility()) {
            styleViewModel.setStyleListVisibility(false);
            getController().getEventController().hide();
            return true;
        }

        if (beautyViewModel.getBeautyListVisibility()) {
            beautyViewModel.setBeautyListVisibility(false);
            getController().getEventController().hide();
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SodaApplication.tracer.trace("CameraTakeFragment.onCreate-start");

        cameraModel = new CameraModel();
        cameraModel.loadPreference();

        takeSession = new VideoRecorder();

        getController().permissionChecker = new PermissionRequester(getActivity());

        Bundle arguments = getArguments();
        showSplash = arguments.getBoolean("keyShowSplash", false);

        // Intent actions that other apps use to reach the camera set the run mode and the
        // supported media. For example, ACTION_VIDEO_CAPTURE gives OTHER_APP_FOR_CAPTURE with
        // VIDEO_ONLY. Any other non-empty action gives NORMAL with BOTH, and an empty action
        // leaves the values loaded from preferences.
        Intent intent = Objects.requireNonNull(getActivity()).getIntent();
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case MediaStore.ACTION_IMAGE_CAPTURE:
                    cameraModel.runMode = CameraModel.RunMode.OTHER_APP_FOR_CAPTURE;
                    cameraModel.supported = CameraModel.Supported.PHOTO_ONLY;
                    break;
                case MediaStore.ACTION_VIDEO_CAPTURE:
                    cameraModel.runMode = CameraModel.RunMode.OTHER_APP_FOR_CAPTURE;
                    cameraModel.supported = CameraModel.Supported.VIDEO_ONLY;
                    break;
                case MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA:
                    cameraModel.runMode = CameraModel.RunMode.OTHER_APP_FOR_CAMERA;
                    cameraModel.supported = CameraModel.Supported.PHOTO_ONLY;
                    break;
                case MediaStore.INTENT_ACTION_VIDEO_CAMERA:
                    cameraModel.runMode = CameraModel.RunMode.OTHER_APP_FOR_CAMERA;
                    cameraModel.supported = CameraModel.Supported.VIDEO_ONLY;
                    break;
                default:
                    cameraModel.runMode = CameraModel.RunMode.NORMAL;
                    cameraModel.supported = CameraModel.Supported.BOTH;
                    break;
            }

            // The launch event is logged only for the four external-camera actions.
            if (cameraModel.runMode != CameraModel.RunMode.NORMAL) {
                // get called when other camera app call sodacam internal
                AnalyticsTracker.logEvent("app", "launch", "camera", null);
            }
        }


        // The filter count is queried on the database thread. The label is built as, for example,
        // "FFC:12,MM:Off" for 12 stored filters with male mode off.
        DatabaseHolder.INSTANCE.runOnDbThread(() -> {
            String mmOn = AppConfig.getInstance().isMaleMode() ? "On" : "Off";
            int filterCount = DatabaseHolder.INSTANCE.getFilterDbHelper().queryAll().size();
            AnalyticsTracker.logEvent(
                    "app",
                    "launch",
                    "Userinfo",
                    CommonUtils.newBuilderFromString("FFC:")
                            .append(filterCount)
                            .append(",MM:")
                            .append(mmOn).toString());
        });
        SodaApplication.tracer.trace("CameraTakeFragment.onCreate-end");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        SodaApplication.tracer.trace("CameraTakeFragment.onCreateView-start");

        FragmentActivity context = getActivity();

        rootView = inflater.inflate(R.layout.camera_take_fragment, container, false);

        if (FeatureFlag.getEnabled()
                && (DebugSettings.getInstance().isCameraShowFilterCtrl() ||
                DebugSettings.getInstance().isCameraSharpen()
        )) {
            debugPanel = new CameraDebugOverlay(context
                    , rootView.findViewById(R.id.take_camera_debug_layout)
                    , cameraModel
            );
        }

        splashView = rootView.findViewById(R.id.splash_loading_black_view);
        // The black splash view follows the argument read in onCreate; hideSplash hides it later.
        splashView.setVisibility(showSplash ? View.VISIBLE : View.GONE);

        preventClickView = rootView.findViewById(R.id.prevent_click_view);
        preventClickView.setVisibility(View.GONE);
        preventClickView.setOnClickListener(v -> {
        });

        ViewGroup previewContainer =
                (ViewGroup) rootView.findViewById(R.id.take_camera_preview_layout);
        previewController = new CameraTakeLayer(context,
                rootView,
                this,
                previewContainer,
                cameraModel,
                previewPermissionListener);

        focusIndicator = new FocusIndicator(previewContainer, false);

        ViewGroup topButtons = rootView.findViewById(R.id.take_top_buttons_layout);

        topButtonsController = new CameraTopBar(topButtons,
                this,
                cameraModel,
                topButtonsListener);

        // For every UI type except TYPE_LONG, the top bar height is fixed at 50 dp converted to
        // pixels.
        if (UIType.detectUIType() != UIType.TYPE_LONG) {
            topButtons.getLayoutParams().height = DensityUtils.dpToPx(50.0F);
        }

        ViewGroup bottomLayoutContainer = (ViewGroup) rootView.findViewById(R.id.take_bottom_btn_layout);
        bottomLayout = UIType.makeTypeLayout(context, this, cameraModel, debugPanel, bottomLayoutContainer);

        confirmLayout = new CameraTakeConfirmLayer(context,
                getFragmentManager(),
                (ViewStub) rootView.findViewById(R.id.take_confirm_layout_stub),
                cameraModel,
                previewController.getRenderView(),
                previewController.getRenderView());
        confirmLayout.setListener(confirmListener);

        // Once the agreement stub's callback runs, showBanners is invoked; the callback returns
        // null because Function0 needs a return value.
        new AgreementStubLoader(context, (ViewStub) rootView.findViewById(R.id.take_agreement_layout_stub), getController(),
                new Function0() {
                    @Override
                    public Object invoke() {
                        showBanners();
                        return null;
                    }
                });


        moreLayerController = new MoreMenuController(context, this,
                (ViewStub) rootView.findViewById(R.id.take_top_more_layout_stub), cameraModel);
        SodaApplication.tracer.trace("CameraTakeFragment.onCreateView-#4");
        // One-shot listener: it removes itself on the first layout pass, then records the measured
        // root view for ToolbarHeight and tells the bottom layout its layout is ready.
        // onDestroyView clears that root view reference again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ToolbarHeight.setMeasuredView(rootView);
                bottomLayout.onLayoutReady();

                SodaApplication.tracer.trace("CameraTakeFragment.onCreateView-#7");
            }
        });

        SodaApplication.tracer.trace("CameraTakeFragment.onCreateView-#5");

        // Remote settings are requested on every view creation and written back to preferences in
        // onStop.
        RemoteSettingHelper.INSTANCE.requestRemoteSettings();

        // The view models come from the activity, so they are shared with other fragments of that
        // activity. The cast requires the host to be a FragmentActivity, and the observers follow
        // the fragment view lifecycle.
        styleViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(StyleViewModel.class);
        styleViewModel.getLiveSelectedItem().observe(getViewLifecycleOwner(), new StyleItemObserver(this));
        makeupViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(MakeupViewModel.class);
        makeupViewModel.getLiveSelectedItem().observe(getViewLifecycleOwner(), new MakeupItemObserver(this));

        beautyViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(BeautyViewModel.class);
        filterViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(CameraFilterViewModel.class);
        filterViewModel.initPowerRepository(false);
        // The filter view model is tied to the fragment's own lifecycle, while the observers below
        // are tied to the view lifecycle.
        filterViewModel.setLifeCycleOwner(this);
        filterViewModel.getLiveSelectedSodaFilterListModel().observe(getViewLifecycleOwner(), new FilterPowerObserver(this));

        SodaApplication.tracer.trace("CameraTakeFragment.onCreateView-end");

        return rootView;
    }


    @Override
    public void onDestroy() {
        filterViewModel.removeObservers();
        previewController.stopStyle();
        confirmLayout.stopVideo();
        getController().getEventController().release();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        bottomLayout.destroy();

        getController().dispose();
        CameraCallbackRegistry.getInstance().setCallback(null);

        ToolbarHeight.setMeasuredView(null);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        bottomLayout.notifyShutterEvent();

        cameraModel.onPause = true;

        getController().onPause();

        if (confirmLayout.isConfirmVisible()) {
            confirmLayout.pausePreview();
            AnalyticsManager.INSTANCE.trackPageEnd(getActivity(), "confirm");
        } else {
            AnalyticsManager.INSTANCE.trackPageEnd(getActivity(), "camera");
        }

        previewController.onPause();
        bottomLayout.onPause();
        moreLayerController.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SodaApplication.tracer.trace("CameraTakeFragment.onResume-start");
        if (getActivity() != null) {
            handleScheme(getActivity().getIntent());
        }

        filterViewModel.resetFilterPower(cameraModel.isFrontCamera);
        previewController.onShow();
        getController().onResume();
        topButtonsController.onResume();

        cameraModel.onPause = false;

        if (confirmLayout.isConfirmVisible()) {
            AnalyticsManager.INSTANCE.trackPageStart(getActivity(), "confirm");
            confirmLayout.resumePreview();
        } else {
            AnalyticsManager.INSTANCE.trackPageStart(getActivity(), "camera");
            filterViewModel.resetFilterParam(cameraModel);
            bottomLayout.onResume();
        }

        SodaApplication.tracer.trace("CameraTakeFragment.onResume-end");
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getController().permissionChecker.isGranted(Manifest.permission.CAMERA)) {
            Intent intent = getActivity().getIntent();
            boolean openCamera = true;
            if (intent != null) {
                String schemeType = intent.getStringExtra("keySchemeType");
                String schemeParam = intent.getStringExtra("keySchemeParam");
                // 由 scheme 指定摄像头位置时，不在这里打开摄像头
                if (!StringUtils.isEmpty(schemeType) && schemeType.equals("go")
                        && SchemeRouter.INSTANCE.hasParam(SchemeKey.CAMERA_POSITION, schemeParam)) {
                    openCamera = false;
                }
            }
            if (openCamera) {
                // The camera id comes from preferences, so the last used camera is reopened.
                getController().openCamera(CameraPrefs.getInstance().getCameraId());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        RemoteSettingHelper.INSTANCE.writeToPreference();

        rootView.setKeepScreenOn(false);
        getController().releaseCamera();
        // Null-checked, unlike the other lifecycle methods, so a stop without a built bottom
        // layout does not fail here.
        if (bottomLayout != null) {
            bottomLayout.notifyShutterEvent();

        }
    }

    /**
     * Runs the same one-time scheme handling that onResume applies to the activity's intent, on
     * the intent passed in.
     */
    public void handleIntent(Intent intent) {
        handleScheme(intent);
    }

    // 显示底部 tip 图片
    public void showBanners() {
        if (!AppInfoPreference.getInstance().isAgreementAccepted() || this.showSplash) {
            return;
        }

        BannerSync.INSTANCE.setOnCompleteListener(new BannerSync.OnCompleteListener() {

            @Override
            public void onBannerPathReady(@NotNull String path) {
                // The image path is shown without the lifecycle checks that onBannerReady makes.
                bottomLayout.showBannerImage(path);
            }

            @Override
            public void onBannerReady(@NotNull Banner banner) {
                // A banner is shown only while the activity is not finishing and this fragment is
                // not being removed, is resumed and is visible; otherwise it is dropped.
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    if (!isRemoving()) {
                        if (isResumed() && isVisible()) {
                            bottomLayout.showBanner(banner);
                        }
                    }
                }

            }
        });
        BannerSync.INSTANCE.requestAndSync();

        getController().getEventController().onBannerRequested();
    }

    /**
     * 隐藏 splash
     */
    public void hideSplash() {
        showSplash = false;

        if (splashView != null) {
            splashView.setVisibility(View.GONE);
        }

        showBanners();
    }

    /**
     * Returning false leaves the key to the caller; true means it was consumed. Confirm screens,
     * an unaccepted agreement and recording in photo mode all pass the key through. For example,
     * the first press in video mode sets volumeTriggered and starts recording, and a second press
     * before consumeVolumeFlag runs returns true without starting another recording.
     */
    public boolean handleVolumeKey() {
        bottomLayout.notifyShutterEvent();

        if (confirmLayout.isConfirmVisible()) {
            return false;
        }

        if (!AppInfoPreference.getInstance().isAgreementAccepted()) {
            return false;
        }

        if (cameraModel.isConfirmScreen) {
            return false;
        }

        if (cameraModel.isVideoRecording &&
                cameraModel.cameraMode.getValue() == CameraModel.CameraMode.PHOTO) {
            return false;
        }

        if (volumeTriggered && cameraModel.cameraMode.getValue() == CameraModel.CameraMode.VIDEO) {
            return true;
        }

        // During a burst, a press after a volume-triggered shot is swallowed so no extra capture
        // starts.
        if (controller.burstShotController.isInProgress() && volumeTriggered) {
            return true;
        }

        volumeTriggered = true;
        // The mode is read again inside the emitted action, so the capture follows the mode
        // current when the action runs. The session id "volume" is set before the photo so the
        // capture is logged as volume-triggered.
        RxEventBus.emit(() -> {
            if (cameraModel.cameraMode.getValue() == CameraModel.CameraMode.PHOTO) {
                CameraStateLogger.sessionId = "volume";
                bottomLayout.takePhoto();

            } else if (cameraModel.cameraMode.getValue() == CameraModel.CameraMode.VIDEO) {
                controller.startVideoRecord();

            }
        });

        return true;
    }

    /**
     * Pushes the five saved powers of the given style item into the preview layer; the free power
     * is applied while the others are only set.
     */
    void applyStyleItem(StyleItem item) {
        previewController.setStyleFilterPower(item.getFilterPowerFromPrefs());
        previewController.setStyleMakeupPower(item.getMakeupPowerFromPrefs());
        previewController.setStyleKiraKiraPower(item.getKiraKiraPowerFromPrefs());
        previewController.setStyleEffectPower(item.getEffectPowerFromPrefs());
        previewController.applyStyleFreePower(item.getFreePowerFromPrefs());
    }

    /**
     * Runs only while the view model has a selected makeup, but uses the scale of the item passed
     * in.
     */
    void applyMakeupItem(MakeupItem makeupItem) {
        if (makeupViewModel.getSelectedItem() != null) {
            previewController.setMakeupPower(makeupItem, makeupItem.getScale());
        }
    }

    /**
     * The intensity is stored for the selected filter and the current camera facing, copied into
     * the static FilterOasisParam.filterIntensity, and then the filter's LUT model is reapplied so
     * the preview shows the new value.
     */
    void updateFilterPower(float filterIntensity) {
        SodaFilterListModel selectedSodaFilterModel = filterViewModel.getSelectedSodaFilterModel();
        filterViewModel.getFilterPowerRepository().setPower(selectedSodaFilterModel, cameraModel.isFrontCamera, filterIntensity);
        FilterOasisParam.filterIntensity = filterIntensity;
        previewController.setFilterPower(selectedSodaFilterModel.lutFilterModel);
    }

    public void onPageShown() {
    }

    public void onPageHidden() {
    }


    /**
     * What the top bar's clicks reach the fragment through.
     */
    public static class CameraViewCallback implements CameraTopBar.ActionCallback {
        /**
         * Set once from the constructor when topButtonsListener is initialized with this fragment.
         */
        final CameraTakeFragment fragment;

        CameraViewCallback(CameraTakeFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * The controller is built on the first call from the activity and the cameraModel of that
     * moment, and the same instance is returned afterwards. onCreate makes the first call after
     * cameraModel and takeSession exist.
     */
    public CameraController getController() {
        if (controller == null) {
            controller = new CameraController(getActivity(), cameraModel, takeSession);
        }
        return controller;
    }

    /**
     * Handles a scheme at most once per intent: a missing or empty keySchemeType returns at once,
     * and the type is overwritten with an empty string before acting, so a later onResume on the
     * same intent finds nothing to do.
     */
    private void handleScheme(Intent intent) {
        if (intent == null) {
            return;
        }

        String schemeType = intent.getStringExtra("keySchemeType");
        String schemeParam = intent.getStringExtra("keySchemeParam");
        if (StringUtils.isEmpty(schemeType)) {
            return;
        }

        intent.putExtra("keySchemeType", "");
        // An open confirm screen is closed before routing so the scheme's target is not hidden
        // behind it.
        if (cameraModel.isConfirmScreen) {
            cameraModel.isConfirmScreen = false;
            getController().getEventController().closeConfirmScreen();
        }

        // "go" hands the parameter to SchemeRouter, and "album" opens the gallery with a
        // bottom-enter and fade-out transition. Any other type only gets the clearing and the
        // confirm close above.
        switch (schemeType) {
            case "go":
                SchemeRouter.INSTANCE.route(schemeParam);
                break;
            case "album":
                GalleryActivity.start(getActivity());
                getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
                break;
        }
    }


}
