/*
 * Lays out and drives the overlay views that sit on top of the camera preview: the 1:1 cover
 * bands, the tooltip card, the brightness bar, the burst-shot counter, the timer text, the loading
 * spinner, and the torch and shutter flashes. It also forwards filter, makeup, beauty and style
 * choices to the CameraRenderView. The constructor looks up every child view, gets the
 * activity-scoped view models and registers render and beauty callbacks. bindController must run
 * next: it stores the controller, adds the burst-shot observers and installs the touch listener.
 * Most public methods dereference controller, so they depend on that binding. Screen state is
 * shared through flags on cameraModel, chiefly isConfirmScreen, isFrontCamera,
 * showLoadingAnimation and isBlackScreenview.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.BeautyItem;
import com.linecorp.sodacam.android.beauty.face.BeautyFaceViewModel;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.FlashType;
import com.linecorp.sodacam.android.camera.model.UIType;
import com.linecorp.sodacam.android.camera.view.CameraRenderView;
import com.linecorp.sodacam.android.camera.widget.CustomSeekBar;
import com.linecorp.sodacam.android.camera.widget.SnapProgressListener;
import com.linecorp.sodacam.android.camera.widget.TakeGridGuideView;
import com.linecorp.sodacam.android.camera.widget.VideoProgress;
import com.linecorp.sodacam.android.filter.FilterItemInfo;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.CameraFilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerRenderer;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.makeup.MakeupViewModel;
import com.linecorp.sodacam.android.renderer.BaseRenderView;
import com.linecorp.sodacam.android.style.StyleViewModel;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.StoreUtils;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.ActionDialog;
import com.snowcorp.sodacn.android.R;

/**
 * Holds no controller until bindController is called. Until then, any method that reaches
 * controller, such as applyFilter, refreshFilter, onCameraResume or onEnterConfirm, throws a
 * NullPointerException.
 */
public class CameraTakeLayer {
    private static final Logger logger = LoggerHolder.CAMERA;
    CameraModel cameraModel;
    Activity activity;
    public ViewGroup container;
    public View rootView;
    private View torchView;
    private View frontFlashView;
    private View shutterEffectView;
    View blackView;
    private CameraFilterViewModel filterViewModel;
    private MakeupViewModel makeupViewModel;
    private BeautyFaceViewModel beautyViewModel;
    private StyleViewModel styleViewModel;
    CameraRenderView renderView;
    CustomSeekBar brightnessSeekBar;
    float currentPower = 0.0f;
    private TextView takeTimerText;
    private TextView burstCountText;
    ImageView burstCircle;
    private ViewGroup burstInfoLayer;
    private View hideRegionTop;
    private View hideRegionBottom;
    private TextView tooltipTextView;
    private View tooltipNameView;
    private TextView tooltipNameText;
    private TextView tooltipExplainText;
    private TextView tooltipChinaText;
    private ImageView tooltipChinaLine;
    private CardView makeupColorCard;
    private View loadingLayout;
    private ImageView loadingProgress;
    private VideoProgress videoProgress;
    /**
     * Scopes every LiveData observer this class registers, both in the constructor and in
     * bindController, so they stop delivering when this owner is destroyed.
     */
    private final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    /**
     * Null until bindController runs. Only the burst info click handler, renderView setup and
     * updateTorchState-style flag checks avoid it, so call order matters.
     */
    CameraController controller;
    Listener listener;
    private TakeGridGuideView gridGuideView;
    private TextView burstInfoFixedText;
    /**
     * The total shot count last received from the burst type LiveData; each shot shows this total
     * minus the controller's current index.
     */
    private int burstCount;
    private boolean requestEnabled = true;

    /**
     * Kept as one field instance so showTooltip can cancel a pending hide with removeCallbacks on
     * the same Runnable before posting it again.
     */
    private Runnable hideTooltipTask = () -> {
        if (tooltipTextView != null) tooltipTextView.setVisibility(View.GONE);
    };

    public interface Listener {
        void onPreviewReady();
        void onPreviewTouched();
    }

    /**
     * On the first rendered frame it re-applies the model's aspect ratio to the render view before
     * telling the listener the preview is ready; the touch-ready callback does nothing.
     */
    private BaseRenderView.FirstRenderListener firstRenderListener = new BaseRenderView.FirstRenderListener() {
        @Override
        public void onTouchReady() {
        }

        @Override
        public void onFirstRender() {
            SodaApplication.tracer.trace("CameraTakePreviewLayer.onFirstRender");
            renderView.setAspectRatio(cameraModel.getAspectRatio());
            if (listener != null) {
                listener.onPreviewReady();
            }
        }
    };

    /**
     * Rechecks showLoadingAnimation when it actually runs, so a hideLoading that clears the flag
     * before the posted task executes leaves the spinner hidden.
     */
    private Runnable loadingAnimationTask = new Runnable() {
        @Override
        public void run() {
            if (cameraModel.showLoadingAnimation) {
                Animation loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.take_progress_anim);
                loadingProgress.startAnimation(loadingAnimation);

                loadingLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * A single shared instance, so showBrightnessBar and the more-layer subscription can cancel or
     * reschedule the same pending hide; it is also run directly to hide at once.
     */
    Runnable hideSeekBarTask = new Runnable() {
        @Override
        public void run() {
            brightnessSeekBar.setVisibility(View.GONE);
        }
    };
    /**
     * Each sticker change is wrapped in a StickerChangedRunnable that holds this layer and the
     * model, and is posted through BackgroundTask instead of being handled inline.
     */
    private StickerRenderer.Listener stickerListener = model -> BackgroundTask.post(new StickerChangedRunnable(this, model));

    /**
     * The activity must be a FragmentActivity, because it is cast to one for ViewModelProviders;
     * the view models come from the activity scope and are shared with anything else that asks
     * that activity for them.
     */
    public CameraTakeLayer(
        Activity activity, View rootView, androidx.lifecycle.LifecycleOwner lifecycleOwner, ViewGroup container, CameraModel cameraModel, Listener listener
    ) {
        this.activity = activity;
        this.cameraModel = cameraModel;
        this.rootView = rootView;
        this.container = container;
        this.lifecycleOwner = lifecycleOwner;
        this.listener = listener;

        frontFlashView = this.container.findViewById(R.id.take_front_flash_view);
        torchView = this.container.findViewById(R.id.take_front_torch_view);
        shutterEffectView = this.container.findViewById(R.id.take_shutter_effect_view);
        blackView = this.container.findViewById(R.id.take_black_view);
        tooltipTextView = (TextView) this.container.findViewById(R.id.preview_tooltip);
        filterViewModel = androidx.lifecycle.ViewModelProviders.of((androidx.fragment.app.FragmentActivity) activity).get(CameraFilterViewModel.class);
        makeupViewModel = androidx.lifecycle.ViewModelProviders.of((androidx.fragment.app.FragmentActivity) activity).get(MakeupViewModel.class);
        beautyViewModel = androidx.lifecycle.ViewModelProviders.of((androidx.fragment.app.FragmentActivity) activity).get(BeautyFaceViewModel.class);
        // Each selection is a pair of the chosen FaceItem and a reset flag. A null pair or null
        // item is ignored. For example, choosing the All type without reset skips the call, but
        // All with reset, or any other type, applies that one item.
        beautyViewModel.getLiveSelectedItem().observe(lifecycleOwner, selection -> {
            if (selection == null || selection.getFirst() == null) {
                return;
            }

            FaceItem item = selection.getFirst();
            boolean isReset = selection.getSecond();

            if (item != null && (item.getBeautyType() != FaceType.All || isReset)) {
                renderView.applyBeautyParam2(item);
            }
        });
        // A reset event re-applies the whole beauty item set rather than a single parameter.
        beautyViewModel.getOnResetEvent().observe(lifecycleOwner, event -> renderView.applyBeautyItems());

        styleViewModel = androidx.lifecycle.ViewModelProviders.of((androidx.fragment.app.FragmentActivity) activity).get(StyleViewModel.class);

        loadingLayout = container.findViewById(R.id.take_camera_loading_layout);
        loadingProgress = (ImageView) container.findViewById(R.id.take_camera_loading_progress);
        renderView = (CameraRenderView) container.findViewById(R.id.take_camera_surface_view);
        renderView.setFirstRenderListener(firstRenderListener);
        renderView.setStickerRendererListener((StickerRenderer.Listener) this.stickerListener);
        // When the render view reports it is ready, a RenderReadyRunnable for this layer is posted
        // on BackgroundTask.handler with a 300 ms delay instead of running right away.
        renderView.setCameraRenderViewListener(() -> {
            RenderReadyRunnable delayedTask = new RenderReadyRunnable(this);

            BackgroundTask.handler.postDelayed(delayedTask, 300);
        });
        // Each time the surface callback fires, the currently selected style is applied again,
        // unless it is the empty item.
        renderView.setSurfaceCallback(() -> {
            if (!styleViewModel.getSelectedItem().isEmptyItem()) {
                applyStyle(styleViewModel.getSelectedItem());
            }
        });
        renderView.setVisibility(View.VISIBLE);

        hideRegionTop = this.container.findViewById(R.id.one_to_one_hide_region_top);
        hideRegionBottom = this.container.findViewById(R.id.one_to_one_hide_region_bottom);
        // 비율 계산 후 높이 결정
        int hideViewHeight = cameraModel.getOneToOneHideHeight();

        // TYPE_SHORT에서는 상단 뷰영역은 없어지고 하단에 추가된다.
        if (UIType.detectUIType() == UIType.TYPE_SHORT) {
            // Under TYPE_SHORT the total covered height stays twice hideViewHeight but sits
            // entirely below the preview; with 100 px that gives a top of 0 and a bottom of 200,
            // instead of 100 and 100.
            hideRegionTop.getLayoutParams().height = 0;
            hideRegionBottom.getLayoutParams().height = hideViewHeight * 2;
        } else {
            hideRegionTop.getLayoutParams().height = hideViewHeight;
            hideRegionBottom.getLayoutParams().height = hideViewHeight;
        }

        brightnessSeekBar = (CustomSeekBar) container.findViewById(R.id.take_camera_brightness_seekbar);
        // The range is 0 to 40 with progress starting at 20, the midpoint. The
        // SnapProgressListener wraps BrightnessSeekListener and is given 20 as its anchor.
        brightnessSeekBar.setMax(40);
        brightnessSeekBar.setProgress(20, false);
        brightnessSeekBar.enableHighlightColor(false);

        BrightnessSeekListener seekListener = new BrightnessSeekListener(this);
        SnapProgressListener snapListener = new SnapProgressListener(seekListener);
        snapListener.setAnchor(20, 1);
        brightnessSeekBar.setOnSeekBarChangeListener(snapListener);

        tooltipNameView = (View) container.findViewById(R.id.tooltip_name_view);
        // Runs before the tooltip text views are found; it only needs the hide bands, rootView and
        // tooltipNameView, which are all assigned by this point.
        updateTooltipMargin();
        tooltipNameText = (TextView) container.findViewById(R.id.tooltip_name_text_view);
        tooltipExplainText = (TextView) container.findViewById(R.id.tooltip_name_text_explain_view);
        this.makeupColorCard = (CardView) container.findViewById(R.id.tooltip_makeup_color);
        tooltipChinaText = (TextView) container.findViewById(R.id.tooltip_name_text_view_china);
        tooltipChinaLine = (ImageView) container.findViewById(R.id.tooltip_china_line);

        videoProgress = (VideoProgress) container.findViewById(R.id.take_video_record_progress);
        videoProgress.setMax(600000);
        takeTimerText = (TextView) container.findViewById(R.id.take_picture_timer_text_view);
        // The shadow has a 3 dp blur and no x or y offset, so it surrounds the digits evenly; the
        // burst count text below gets the same shadow.
        takeTimerText.setShadowLayer(
            DensityUtils.dpToPx(3.0f),
            0.0f,
            0.0f,
            Color.parseColor("#26000000")
        );
        takeTimerText.setVisibility(View.GONE);
        burstCountText = (TextView) container.findViewById(R.id.burst_shot_count_text_view);
        burstCircle = (ImageView) container.findViewById(R.id.burst_shot_animate_circle);
        burstCountText.setShadowLayer(
            DensityUtils.dpToPx(3.0f),
            0.0f,
            0.0f,
            Color.parseColor("#26000000")
        );
        renderView.setActivity(activity);
        gridGuideView = (TakeGridGuideView) this.container.findViewById(R.id.take_grid_guide_view);

        burstInfoLayer = (ViewGroup) this.container.findViewById(R.id.burst_shot_info_layer);
        // Tapping the burst info sets the burst count to 0 and logs a burstOff event. Before
        // bindController the tap does nothing because controller is still null.
        burstInfoLayer.setOnClickListener(view -> {
            if (controller != null) {
                controller.burstShotController.setBurstCount(0);
                AnalyticsTracker.logEvent("camera", "more", "burstOff", null);
            }
        });
        burstInfoFixedText = (TextView) this.container.findViewById(R.id.burst_shot_info_fixed);
        // Every grid visibility value is turned into VISIBLE or GONE. It is applied to the grid
        // guide only while the confirm screen is not showing, so the grid stays hidden there.
        cameraModel.moreGridVisible.map(visible -> {
            return visible ? View.VISIBLE : View.GONE;
        }).subscribe(visibility -> {
            if(!cameraModel.isConfirmScreen) {
                gridGuideView.setVisibility(visibility);
            }
        });
    }

    /**
     * A negative screenBrightness in WindowManager.LayoutParams drops the window override, so the
     * display goes back to the user's brightness setting.
     */
    private void restoreScreenBrightness() {
        WindowManager.LayoutParams layoutpars = activity.getWindow().getAttributes();
        layoutpars.screenBrightness = -1;
        activity.getWindow().setAttributes(layoutpars);
        logger.debug("setScreenBrightness restore:");
    }

    /**
     * 1 is the highest window brightness override, used while a front flash or torch overlay
     * lights the subject.
     */
    private void setMaxScreenBrightness() {
        WindowManager.LayoutParams layoutpars = activity.getWindow().getAttributes();
        layoutpars.screenBrightness = 1;
        activity.getWindow().setAttributes(layoutpars);
        logger.debug("setScreenBrightness max ");
    }

    /**
     * Builds the review dialog only when the stored take count equals the threshold exactly: 3
     * outside the REAL phase, 50 in it. With 50, counts of 49 and 51 do nothing. OK logs an event
     * and opens the store.
     */
    private void showReviewPopup() {
        // 촬영 횟수가 기준값과 같을 때 리뷰 팝업창을 띄운다.
        boolean testEnv = AppConfig.environment != Phase.REAL;
        int count = testEnv ? 3 : 50;
        int currentTakeCount = CameraPrefs.getInstance().getCameraTakeCount();
        if (currentTakeCount == count) {
            ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder(activity);
            dialogBuilder.setMessageRes(R.string.tooltip_appstore);
            dialogBuilder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
                AnalyticsTracker.logEvent("camera", "review", "popup", null);
                StoreUtils.INSTANCE.openStore(activity);
            });
            dialogBuilder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {});
            dialogBuilder.setCancelable(true);
            dialogBuilder.create();
        }
    }

    /**
     * Shows the burst info only when all of these hold: no timer, not recording, a burst type with
     * shots, more layer closed, photo mode and no burst running. The change is animated over 200
     * ms. Needs a bound controller.
     */
    private void updateBurstVisibility() {
        int numberOfShot = controller.burstShotController.getBurstType().getNumberOfShots();
        boolean isMoreLayer = this.cameraModel.moreLayerVisible.getValue();
        CameraModel.CameraMode cameraMode = this.cameraModel.cameraMode.getValue();
        boolean isRunning = controller.burstShotController.isInProgress();
        // 타이머가 0이고 사진 모드에서 연사 설정이 있을 때만 보이게 한다.
        int visibility = (cameraModel.takeTimerCount == 0)
            && (!cameraModel.isVideoRecording)
            && (numberOfShot > 0)
            && !isMoreLayer
            && (cameraMode == CameraModel.CameraMode.PHOTO)
            && !isRunning ? View.VISIBLE : View.GONE;
        ViewAnimator.animateVisibility(burstInfoLayer, visibility, true, 200);
    }

    /**
     * Places the tooltip card below any visible top band. Example: root 2000, usable height 2200,
     * width 1080 (4:3 height 1440), both bands 180: (2000 - 760 - 360) × 0.2 = 176, plus 180 =
     * 356. Before the first layout, measured heights are 0.
     */
    private void updateTooltipMargin() {
        int topRegionHeight = (hideRegionTop.getVisibility() == View.VISIBLE) ? hideRegionTop.getMeasuredHeight() : 0;
        int bottomRegionHeight = (hideRegionBottom.getVisibility() == View.VISIBLE) ? hideRegionBottom.getMeasuredHeight() : 0;

        float topOffsetRatio = 0.2f;
        if (UIType.detectUIType() == UIType.TYPE_LONG && cameraModel.getAspectRatio() != AspectRatioType.NINE_TO_SIXTEEN) {
            topOffsetRatio = 0.1f;
        }
        int topMargin = (int)((rootView.getMeasuredHeight() - (ScreenSize.getUsableHeight() - ScreenSize.getScreenWidth() * 4 / 3) - topRegionHeight - bottomRegionHeight) * topOffsetRatio) + topRegionHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)tooltipNameView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        tooltipNameView.setLayoutParams(layoutParams);
        tooltipNameView.requestLayout();
    }

    /**
     * The torch overlay and maximum brightness are used only for the front camera outside the
     * confirm screen with flash type TORCH. Every other case restores system brightness and hides
     * the overlay.
     */
    private void updateTorchState() {
        if (this.cameraModel.isFrontCamera && !this.cameraModel.isConfirmScreen) {
            if (this.cameraModel.getFlashType() == FlashType.TORCH) {
                setMaxScreenBrightness();
                this.torchView.setAlpha(0.5f);
                this.torchView.setVisibility(View.VISIBLE);
            } else {
                restoreScreenBrightness();
                this.torchView.setVisibility(View.GONE);
            }
        } else {
            restoreScreenBrightness();
            this.torchView.setVisibility(View.GONE);
        }
    }

    /**
     * Only TYPE_LONG screens change the container's top margin: the s-type dimension for ratios
     * other than 9:16, and 0 for 9:16. Other UI types keep whatever margin they already have.
     */
    private void updateTopMargin() {
        if (UIType.detectUIType() == UIType.TYPE_LONG) {
            if (cameraModel.getAspectRatio() != AspectRatioType.NINE_TO_SIXTEEN) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                int sTypeTopMargin = (int) activity.getResources().getDimension(R.dimen.camera_s_type_top_height);
                params.topMargin = sTypeTopMargin;
                container.setLayoutParams(params);
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                params.topMargin  = 0;
                container.setLayoutParams(params);
            }
        }
    }

    /**
     * Any exception while populating the model or looking up its stored power is swallowed, so
     * rendering still goes ahead with the selected model as it stands. The style is released
     * before the filter, power and beauty are set, and then the makeup branch runs.
     */
    public void applyFilter() {
        try {
            filterViewModel.getSelectedSodaFilterModel().populate();
            filterViewModel.getSelectedSodaFilterModel().setPower(
                filterViewModel.getFilterPowerRepository().getPower(filterViewModel.getSelectedSodaFilterModel(), this.cameraModel.isFrontCamera));
        } catch (Exception e) {
            // 필터 정보 준비 중 오류는 무시한다.
        }

        LutFilterModel lutFilterModel = filterViewModel.getSelectedSodaFilterModel().lutFilterModel;
        if (renderView != null) {
            renderView.setFrontCamera(controller.isFrontCamera());
            renderView.releaseStyle();
            renderView.setFilter(lutFilterModel, this.cameraModel.isFrontCamera);
            renderView.setFilterPower(lutFilterModel);
            renderView.applyBeautyItems();
            // With the original (no) makeup, any makeup is cleared and a script filter turns on
            // filter sticker makeup, while another filter gets its tone-up applied. With a makeup
            // chosen, only filter sticker makeup is turned off and the current makeup stays.
            if (makeupViewModel.getSelectedItem().isOriginalModel()) {
                renderView.clearMakeup2();
                if (lutFilterModel.isScript()) {
                    renderView.setFilterStickerMakeupEnabled(true);
                } else {
                    renderView.setFilterTonup(lutFilterModel);
                }
            } else {
                renderView.setFilterStickerMakeupEnabled(false);
            }
        }
    }

    /**
     * Skipped on the confirm screen. It hides the China-only line and text, shows the makeup's
     * name and colour swatch, and always slides in from the left, unlike the style and filter
     * tooltips.
     */
    public void showMakeupTooltip() {
        if (!this.cameraModel.isConfirmScreen) {
            tooltipChinaLine.setVisibility(View.GONE);
            tooltipChinaText.setVisibility(View.GONE);
            updateTooltipMargin();

            tooltipNameText.setText(makeupViewModel.getSelectedItem().getName());
            tooltipNameText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextInfo);
            tooltipExplainText.setText(R.string.camera_slide_makeup);
            tooltipExplainText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTitle2);
            makeupColorCard.setCardBackgroundColor(makeupViewModel.getSelectedItem().getColor());
            makeupColorCard.setVisibility(View.VISIBLE);
            makeupColorCard.setRadius(DensityUtils.dpToPx(5.0f));
            tooltipNameView.setVisibility(View.VISIBLE);
            Animation taraAni = AnimationUtils.loadAnimation(activity, R.anim.swipe_left_filter);
            tooltipNameView.startAnimation(taraAni);
        }
    }

    /**
     * Shows a white overlay at 20% opacity and hides it 150 ms later with a delayed post on the
     * same view.
     */
    public void flashShutterEffect() {
        shutterEffectView.setAlpha(0.2f);
        shutterEffectView.setBackgroundColor(Color.WHITE);
        shutterEffectView.setVisibility(View.VISIBLE);

        shutterEffectView.postDelayed(new Runnable() {
            @Override
            public void run() {
                shutterEffectView.setVisibility(View.GONE);
            }
        }, 150);
    }

    /**
     * Same card as the makeup tooltip but filled from the selected style, with the slide direction
     * taken from cameraModel.swipeToLeft.
     */
    public void showStyleTooltip() {
        if (!this.cameraModel.isConfirmScreen) {
            tooltipChinaLine.setVisibility(View.GONE);
            tooltipChinaText.setVisibility(View.GONE);
            updateTooltipMargin();

            tooltipNameText.setText(styleViewModel.getSelectedItem().getName());
            tooltipNameText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextInfo);
            tooltipExplainText.setText(R.string.camera_style);
            tooltipExplainText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTitle2);
            makeupColorCard.setCardBackgroundColor(styleViewModel.getSelectedItem().getThumbnailColor());
            makeupColorCard.setVisibility(View.VISIBLE);
            makeupColorCard.setRadius(DensityUtils.dpToPx(5.0f));

            int resId = cameraModel.swipeToLeft ? R.anim.swipe_left_filter : R.anim.swipe_right_filter;
            tooltipNameView.setVisibility(View.VISIBLE);
            Animation taraAni1 = AnimationUtils.loadAnimation(activity, resId);
            tooltipNameView.startAnimation(taraAni1);
        }
    }

    /**
     * The flag is set before posting so the task sees it when it runs. A 0 ms delay still defers
     * the work to a later pass of the view's message queue.
     */
    public void showLoading() {
        this.cameraModel.showLoadingAnimation = true;
        loadingLayout.postDelayed(loadingAnimationTask, 0);
    }

    /**
     * Clears the flag and drops any pending show task, so a showLoading followed at once by
     * hideLoading never makes the spinner appear.
     */
    public void hideLoading() {
        this.cameraModel.showLoadingAnimation = false;
        loadingLayout.removeCallbacks(loadingAnimationTask);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Always pauses the preview, but covers it with the black view only after the camera has
     * opened once and outside the confirm screen, and records that in isBlackScreenview.
     */
    public void showBlackScreen() {
        renderView.pausePreview();
        if (!cameraModel.isConfirmScreen && cameraModel.isFirstCameraOpend) {
            blackView.setVisibility(View.VISIBLE);
            cameraModel.isBlackScreenview = true;
        }
    }

    /**
     * Uses the same black cover rule as showBlackScreen, then passes the controller's hardware
     * features and facing to the render view and re-evaluates the torch overlay.
     */
    public void onCameraResume() {
        if (cameraModel.isFirstCameraOpend && !cameraModel.isConfirmScreen) {
            blackView.setVisibility(View.VISIBLE);
            cameraModel.isBlackScreenview = true;
        }
        renderView.onCameraOpened(controller.getHardwareFeatures(), controller.getCameraModel().isFrontCamera);
        updateTorchState();
    }

    /**
     * Only the first value this subscription receives from moreGridVisible is applied to the grid,
     * and only if the confirm screen flag is already cleared.
     */
    public void onExitConfirm() {
        cameraModel.moreGridVisible.take(1).map(visible -> {
            return visible ? View.VISIBLE : View.GONE;
        }).subscribe(visibility -> {
            if(!cameraModel.isConfirmScreen) {
                gridGuideView.setVisibility(visibility);
            }
        });
        // Tracking ends the confirm page before starting the camera page, and onEnterConfirm does
        // the reverse.
        AnalyticsManager.INSTANCE.trackPageEnd(activity, "confirm");
        AnalyticsManager.INSTANCE.trackPageStart(activity, "camera");
        hideLoading();
        this.renderView.resumePreview();
        // 확인 화면의 카메라 터치 이벤트 금지를 풀어준다
        controller.setPreventingClick(false);
        this.cameraModel.lockSwipe = false;
        // 필터 툴팁 보여줄 기준을 넘겨준다
        CameraPrefs.getInstance().incrementFilterTooltipTakeCondition();
        // 촬영 횟수 넘겨준다
        CameraPrefs.getInstance().incrementCameraTakeCount();
        showReviewPopup();
        updateTorchState();
    }

    /**
     * Everything the preview shows is hidden before the confirm page starts; hideSeekBarTask is
     * run directly, so the seek bar hides at once instead of after a delay.
     */
    public void onEnterConfirm() {
        // 이전으로 돌아가면 flash를 꺼준다.
        if(!cameraModel.isFrontCamera) {
            controller.turnOffFlash();
        }

        blackView.setVisibility(View.GONE);
        updateTorchState();
        gridGuideView.setVisibility(View.GONE);
        brightnessSeekBar.setVisibility(View.GONE);
        tooltipNameView.clearAnimation();
        tooltipNameView.setVisibility(View.GONE);
        AnalyticsManager.INSTANCE.trackPageEnd(activity, "camera");
        AnalyticsManager.INSTANCE.trackPageStart(activity, "confirm");
        // setTorch(false) runs after updateTorchState and follows the same rule: brightness stays
        // at maximum only while the front torch overlay is shown.
        setTorch(false);
        hideLoading();
        hideSeekBarTask.run();
    }

    public void refreshTorch() {
        updateTorchState();
    }

    public void refreshAspectRatio() {
        // Goes through the animated path (immediate is false), unlike refreshLayout, which applies
        // the ratio immediately.
        applyAspectRatio(cameraModel.getAspectRatio(), false);
    }

    public void checkVideoRecording() {
        if (cameraModel.isVideoRecording) {

        } else {
            if (controller.isPreventingClick()) {

            }
        }
    }

    /**
     * The torch is kept on only while a burst is in progress and needs the flash; otherwise it is
     * turned off. Touches and swiping are unlocked in every case.
     */
    public void onCameraReturn() {
        hideLoading();
        if(!controller.burstShotController.isInProgress() || !controller.burstShotController.isFlashRequired()) {
            setTorch(false);
        }
        controller.setPreventingClick(false);
        cameraModel.lockSwipe = false;
        // if is in burstshot and the option is auto save, do not count the review
        if (CameraPrefs.getInstance().isAutoSave() && !controller.burstShotController.isInProgress()) {
            CameraPrefs.getInstance().incrementFilterTooltipTakeCondition();
            CameraPrefs.getInstance().incrementCameraTakeCount();
            if (!controller.burstShotController.isBurstMode()) {
                showReviewPopup();
            }
        }
    }

    /**
     * Both this and resetAfterCapture refresh the burst info and hide the brightness bar right
     * away; they differ only in hiding it directly or by running hideSeekBarTask.
     */
    public void resetBurstState() {
        updateBurstVisibility();
        brightnessSeekBar.setVisibility(View.GONE);
    }

    public void resetAfterCapture() {
        updateBurstVisibility();
        hideSeekBarTask.run();
    }

    public void refreshBurst() {
        updateBurstVisibility();
    }

    public void resumeRender() {
        renderView.onResumeView();
    }

    /**
     * Pushes the saved grid preference into moreGridVisible, so the subscriber set up in the
     * constructor shows or hides the grid guide.
     */
    public void onShow() {
        renderView.setVisibility(View.VISIBLE);
        renderView.onResumeView();
        boolean visible = AppConfig.getInstance().isGridOn();
        cameraModel.moreGridVisible.onNext(visible);
    }

    public CameraRenderView getRenderView() {
        return renderView;
    }

    public void onPause() {
        renderView.onPauseView();
    }

    /**
     * Off while the bottom layout waits for an answer, so touches on the preview are ignored.
     */
    public void setRequestEnabled(boolean requestEnabled) {
        this.requestEnabled = requestEnabled;
    }

    public boolean isRequestEnabled() {
        return requestEnabled;
    }

    public void setGuideVisible(boolean visible) {
        gridGuideView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The recorded time in ms.
     */
    public void setVideoProgress(long duration) {
        videoProgress.setProgress((int) duration);
    }

    /**
     * After switching cameras the black cover fades away over the new preview.
     */
    public void playSwitchCameraAnimation() {
        // The alpha is reset to 1 after the fade, so later places that only set the black view
        // visible, such as showBlackScreen, show a fully opaque cover.
        blackView.setAlpha(1.0f);
        blackView.setVisibility(View.VISIBLE);
        blackView.animate().alpha(0.0f).setDuration(300).withEndAction(() -> {
            blackView.setVisibility(View.GONE);
            blackView.setAlpha(1.0f);
        }).start();
    }

    public void hideRenderer() {
        renderView.pausePreview();
    }

    public void showRenderer() {
        renderView.resumePreview();
    }

    /**
     * NON_SELECTED is compared by identity. In that case only the camera facing is passed on; any
     * other selection goes through the full applyFilter path.
     */
    public void refreshFilter() {
        // 카메라 전환시 필터 값이 없으면
        if (filterViewModel.getSelectedSodaFilterModel() == SodaFilterListModel.NON_SELECTED) {
            renderView.setFrontCamera(controller.isFrontCamera());
        } else {
            applyFilter();
        }
    }

    /**
     * Compares the touch y with the band edges in the container's coordinates. With a top band
     * ending at 180 and a bottom band starting at 1260, y = 100 and y = 1300 return false, and y =
     * 700 returns true.
     */
    public boolean isTouchInPreview(MotionEvent event) {
        // A band that is not shown (3:4 and 9:16) hides nothing.
        int topRegionHeight = hideRegionTop.getVisibility() == View.VISIBLE ? hideRegionTop.getBottom() : 0;
        int bottomRegionHeight = hideRegionBottom.getVisibility() == View.VISIBLE ? hideRegionBottom.getTop() : Integer.MAX_VALUE;

        float y = event.getY();
        // False when y is above the bottom edge of the top hide band or below the top edge of the
        // bottom band. Under TYPE_SHORT the top band has height 0, so only the lower test can fail
        // there.
        return !(y < topRegionHeight || y > bottomRegionHeight);
    }

    public void applyStyleFreePower(float power) {
        renderView.setStyleFreePower(power);
    }

    public void stopStyle() {
        renderView.releaseAll();
    }

    /**
     * Adding 0.5 before the int cast rounds the non-negative pixel values to the nearest integer;
     * for example 16 dp at density 3 is 48.0 px, which stays 48.
     */
    public void refreshLayout() {
        renderView.setAspectRatio(cameraModel.getAspectRatio());
        float reusableMargin = DensityUtils.dpToPx(16.0f);
        float widthScale = androidx.core.app.b.c(R.dimen.camera_s_type_top_height);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) burstInfoLayer.getLayoutParams();
        // On TYPE_LONG the burst info margin depends on the ratio: the b.c value for 9:16, 16 dp
        // for 3:4 and 0 for 1:1. Other UI types use 16 dp plus that value for 1:1, and the value
        // alone otherwise.
        if (UIType.detectUIType() == UIType.TYPE_LONG) {
            if (cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
                layoutParams.topMargin = (int) (widthScale + 0.5f);
            } else if (cameraModel.getAspectRatio() == AspectRatioType.THREE_TO_FOUR) {
                layoutParams.topMargin = (int) (reusableMargin + 0.5f);
            } else {
                layoutParams.topMargin = 0;
            }
        } else {
            if (cameraModel.getAspectRatio() == AspectRatioType.ONE_TO_ONE) {
                layoutParams.topMargin = (int) (reusableMargin + widthScale  + 0.5f);
            } else {
                layoutParams.topMargin = (int) (widthScale + 0.5f);
            }
        }
        burstInfoLayer.setLayoutParams(layoutParams);
        // For 9:16 and 3:4 the ratio is applied only after the camera has opened once, behind the
        // black cover and posted to run after the current frame. 1:1 is applied at once.
        if (cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN || cameraModel.getAspectRatio() == AspectRatioType.THREE_TO_FOUR) {
            if (cameraModel.isFirstCameraOpend) {
                blackView.setVisibility(View.VISIBLE);
                cameraModel.isBlackScreenview = true;
                blackView.post(() -> {
                    applyAspectRatio(cameraModel.getAspectRatio(), true);
                    updateTopMargin();
                });
            }
        } else {
            applyAspectRatio(cameraModel.getAspectRatio(), true);
            updateTopMargin();
        }
    }

    /**
     * Unlike the makeup, style and filter tooltips, this one has no confirm-screen check. It shows
     * only the beauty title at 24 dip, with empty explain text and a fade-in.
     */
    public void showBeautyTooltip() {
        tooltipChinaLine.setVisibility(View.GONE);
        tooltipChinaText.setVisibility(View.GONE);
        makeupColorCard.setVisibility(View.GONE);
        updateTooltipMargin();

        BeautyItem beautyItem = beautyViewModel.getSelectedItem();

        tooltipNameText.setText(beautyItem.getBeautyTitle());
        tooltipNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        tooltipExplainText.setText("");
        tooltipNameView.setVisibility(View.VISIBLE);
        Animation taraAni = AnimationUtils.loadAnimation(activity, R.anim.beauty_fade_in);
        tooltipNameView.startAnimation(taraAni);
    }

    /**
     * The timer text always fades out; the burst info is re-evaluated only when the capture has
     * finished, since a running timer keeps it hidden.
     */
    public void hideTimerText(boolean isTakePictureFinished) {
        ViewAnimator.animateVisibility(takeTimerText, View.GONE, true, 300);

        if (isTakePictureFinished) { // 연사 정보 표시를 갱신한다
            updateBurstVisibility();
        }
    }

    public void setDistortion(boolean distortionEnabled) {
        renderView.setDistortionEnabled(distortionEnabled);
    }

    public void setStyleKiraKiraPower(float power) {
        renderView.setStyleKiraKiraPower(power);
    }

    public void setStyleMakeupPower(float power) {
        renderView.setStyleMakeupPower(power);
    }

    /**
     * Returns the negation of value: -2 becomes 2 through abs, and 3 becomes 3 - 6 = -3.
     */
    final float flipSign(float value) {
        return value < 0.0f ? Math.abs(value) : value - value * 2.0f;
    }

    /**
     * A countdown of 0 hides the text using the non-immediate path. Other values are formatted as
     * decimal digits and faded in over 300 ms.
     */
    public void showTimerCount(int countdown) {
        if (countdown == 0) {
            ViewAnimator.animateVisibility(takeTimerText, View.GONE, false, 300);
        } else {
            String text = String.format("%d", countdown);
            takeTimerText.setText(text);

            ViewAnimator.animateVisibility(takeTimerText, View.VISIBLE, true, 300);
        }
    }

    /**
     * Reports the front flash overlay driven by setTorch, not the torch overlay driven by
     * updateTorchState.
     */
    public boolean isTorchVisible() {
        return frontFlashView.getVisibility() == View.VISIBLE;
    }

    /**
     * On the confirm screen the bar is always hidden. Otherwise it becomes visible: show=true
     * cancels any pending hide, so it stays up, and show=false replaces any pending hide with one
     * two seconds away.
     */
    public void showBrightnessBar(boolean show) {
        if (cameraModel.isConfirmScreen) {
            brightnessSeekBar.setVisibility(View.GONE);
            return;
        }

        brightnessSeekBar.setVisibility(View.VISIBLE);
        if (show) {
            brightnessSeekBar.removeCallbacks(hideSeekBarTask);
        } else {
            // 2초동안 건드리지 않으면 숨겨진다.
            brightnessSeekBar.removeCallbacks(hideSeekBarTask);
            brightnessSeekBar.postDelayed(hideSeekBarTask, 2000);
        }
    }

    public void setTorch(boolean on) {
        // Turning on raises the window to maximum brightness and shows the front flash overlay at
        // 70% opacity.
        if (on) {
            setMaxScreenBrightness();
            frontFlashView.setAlpha(0.7f);
            frontFlashView.setVisibility(View.VISIBLE);
        } else {
            // Turning the flash off keeps maximum brightness while the front torch overlay is
            // shown, because it relies on it.
            if(cameraModel.isFrontCamera && !cameraModel.isConfirmScreen && cameraModel.getFlashType() == FlashType.TORCH) {
                setMaxScreenBrightness();
            } else {
                restoreScreenBrightness();
            }
            frontFlashView.setVisibility(View.GONE);
        }
    }

    public void setStyleFilterPower(float power) {
        renderView.setStyleFilterPower(power);
    }

    /**
     * The filter is applied even when no tooltip is requested or the confirm screen is showing;
     * only the card is conditional.
     */
    public void showFilterTooltip(boolean showTooltip) {
        applyFilter();
        if (showTooltip && !this.cameraModel.isConfirmScreen) {
            makeupColorCard.setVisibility(View.GONE);
            updateTooltipMargin();
            FilterItemInfo filterItemInfo = filterViewModel.getSelectedSodaFilterModel().filterItemInfo;

            // In the CHINA region the card shows the icon name in bold at 24 dip plus the display
            // name on a second line with its divider. Elsewhere that line and divider are hidden.
            if (Region.CHINA == AppConfig2.region) {
                tooltipChinaLine.setVisibility(View.VISIBLE);
                tooltipChinaText.setVisibility(View.VISIBLE);
                tooltipNameText.setText(filterItemInfo.getIconName());
                tooltipNameText.setTypeface(null, Typeface.BOLD);
                tooltipNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

                tooltipChinaText.setText(filterItemInfo.getDisplayName());
                tooltipChinaText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextInfo);
                tooltipExplainText.setText(R.string.camera_slide_filter);
                tooltipExplainText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTitle2);
            } else {
                tooltipChinaText.setVisibility(View.GONE);
                tooltipChinaLine.setVisibility(View.GONE);
                tooltipNameText.setText(filterItemInfo.getIconName());
                tooltipNameText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextInfo);
                tooltipExplainText.setText(R.string.camera_slide_filter);
                tooltipExplainText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTitle2);
            }

            int resId = cameraModel.swipeToLeft ? R.anim.swipe_left_filter : R.anim.swipe_right_filter;
            tooltipNameView.setVisibility(View.VISIBLE);
            Animation taraAni = AnimationUtils.loadAnimation(activity, resId);
            tooltipNameView.startAnimation(taraAni);
        }
    }

    /**
     * Hides the tooltip at once; a hide already posted by showTooltip still runs later and just
     * sets GONE again.
     */
    public void hideTooltip() { hideTooltipTask.run(); }

    /**
     * Any earlier pending hide is cancelled first, so a tooltip shown while another is up stays
     * for its own full duration from now.
     */
    public void showTooltip(String text, long durationMillis) {
        tooltipTextView.removeCallbacks(hideTooltipTask);

        tooltipTextView.setText(text);
        tooltipTextView.setVisibility(View.VISIBLE);
        tooltipTextView.postDelayed(hideTooltipTask, durationMillis);
    }

    /**
     * Shows the shots remaining: a total of 10 at index 3 displays 7.
     */
    private void updateBurstCount(int count, int index) {
        burstCountText.setText(String.valueOf(count - index));
    }

    public void setMakeupPower(MakeupItem item, float level) {
        renderView.setMakeupPower(item, level);
    }

    /**
     * Clears makeup and style before choosing. The original item gets the same filter sticker or
     * tone-up handling as applyFilter, while any other item disables filter sticker makeup and
     * sets the makeup and then its power.
     */
    public void applyMakeupFilter(MakeupItem makeupItem, float makeupPower, LutFilterModel filterItem) {
        renderView.setFrontCamera(controller.isFrontCamera());
        renderView.clearMakeup2();
        renderView.releaseStyle();
        if (makeupViewModel.getSelectedItem().isOriginalModel()) {
            if (filterItem.isScript()) {
                renderView.setFilterStickerMakeupEnabled(true);
            } else {
                renderView.setFilterTonup(filterItem);
            }
        } else {
            renderView.setFilterStickerMakeupEnabled(false);
            renderView.setMakeUp(makeupItem, makeupPower);
            renderView.setMakeupPower(makeupItem, makeupPower);
        }
    }

    /**
     * Makeup and filter are cleared so only the style is rendered. Its five powers come from
     * stored preferences, and beauty items are applied again afterwards.
     */
    public void applyStyle(StyleItem item) {
        renderView.clearMakeup2();
        renderView.clearFilter2();
        renderView.setStyle(item, item.getMakeupPowerFromPrefs(), item.getFilterPowerFromPrefs(), item.getKiraKiraPowerFromPrefs(),
            item.getEffectPowerFromPrefs(), item.getFreePowerFromPrefs());
        renderView.applyBeautyItems();
    }

    public void setStyleEffectPower(float power) {
        renderView.setStyleEffectPower(power);
    }

    public void setFilterPower(LutFilterModel item) {
        renderView.setFilterPower(item);
    }

    /**
     * Each call adds another set of LiveData observers and disposeBag subscriptions, and a new
     * touch listener, so it is meant to run once per controller.
     */
    public void bindController(CameraController ctrl, CameraTouchListener.Callback listener) {
        controller = ctrl;
        if (renderView != null) {
            renderView.setController(controller);
        }

        // Only 5 and 10 shot types change the fixed text; any other count keeps the previous text.
        // A null count leaves the stored total and the displayed number unchanged.
        controller.burstShotController.getBurstTypeLiveData().observe(lifecycleOwner, cnt -> {
            // 고정문구 셋팅
            int numberOfShots = controller.burstShotController.getBurstType().getNumberOfShots();
            if (numberOfShots == 5) {
                this.burstInfoFixedText.setText(R.string.tooltip_burstshot_5);
            } else if (numberOfShots == 10) {
                this.burstInfoFixedText.setText(R.string.tooltip_burstshot_10);
            }

            // 업데이트
            updateBurstVisibility();
            if (cnt != null) {
                this.burstCount = cnt;
                updateBurstCount(this.burstCount, 0);
            }
        });
        // On each shot the countdown is updated and the circle spins from 0° to 360° over the
        // burst type's delay, with a BurstCircleAnimatorListener attached before the animation
        // starts.
        controller.burstShotController.shotTaken().observe(lifecycleOwner, b -> {
            long delay = controller.burstShotController.getBurstType().getDelay();
            int index = controller.burstShotController.getCurrentIndex();

            updateBurstCount(burstCount, index);

            burstCircle.setRotation(0);
            ViewPropertyAnimator animator = burstCircle.animate();
            animator.rotation(360).setDuration(delay);
            burstCircle.setVisibility(View.VISIBLE);

            animator.setListener(new BurstCircleAnimatorListener(this));

            animator.start();
        });
        // These subscriptions are added to the controller's disposeBag, so they are disposed
        // together with the controller's other subscriptions.
        controller.disposeBag.add(cameraModel.moreLayerVisible.hide().subscribe(b -> {
            updateBurstVisibility();
        }));
        controller.disposeBag.add(cameraModel.cameraMode.hide().subscribe(mode -> {
            updateBurstVisibility();
        }));
        // While a burst is shooting, the screen is kept on and the counter and circle are shown. A
        // false or null state turns the torch off, lets the screen sleep and resets the counter to
        // the full total.
        controller.burstShotController.getShootingState().observe(lifecycleOwner, b -> {
            if (b != null && b.booleanValue()) {
                rootView.setKeepScreenOn(true);
                burstCountText.setVisibility(View.VISIBLE);
                burstCircle.setVisibility(View.VISIBLE);
            } else {
                setTorch(false);
                rootView.setKeepScreenOn(false);
                burstCountText.setVisibility(View.GONE);
                burstCircle.setVisibility(View.GONE);
                updateBurstCount(this.burstCount, 0);
            }
            updateBurstVisibility();
        });
        // Every more-layer change queues the seek bar hide with a 0 ms delay, so it runs after the
        // current event.
        controller.disposeBag.add(cameraModel.moreLayerVisible.hide().subscribe(b -> brightnessSeekBar.postDelayed(hideSeekBarTask, 0)));
        // The same listener instance handles touches on both the container and the render view.
        CameraTouchListener touchListener = new CameraTouchListener(activity, cameraModel, controller, this, listener);
        container.setOnTouchListener(touchListener);
        renderView.setExternalTouchListener(touchListener);
    }

    public void setVideoController(VideoRecorder videoCtrl) {
        if (renderView != null) {
            renderView.setVideoCtrl(videoCtrl);
        }
    }

    public void setPreviewData(byte[] data) {
        renderView.onPreviewFrame2(data);
    }

    /**
     * programHeight is the 4:3 height for the screen width: 1080 px gives 1440. For 1:1,
     * centerHorizontal is (1440 - 1080) / 2 = 180, so the video progress sits 180 px up, or 360 on
     * TYPE_SHORT.
     */
    private void applyAspectRatio(final AspectRatioType nextAspectRatio, boolean immediate) {
        updateTopMargin();
        int programHeight = ScreenSize.getScreenWidth() * 4 / 3;
        if (nextAspectRatio == AspectRatioType.ONE_TO_ONE) {
            container.getLayoutParams().height = programHeight;
            animateHideRegions(View.VISIBLE, immediate);

            // 1:1에서는 4:3 영역 가운데의 정사각형에 맞춘다.
            int programWidth = ScreenSize.getScreenWidth();
            int centerHorizontal = (programWidth * 4 / 3 - programWidth) / 2;
            UIType uiType = UIType.detectUIType();
            int progressBottomMargin = centerHorizontal;

            if (uiType == UIType.TYPE_SHORT) {
                progressBottomMargin = progressBottomMargin * 2;
            }

            FrameLayout.LayoutParams lparams1 = (FrameLayout.LayoutParams) videoProgress.getLayoutParams();
            lparams1.bottomMargin = progressBottomMargin;
            videoProgress.setLayoutParams(lparams1);

            // The shutter overlay and the grid guide receive the same LayoutParams instance, so
            // both get the same frame, and later edits to one object affect both views.
            FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) shutterEffectView.getLayoutParams();
            if (uiType == UIType.TYPE_SHORT) {
                lparams.topMargin = 0;
            } else {
                lparams.topMargin  = centerHorizontal;
            }
            lparams.height = ScreenSize.getScreenWidth();
            shutterEffectView.setLayoutParams(lparams);
            gridGuideView.setLayoutParams(lparams);
        } else if (nextAspectRatio == AspectRatioType.THREE_TO_FOUR) {
            container.getLayoutParams().height = programHeight;
            animateHideRegions(View.GONE, immediate);

            FrameLayout.LayoutParams progressLparams = (FrameLayout.LayoutParams) videoProgress.getLayoutParams();
            progressLparams.bottomMargin = 0;
            videoProgress.setLayoutParams(progressLparams);
            FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) shutterEffectView.getLayoutParams();
            lparams.topMargin  = 0;
            lparams.height = ScreenSize.getScreenWidth() * 4 / 3;
            shutterEffectView.setLayoutParams(lparams);
            gridGuideView.setLayoutParams(lparams);
        } else if (nextAspectRatio == AspectRatioType.NINE_TO_SIXTEEN) {
            // 9:16 일때 사이즈를 조절해 줍니다.
            animateHideRegions(View.GONE, false);
            container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) shutterEffectView.getLayoutParams();
            lparams.topMargin  = 0;
            lparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            shutterEffectView.setLayoutParams(lparams);
            gridGuideView.setLayoutParams(lparams);
        }
        // Heights were changed on the existing LayoutParams object in place, so a layout pass has
        // to be requested for the container to pick them up.
        container.requestLayout();
    }

    /**
     * Showing slides the top band down and the bottom band up, toward the preview; hiding reverses
     * both directions. Each takes 150 ms unless immediate is set, and the container's top margin
     * is refreshed afterwards.
     */
    private void animateHideRegions(int visibility, boolean immediate) {
        if (visibility == View.VISIBLE) {
            ViewAnimator.animateVisibility(
                hideRegionTop, visibility, immediate, AnimationDirection.TO_DOWN,
                null, 150
            );
            ViewAnimator.animateVisibility(
                hideRegionBottom, visibility, immediate, AnimationDirection.TO_UP,
                null, 150
            );
        } else {
            ViewAnimator.animateVisibility(
                hideRegionTop, visibility, immediate, AnimationDirection.TO_UP,
                null, 150
            );
            ViewAnimator.animateVisibility(
                hideRegionBottom, visibility, immediate, AnimationDirection.TO_DOWN,
                null, 150
            );
        }

        updateTopMargin();
    }
}
