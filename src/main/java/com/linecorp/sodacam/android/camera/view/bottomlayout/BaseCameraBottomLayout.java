package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.b;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.linecorp.sodacam.android.beauty.BeautyListAdapter;
import com.linecorp.sodacam.android.beauty.BeautyListItemLoader;
import com.linecorp.sodacam.android.beauty.BeautyViewModel;
import com.linecorp.sodacam.android.beauty.face.BeautyFaceViewModel;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.record.model.VideoModel;
import com.linecorp.sodacam.android.camera.view.CameraDebugOverlay;
import com.linecorp.sodacam.android.camera.widget.PopupTooltipBanner;
import com.linecorp.sodacam.android.camera.widget.SodaShutter;
import com.linecorp.sodacam.android.camera.widget.WidgetSizing;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.edit.view.DSLR.DSLRScrollListener;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.CameraFilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.infra.widget.CenterLayoutManager;
import com.linecorp.sodacam.android.infra.widget.SodaPowerSeekBar;
import com.linecorp.sodacam.android.makeup.MakeupAdapter;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.makeup.MakeupViewModel;
import com.linecorp.sodacam.android.style.StyleItemsManager;
import com.linecorp.sodacam.android.style.StyleListAdapter;
import com.linecorp.sodacam.android.style.StyleViewModel;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.snowcorp.sodacn.android.R;

import java.io.File;

import io.reactivex.disposables.Disposable;
import unnamed.AnimationDirection;
import unnamed.CameraController;
import unnamed.ContentDownloadManager;
import unnamed.DensityUtils;
import unnamed.FaceBeautyPrefs;
import unnamed.FilterFavoriteInfo;
import unnamed.ScreenSize;
import unnamed.SimpleAnimationListener;
import unnamed.ViewAnimator;

/**
 * Bottom bar of the camera screen: shutter, camera mode list, gallery button, the filter/makeup,
 * beauty and style panels with their shared power seek bar, and the banner. It is not added to the
 * view tree itself; a subclass inflates its layout into the fragment's container and hands it to
 * bindViews. The fragment forwards the camera events to the facade methods at the end.
 */
public abstract class BaseCameraBottomLayout extends RelativeLayout {

    /**
     * What the fragment hears from the bottom bar.
     */
    public interface BaseCameraBottomEventListener {
        void onRequestChanged(boolean isNeedRequest);

        void onPanelClosed();

        void onPanelOpened();
    }

    protected Activity activity;
    protected LifecycleOwner lifecycleOwner;
    protected CameraModel cameraModel;
    protected CameraDebugOverlay debugOverlay;
    protected CameraController controller;
    private BaseCameraBottomEventListener bottomEventListener;

    protected CameraFilterViewModel cameraFilterViewModel;
    protected BeautyViewModel beautyViewModel;
    protected BeautyFaceViewModel beautyFaceViewModel;
    protected MakeupViewModel makeupViewModel;
    protected StyleViewModel styleViewModel;

    // layout
    protected View mainLayout;
    protected View placeholderView;
    protected View makeupListGroup;
    protected View bottomButtonGroup;
    protected SodaShutter shutterButton;
    protected TextView videoTimeText;
    protected ImageView closeButton;
    protected ImageView cameraBanner;
    protected RecyclerView cameraModeRecyclerView;

    // power seek bar
    protected View seekBarGroup;
    protected SodaPowerSeekBar effectPowerSeekBar;
    protected TextView seekBarLeftText;
    protected TextView seekBarRightText;
    protected TextView seekBarCenterText;

    // filter and makeup panel
    protected View filtersGroupButton;
    protected ImageView takeFilters;
    protected TextView takeFiltersText;
    protected ImageView filterNewMark;
    protected View filterTabGroup;
    protected TextView filterTab;
    protected TextView makeupTabText;
    protected View filterListGroup;
    protected RecyclerView filterListView;
    protected RecyclerView makeupListView;

    // beauty panel
    protected View beautyButtonGroup;
    protected ImageView beautyButton;
    protected TextView beautyButtonText;
    protected ImageView beautyNewMark;
    protected View beautyListGroup;
    protected RecyclerView beautyFaceListView;
    protected TextView beautyResetButton;

    // style panel
    protected View styleButtonGroup;
    protected ImageView styleButton;
    protected TextView styleButtonText;
    protected ImageView styleNewMark;
    protected View styleListGroup;
    protected RecyclerView styleRecyclerView;
    protected RecyclerView styleListView;
    protected View styleCategoryBackground;
    protected View styleNetworkFailView;
    protected View styleDownloadingView;
    protected TextView networkFailText;
    protected TextView networkFailTitleText;

    // gallery button
    protected View galleryView;
    protected ImageView galleryButton;
    protected ImageView galleryButtonBackground;
    protected TextView galleryText;
    protected ImageView defaultImage;

    protected FilterListAdapter filterListAdapter;
    protected MakeupAdapter makeupAdapter;
    protected BeautyListAdapter<FaceItem> beautyAdapter;
    protected StyleListAdapter styleAdapter;
    protected StyleCategoryAdapter styleCategoryAdapter;
    protected CameraModeAdapter cameraModeAdapter;
    protected CenterLayoutManager filterLayoutManager;
    protected CenterLayoutManager styleLayoutManager;

    protected PopupTooltipBanner bannerPopup;
    protected final TakeController takeController = new TakeController();
    protected final RecordingTimer recordingTimer = new RecordingTimer();
    /**
     * Shutter scale with no panel open, and while one is open (see updateShutterScale).
     */
    protected float shutterScale = 1.0f;
    protected float shutterScaleTarget = 1.0f;
    boolean skipCategoryScroll;
    private Disposable cameraModeDisposable;

    public BaseCameraBottomLayout(Activity activity, LifecycleOwner lifecycleOwner, CameraModel cameraModel, CameraDebugOverlay debugOverlay) {
        super(activity);
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.cameraModel = cameraModel;
        this.debugOverlay = debugOverlay;
        FragmentActivity owner = (FragmentActivity) activity;
        cameraFilterViewModel = ViewModelProviders.of(owner).get(CameraFilterViewModel.class);
        beautyViewModel = ViewModelProviders.of(owner).get(BeautyViewModel.class);
        beautyFaceViewModel = ViewModelProviders.of(owner).get(BeautyFaceViewModel.class);
        makeupViewModel = ViewModelProviders.of(owner).get(MakeupViewModel.class);
        styleViewModel = ViewModelProviders.of(owner).get(StyleViewModel.class);
    }

    /**
     * Leaves every field null; only the Activity constructor makes a working bar.
     */
    public BaseCameraBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---------------------------------------------------------------------------------------------
    // Binding

    /**
     * Finds the views of the inflated type layout, builds the lists and wires every listener.
     */
    protected void bindViews(View view) {
        mainLayout = view.findViewById(R.id.main_layout);
        placeholderView = view.findViewById(R.id.preview);
        makeupListGroup = view.findViewById(R.id.take_bottom_white_group);
        bottomButtonGroup = view.findViewById(R.id.take_bottom_button_group);
        shutterButton = view.findViewById(R.id.take_btn_shoot);
        videoTimeText = view.findViewById(R.id.video_time);
        closeButton = view.findViewById(R.id.close_button);
        cameraBanner = view.findViewById(R.id.camera_banner);
        cameraModeRecyclerView = view.findViewById(R.id.camera_mode_recycler_view);

        seekBarGroup = view.findViewById(R.id.seek_bar_group);
        effectPowerSeekBar = view.findViewById(R.id.take_effect_power);
        seekBarLeftText = view.findViewById(R.id.seek_bar_left);
        seekBarRightText = view.findViewById(R.id.seek_bar_right);
        seekBarCenterText = view.findViewById(R.id.seek_bar_center);

        filtersGroupButton = view.findViewById(R.id.take_filters_group_btn);
        takeFilters = view.findViewById(R.id.take_filters);
        takeFiltersText = view.findViewById(R.id.take_filters_text);
        filterNewMark = view.findViewById(R.id.filter_new_mark);
        filterTabGroup = view.findViewById(R.id.filter_tab_group);
        filterTab = view.findViewById(R.id.filter_tab);
        makeupTabText = view.findViewById(R.id.makeup_tab_text);
        filterListGroup = view.findViewById(R.id.filter_list_group);
        filterListView = view.findViewById(R.id.take_filter_list_view);
        makeupListView = view.findViewById(R.id.take_makeup_list_view);

        beautyButtonGroup = view.findViewById(R.id.take_btn_beauty_group_btn);
        beautyButton = view.findViewById(R.id.take_btn_beauty);
        beautyButtonText = view.findViewById(R.id.beauty_button_text);
        beautyNewMark = view.findViewById(R.id.beauty_new_mark);
        beautyListGroup = view.findViewById(R.id.beauty_list_group);
        beautyFaceListView = view.findViewById(R.id.take_beauty_list_view);
        beautyResetButton = view.findViewById(R.id.beauty_reset_button);

        styleButtonGroup = view.findViewById(R.id.style_button_group);
        styleButton = view.findViewById(R.id.style_button);
        styleButtonText = view.findViewById(R.id.style_button_text);
        styleNewMark = view.findViewById(R.id.style_new_mark);
        styleListGroup = view.findViewById(R.id.style_list_group);
        styleRecyclerView = view.findViewById(R.id.style_recycler_view);
        styleListView = styleRecyclerView;
        styleCategoryBackground = view.findViewById(R.id.style_category_background);
        styleNetworkFailView = view.findViewById(R.id.style_network_fail_view);
        styleDownloadingView = view.findViewById(R.id.style_downloading_view);
        networkFailText = view.findViewById(R.id.network_fail_text);
        networkFailTitleText = view.findViewById(R.id.network_fail_title_text);

        galleryView = view.findViewById(R.id.gallery_view);
        galleryButton = view.findViewById(R.id.gallery_button);
        galleryButtonBackground = view.findViewById(R.id.gallery_button_background);
        galleryText = view.findViewById(R.id.gallery_text);
        defaultImage = view.findViewById(R.id.default_image);

        bindShutter();
        bindCameraModeList();
        bindFilterPanel();
        bindBeautyPanel();
        bindStylePanel(view);

        effectPowerSeekBar.setOnSeekBarChangeListener(new PowerSeekBarListener(this));
        seekBarLeftText.setOnClickListener(v -> selectSeekBarSide(true));
        seekBarRightText.setOnClickListener(v -> selectSeekBarSide(false));
        closeButton.setOnClickListener(v -> toggleFilterPanel(false));
        galleryView.setOnClickListener(v -> onGalleryButtonClicked());
        videoTimeText.setVisibility(GONE);
        updateGalleryImage();
    }

    /**
     * A tap takes a photo in PHOTO mode and starts or stops recording in VIDEO mode, like the
     * volume key. A long press in PHOTO mode records while held: the release, reported as a take
     * after a long press, stops it.
     */
    private void bindShutter() {
        shutterButton.setOnClickListener(v -> {
            if (cameraModel.cameraMode.getValue() == CameraModel.CameraMode.VIDEO) {
                controller.startVideoRecord();
            } else {
                takePhoto();
            }
        });
        shutterButton.setOnLongClickListener(v -> {
            if (cameraModel.cameraMode.getValue() == CameraModel.CameraMode.PHOTO && !cameraModel.isVideoRecording) {
                controller.startVideoRecord();
            }
            return true;
        });
        shutterButton.setTakeClickListener(fromLongPress -> {
            if (fromLongPress && cameraModel.isVideoRecording
                    && cameraModel.cameraMode.getValue() == CameraModel.CameraMode.PHOTO) {
                controller.stopVideoRecord();
            }
        });
    }

    /**
     * Items are 80dp wide; the side padding lets the first and last mode snap to the centre.
     */
    private void bindCameraModeList() {
        cameraModeAdapter = new CameraModeAdapter();
        LinearLayoutManager modeLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        cameraModeRecyclerView.setLayoutManager(modeLayoutManager);
        cameraModeRecyclerView.setAdapter(cameraModeAdapter);
        int sidePadding = (ScreenSize.getScreenWidth() - DensityUtils.dpToPx(80f)) / 2;
        cameraModeRecyclerView.setPadding(sidePadding, 0, sidePadding, 0);
        cameraModeRecyclerView.setClipToPadding(false);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(cameraModeRecyclerView);
        cameraModeRecyclerView.addOnScrollListener(new DSLRScrollListener(modeLayoutManager,
                new CameraModeSnapListener(this, snapHelper, modeLayoutManager), RecyclerView.SCROLL_STATE_IDLE));
        cameraModeAdapter.setOnItemClickListener(position -> {
            if (!cameraModel.isVideoRecording) {
                cameraModeRecyclerView.smoothScrollToPosition(position);
            }
            return kotlin.Unit.INSTANCE;
        });
        if (cameraModel.supported == CameraModel.Supported.VIDEO_ONLY) {
            cameraModel.cameraMode.onNext(CameraModel.CameraMode.VIDEO);
        }
        cameraModeDisposable = cameraModel.cameraMode.subscribe(mode -> {
            shutterButton.setCameraMode(mode);
            cameraModeAdapter.setSelectedPosition(CameraModel.CameraMode.findIndex(mode));
        });
        showCameraModeList();
    }

    private void bindFilterPanel() {
        filterListAdapter = new FilterListAdapter(cameraFilterViewModel, cameraFilterViewModel, new FilterListAdapter.Listener() {
            @Override
            public void onClickFilter(SodaFilterListModel model) {
                cameraFilterViewModel.onClickFilter(model, false, cameraModel.isFrontCamera);
                updateSeekBarVisibility();
            }

            /**
             * Same as the edit screen: a long press adds or removes the filter from the favorites.
             */
            @Override
            public void onLongClickFilter(SodaFilterListModel model) {
                boolean isFavorite = !model.isFavorite;
                model.isFavorite = isFavorite;
                DatabaseHolder.INSTANCE.runOnDbThread(() -> DatabaseHolder.INSTANCE.getFilterDbHelper()
                        .insertFavorite(new FilterFavoriteInfo(model.getId(), isFavorite, System.currentTimeMillis())));
                if (isFavorite) {
                    filterListAdapter.addFavoriteFilter(model);
                } else {
                    filterListAdapter.removeFavoriteFilter(model);
                }
            }
        }, DensityUtils.dpToPx(54f));
        filterListView.setAdapter(filterListAdapter);
        filterLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        filterListView.setLayoutManager(filterLayoutManager);
        filterListView.addOnScrollListener(new FilterListScrollListener(this));
        filterListAdapter.registerAdapterDataObserver(new FilterListDataObserver(this));
        cameraFilterViewModel.setListener(new FilterDataChangedListener(this));
        cameraFilterViewModel.observeData(lifecycleOwner, list -> filterListAdapter.notifyDataSetChanged());
        ContentDownloadManager.INSTANCE.getLiveFilterAutoDownloadComplete()
                .observe(lifecycleOwner, done -> filterListAdapter.notifyDataSetChanged());

        makeupAdapter = new MakeupAdapter(new MakeupListener(this), false);
        makeupAdapter.setItems(makeupViewModel.getMakeupItems());
        makeupListView.setAdapter(makeupAdapter);
        CenterLayoutManager makeupLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        makeupListView.setLayoutManager(makeupLayoutManager);
        makeupListView.addOnScrollListener(new MakeupListScrollListener(this, makeupLayoutManager));
        ContentDownloadManager.INSTANCE.getLiveMakeupAutoDownloadComplete()
                .observe(lifecycleOwner, done -> makeupAdapter.notifyDataSetChanged());

        filtersGroupButton.setOnClickListener(v -> showFilterListAndHide(cameraModel.isMakeUpTab, true));
        filterTab.setOnClickListener(new ExpandPanelClickListener(this));
        makeupTabText.setOnClickListener(new ExpandSecondPanelClickListener(this));
    }

    private void bindBeautyPanel() {
        beautyAdapter = new BeautyListAdapter<>(item -> {
            FaceItem face = (FaceItem) item;
            beautyFaceViewModel.setSelectedItem(face);
            beautyAdapter.setSelectedItem(face);
            beautyAdapter.notifyDataSetChanged();
            updateSeekBarVisibility();
        }, BeautyListItemLoader.getForTake());
        beautyAdapter.setUseCameraDefaultValue(true);
        // The camera starts with the beauty item chosen last time (FaceBeautyPrefs.saveItem).
        beautyFaceViewModel.setSelectedItem(FaceBeautyPrefs.getInstance().loadLastSelected());
        beautyFaceListView.setAdapter(beautyAdapter);
        beautyFaceListView.setLayoutManager(new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        beautyResetButton.setOnClickListener(v -> {
            beautyFaceViewModel.resetAll();
            refreshBeautyList();
        });
        beautyButtonGroup.setOnClickListener(v -> showBeautyTab());
    }

    private void bindStylePanel(View view) {
        styleAdapter = new StyleListAdapter(DensityUtils.dpToPx(54f));
        styleAdapter.setStyleViewModel(styleViewModel);
        styleAdapter.setOnStyleClickListener(new StyleItemClickListener(this));
        styleRecyclerView.setAdapter(styleAdapter);
        styleLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        styleRecyclerView.setLayoutManager(styleLayoutManager);
        styleRecyclerView.addOnScrollListener(new StyleListScrollListener(this));
        ContentDownloadManager.INSTANCE.getLiveStyleAutoDownloadComplete()
                .observe(lifecycleOwner, done -> styleAdapter.notifyDataSetChanged());

        styleCategoryAdapter = new StyleCategoryAdapter(this, styleAdapter);
        RecyclerView categoryListView = view.findViewById(R.id.style_category_recycler_view);
        categoryListView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        categoryListView.setAdapter(styleCategoryAdapter);

        styleButtonGroup.setOnClickListener(v -> showStyleTab());
        styleNetworkFailView.setOnClickListener(v -> StyleItemsManager.INSTANCE.readRecentCategoryAndUpdateStyleList(new StyleReadCallback(this)));
    }

    // ---------------------------------------------------------------------------------------------
    // Hooks of the subclasses

    /**
     * Sizes the groups for the screen; here the type layout's own heights stand.
     */
    protected void updateLayoutHeights() {
    }

    /**
     * Height of the bottom area; with fromAnimation, the height of the open panel.
     */
    public int getVisibleHeight(boolean fromAnimation) {
        if (fromAnimation && cameraFilterViewModel.isFilterListVisibility()) {
            return filterListGroup.getMeasuredHeight();
        } else if (fromAnimation && beautyViewModel.getBeautyListVisibility()) {
            return beautyListGroup.getMeasuredHeight();
        } else if (fromAnimation && styleViewModel.isStyleListVisibility()) {
            return styleListGroup.getMeasuredHeight();
        }
        return mainLayout.getMeasuredHeight();
    }

    protected abstract void applyWhiteTheme();

    protected abstract void applyGrayTheme();

    public abstract void onAspectRatioChanged();

    public abstract void restoreShutterButton(boolean animate);

    public abstract void restoreBottomLayout(boolean showAction);

    public abstract void notifyFilterItemChanged(int position);

    abstract void onFilterChanged();

    public abstract void clearMakeupAndFilter(boolean changeLayout, boolean openFront);

    public abstract void onMakeupChanged(boolean changeLayout, boolean openFront);

    public abstract void onBeautyListVisibilityChanged();

    public abstract void onStyleListVisibilityChanged();

    public abstract void onFilterListVisibilityChanged();

    public abstract void onTakePictureDone();

    public abstract void onFilterApplied();

    public abstract void onCloseFilterPanel();

    public abstract void onGalleryButtonClicked();

    public abstract void onTimerSettingChanged();

    public abstract void onVideoRecordingStarted();

    public abstract void onTimerStarted();

    public abstract void onStickerViewVisibilityChanged(boolean showStickerView);

    public abstract void updateSeekBarVisibility();

    public abstract void onFilterItemSelected(int itemPosition, boolean isNewMarket, boolean updateDefault, boolean isFromScheme);

    public abstract void onVideoRecorded(VideoModel videoModel);

    public abstract void onStyleSwiped(StyleItem model);

    public abstract void updateVideoRecordingTime(long videoRecordingTime);

    public abstract void hideTakeController();

    public abstract int getBeautyFacePowerHeight(boolean beautyFacePowerVisibility);

    public abstract void showBanner(Banner banner);

    /**
     * Unregisters what bindViews registered. Subclasses add their own and call super.
     */
    public void onEmptyHook() {
        if (cameraModeDisposable != null) {
            cameraModeDisposable.dispose();
        }
        notifyShutterEvent();
    }

    // ---------------------------------------------------------------------------------------------
    // Layout and theme

    /**
     * Offset of the shutter's centre within the area left above an open panel. Medium adds a
     * correction for short screens, Short uses a quarter of the height.
     */
    protected int calculateCenterOffset(int smallOffset, int bigOffset) {
        int buttonHeight = WidgetSizing.getTotalPadding(getVisibleHeight(false));
        return (smallOffset - buttonHeight) / 2 + buttonHeight - smallOffset / 2;
    }

    /**
     * Top of the shutter once it is moved by translationY and shrunk to shutterScaleTarget; the
     * scale is about the shutter's centre.
     */
    protected int calculateShutterOffset(int translationY) {
        int height = shutterButton.getHeight();
        return shutterButton.getTop() + translationY + (int) (height * (1.0f - shutterScaleTarget) / 2);
    }

    /**
     * Centres the close button on the moved shutter, whose top is shutterTop.
     */
    protected void updateCloseButtonMargin(int shutterTop) {
        int shutterHeight = (int) (shutterButton.getHeight() * shutterScaleTarget);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
        params.topMargin = shutterTop + (shutterHeight - closeButton.getLayoutParams().height) / 2;
        closeButton.setLayoutParams(params);
        closeButton.setVisibility(VISIBLE);
    }

    /**
     * The shutter's size with the bottom area as it is, and its smaller size while a panel is open.
     */
    protected void updateShutterScale() {
        int height = getVisibleHeight(false);
        shutterScale = WidgetSizing.computeFontScale(height);
        shutterScaleTarget = WidgetSizing.computeMinFontScale(height);
    }

    /**
     * Puts the shutter back to its size and place when no panel is open.
     */
    protected void updateShutterLayout() {
        if (isAnyListVisible()) {
            return;
        }
        updateShutterScale();
        shutterButton.animate().setDuration(200L).scaleX(shutterScale).scaleY(shutterScale).translationY(0.0f).start();
    }

    protected void updateAspectRatioLayout() {
        updateLayoutHeights();
        applyColorTheme();
    }

    /**
     * White icons over the preview at 9:16, gray on the white bar otherwise.
     */
    public void applyColorTheme() {
        if (cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
            applyWhiteTheme();
        } else {
            applyGrayTheme();
        }
    }

    protected void updateSeekBarStyle() {
        effectPowerSeekBar.setSeekbarType(cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN
                ? SodaPowerSeekBar.SeekBarType.WHITE : SodaPowerSeekBar.SeekBarType.GRAY);
    }

    /**
     * Keeps the power bar just above the open panel.
     */
    protected void updateSeekBarMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) seekBarGroup.getLayoutParams();
        params.bottomMargin = getVisibleHeight(true) + getBeautyFacePowerHeight(beautyViewModel.getBeautyListVisibility());
        seekBarGroup.setLayoutParams(params);
    }

    /**
     * Keeps the banner image just above the bottom area or the open panel.
     */
    protected void updateBannerPosition() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cameraBanner.getLayoutParams();
        int parentHeight = ((View) cameraBanner.getParent()).getHeight();
        params.topMargin = Math.max(0, parentHeight - getVisibleHeight(true) - params.height);
        cameraBanner.setLayoutParams(params);
    }

    protected void updateCloseIcon(boolean isWideRatio) {
        closeButton.setImageResource(isWideRatio ? R.drawable.bottom_bar_close_btn_916 : R.drawable.common_bottom_close_gray);
    }

    protected void updateStyleTabIcon(boolean isWideRatio) {
        styleButton.setImageResource(isWideRatio ? R.drawable.take_style_white : R.drawable.take_style_gray);
    }

    /**
     * The favourite marks of the filter rows are drawn in the colours of the theme.
     */
    protected void updateFilterFavoriteBackground(AspectRatioType aspectRatioType) {
        filterListAdapter.setColorTheme(aspectRatioType == AspectRatioType.NINE_TO_SIXTEEN
                ? FilterListAdapter.ColorTheme.WHITE : FilterListAdapter.ColorTheme.GRAY);
        filterListAdapter.notifyDataSetChanged();
    }

    /**
     * The selected tab uses the highlighted tab text; 9:16 keeps the white shadowed text for both.
     */
    protected void updateMakeupTabText() {
        filterTab.setSelected(!cameraModel.isMakeUpTab);
        makeupTabText.setSelected(cameraModel.isMakeUpTab);
        if (cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
            return;
        }
        filterTab.setTextAppearance(activity, cameraModel.isMakeUpTab ? R.style.TextTab1 : R.style.TextTab3);
        makeupTabText.setTextAppearance(activity, cameraModel.isMakeUpTab ? R.style.TextTab3 : R.style.TextTab1);
    }

    /**
     * An empty style list shows the download spinner while the network is up and the retry view
     * when it is down.
     */
    protected void updateStyleState() {
        boolean empty = styleAdapter.getItemCount() == 0;
        boolean online = b.i();
        styleListView.setVisibility(empty ? GONE : VISIBLE);
        styleDownloadingView.setVisibility(empty && online ? VISIBLE : GONE);
        styleNetworkFailView.setVisibility(empty && !online ? VISIBLE : GONE);
    }

    // ---------------------------------------------------------------------------------------------
    // Panels

    public boolean isAnyListVisible() {
        return cameraFilterViewModel.isFilterListVisibility() || beautyViewModel.getBeautyListVisibility()
                || styleViewModel.isStyleListVisibility();
    }

    public boolean isFilterListShowing() {
        return cameraFilterViewModel.isFilterListVisibility() && !cameraModel.isMakeUpTab;
    }

    public boolean isMakeupListShowing() {
        return cameraFilterViewModel.isFilterListVisibility() && cameraModel.isMakeUpTab;
    }

    /**
     * Opens the filter panel on the filter or the makeup tab.
     */
    public void showFilterListAndHide(boolean makeupTab, boolean showNewMark) {
        cameraFilterViewModel.setFilterListVisibility(true);
        if (makeupTab) {
            showMakeupTab(false);
        } else {
            showFilterTab(false);
        }
        hideLayout(true, showNewMark);
        updateSeekBarVisibility();
        notifyPanelOpened();
    }

    public void showFilterTab(boolean fromUser) {
        cameraModel.isMakeUpTab = false;
        filterListView.setVisibility(VISIBLE);
        makeupListView.setVisibility(GONE);
        updateMakeupTabText();
        scrollToSelectedFilter();
        updateSeekBarVisibility();
    }

    public void showMakeupTab(boolean fromUser) {
        cameraModel.isMakeUpTab = true;
        makeupAdapter.setItems(makeupViewModel.getMakeupItems());
        makeupAdapter.setSelectedItem(makeupViewModel.getSelectedItem());
        makeupAdapter.notifyDataSetChanged();
        filterListView.setVisibility(GONE);
        makeupListView.setVisibility(VISIBLE);
        updateMakeupTabText();
        hideTakeController();
        updateSeekBarVisibility();
    }

    /**
     * The beauty button opens the beauty panel, or closes it when it is open.
     */
    public void showBeautyTab() {
        if (beautyViewModel.getBeautyListVisibility()) {
            toggleFilterPanel(false);
            return;
        }
        showBeautyList(true);
        updateSeekBarVisibility();
        notifyPanelOpened();
    }

    /**
     * The style button reads the recent category first; StyleReadCallback opens the panel.
     */
    public void showStyleTab() {
        if (styleViewModel.isStyleListVisibility()) {
            toggleFilterPanel(false);
            return;
        }
        StyleItemsManager.INSTANCE.readRecentCategoryAndUpdateStyleList(new StyleReadCallback(this));
        notifyPanelOpened();
    }

    /**
     * true opens the filter panel on the last tab; false closes whichever panel is open.
     */
    public void toggleFilterPanel(boolean show) {
        if (show) {
            showFilterListAndHide(cameraModel.isMakeUpTab, true);
            return;
        }
        cameraFilterViewModel.setFilterListVisibility(false);
        beautyViewModel.setBeautyListVisibility(false);
        styleViewModel.setStyleListVisibility(false);
        hideBottomPanels(true, null);
        if (bottomEventListener != null) {
            bottomEventListener.onPanelClosed();
        }
    }

    private void notifyPanelOpened() {
        notifyShutterEvent();
        if (bottomEventListener != null) {
            bottomEventListener.onPanelOpened();
        }
    }

    /**
     * Shrinks and lifts the shutter and slides the filter panel up (PanelShowListener).
     */
    protected void hideLayout(boolean animate, boolean showNewMark) {
        hideBeautyAndStyleButtons();
        beautyViewModel.setBeautyListVisibility(false);
        styleViewModel.setStyleListVisibility(false);
        updateShutterScale();
        updateLayoutHeights();
        int height = getVisibleHeight(false);
        int translationY = calculateCenterOffset(height, (int) WidgetSizing.getSmallOffset(height));
        shutterButton.animate().setDuration(animate ? 200L : 0L).scaleX(shutterScaleTarget).scaleY(shutterScaleTarget)
                .translationY(translationY).setListener(new PanelShowListener(this, showNewMark, translationY)).start();
    }

    protected void showBeautyList(boolean animate) {
        refreshBeautyList();
        hideBeautyAndStyleButtons();
        cameraFilterViewModel.setFilterListVisibility(false);
        styleViewModel.setStyleListVisibility(false);
        beautyViewModel.setBeautyListVisibility(true);
        updateShutterScale();
        updateLayoutHeights();
        controller.getEventController().onBeautyListShown();
        int height = getVisibleHeight(false);
        final int translationY = calculateCenterOffset(height, (int) WidgetSizing.getSmallOffset(height));
        shutterButton.animate().setDuration(animate ? 200L : 0L).scaleX(shutterScaleTarget).scaleY(shutterScaleTarget)
                .translationY(translationY).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bottomButtonGroup.bringToFront();
                        filtersGroupButton.setVisibility(GONE);
                        cameraModeRecyclerView.setVisibility(GONE);
                        if (beautyListGroup.getVisibility() != VISIBLE) {
                            ViewAnimator.animateView(beautyListGroup, VISIBLE, true, AnimationDirection.TO_UP, 1.5f, new SimpleAnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation a) {
                                    updateCloseButtonMargin(calculateShutterOffset(translationY));
                                }
                            });
                        }
                        cameraModel.brightSeekbarTracking = false;
                    }
                }).start();
    }

    /**
     * Shrinks and lifts the shutter and slides the style panel up (PanelHideListener).
     */
    protected void showStyleList(boolean animate) {
        hideBeautyAndStyleButtons();
        beautyViewModel.setBeautyListVisibility(false);
        cameraFilterViewModel.setFilterListVisibility(false);
        styleViewModel.setStyleListVisibility(true);
        updateShutterScale();
        updateLayoutHeights();
        controller.getEventController().onStyleListShown();
        int height = getVisibleHeight(false);
        int translationY = calculateCenterOffset(height, (int) WidgetSizing.getSmallOffset(height));
        shutterButton.animate().setDuration(animate ? 200L : 0L).scaleX(shutterScaleTarget).scaleY(shutterScaleTarget)
                .translationY(translationY).setListener(new PanelHideListener(this, translationY)).start();
        updateSeekBarVisibility();
    }

    /**
     * Brings the shutter back and slides every open panel down; endCallback runs for each panel
     * animation and once more when the shutter is back.
     */
    protected void hideBottomPanels(boolean animate, SimpleAnimationListener endCallback) {
        updateShutterScale();
        seekBarGroup.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        if (filterListGroup.getVisibility() == VISIBLE) {
            ViewAnimator.animateView(filterListGroup, GONE, animate, AnimationDirection.TO_DOWN, 1.5f, endCallback);
        }
        if (beautyListGroup.getVisibility() == VISIBLE) {
            ViewAnimator.animateView(beautyListGroup, GONE, animate, AnimationDirection.TO_DOWN, 1.5f, endCallback);
        }
        if (styleListGroup.getVisibility() == VISIBLE) {
            ViewAnimator.animateView(styleListGroup, INVISIBLE, animate, AnimationDirection.TO_DOWN, 1.5f, endCallback);
        }
        cameraModel.brightSeekbarTracking = false;
        shutterButton.animate().setDuration(animate ? 200L : 0L).scaleX(shutterScale).scaleY(shutterScale).translationY(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!cameraModel.isVideoRecording && !cameraModel.isConfirmScreen) {
                            restoreBottomState();
                            showCameraModeList();
                        }
                        if (endCallback != null) {
                            endCallback.onAnimationEnd(null);
                        }
                        cameraModel.brightSeekbarTracking = true;
                    }
                }).start();
    }

    public void refreshBeautyList() {
        beautyAdapter.setSelectedItem(beautyFaceViewModel.getSelectedItem());
        beautyAdapter.notifyDataSetChanged();
    }

    /**
     * Follows a beauty power change in the list's power numbers while the bar is dragged.
     */
    void updateBeautyPreview(boolean fromUser) {
        if (beautyAdapter.getSelectedItem() != null) {
            beautyAdapter.notifyPowerChanged(!fromUser);
        }
    }

    public void hideBeautyAndStyleButtons() {
        beautyButtonGroup.setVisibility(GONE);
        styleButtonGroup.setVisibility(GONE);
    }

    public void hideBadges() {
        filterNewMark.setVisibility(GONE);
        beautyNewMark.setVisibility(GONE);
        styleNewMark.setVisibility(GONE);
    }

    void hideEventLayout() {
        filtersGroupButton.setVisibility(GONE);
        hideBeautyAndStyleButtons();
        galleryView.setVisibility(GONE);
        cameraModeRecyclerView.setVisibility(GONE);
    }

    public void showBottomButtons() {
        filtersGroupButton.setVisibility(VISIBLE);
        beautyButtonGroup.setVisibility(VISIBLE);
        styleButtonGroup.setVisibility(VISIBLE);
        galleryView.setVisibility(VISIBLE);
        showFilterNewMarkIfNeeded();
        styleNewMark.setVisibility(styleViewModel.needToShowButtonNewMark() ? VISIBLE : GONE);
    }

    /**
     * The mode list shows only where both photo and video can be taken, and never while recording.
     */
    public void showCameraModeList() {
        boolean show = cameraModel.supported == CameraModel.Supported.BOTH && !cameraModel.isVideoRecording;
        cameraModeRecyclerView.setVisibility(show ? VISIBLE : GONE);
    }

    protected void showFilterNewMarkIfNeeded() {
        filterNewMark.setVisibility(cameraFilterViewModel.needToShowButtonNewMark() ? VISIBLE : GONE);
    }

    /**
     * Back from recording: the time text goes and the buttons and mode list come back.
     */
    protected void restoreBottomViews() {
        videoTimeText.setVisibility(GONE);
        showBottomButtons();
        showCameraModeList();
    }

    /**
     * Restores the open panel, or the buttons when none is open.
     */
    public void restoreBottomState() {
        restoreBottomLayout(!cameraModel.onPause);
    }

    // ---------------------------------------------------------------------------------------------
    // Shutter

    /**
     * The shutter takes a photo through the controller, which runs the timer and burst.
     */
    public void takePhoto() {
        notifyShutterEvent();
        controller.startTakeWithTimer();
    }

    /**
     * Closes the banner popup; every shutter, panel or preview event does.
     */
    public void notifyShutterEvent() {
        if (bannerPopup != null && bannerPopup.isShowing()) {
            bannerPopup.dismiss();
        }
    }

    public void resetShutter() {
        shutterButton.setEnabled(true);
        if (!cameraModel.isVideoRecording) {
            shutterButton.setTakeMode(SodaShutter.TakeMode.NORMAL);
        }
    }

    /**
     * The shutter follows the camera mode and the aspect ratio.
     */
    public void resetShutterMode() {
        shutterButton.setCameraMode(cameraModel.cameraMode.getValue());
        shutterButton.setFullMode(cameraModel.getAspectRatio());
    }

    // ---------------------------------------------------------------------------------------------
    // Lists and selections

    public void scrollToSelectedFilter() {
        filterLayoutManager.setUseCenterScroller(true);
        filterListView.smoothScrollToPosition(Math.max(0, cameraFilterViewModel.toPosition(cameraFilterViewModel.getSelectedSodaFilterModel())));
    }

    public void scrollToFirstNewMarkFilter() {
        filterLayoutManager.setUseCenterScroller(true);
        filterListView.smoothScrollToPosition(Math.max(0, cameraFilterViewModel.toPosition(cameraFilterViewModel.getFirstNewMarkFilter())));
    }

    /**
     * The power bar shows the power of the open panel: filter, makeup, the selected side of the
     * style, or the selected beauty item.
     */
    protected void updateSeekBar() {
        seekBarGroup.setVisibility(VISIBLE);
        if (isMakeupListShowing()) {
            MakeupItem item = makeupViewModel.getSelectedItem();
            effectPowerSeekBar.setOffsetType(SodaPowerSeekBar.OffsetType.DEFAULT);
            effectPowerSeekBar.setDefaultValue(Math.round(item.getSliderDefault() * 10L) * 0.001f);
            effectPowerSeekBar.setEffectiveProgress((int) (item.getSavedSliderValue() * 100.0f));
        } else if (cameraFilterViewModel.isFilterListVisibility()) {
            SodaFilterListModel model = cameraFilterViewModel.getSelectedSodaFilterModel();
            effectPowerSeekBar.setOffsetType(SodaPowerSeekBar.OffsetType.DEFAULT);
            effectPowerSeekBar.setDefaultValue(model.lutFilterModel.getDefaultFilterPower(cameraModel.isFrontCamera));
            effectPowerSeekBar.setEffectiveProgress(Math.round(model.getPower() * 100.0f));
            seekBarCenterText.setText(model.filterItemInfo.getIconName());
        } else if (styleViewModel.isStyleListVisibility()) {
            StyleItem item = styleViewModel.getSelectedItem();
            seekBarLeftText.setText(item.getLeftControllerName());
            seekBarRightText.setText(item.getRightControllerName());
            if (!seekBarLeftText.isSelected() && !seekBarRightText.isSelected()) {
                seekBarLeftText.setSelected(true);
            }
            boolean left = seekBarLeftText.isSelected();
            String type = left ? (item.getLeftController() != null ? item.getLeftController().type : "FILTER")
                    : (item.getRightController() != null ? item.getRightController().type : "MAKEUP");
            effectPowerSeekBar.setOffsetType(SodaPowerSeekBar.OffsetType.DEFAULT);
            effectPowerSeekBar.setEffectiveProgress(Math.round(getStylePower(item, type) * 100.0f));
        } else if (beautyViewModel.getBeautyListVisibility()) {
            FaceItem item = beautyFaceViewModel.getSelectedItem();
            if (item == null) {
                seekBarGroup.setVisibility(GONE);
                return;
            }
            effectPowerSeekBar.setOffsetType(item.getBeautyType().useCenterSeekBar()
                    ? SodaPowerSeekBar.OffsetType.CENTER : SodaPowerSeekBar.OffsetType.DEFAULT);
            effectPowerSeekBar.setDefaultValue(0.0f);
            effectPowerSeekBar.setEffectiveProgress(Math.round(item.getPower() * 100.0f));
        }
    }

    private static float getStylePower(StyleItem item, String type) {
        switch (type) {
            case "MAKEUP":
                return item.getMakeupPowerFromPrefs();
            case "KIRAKIRA":
                return item.getKiraKiraPowerFromPrefs();
            case "EFFECT":
                return item.getEffectPowerFromPrefs();
            case "FREE":
                return item.getFreePowerFromPrefs();
            default:
                return item.getFilterPowerFromPrefs();
        }
    }

    private void selectSeekBarSide(boolean left) {
        seekBarLeftText.setSelected(left);
        seekBarRightText.setSelected(!left);
        updateSeekBar();
    }

    /**
     * Analytics action and label of a style controller type, e.g. FILTER gives slideFilter, FS.
     */
    Pair<String, String> getControllerLabels(String controllerType) {
        switch (controllerType) {
            case "FILTER":
                return new Pair<>("slideFilter", "FS");
            case "MAKEUP":
                return new Pair<>("slideMakeup", "MS");
            case "KIRAKIRA":
                return new Pair<>("slideKirakira", "KS");
            case "EFFECT":
                return new Pair<>("slideEffect", "ES");
            case "FREE":
                return new Pair<>("slideFree", "FRS");
            default:
                return new Pair<>("slideIntensity", controllerType);
        }
    }

    /**
     * Makeup picked in the list: it becomes the selection, switched on, and the camera applies it.
     */
    void selectMakeupItem(MakeupItem item, boolean fromUser) {
        makeupViewModel.selectItem(item);
        makeupViewModel.setEnabled(true);
        makeupViewModel.setMakeupPowerVisibility(true);
        makeupAdapter.setSelectedItem(item);
        makeupAdapter.notifyDataSetChanged();
        controller.getEventController().onMakeupChanged(true, fromUser);
    }

    /**
     * Applies the selected makeup again, e.g. over a filter that has just finished downloading.
     */
    void applySelectedMakeup() {
        controller.getEventController().onMakeupChanged(false, false);
    }

    /**
     * A style replaces the filter and the makeup.
     */
    void applyStyle(StyleItem item, boolean fromUser) {
        clearMakeupAndFilter(fromUser, cameraModel.isFrontCamera);
        styleViewModel.setSelectedItem(item);
        styleViewModel.setStylePowerVisibility(!item.isEmptyItem());
        styleAdapter.notifyDataSetChanged();
        updateSeekBarVisibility();
    }

    protected void onStyleCleared() {
        styleAdapter.notifyDataSetChanged();
    }

    protected void onStyleSelected(StyleItem item) {
        selectCategoryOfStyle(item);
        updateSeekBarVisibility();
    }

    protected void onSchemeItemSelected() {
        updateSeekBarVisibility();
    }

    /**
     * Moves the style list to the first style of the category and marks the category.
     */
    void selectStyleCategory(int categoryId) {
        for (int i = 0; i < styleAdapter.getItemCount(); i++) {
            StyleItem item = styleAdapter.getItem(i);
            if (item.getStyleCategoryItem() != null && item.getStyleCategoryItem().getId() == categoryId) {
                styleLayoutManager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
        styleCategoryAdapter.setSelectedCategoryId(categoryId);
    }

    void selectCategoryOfStyle(StyleItem item) {
        if (item.getStyleCategoryItem() != null) {
            styleCategoryAdapter.setSelectedCategoryId((int) (long) item.getStyleCategoryItem().getId());
        }
    }

    /**
     * Posts the selected filter's power again, so the preview shows it after a take.
     */
    protected void applyFilterPower() {
        cameraFilterViewModel.setSelectedItemFilterPower(cameraFilterViewModel.getSelectedSodaFilterModel().getPower());
    }

    protected void handleSchemeIntent(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * The gallery button shows the last saved photo or video, or the blank image when there is none.
     */
    protected void updateGalleryImage() {
        File taken = new File(cameraModel.getTakenFileName());
        if (cameraModel.getTakenFileName().isEmpty() || !taken.exists()) {
            defaultImage.setVisibility(VISIBLE);
            galleryButton.setImageDrawable(null);
            return;
        }
        defaultImage.setVisibility(GONE);
        Glide.with(activity).load(taken).into(galleryButton);
    }

    // ---------------------------------------------------------------------------------------------
    // Facade: the fragment and the top bar

    public void setController(CameraController controller) {
        this.controller = controller;
    }

    public void setBaseCameraBottomEventListener(BaseCameraBottomEventListener listener) {
        this.bottomEventListener = listener;
    }

    /**
     * The fragment's first layout pass has measured the screen: sizes and theme can be applied.
     */
    public void onLayoutReady() {
        updateShutterScale();
        onAspectRatioChanged();
        updateShutterLayout();
    }

    public void onResume() {
        filterListAdapter.notifyDataSetChanged();
        refreshBeautyList();
        updateGalleryImage();
    }

    public void onPause() {
        notifyShutterEvent();
    }

    public void destroy() {
        onEmptyHook();
    }

    /**
     * After a top bar action (switch, more, ratio).
     */
    public void refresh() {
        notifyShutterEvent();
        updateSeekBarVisibility();
    }

    /**
     * Brings the panels in line with the view models: a panel whose flag was cleared elsewhere (back
     * key, controller) is closed; the power bar is updated.
     */
    public void refreshBottom() {
        if (!cameraFilterViewModel.isFilterListVisibility() && filterListGroup.getVisibility() == VISIBLE) {
            onFilterListVisibilityChanged();
        } else if (!beautyViewModel.getBeautyListVisibility() && beautyListGroup.getVisibility() == VISIBLE) {
            onBeautyListVisibilityChanged();
        } else if (!styleViewModel.isStyleListVisibility() && styleListGroup.getVisibility() == VISIBLE) {
            onStyleListVisibilityChanged();
        }
        updateSeekBarVisibility();
    }

    public void updateBottomLayout(int aspectRatioButtonId, boolean onClick, boolean keepUIHide, boolean onCreate) {
        onAspectRatioChanged();
    }

    public void showModeSwitch(boolean isToHide, boolean showUI) {
        onMakeupChanged(isToHide, showUI);
    }

    public void showStyleSwitch(boolean isToHide, boolean showUI) {
        styleAdapter.notifyDataSetChanged();
        updateSeekBarVisibility();
    }

    public void showTimerUi() {
        onTimerStarted();
    }

    public void hideTimerUi() {
        restoreShutterButton(true);
    }

    /**
     * The shutter is disabled while a picture is taken and reset once it is done.
     */
    public void setShutterVisible(boolean visible) {
        if (visible) {
            onTakePictureDone();
        } else {
            shutterButton.setEnabled(false);
        }
    }

    /**
     * The buttons come back unless a panel is open in their place.
     */
    public void showBottomControls() {
        if (!isAnyListVisible()) {
            showBottomButtons();
        }
    }

    public void hideBottomControls() {
        hideEventLayout();
    }

    /**
     * The camera is open again: the shutter can take, and the power bar follows the new facing.
     */
    public void hideCameraUi() {
        resetShutter();
        updateSeekBarVisibility();
    }

    public void collapseCameraUi() {
        onCloseFilterPanel();
    }

    public void showRecordUi() {
        onVideoRecordingStarted();
    }

    public void hideRecordUi() {
        restoreShutterButton(true);
    }

    public void showVideoUi() {
        resetShutterMode();
    }

    public void hideVideoUi() {
        onStickerViewVisibilityChanged(false);
    }

    public void updateVideoModel(VideoModel videoModel) {
        onVideoRecorded(videoModel);
    }

    /**
     * Any zoom on the preview closes the banner, like other preview touches.
     */
    public void updateZoomLevel(int zoomLevel) {
        notifyShutterEvent();
    }

    public void selectStyleItem(StyleItem item) {
        onStyleSwiped(item);
    }

    /**
     * The filter chosen on the preview (swipe): its row and the power bar follow.
     */
    public void selectFilterById(long filterId) {
        SodaFilterListModel model = cameraFilterViewModel.findLocalFilterByFilterId((int) filterId);
        if (model != null) {
            onFilterItemSelected(cameraFilterViewModel.toPosition(model), true, false, false);
        }
        onFilterApplied();
    }

    public void updateStyleEnabled(boolean isVisibility) {
        updateSeekBarVisibility();
    }

    public void setCloseEnabled(boolean enabled) {
        closeButton.setEnabled(enabled);
    }

    public void showTakenPreview() {
        updateGalleryImage();
    }

    /**
     * Height of the white area under the preview, which the confirm screen keeps for its buttons.
     */
    public int getWhiteBottomHeight() {
        return mainLayout.getMeasuredHeight();
    }

    public void showBannerImage(String path) {
        Glide.with(activity).load(new File(path)).into(cameraBanner);
        cameraBanner.setVisibility(VISIBLE);
        updateBannerPosition();
    }

    /**
     * The filter power controls, shown with the filter list for a non-original filter.
     */
    protected class TakeController {
        void show() {
            updateSeekBarVisibility();
        }

        void hide() {
            seekBarGroup.setVisibility(GONE);
        }
    }

    /**
     * Shows the recorded time every 100 ms while recording; started when the time text appears.
     */
    protected class RecordingTimer implements Runnable {
        void start() {
            videoTimeText.removeCallbacks(this);
            videoTimeText.post(this);
        }

        @Override
        public void run() {
            if (!cameraModel.isVideoRecording) {
                return;
            }
            updateVideoRecordingTime(cameraModel.videoTime);
            videoTimeText.postDelayed(this, 100L);
        }
    }
}
