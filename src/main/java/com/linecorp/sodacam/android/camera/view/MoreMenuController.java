/*
 * Drives the camera's "more" panel, which is inflated from a ViewStub the first time
 * CameraModel.moreLayerVisible emits true. On that first show it wires click handlers for flash,
 * timer, burst, touch-to-take, settings, auto-save, quality and blemish removal. Each handler
 * returns early while the controller blocks clicks. Otherwise it changes state in CameraModel,
 * CameraPrefs or the burst controller, logs an analytics event and redraws its icon. The
 * update*Icon methods do nothing until inflation, and icons are redrawn on each show, on
 * camera-mode and burst changes, and through the public hooks. bindController must supply the
 * controller before the panel is shown, because the handlers and the burst update dereference it.
 */
package com.linecorp.sodacam.android.camera.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.CameraModel.CameraMode;
import com.linecorp.sodacam.android.camera.model.FlashType;
import com.linecorp.sodacam.android.camera.model.ImageQualityLevel;
import com.linecorp.sodacam.android.camera.model.TimerType;
import com.linecorp.sodacam.android.setting.SettingActivity;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.CameraController;
import unnamed.CameraPrefs;
import unnamed.ViewAnimator;

public class MoreMenuController {
    private final Activity activity;
    private final LifecycleOwner lifecycleOwner;
    private final CameraModel cameraModel;
    private final ViewStub moreViewStub;
    /**
     * Set by bindController, not by the constructor, and null until then.
     */
    private CameraController controller;

    private ViewGroup burstContainer;
    private ViewGroup flashContainer;

    private View moreView;
    /**
     * Found on inflation. updateBurstIcon asks it to lay out again after toggling the burst item.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private ConstraintLayout moreLayout;

    /**
     * Guards every icon update and the one-time handler wiring. Once it is true, the inflated
     * views are reused on every later show.
     */
    private boolean moreInflated = false;
    /**
     * The last mode seen from cameraModel.cameraMode. Burst is offered only in PHOTO.
     */
    private CameraMode cameraMode = CameraMode.PHOTO;

    public MoreMenuController(Activity activity,
                              LifecycleOwner lifecycleOwner,
                              ViewStub moreViewStub,
                              CameraModel cameraModel) {
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.cameraModel = cameraModel;
        this.moreViewStub = moreViewStub;

        cameraModel.moreLayerVisible.hide().subscribe(show -> {
            if (show) {
                if (!moreInflated) {
                    // A ViewStub can be inflated only once, so the views are kept in fields and
                    // reused.
                    moreView = moreViewStub.inflate();
                    moreLayout = moreView.findViewById(R.id.more_action);

                    //flash
                    flashContainer = moreView.findViewById(R.id.take_more_flash);
                    flashContainer.setOnClickListener(v -> {
                        if (controller.isPreventingClick()) {
                            return;
                        }

                        // The front camera takes cycleFlashMode and the back camera takes
                        // cycleFlashModeUi. refreshFlashState then shows the new type.
                        if (controller.isFrontCamera()) {
                            controller.cycleFlashMode();
                        } else {
                            controller.cycleFlashModeUi();
                        }
                        refreshFlashState();

                        // The type is read after cycling, so the event reflects the new mode.
                        // Position 2 and any position beyond 3 log no event.
                        FlashType flashType = cameraModel.getFlashType();
                        // cases are positions in FlashType
                        switch (flashType.ordinal()) {
                            case 1:
                                AnalyticsTracker.logEvent("camera", "more", "flashOn", "on status");
                                break;

                            case 0:
                                AnalyticsTracker.logEvent("camera", "more", "flashOff", null);
                                break;

                            case 3:
                                AnalyticsTracker.logEvent("camera", "more", "flashOn", "torch status");
                                break;
                        }
                    });

                    //timer
                    moreView.findViewById(R.id.take_more_timer).setOnClickListener(v -> {
                        if (controller.isPreventingClick()) {
                            return;
                        }

                        // Cycles OFF to S_3 to S_7 and back to OFF. Any other type also goes to
                        // OFF.
                        TimerType t1 = cameraModel.getTimerType();
                        if (t1 == TimerType.OFF) {
                            cameraModel.setTimerType(TimerType.S_3);
                            AnalyticsTracker.logEvent("camera", "more", "timerOn", "2");
                        } else if (t1 == TimerType.S_3) {
                            cameraModel.setTimerType(TimerType.S_7);
                            AnalyticsTracker.logEvent("camera", "more", "timerOn", "5");
                        } else {
                            cameraModel.setTimerType(TimerType.OFF);
                            AnalyticsTracker.logEvent("camera", "more", "timerOff", null);
                        }
                        updateTimerIcon();
                    });


                    //burst
                    burstContainer = moreView.findViewById(R.id.take_more_burst);
                    // Like the other menu clicks, this handler does nothing while clicks are blocked.
                    burstContainer.setOnClickListener(v -> {
                        if (controller.isPreventingClick()) {
                            return;
                        }

                        // Cycles 0, 5 and 10 shots and back to 0. Any other count is left as it is
                        // but is still logged.
                        int burstStatus = controller.burstShotController.getBurstType().getNumberOfShots();
                        if (burstStatus == 0) {
                            controller.burstShotController.setBurstCount(5);
                        } else if (burstStatus == 5) {
                            controller.burstShotController.setBurstCount(10);
                        } else if (burstStatus == 10) {
                            controller.burstShotController.setBurstCount(0);
                        }
                        AnalyticsTracker.logEvent("camera", "more", "burst", controller.burstShotController.getBurstType().getNdsData());
                    });

                    // touch to take
                    moreView.findViewById(R.id.take_more_touch_mode).setOnClickListener(v -> {
                        if (controller.isPreventingClick()) {
                            return;
                        }

                        // The stored preference is flipped and then read back to choose both the
                        // icon and the event.
                        boolean isTouchMode = !CameraPrefs.getInstance().isTouchTakeMode();
                        CameraPrefs.getInstance().setTouchTakeMode(isTouchMode);
                        updateTouchIcon();

                        if (CameraPrefs.getInstance().isTouchTakeMode()) {
                            AnalyticsTracker.logEvent("camera", "more", "touchOn", null);
                        } else {
                            AnalyticsTracker.logEvent("camera", "more", "touchOff", null);
                        }
                    });

                    //settings
                    moreView.findViewById(R.id.take_more_settings).setOnClickListener(v -> {
                        if (controller.isPreventingClick()) {
                            return;
                        }

                        AnalyticsTracker.logEvent("camera", "more", "setting", null);
                        SettingActivity.start(activity);
                        // Called right after starting the activity, so the enter-from-bottom and
                        // fade-out pair replaces the default transition.
                        activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
                    });

                    //auto save
                    moreView.findViewById(R.id.auto_save_radio).setOnClickListener(v -> {
                        if (controller.isPreventingClick()) {
                            return;
                        }

                        boolean isAutoSave = !CameraPrefs.getInstance().isAutoSave();
                        CameraPrefs.getInstance().setAutoSave(isAutoSave);
                        if (CameraPrefs.getInstance().isAutoSave()) {
                            AnalyticsTracker.logEvent("camera", "more", "autoSaveOn", null);
                        } else {
                            AnalyticsTracker.logEvent("camera", "more", "autoSaveOff", null);
                        }
                        updateAutoSaveIcon();
                    });

                    //high definition
                    moreView.findViewById(R.id.quality_radio).setOnClickListener(v -> {
                        if (controller.isPreventingClick()) {
                            return;
                        }

                        ImageQualityLevel level = CameraPrefs.getInstance().getImageQualityLevel();
                        // HIGH switches to LOW, and every other level switches to HIGH.
                        if (level == ImageQualityLevel.HIGH) {
                            AnalyticsTracker.logEvent("camera", "more", "highResolutionOff", null);
                            CameraPrefs.getInstance().setImageQualityLevel(ImageQualityLevel.LOW);
                        } else {
                            AnalyticsTracker.logEvent("camera", "more", "highResolutionOn", null);
                            CameraPrefs.getInstance().setImageQualityLevel(ImageQualityLevel.HIGH);
                        }

                        updateHighResolutionIcon();
                    });

                    // remove blemish
                    moreView.findViewById(R.id.remove_blemish_radio).setOnClickListener(v -> {
                        if (controller.isPreventingClick()) {
                            return;
                        }

                        // Only the preference flips; this toggle logs no analytics event.
                        boolean removeBlemish = !CameraPrefs.getInstance().isRemoveBlemish();
                        CameraPrefs.getInstance().setRemoveBlemish(removeBlemish);

                        updateBlemishIcon();
                    });

                    // Set only after all handlers are wired, so the update calls below find every
                    // view.
                    moreInflated = true;
                }

                // Icons are refreshed on every show, not only the first, because state may change
                // while the panel is hidden.
                ViewAnimator.animateVisibility(moreView, View.VISIBLE, true, 300);

                updateFlashIcon();
                updateBurstIcon();
                updateTimerIcon();
                updateTouchIcon();
                updateAutoSaveIcon();
                updateHighResolutionIcon();
                updateBlemishIcon();
            } else {
                // A false value runs hideMoreView, which animates the view to GONE.
                hideMoreView();
            }
        });

        // Mode changes also arrive while the panel is hidden or not yet inflated. updateBurstIcon
        // then returns early, and the next show redraws the icon.
        cameraModel.cameraMode.hide().subscribe(cameraMode -> {
            this.cameraMode = cameraMode;
            updateBurstIcon();
        });
    }

    private void updateBurstIcon() {
        if (!moreInflated) {
            return;
        }

        // Hiding the burst item changes the panel's size, so both layouts are asked to measure
        // again.
        if (cameraMode == null || cameraMode != CameraMode.PHOTO) {
            burstContainer.setVisibility(View.GONE);                                // 연사 메뉴 감춤
            moreLayout.requestLayout();
            moreView.requestLayout();
            return;
        }
        burstContainer.setVisibility(View.VISIBLE);
        ImageView burstImage = moreView.findViewById(R.id.take_more_burst_image);

        // 5 and 10 get their own icons, and 0 or any other count shows the off icon.
        int burstStatus = controller.burstShotController.getBurstType().getNumberOfShots();
        if (burstStatus == 5) {
            burstImage.setImageResource(R.drawable.more_burstshot_5);
        } else if (burstStatus == 10) {
            burstImage.setImageResource(R.drawable.more_burstshot_10);
        } else {
            burstImage.setImageResource(R.drawable.more_burstshot_off);
        }

        moreLayout.requestLayout();
        moreView.requestLayout();
    }

    private void updateFlashIcon() {
        if (!moreInflated) {
            return;
        }

        FlashType flashType = cameraModel.getFlashType();
        ImageView flashImage = moreView.findViewById(R.id.take_more_flash_image);
        // The icon resource comes from the FlashType itself.
        flashImage.setImageResource(flashType.resId);
    }

    private void updateHighResolutionIcon() {
        if (!moreInflated) {
            return;
        }

        ImageView highQualityImage = moreView.findViewById(R.id.quality_radio);
        ImageQualityLevel level = CameraPrefs.getInstance().getImageQualityLevel();
        if (level == ImageQualityLevel.HIGH) {
            highQualityImage.setImageResource(R.drawable.setting_on_btn_bg);
        } else {
            highQualityImage.setImageResource(R.drawable.setting_off_btn_2_bg);
        }
    }

    private void updateBlemishIcon() {
        if (!moreInflated) {
            return;
        }

        ImageView blemishImage = moreView.findViewById(R.id.remove_blemish_radio);
        if (CameraPrefs.getInstance().isRemoveBlemish()) {
            blemishImage.setImageResource(R.drawable.setting_on_btn_bg);
        } else {
            blemishImage.setImageResource(R.drawable.setting_off_btn_2_bg);
        }
    }

    private void updateTimerIcon() {
        if (!moreInflated) {
            return;
        }

        TimerType timerType = cameraModel.getTimerType();
        ImageView timerImage = moreView.findViewById(R.id.take_more_timer_image);
        timerImage.setImageResource(timerType.resourceId);
    }

    private void updateTouchIcon() {
        if (!moreInflated) {
            return;
        }

        boolean touchTakeMode = CameraPrefs.getInstance().isTouchTakeMode();
        ImageView touchTakeImage = moreView.findViewById(R.id.take_more_touch_image);
        if (touchTakeMode) {
            touchTakeImage.setImageResource(R.drawable.more_touch_on);
        } else {
            touchTakeImage.setImageResource(R.drawable.more_touch_off);
        }
    }

    private void updateAutoSaveIcon() {
        if (!moreInflated) {
            return;
        }

        ImageView autoSaveImage = moreView.findViewById(R.id.auto_save_radio);
        if (CameraPrefs.getInstance().isAutoSave()) {
            autoSaveImage.setImageResource(R.drawable.setting_on_btn_bg);
        } else {
            autoSaveImage.setImageResource(R.drawable.setting_off_btn_2_bg);
        }
    }

    public void hideMoreLayer() {
        cameraModel.moreLayerVisible.onNext(false);
    }

    public void refreshFlashIcon() {
        updateFlashIcon();
    }

    /**
     * Identical to hideMoreLayer: both only emit false and leave the hiding to the subscription.
     */
    public void dismissMoreLayer() {
        cameraModel.moreLayerVisible.onNext(false);
    }

    public void dismissPanel() {
        // Acts on the controller's event controller, not on this panel's views.
        controller.getEventController().hide();
    }

    /**
     * Emits false, which already starts a hide through the subscription, then calls
     * animateVisibility directly with false as its third argument, where hideMoreView passes true.
     */
    public void hideMoreViewAnimated() {
        if (!moreInflated) {
            return;
        }

        cameraModel.moreLayerVisible.onNext(false);

        ViewAnimator.animateVisibility(moreView, View.GONE, false, 300);
    }

    /**
     * Redraws the flash icon first. On the back camera it then applies the low-picture rule: when
     * CameraPrefs demands it, the icon shows OFF, the button is disabled and the controller's
     * flash is set to OFF. Otherwise the button is enabled again. The front camera gets only the
     * plain redraw.
     */
    public void refreshFlashState() {
        updateFlashIcon();

        if (moreInflated && !controller.isFrontCamera()) {
            FlashType flashType = cameraModel.getFlashType();
            ImageView flashImage = moreView.findViewById(R.id.take_more_flash_image);

            if (CameraPrefs.getInstance().isMustLowPicture()) {
                flashImage.setImageResource(FlashType.OFF.resId);
                flashContainer.setEnabled(false);
                controller.setFlashType(FlashType.OFF);
            } else {
                flashImage.setImageResource(flashType.resId);
                flashContainer.setEnabled(true);
            }
        }
    }

    public void hideMoreView() {
        if (!moreInflated) {
            return;
        }

        ViewAnimator.animateVisibility(moreView, View.GONE, true, 300);
    }

    /**
     * Opening the camera reruns the full flash check, including the back-camera low-picture rule.
     */
    public void onCameraOpened() {
        refreshFlashState();
    }

    public void onVideoModeHidden() {
        refreshFlashState();
    }

    /**
     * After a timer finishes or a capture is canceled, only the icon is redrawn and the
     * low-picture check is not rerun.
     */
    public void onTimerFinished() {
        refreshFlashIcon();
    }

    public void onCaptureCanceled() {
        refreshFlashIcon();
    }

    /**
     * Taking a photo or starting a recording hides the panel by emitting false.
     */
    public void onPhotoTaken() {
        hideMoreLayer();
    }

    public void onRecordStarted() {
        hideMoreLayer();
    }

    /**
     * On pause the panel is hidden and the visibility stream receives false, so the model also
     * records it as hidden.
     */
    public void onPause() {
        hideMoreViewAnimated();
    }

    /**
     * Stores the controller and observes its burst type, tied to lifecycleOwner, redrawing the
     * burst icon on each change. Each call adds another observer.
     */
    public void bindController(CameraController controller) {
        this.controller = controller;

        controller.burstShotController.getBurstTypeLiveData().observe(lifecycleOwner, burstCount -> updateBurstIcon());
    }
}
