/*
 * Drives the camera screen's top row: the camera switch, more and aspect ratio buttons. Clicks are
 * ignored while the presenter prevents clicks. Otherwise each click passes a task to
 * RxEventBus.emit that logs an analytics event, updates the CameraModel or presenter, and
 * refreshes the fragment's bottom layout through the callback. The refresh methods recompute icon
 * tint and background from the model's aspect ratio and the device UIType, and the screen's
 * lifecycle hooks call them. bindPresenter must run before any click, because the handlers and
 * updateSwitchVisibility use the presenter it stores.
 */
package com.linecorp.sodacam.android.camera.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.UIType;
import com.linecorp.sodacam.android.utils.RxEventBus;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.CameraController;

public class CameraTopBar {

    private ImageView switchButton; // 반전버턴
    private ImageView moreButton;
    private ImageView ratioButton; // 비률조절 버턴
    private View rootView;
    /**
     * Only a CameraTakeFragment.CameraViewCallback works here, because the click tasks cast the
     * callback to reach the fragment's bottomLayout; another implementation throws
     * ClassCastException. A null callback just skips the refresh.
     */
    private ActionCallback callback;
    /**
     * Set by bindPresenter and null before that, so a click before binding throws
     * NullPointerException.
     */
    private CameraController presenter;
    private final LifecycleOwner lifecycleOwner;
    private CameraModel cameraModel;

    /**
     * Declares no methods; the click tasks cast it back to the fragment callback.
     */
    public interface ActionCallback {

    }

    public CameraTopBar(View rootView, LifecycleOwner lifecycleOwner, CameraModel cameraModel, ActionCallback callback) {
        this.cameraModel = cameraModel;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
        this.rootView = rootView;
        switchButton = rootView.findViewById(R.id.take_switch_btn);
        switchButton.setOnClickListener(view -> {
            // Clicks made while the presenter is preventing clicks are dropped before anything is
            // emitted.
            if (presenter.isPreventingClick()){
                return;
            }
            RxEventBus.emit(() -> {
                AnalyticsTracker.logEvent("camera", "top", "switch", null);
                // The model flag is raised before switchCamera runs, so it is already set while
                // the switch happens.
                cameraModel.setSwitchCameraAction(true);
                presenter.switchCamera();
                if (callback != null) {
                    ((CameraTakeFragment.CameraViewCallback) callback).fragment.bottomLayout.refresh();
                }
            });
        });

        moreButton = rootView.findViewById(R.id.take_more_btn);
        moreButton.setOnClickListener(view -> {
            if (presenter.isPreventingClick()){
                return;
            }
            RxEventBus.emit(() -> {
                AnalyticsTracker.logEvent("camera", "top", "more", null);
                // Toggles the more layer. Brightness seek tracking is set to the opposite of the
                // new visibility, so showing the layer turns tracking off.
                if (cameraModel.moreLayerVisible.getValue()) {
                    cameraModel.moreLayerVisible.onNext(false);
                    cameraModel.brightSeekbarTracking = true;
                } else {
                    cameraModel.moreLayerVisible.onNext(true);
                    cameraModel.brightSeekbarTracking = false;
                }
                if (callback != null) {
                    ((CameraTakeFragment.CameraViewCallback) callback).fragment.bottomLayout.refresh();
                }
            });
        });

        ratioButton = rootView.findViewById(R.id.take_ratio_btn);
        ratioButton.setOnClickListener(view -> {
            if (presenter.isPreventingClick()){
                return;
            }
            RxEventBus.emit(() -> {

                // Cycles 3:4 to 1:1 to 9:16 and back to 3:4, logging the ratio it moves to. Any
                // other ratio stays unchanged, but the bottom layout still refreshes.
                if (cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
                    presenter.setAspectRatio(AspectRatioType.THREE_TO_FOUR);
                    AnalyticsTracker.logEvent("camera", "top", "screenRatio", "3:4");
                } else if (cameraModel.getAspectRatio() == AspectRatioType.ONE_TO_ONE) {
                    presenter.setAspectRatio(AspectRatioType.NINE_TO_SIXTEEN);
                    AnalyticsTracker.logEvent("camera", "top", "screenRatio", "9:16");
                } else if (cameraModel.getAspectRatio() == AspectRatioType.THREE_TO_FOUR) {
                    presenter.setAspectRatio(AspectRatioType.ONE_TO_ONE);
                    AnalyticsTracker.logEvent("camera", "top", "screenRatio", "1:1");
                }
                if (callback != null) {
                    ((CameraTakeFragment.CameraViewCallback) callback).fragment.bottomLayout.refresh();
                }
            });
        });

        // Long screens start with a white bar; updateBackground later makes it transparent for
        // 9:16.
        if (UIType.detectUIType() == UIType.TYPE_LONG) {
            this.rootView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Only long screens outside 9:16 get a white background; every other case is transparent.
     */
    private void updateBackground() {
        if (UIType.detectUIType() == UIType.TYPE_LONG) {
            if (cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
                this.rootView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                this.rootView.setBackgroundColor(Color.WHITE);
            }
        } else {
            this.rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void updateMoreIcon() {
        boolean isHighlight = isMoreHighlighted();
        if (isHighlight) {
            moreButton.setImageResource(R.drawable.take_more_white);
        } else {
            moreButton.setImageResource(R.drawable.take_more_gray);
        }
    }

    /**
     * Chooses the icon for the current ratio and tint. The last branch covers 9:16 and any other
     * value.
     */
    private void updateRatioIcon() {
        AspectRatioType aspectRatio = cameraModel.getAspectRatio();
        boolean isHighlight = isMoreHighlighted();
        if (aspectRatio == AspectRatioType.ONE_TO_ONE) {
            if (isHighlight) {
                ratioButton.setImageResource(R.drawable.take_ratio_11_white);
            } else {
                ratioButton.setImageResource(R.drawable.take_ratio_11_gray);
            }
        } else if (aspectRatio == AspectRatioType.THREE_TO_FOUR) {
            if (isHighlight) {
                ratioButton.setImageResource(R.drawable.take_ratio_34_white);
            } else {
                ratioButton.setImageResource(R.drawable.take_ratio_34_gray);
            }
        } else {
            if (isHighlight) {
                ratioButton.setImageResource(R.drawable.take_ratio_916_white);
            } else {
                ratioButton.setImageResource(R.drawable.take_ratio_916_gray);
            }
        }
    }

    /**
     * Uses the same cases as isMoreHighlighted and shows white wherever that returns true. A
     * change to one should be copied to the other so the icons keep matching.
     */
    private void updateRotateIcon() {
        AspectRatioType aspectRatio = cameraModel.getAspectRatio();

        if (aspectRatio == AspectRatioType.NINE_TO_SIXTEEN) {
            switchButton.setImageResource(R.drawable.take_rotate_white);
        } else {
            if (UIType.detectUIType() == UIType.TYPE_LONG) {
                switchButton.setImageResource(R.drawable.take_rotate_gray);
            } else if (aspectRatio == AspectRatioType.ONE_TO_ONE && UIType.detectUIType() != UIType.TYPE_SHORT) {
                switchButton.setImageResource(R.drawable.take_rotate_gray);
            } else {
                switchButton.setImageResource(R.drawable.take_rotate_white);
            }
        }
    }

    /**
     * CameraController.isCameraSwitchable 를 통해 버튼의 표시여부를 갱신한다
     */
    private void updateSwitchVisibility() {
        // INVISIBLE rather than GONE keeps the button's space in the row, so the other buttons do
        // not shift.
        if (presenter.isCameraSwitchable()) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decides between white and gray icons. 9:16 is always white and long screens are gray; 1:1 is
     * gray unless the UI type is short. So 3:4 on a long screen gives false, and 1:1 on a short
     * screen gives true.
     */
    private boolean isMoreHighlighted() {
        AspectRatioType aspectRatio = cameraModel.getAspectRatio();

        if (aspectRatio == AspectRatioType.NINE_TO_SIXTEEN) {
            return true;
        }

        if (UIType.detectUIType() == UIType.TYPE_LONG) {
            return false;
        }

        if (aspectRatio == AspectRatioType.ONE_TO_ONE && UIType.detectUIType() != UIType.TYPE_SHORT) {
            return false;
        }

        return true;
    }

    /**
     * Runs the same four updates as refreshAll in a different order. Each update reads only the
     * model and UIType, so the order does not change the result.
     */
    public void refreshIcons() {
        updateMoreIcon();
        updateRotateIcon();
        updateRatioIcon();
        updateBackground();
    }

    public void refreshSwitchVisibility() {
        updateSwitchVisibility();
    }

    /**
     * Updates icons and background only; switch visibility needs refreshSwitchVisibility or one of
     * the show methods.
     */
    public void refreshAll() {
        updateMoreIcon();
        updateRatioIcon();
        updateRotateIcon();
        updateBackground();
    }

    /**
     * Makes all three buttons visible, then lets updateSwitchVisibility hide the switch again if
     * the presenter says switching is not possible.
     */
    public void showAll() {
        switchButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        ratioButton.setVisibility(View.VISIBLE);

        updateSwitchVisibility();
    }

    public void showSwitchOnly() {
        switchButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        ratioButton.setVisibility(View.GONE);
    }

    /**
     * Does nothing on the confirm screen, so the hooks that call this cannot bring the buttons
     * back there.
     */
    public void showIfNotConfirm() {
        if (cameraModel.isConfirmScreen)
            return;
        switchButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        ratioButton.setVisibility(View.VISIBLE);

        updateSwitchVisibility();
    }

    /**
     * GONE takes the buttons out of the layout, unlike the INVISIBLE used for the switch.
     */
    public void hideAll() {
        switchButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        ratioButton.setVisibility(View.GONE);
    }

    public void onConfirmScreen() {
        if (cameraModel.isConfirmScreen) {

        }
    }

    /**
     * Applies to the whole bar, separately from the visibility set on each button.
     */
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void onResume() {
        refreshAll();
    }

    public void onCameraPreparing() {
        refreshIcons();
    }

    /**
     * The opened camera decides whether the switch button shows.
     */
    public void onCameraOpened() {
        showIfNotConfirm();
        refreshAll();
    }

    /**
     * Recording hides the buttons; onVideoModeHidden and onTimerFinished bring them back unless
     * the confirm screen is showing.
     */
    public void onRecordStarted() {
        hideAll();
    }

    public void onVideoModeHidden() {
        showIfNotConfirm();
    }

    public void onTimerFinished() {
        showIfNotConfirm();
    }

    public void onShutterVisibilityChanged() {
        refreshSwitchVisibility();
    }

    public void onStyleEnabledChanged() {
        refreshAll();
    }

    /**
     * Stores the presenter that every click handler uses, and registers the burst shooting
     * observer against lifecycleOwner.
     */
    public void bindPresenter(CameraController presenter) {
        this.presenter = presenter;

        // Buttons are disabled while the burst shot is running
        presenter.burstShotController.getShootingState()
                .observe(lifecycleOwner, aBoolean -> {
                    // A null state counts as not shooting, so the buttons stay enabled and fully
                    // opaque.
                    if (aBoolean != null && aBoolean) {
                        moreButton.setEnabled(false);
                        moreButton.setAlpha(0.5f);
                        ratioButton.setEnabled(false);
                        ratioButton.setAlpha(0.5f);
                        switchButton.setEnabled(false);
                        switchButton.setAlpha(0.5f);
                    } else {
                        moreButton.setEnabled(true);
                        moreButton.setAlpha(1f);
                        ratioButton.setEnabled(true);
                        ratioButton.setAlpha(1f);
                        switchButton.setEnabled(true);
                        switchButton.setAlpha(1f);
                    }
                });
    }
}
