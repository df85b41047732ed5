/*
 * Runs the camera screen's bottom panel. It opens the filter, makeup, beauty and style lists,
 * shows or hides the effect power seek bar, switches the shutter between normal, burst, timer and
 * record modes, and pops up recommendation banners. Deep-link events arrive through a scheme
 * listener that each constructor registers with SchemeSender and onEmptyHook removes. An item that
 * a link names but that is not yet stored locally is added, reloaded, and then selected when the
 * matching view model's scheme notify fires. Many overrides funnel into restoreBottomLayout,
 * hideBottomPanels and updateSeekBarVisibility, which read the list-visibility flags in the
 * filter, beauty and style view models to decide what appears on screen.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.core.app.b;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.BeautyListAdapter;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.record.model.VideoModel;
import com.linecorp.sodacam.android.camera.view.CameraDebugOverlay;
import com.linecorp.sodacam.android.camera.widget.PopupTooltipBanner;
import com.linecorp.sodacam.android.camera.widget.SodaShutter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.model.LutFilterResType;
import com.linecorp.sodacam.android.gallery.GalleryActivity;
import com.linecorp.sodacam.android.kuru.makeup.MakeupManager;
import com.linecorp.sodacam.android.makeup.MakeupAdapter;
import com.linecorp.sodacam.android.makeup.MakeupId;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.makeup.MakeupItemCache;
import com.linecorp.sodacam.android.scheme.SchemeDispatcher;
import com.linecorp.sodacam.android.scheme.SchemeRequest;
import com.linecorp.sodacam.android.scheme.SchemeSender;
import com.linecorp.sodacam.android.scheme.SchemeTab;
import com.linecorp.sodacam.android.scheme.SchemeType;
import com.linecorp.sodacam.android.style.StyleItemsManager;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.webview.WebViewActivity;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.NotNull;

import unnamed.AnalyticsTracker;
import unnamed.AnimationListenerAdapter;
import unnamed.BannerPreference;
import unnamed.BannerSync;
import unnamed.CameraPrefs;
import unnamed.CameraUtils;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.ReadyStatus;
import unnamed.ViewAnimator;

/**
 * Concrete bottom layout that adds scheme handling, banner popups and per-event show and hide
 * rules on top of BaseCameraBottomLayout. It uses that class's view models, adapters, views and
 * controller directly as inherited fields.
 */
public class CameraBottomEventLayout extends BaseCameraBottomLayout {

    /**
     * Receives deep-link events. As a field initializer it is assigned after the superclass
     * constructor returns and before either constructor body runs, so it is already set when the
     * constructor passes it to addListener.
     */
    private SchemeSender.SchemeListener schemeListener = new SchemeSender.SchemeListener() {
        @Override
        public void onTabSelected(SchemeTab schemeTab) {
            // SchemeTab 의 순서에 따라 이동할 화면을 정한다.
            switch (schemeTab.ordinal()) {
                // Ordinal 0 opens the filter tab. The work waits until bottomButtonGroup has a
                // height. The filter list is opened only if it is not already visible, so a
                // repeated link skips the showFilterListAndHide call.
                case 0:
                    runWhenLaidOut(bottomButtonGroup, () -> {
                        if (!cameraFilterViewModel.isFilterListVisibility()) {
                            showFilterListAndHide(false, false);
                        }
                        showFilterTab(false);
                    });
                    break;
                // Ordinal 1 opens the same list, but with true as the first argument, and then
                // switches to the makeup tab.
                case 1:
                    runWhenLaidOut(bottomButtonGroup, () -> {
                        if (!cameraFilterViewModel.isFilterListVisibility()) {
                            showFilterListAndHide(true, false);
                        }
                        showMakeupTab(false);
                    });
                    break;
                // Ordinal 2 goes to beauty and ordinal 3 to style. Neither checks the filter list
                // first. Any other ordinal falls through to default and is ignored.
                case 2:
                    runWhenLaidOut(bottomButtonGroup, () -> {
                        showBeautyTab();
                    });
                    break;
                case 3:
                    runWhenLaidOut(bottomButtonGroup, () -> showStyleTab());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onGoFilter(int filterId) {
            // A filter missing from the local list is added as a market item and the DB is
            // reloaded. Selection is then deferred to selectOnSchemeNotify, which asks the server
            // once if the reload still lacks the filter. A filter already present is selected at
            // once.
            if (cameraFilterViewModel.findLocalFilterByFilterId(filterId) == null) {
                cameraFilterViewModel.addMarketItem((long) filterId);
                cameraFilterViewModel.loadDbDataForScheme();
                selectOnSchemeNotify(cameraFilterViewModel.getLiveSchemeNotify(),
                        () -> cameraFilterViewModel.findLocalFilterByFilterId(filterId) == null,
                        () -> selectFilterFromScheme(filterId));
            } else {
                selectFilterFromScheme(filterId);
            }
        }

        @Override
        public void onMakeupId(int itemId) {
            // Both the missing check and the later selection go through makeupViewModel's current
            // items, so an id absent there always takes the deferred path.
            if (makeupViewModel.isNotItemInCurrentItems(itemId)) {
                makeupViewModel.addMarketItem(itemId);
                makeupViewModel.loadDbDataForScheme();

                // Same flow as onGoFilter: the item is added, the DB is reloaded, and the notify
                // selects it.
                selectOnSchemeNotify(makeupViewModel.getLiveSchemeNotify(),
                        () -> makeupViewModel.isNotItemInCurrentItems(itemId),
                        () -> selectMakeupFromScheme(itemId));
            } else {
                selectMakeupFromScheme(itemId);
            }

        }

        @Override
        public void onSchemeRequest(SchemeRequest request) {
            // The shutter event is notified first. After that, only the camera facing is brought
            // in line with the request.
            notifyShutterEvent();
            if (!cameraModel.cameraOpened) {
                // == and != share precedence and group left to right, so this compares "the saved
                // camera is the front one" against the requested facing. Example: the saved id is
                // the front id and the request is for the back camera, giving true != false. The
                // branch then saves and opens the back camera id.
                if (CameraPrefs.getInstance().getCameraId() == CameraUtils.getFrontCameraId() != request.isFrontCamera()) {
                    boolean currentFrontCamera = CameraPrefs.getInstance().getCameraId() == CameraUtils.getFrontCameraId();
                    int type = currentFrontCamera ? CameraUtils.getBackCameraId() : CameraUtils.getFrontCameraId();
                    CameraPrefs.getInstance().setCameraId(type);
                    controller.openCamera(type);
                } else {
                    // Facing already matches, so the saved id is opened unchanged.
                    controller.openCamera(CameraPrefs.getInstance().getCameraId());
                }
            } else {
                // With the camera already open, only a facing mismatch causes a switch.
                // setSwitchCameraAction(true) is set before switchCamera is called. A matching
                // facing leaves the camera untouched.
                if (cameraModel.isFrontCamera != request.isFrontCamera()) {
                    cameraModel.setSwitchCameraAction(true);
                    controller.switchCamera();
                }
            }
        }

        @Override
        public void onStyleCategoryId(int styleCategoryId) {
            // The category id goes to both the category adapter and the view model before
            // selectStyleCategory runs.
            styleCategoryAdapter.setSelectedCategoryId(styleCategoryId);
            styleViewModel.setSchemeCategoryId(styleCategoryId);
            selectStyleCategory(styleCategoryId);
        }

        @Override
        public void onStyleId(int styleItemId) {
            // Unlike the filter and makeup paths, the style marketing list is cleared before the
            // new market item is added. Until the reload, the list holds only the item from this
            // link.
            if (styleViewModel.isNotItemInCurrentItems(styleItemId)) {
                styleViewModel.clearStyleMarketingList();
                styleViewModel.addMarketItem(styleItemId);
                styleViewModel.loadDbDataForScheme();
                selectOnSchemeNotify(styleViewModel.getLiveSchemeNotify(),
                        () -> styleViewModel.isNotItemInCurrentItems(styleItemId),
                        () -> selectStyleFromScheme(styleItemId));
            } else {
                selectStyleFromScheme(styleItemId);
            }

        }

        /**
         * While the item is missing locally, the first notify asks all three view models to
         * refresh from the server once. The next notify selects the item and removes the observer.
         */
        private void selectOnSchemeNotify(LiveData<Boolean> notify, BooleanSupplier missing, Runnable select) {
            // Observing with lifecycleOwner delivers changes only while that owner is active.
            // LiveData hands a newly added observer its latest value if it holds one, so the first
            // callback can arrive immediately.
            notify.observe(lifecycleOwner, new Observer<Boolean>() {
                // Per-observer flag. It limits the server refresh to a single round for each call
                // of selectOnSchemeNotify.
                private boolean requested;

                @Override
                public void onChanged(Boolean aBoolean) {
                    // The delivered Boolean is never read. Only whether the item is still missing,
                    // and whether a refresh was already asked for, decide the branch.
                    if (missing.getAsBoolean() && !requested) {
                        requested = true;
                        styleViewModel.requestAndSaveDb();
                        makeupViewModel.requestAndSaveDb();
                        cameraFilterViewModel.requestAndSaveDb();
                    } else {
                        // When the item is found, or after one refresh round, the observer removes
                        // itself before selecting, so later notifies do nothing. select runs even
                        // if the item is still missing; the select methods then skip the click
                        // because their lookup returns null.
                        notify.removeObserver(this);
                        select.run();
                    }
                }
            });
        }

        /**
         * 스키마로부터 가져온 styleItemId 에 해당하는 style item을 선택
         */
        private void selectStyleFromScheme(int styleItemId) {
            // The lookup may return null. In that case no click happens, but the power check below
            // still runs on whatever style is selected.
            StyleItem findItem = styleViewModel.findItemInCurrentItems(styleItemId);
            if (findItem != null) {
                styleAdapter.clickItem(findItem);
                onSchemeItemSelected();
                onStyleSelected(findItem);
            }

            // Power visibility turns on whenever the selected style is not the empty item. This
            // includes a style selected before this link arrived.
            if (!styleViewModel.getSelectedItem().isEmptyItem()) {
                styleViewModel.setStylePowerVisibility(true);
            }
        }

        /**
         * 스키마로부터 가져온 makeupItemId 에 해당하는 makeup item을 선택
         */
        private void selectMakeupFromScheme(int makeupItemId) {
            MakeupItem findItem = makeupViewModel.findItemInCurrentItems(makeupItemId);
            if (findItem != null) {
                // The adapter is refilled from a new list copied from MakeupItemCache before the
                // click, so it holds the cache's current items.
                makeupAdapter.setItems(new ArrayList<>(MakeupItemCache.INSTANCE.getItems()));
                makeupAdapter.onItemClicked(findItem);
            }

            // When the original model is selected, the makeup power bar stays as it was.
            if (!makeupViewModel.getSelectedItem().isOriginalModel()) {
                makeupViewModel.setMakeupPowerVisibility(true);
            }
        }

        /**
         * 스키마로부터 가져온 filterItemId 에 해당하는 filter item을 선택
         */
        private void selectFilterFromScheme(int filterItemId) {
            SodaFilterListModel model = cameraFilterViewModel.findLocalFilterByFilterId(filterItemId);
            if (model != null) {
                // A filter that is not ready, when the b.i() check returns false, is not applied.
                // A network error toast shows, the model is marked failed, and only that filter's
                // row is redrawn.
                if (!b.i() && model.getReadyStatus() != ReadyStatus.ready()) {
                    controller.getEventController().showToast(b.d(R.string.alert_network_error));
                    model.updateReadyStatus(ReadyStatus.failed());
                    int findPosition = cameraFilterViewModel.toPosition(model);
                    notifyFilterItemChanged(findPosition);
                } else {
                    // Otherwise the filter is applied for the current camera facing.
                    cameraFilterViewModel.onClickFilterForScheme(model, cameraModel.isFrontCamera);
                }

                // Runs after either branch, including the failed one, but only when the filter was
                // found.
                onSchemeItemSelected();
            }

            // As with style and makeup, this reads the currently selected filter. A non-original
            // filter selected earlier also turns the power bar on.
            if (cameraFilterViewModel.getSelectedSodaFilterModel().isNotOriginal()) {
                cameraFilterViewModel.setFilterPowerVisibility(true);
            }
        }
    };


    /**
     * Used when the layout is built in code. It registers the scheme listener with the
     * SchemeSender singleton.
     */
    public CameraBottomEventLayout(Activity activity, LifecycleOwner lifecycleOwner, CameraModel cameraModel, CameraDebugOverlay bestPhotoOverlay) {
        super(activity, lifecycleOwner, cameraModel, bestPhotoOverlay);
        SchemeSender.INSTACNCE.addListener(schemeListener);
    }

    /**
     * Inflation constructor. It registers the same listener, so every instance stays registered
     * until onEmptyHook removes it.
     */
    public CameraBottomEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        SchemeSender.INSTACNCE.addListener(schemeListener);
    }

    @Override
    public void onEmptyHook() {
        // Calls super first, then unregisters. The anonymous listener holds a reference to this
        // layout, so the singleton keeps both alive while the listener stays registered.
        super.onEmptyHook();
        SchemeSender.INSTACNCE.removeListener(schemeListener);
    }

    @Override
    public void hideTakeController() {
        takeController.hide();
    }

    @Override
    public int getBeautyFacePowerHeight(boolean beautyFacePowerVisibility) {
        // Returns 0 whatever the argument, so this layout reserves no height for the beauty face
        // power bar.
        return 0;
    }

    @Override
    public void onAspectRatioChanged() {
        // Only NINE_TO_SIXTEEN counts as wide. Every other aspect ratio gets the non-wide look in
        // the adapters, close icon and style tab icon.
        this.shutterButton.setFullMode(cameraModel.getAspectRatio());
        boolean isWideRatio = cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN;

        // Each adapter is skipped while it is null.
        if (cameraModeAdapter != null) {
            cameraModeAdapter.setShadowEnabled(isWideRatio);
        }
        if (styleAdapter != null) {
            styleAdapter.set916(isWideRatio);
        }
        if (styleCategoryAdapter != null) {
            styleCategoryAdapter.set916(isWideRatio);
        }

        updateAspectRatioLayout();

        updateMakeupTabText();

        resetShutterMode();

        updateFilterFavoriteBackground(cameraModel.getAspectRatio());

        updateSeekBarMargin();

        updateBannerPosition();

        updateSeekBarStyle();

        updateCloseIcon(isWideRatio);

        updateStyleTabIcon(isWideRatio);

        // The style network-failure view is refreshed only while it is visible.
        if (styleNetworkFailView.getVisibility() == View.VISIBLE) {
            updateStyleState();
        }
    }

    @Override
    public void restoreShutterButton(boolean animate) {
        // The shutter animates back in only when the camera is not paused. The same flag later
        // decides whether restoreBottomLayout animates.
        boolean animateShutter = !cameraModel.onPause;
        videoTimeText.setVisibility(GONE);

        // On the confirm screen the shutter is left as it is. Otherwise it is made visible and
        // enabled.
        if (!cameraModel.isConfirmScreen) {
            ViewAnimator.animateVisibility(shutterButton, 0, animateShutter, 300);
            shutterButton.setEnabled(true);

            // Burst mode without an active recording puts the shutter in BURST_TAKING. Only when
            // that does not apply does auto-save restore the bottom layout, reset the shutter and
            // relayout it here.
            if (controller.burstShotController.isBurstMode() && !cameraModel.isVideoRecording) {
                shutterButton.setTakeMode(SodaShutter.TakeMode.BURST_TAKING);
            } else if (CameraPrefs.getInstance().isAutoSave()) {
                restoreBottomLayout(true);
                resetShutter();
                updateShutterLayout();
            }
        }

        // With animate set, the bottom buttons and panels come back and the burst taking state is
        // cleared. The camera mode list also returns unless the confirm screen is up.
        if (animate) {
            showBottomButtons();
            restoreBottomLayout(animateShutter);
            controller.burstShotController.getTakingState().setValue(false);
            resetShutter();
            if (!cameraModel.isConfirmScreen) {
                showCameraModeList();
            }
        }
    }

    @Override
    public void notifyFilterItemChanged(int position) {
        filterListAdapter.notifyItemChanged(position);
    }

    @Override
    void onFilterChanged() {
        // 이 레이아웃에서는 할 일이 없다.
    }

    @Override
    public void restoreBottomLayout(boolean showAction) {
        // Panels are checked in a fixed order: filter, then beauty, then style. Only the first
        // visible one is restored. With none visible, the filter, beauty, style and gallery
        // entries come back along with the mode list.
        if (cameraFilterViewModel.isFilterListVisibility()) {
            onFilterListVisibilityChanged();
        } else if (beautyViewModel.getBeautyListVisibility()) {
            showBeautyList(showAction);
        } else if (styleViewModel.isStyleListVisibility()) {
            StyleItemsManager itemsManager = StyleItemsManager.INSTANCE;
            // The recent category is read asynchronously. The completion callback checks that the
            // style list is still visible before swapping in the new items, because the list may
            // have closed while the read ran.
            itemsManager.readRecentCategoryAndUpdateStyleList(new StyleItemsManager.OnCallback() {
                @Override
                public void onReadComplete() {
                    if (styleViewModel.isStyleListVisibility()) {
                        styleAdapter.setItems(itemsManager.getStyleItemList());
                        styleAdapter.notifyDataSetChanged();
                        showStyleList(showAction);
                    }
                }

                @Override
                public void onReadFail() {
                    // A failed read still shows the list, with whatever items the adapter already
                    // held.
                    showStyleList(showAction);
                }
            });

            // showStyleList also runs immediately, without waiting for the read, and runs again
            // from whichever callback fires.
            showStyleList(showAction);
        } else {
            filtersGroupButton.setVisibility(VISIBLE);
            beautyButtonGroup.setVisibility(VISIBLE);
            styleButtonGroup.setVisibility(VISIBLE);
            galleryView.setVisibility(VISIBLE);
            showCameraModeList();
        }
    }

    @Override
    protected void applyWhiteTheme() {
        // White theme: transparent main background, gray panels, a 25dp gallery icon and
        // TextMenu2/TextTab2 styles. Each of those styles gets a black50 shadow of radius 6.
        mainLayout.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.transparent_color));
        CommonUtils.setViewBackgroundColor(R.color.bottom_gray_background_color, filterTabGroup);
        CommonUtils.setViewBackgroundColor(R.color.transparent_color, filterListGroup);
        filterListView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.bottom_gray_background_color));
        makeupListView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.bottom_gray_background_color));
        styleRecyclerView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.bottom_gray_background_color));
        CommonUtils.setViewBackgroundColor(R.color.bottom_gray_background_color, beautyListGroup);

        CommonUtils.setViewBackgroundColor(R.color.transparent_color, styleListGroup);
        CommonUtils.setViewBackgroundColor(R.color.bottom_gray_background_color, styleCategoryBackground);

        defaultImage.setImageResource(R.drawable.take_edit_blank_white);

        galleryButtonBackground.setImageResource(R.drawable.take_edit_bg_white);
        galleryButton.getLayoutParams().width = DensityUtils.dpToPx(25f);
        galleryButton.getLayoutParams().height = DensityUtils.dpToPx(25f);
        galleryText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
        galleryText.setShadowLayer(6, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));

        takeFilters.setImageResource(R.drawable.take_filter_white);
        beautyButton.setImageResource(R.drawable.take_beauty_white);
        styleButton.setImageResource(R.drawable.take_style_white);
        beautyNewMark.setImageResource(R.drawable.take_new_mark_white);
        filterNewMark.setImageResource(R.drawable.take_new_mark_white);
        styleNewMark.setImageResource(R.drawable.take_new_mark_white);

        takeFiltersText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
        takeFiltersText.setShadowLayer(6, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
        beautyButtonText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
        beautyButtonText.setShadowLayer(6, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
        styleButtonText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
        styleButtonText.setShadowLayer(6, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
        filterTab.setShadowLayer(6, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
        filterTab.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab2);
        makeupTabText.setShadowLayer(6, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
        makeupTabText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab2);
        beautyResetButton.setTextAppearance(SodaApplication.getAppContext(), R.style.TextSub2);

        // Each adapter is skipped while null. Otherwise it is fully rebound so rows already on
        // screen pick up the new color theme.
        if (filterListAdapter != null) {
            filterListAdapter.setColorTheme(FilterListAdapter.ColorTheme.WHITE);
            filterListAdapter.notifyDataSetChanged();
        }
        if (beautyAdapter != null) {
            beautyAdapter.setColorTheme(BeautyListAdapter.ColorTheme.WHITE);
            beautyAdapter.notifyDataSetChanged();
        }
        if (makeupAdapter != null) {
            makeupAdapter.setColorTheme(MakeupAdapter.Theme.WHITE);
            makeupAdapter.notifyDataSetChanged();
        }

        networkFailTitleText.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
        networkFailText.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
    }

    @Override
    protected void applyGrayTheme() {
        // Gray theme: white main background, gradient tab strips, a 26dp gallery icon and
        // TextMenu1/TextTab1 styles. A shadow color of 0 is fully transparent, so the shadow
        // layers set in this method draw nothing.
        mainLayout.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
        filterTabGroup.setBackgroundResource(R.drawable.tab_gradation_white);

        CommonUtils.setViewBackgroundColor(R.color.transparent_color, filterListGroup);
        filterListView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
        makeupListView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
        styleRecyclerView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.transparent_color));
        beautyListGroup.setBackgroundColor(SodaApplication.getAppContext().getResources().getColor(R.color.white));
        styleListGroup.setBackgroundColor(SodaApplication.getAppContext().getResources().getColor(R.color.transparent_color));
        styleCategoryBackground.setBackgroundResource(R.drawable.tab_gradation_white);
        defaultImage.setImageResource(R.drawable.take_edit_blank_gray);

        galleryButtonBackground.setImageResource(R.drawable.take_edit_bg_gray);
        galleryButton.getLayoutParams().width = DensityUtils.dpToPx(26f);
        galleryButton.getLayoutParams().height = DensityUtils.dpToPx(26f);
        galleryText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
        galleryText.setShadowLayer(6, 0, 0, 0);

        takeFilters.setImageResource(R.drawable.take_filter_gray);
        beautyButton.setImageResource(R.drawable.take_beauty_gray);
        styleButton.setImageResource(R.drawable.take_style_gray);
        beautyNewMark.setImageResource(R.drawable.take_new_mark_blue);
        filterNewMark.setImageResource(R.drawable.take_new_mark_blue);
        styleNewMark.setImageResource(R.drawable.take_new_mark_blue);

        takeFiltersText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
        takeFiltersText.setShadowLayer(6, 0, 0, 0);
        beautyButtonText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
        beautyButtonText.setShadowLayer(6, 0, 0, 0);
        styleButtonText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
        styleButtonText.setShadowLayer(6, 0, 0, 0);
        filterTab.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab1);
        filterTab.setShadowLayer(6, 0, 0, 0);
        makeupTabText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab1);
        makeupTabText.setShadowLayer(6, 0, 0, 0);
        beautyResetButton.setTextAppearance(SodaApplication.getAppContext(), R.style.TextSub1);

        // Same null-check-and-rebind rule as the white theme, with the adapters handled in a
        // different order.
        if (makeupAdapter != null) {
            makeupAdapter.setColorTheme(MakeupAdapter.Theme.GRAY);
            makeupAdapter.notifyDataSetChanged();
        }
        if (filterListAdapter != null) {
            filterListAdapter.setColorTheme(FilterListAdapter.ColorTheme.GRAY);
            filterListAdapter.notifyDataSetChanged();
        }
        if (beautyAdapter != null) {
            beautyAdapter.setColorTheme(BeautyListAdapter.ColorTheme.GRAY);
            beautyAdapter.notifyDataSetChanged();
        }

        networkFailTitleText.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_gray));
        networkFailText.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_gray));
    }

    @Override
    public void clearMakeupAndFilter(boolean changeLayout, boolean openFront) {
        // Makeup is reset to an item wrapping MakeupManager's original, with no adapter row
        // selected. The filter is reset to NON_SELECTED for the current facing. Both adapters are
        // rebound in full.
        makeupViewModel.setSelectedItem(new MakeupItem(MakeupManager.INSTANCE.createOriginal()));
        makeupAdapter.setSelectedItem(null);
        makeupAdapter.notifyDataSetChanged();

        cameraFilterViewModel.setSelectedSodaFilterListModel(SodaFilterListModel.NON_SELECTED, cameraModel.isFrontCamera);
        filterListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMakeupChanged(boolean changeLayout, boolean openFront) {
        // A makeup change clears the selected style to the empty item before the seek bar is
        // recomputed.
        styleViewModel.setSelectedItem(StyleItemsManager.INSTANCE.getEmptyStyleItem());
        updateSeekBarVisibility();

        if (isMakeupListShowing()) {
            // The default is Math.round(value * 10) * 0.001, so a slider default of 55 gives 550
            // and then 0.55. The saved value is scaled by 100 and truncated by the int cast, so
            // 0.456 becomes 45.
            effectPowerSeekBar.setDefaultValue(Math.round(makeupViewModel.getSelectedItem().getSliderDefault() * 10L) * 0.001f);
            effectPowerSeekBar.setEffectiveProgress((int) (makeupViewModel.getSelectedItem().getSavedSliderValue() * 100.0f));
        }
    }

    @Override
    public void onBeautyListVisibilityChanged() {
        // Closing the list hides the bottom panels with animation and no end listener, and hides
        // the close button. Opening only recomputes the seek bar.
        if (!beautyViewModel.getBeautyListVisibility()) {
            hideBottomPanels(true, null);
            closeButton.setVisibility(GONE);
        } else {
            updateSeekBarVisibility();
        }
    }

    @Override
    public void onTakePictureDone() {
        // The shutter reset is posted to run 500 ms later on the shutter view's queue. The filter
        // power is applied immediately.
        shutterButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetShutter();
            }
        }, 500L);
        applyFilterPower();
    }

    @Override
    public void onStyleListVisibilityChanged() {
        if (!styleViewModel.isStyleListVisibility()) {
            hideBottomPanels(true, null);

            // When StyleItemsManager's take-with-style-list-open flag is set, closing the list
            // trades it for the need-to-refresh flag.
            if (StyleItemsManager.INSTANCE.getTakeWithStyleListOpen()) {
                StyleItemsManager.INSTANCE.setNeedToRefresh(true);
                StyleItemsManager.INSTANCE.setTakeWithStyleListOpen(false);
            }

            closeButton.setVisibility(GONE);
        } else {
            updateSeekBarVisibility();
        }
    }

    @Override
    public void onFilterListVisibilityChanged() {
        if (!cameraFilterViewModel.isFilterListVisibility()) {
            hideBottomPanels(true, null);
            closeButton.setVisibility(GONE);
        } else {
            // Opening the filter list also calls hideLayout(true, true) before the seek bar
            // update.
            hideLayout(true, true);
            updateSeekBarVisibility();
        }
    }

    @Override
    public void onFilterApplied() {
        // onFilterChanged has no body in this class, so in effect only the banner position is
        // updated.
        onFilterChanged();
        updateBannerPosition();
    }

    @Override
    public void onCloseFilterPanel() {
        toggleFilterPanel(false);
    }

    @Override
    public void onGalleryButtonClicked() {
        // In burst mode, a tap during a run stops the burst and takes one more photo from the stop
        // callback. Outside a run it zeroes the count and clears the taking state. This branch
        // never opens the gallery.
        if (controller.burstShotController.isBurstMode()) {
            if (controller.burstShotController.isInProgress()) {
                controller.burstShotController.stop(() -> takePhoto());
                controller.burstShotController.getBurstType().getDelay();
            } else {
                controller.burstShotController.setCount(0);
                controller.burstShotController.getTakingState().setValue(false);
            }
        } else {
            // Outside burst mode, a run still in progress is cancelled the same way, and that tap
            // does not open the gallery.
            boolean cancel = controller.burstShotController.isInProgress();
            if (cancel) {
                controller.burstShotController.setCount(0);
                controller.burstShotController.getTakingState().setValue(false);
            }

            // With auto-save off, a tap opens the gallery unless it cancelled a shot in progress.
            if (!CameraPrefs.getInstance().isAutoSave() && !cancel) {
                GalleryActivity.start(activity);
            }
        }

        // The gallery thumbnail is refreshed on every path.
        updateGalleryImage();
    }

    @Override
    public void onTimerSettingChanged() {
        controller.cancelTakeTimer();
    }

    @Override
    public void onVideoRecordingStarted() {
        notifyShutterEvent();

        // The listener is built around this layout and must run once the panels are out of the
        // way.
        StartRecordingAnimationListener mAnimationEnd = new StartRecordingAnimationListener(this);

        // If the filter list is flagged visible and either its group or the beauty face list is on
        // screen, the hide animation calls the listener when it ends. Otherwise the listener is
        // called directly with a null Animation, so it runs on both paths.
        boolean filterListGone = true;
        if (cameraFilterViewModel.isFilterListVisibility()
                && (filterListGroup.getVisibility() == View.VISIBLE
                || beautyFaceListView.getVisibility() == View.VISIBLE)) {
            filterListGone = false;
            hideBottomPanels(true, mAnimationEnd);
        }
        if (filterListGone) {
            mAnimationEnd.onAnimationEnd(null);
        }

        // RECORD mode and the shutter timer are set straight away, without waiting for any
        // animation.
        shutterButton.setTakeMode(SodaShutter.TakeMode.RECORD);
        shutterButton.setTimer(SystemClock.elapsedRealtime(), 600000, 0L);

        // A second hide, with no listener, runs whether or not the check above hid the panels.
        hideBottomPanels(true, null);

        hideBadges();
        seekBarGroup.setVisibility(View.GONE);
        ViewAnimator.animateVisibility(filtersGroupButton, View.GONE, false, 300);
        ViewAnimator.animateVisibility(beautyButtonGroup, View.GONE, false, 300);
        ViewAnimator.animateVisibility(styleButtonGroup, View.GONE, false, 300);
        ViewAnimator.animateVisibility(cameraModeRecyclerView, View.GONE, false, 300);
        ViewAnimator.animateVisibility(galleryView, View.GONE, false, 300);

        cameraBanner.setVisibility(View.GONE);
    }

    @Override
    public void onTimerStarted() {
        // The beauty and style buttons are hidden at once. If any list was visible, they are
        // hidden again when the panel hide animation ends.
        hideBeautyAndStyleButtons();
        if (isAnyListVisible()) {
            hideBottomPanels(true, new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    hideBeautyAndStyleButtons();
                }
            });
        }

        // Timer mode also hides the camera mode list and the banner.
        shutterButton.setTakeMode(SodaShutter.TakeMode.TIMER);

        ViewAnimator.animateVisibility(cameraModeRecyclerView, View.GONE, false, 300);
        cameraBanner.setVisibility(View.GONE);
    }

    @Override
    public void onStickerViewVisibilityChanged(boolean showStickerView) {
        // Only hiding the sticker view acts. The shutter goes back to normal mode, the bottom
        // layout is restored with animation, and showing the sticker view changes nothing here.
        if (!showStickerView) {
            selectCurrentFilter();
            resetShutter();
            restoreBottomLayout(true);
        }
    }

    @Override
    public void updateSeekBarVisibility() {
        // Each check below hides the whole seek bar group and returns, so the first rule that
        // fails wins. With no list visible there is nothing to adjust.
        if (!cameraFilterViewModel.isFilterListVisibility()
                && !beautyViewModel.getBeautyListVisibility()
                && !styleViewModel.isStyleListVisibility()) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        // Filter list showing: the bar is hidden while the filter power setting is off.
        if (isFilterListShowing()) {
            boolean isFilterSettingVisible = cameraFilterViewModel.isFilterPowerVisibility();
            if (!isFilterSettingVisible) {
                seekBarGroup.setVisibility(View.GONE);
                return;
            }
        }

        SodaFilterListModel selectedSodaFilterModel = cameraFilterViewModel.getSelectedSodaFilterModel();
        // The bar is also hidden when the selected filter's LUT type is FILTER_TYPE_OR_FILTER or
        // its id is -1. Because of the && short-circuit, lutFilterModel is read only while the
        // filter list is showing.
        if (isFilterListShowing() && (
                selectedSodaFilterModel.lutFilterModel.getLutFilterResType() == LutFilterResType.FILTER_TYPE_OR_FILTER
                        || selectedSodaFilterModel.getId() == -1)) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        // 선택된 필터가 로컬 필터 목록에 있는지 확인
        if (isFilterListShowing() && cameraFilterViewModel.findLocalFilterByFilterId(selectedSodaFilterModel.getId()) == null) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        // Makeup list showing: the bar is hidden when makeup power is off, when the selected id is
        // the default makeup or -1, or when the item is not among current items.
        if (isMakeupListShowing() && !makeupViewModel.isMakeupPowerVisibility()) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        MakeupItem selectedItem = makeupViewModel.getSelectedItem();
        if (isMakeupListShowing() && (selectedItem.getId().longValue() == MakeupId.MAKE_UP_DEFAULT.getId() || selectedItem.getId().longValue() == -1L)) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        if (isMakeupListShowing() && makeupViewModel.findItemInCurrentItems(selectedItem.getId()) == null) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        // style 이 빈 상태 혹은 style power 설정이 off 이면 power를 표시하지 않는다
        if (styleViewModel.isStyleListVisibility() && styleViewModel.getSelectedItem().isEmptyItem()) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        if (styleViewModel.isStyleListVisibility() && !styleViewModel.getStylePowerVisibility()) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        // Style list visible: the bar is also hidden when the selected style id is not among the
        // current style items.
        StyleItem selectedItem1 = styleViewModel.getSelectedItem();
        if (styleViewModel.isStyleListVisibility() && styleViewModel.findItemInCurrentItems(selectedItem1.getStyleId()) == null) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        // 녹화 중에는 필터 power off
        if (cameraModel.isVideoRecording) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        // A burst in progress hides the bar the same way recording does.
        if (controller.burstShotController.isInProgress()) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }

        // After all checks pass, the layout follows the first visible list. Filter and beauty use
        // the center label with 60dp side margins; style uses the left and right labels with 19dp
        // margins. The seek bar's LayoutParams object is changed in place, and updateSeekBar and
        // updateSeekBarMargin run afterward.
        if (cameraFilterViewModel.isFilterListVisibility()) {
            seekBarLeftText.setVisibility(View.GONE);
            seekBarRightText.setVisibility(View.GONE);
            seekBarCenterText.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    effectPowerSeekBar.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(60f);
            layoutParams.rightMargin = DensityUtils.dpToPx(60f);
        } else if (beautyViewModel.getBeautyListVisibility()) {
            seekBarLeftText.setVisibility(View.GONE);
            seekBarRightText.setVisibility(View.GONE);
            seekBarCenterText.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    effectPowerSeekBar.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(60f);
            layoutParams.rightMargin = DensityUtils.dpToPx(60f);
        } else if (styleViewModel.isStyleListVisibility()) {
            seekBarLeftText.setVisibility(View.VISIBLE);
            seekBarRightText.setVisibility(View.VISIBLE);

            seekBarCenterText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    effectPowerSeekBar.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(19f);
            layoutParams.rightMargin = DensityUtils.dpToPx(19f);
        }

        updateSeekBar();

        updateSeekBarMargin();
    }


    @Override
    public void onFilterItemSelected(int itemPosition, boolean isNewMarket, boolean updateDefault, boolean isFromScheme) {
        // A filter chosen from a link clears the style view model's originalSelectedByUser flag.
        if (isFromScheme) {
            styleViewModel.setOriginalSelectedByUser(false);
        }

        // A filter and a style are not kept together. A non-empty style is cleared and replaced by
        // the empty item before the filter rows are redrawn.
        if (!styleViewModel.getSelectedItem().isEmptyItem()) {
            onStyleCleared();
            styleViewModel.setSelectedItem(StyleItemsManager.INSTANCE.getEmptyStyleItem());
        }

        // Both the tapped row and the selected model's row are redrawn, and they can be the same
        // position.
        filterListAdapter.notifyItemChanged(itemPosition);
        SodaFilterListModel selectedSodaFilterModel = cameraFilterViewModel.getSelectedSodaFilterModel();
        int selectedPos = cameraFilterViewModel.toPosition(selectedSodaFilterModel);
        filterListAdapter.notifyItemChanged(selectedPos);
        // New market items switch on the center scroller and scroll smoothly to the selected
        // position.
        if (isNewMarket) {
            filterLayoutManager.setUseCenterScroller(true);
            filterListView.smoothScrollToPosition(selectedPos);
        }

        // The take controller is shown only for a non-original filter, while the filter list is
        // visible and the makeup tab is not active.
        if (cameraFilterViewModel.isFilterListVisibility() && !cameraModel.isMakeUpTab && selectedSodaFilterModel.isNotOriginal()) {
            takeController.show();
        }
    }

    /**
     * 녹화 시작 시 녹화 시간 표시를 준비한다.
     */
    static void showVideoTimeText(CameraBottomEventLayout layout) {
        // Wide ratio gives TextTitle2 with a black50 shadow of radius 2. Other ratios get TextBody
        // with a zero-radius transparent shadow. The text starts from b.b(0), the same call
        // updateVideoRecordingTime makes with the elapsed count, and then the recording timer
        // starts.
        if (layout.cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
            layout.videoTimeText.setShadowLayer(2.0F, 0.0F, 0.0F,
                    ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
            layout.videoTimeText.setTextAppearance(layout.activity, R.style.TextTitle2);
        } else {
            layout.videoTimeText.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
            layout.videoTimeText.setTextAppearance(layout.activity, R.style.TextBody);
        }
        layout.videoTimeText.setText(b.b(0));
        layout.videoTimeText.setVisibility(View.VISIBLE);
        layout.recordingTimer.start();
    }

    @Override
    public void onVideoRecorded(VideoModel videoModel) {
        // After a recording, the layout returns to the normal take state, resets the shutter and
        // refreshes the gallery thumbnail.
        selectCurrentFilter();
        resetShutter();
        updateGalleryImage();
    }

    @Override
    public void onStyleSwiped(StyleItem model) {
        // The analytics label is read from styleViewModel after slideItem runs. Concatenating with
        // an empty string turns a null name into "null" instead of throwing.
        styleAdapter.slideItem(model);
        AnalyticsTracker.logEvent("camera", "style", "swipeStyle", "" + styleViewModel.getSelectedItem().getName());
    }

    @Override
    public void updateVideoRecordingTime(long videoRecordingTime) {
        // The time is divided by 1000 with integer division, so 65,400 becomes 65, before the int
        // cast and b.b.
        String currentTime = b.b((int) ((videoRecordingTime) / 1000L));
        videoTimeText.setText(currentTime);
    }

    private void selectCurrentFilter() {
        // Shared by onStickerViewVisibilityChanged and onVideoRecorded. It puts the shutter back
        // in NORMAL mode, animated unless paused, and scrolls the mode list to its selected
        // position.
        restoreBottomViews();
        shutterButton.setTakeMode(SodaShutter.TakeMode.NORMAL);
        ViewAnimator.animateVisibility(shutterButton, 0, !cameraModel.onPause, 300);
        updateShutterLayout();
        cameraModeRecyclerView.smoothScrollToPosition(cameraModeAdapter.getSelectedPosition());
    }

    /**
     * view 의 높이가 정해진 뒤에 action 을 실행한다.
     */
    protected void runWhenLaidOut(View view, Runnable action) {
        // A zero height means the view has not been laid out yet. The listener waits for a layout
        // pass with a positive height and removes itself before running action, so action runs
        // once. A view that already has a height runs action immediately on the caller's thread.
        if (view.getHeight() == 0) {
            view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if ((bottom - top) > 0) {
                        view.removeOnLayoutChangeListener(this);
                        action.run();
                    }
                }
            });
        } else {
            action.run();
        }
    }

    /**
     * 추천 배너를 띄운다.
     */
    @Override
    public void showBanner(@NotNull Banner banner) {
        // A popup that is already showing blocks any new banner.
        if (bannerPopup != null && bannerPopup.isShowing()) {
            return;
        }
        // The anchor follows the banner's position. Style and beauty anchor to their buttons
        // centered, filter to its button on the right, and gallery to the gallery view on the
        // left.
        if (banner.isStylePosition()) {
            bannerPopup = new PopupTooltipBanner(banner, styleButton, BannerSync.INSTANCE.getLocalBannerPath(banner), PopupTooltipBanner.Direction.CENTER, bannerClickListener);
        } else if (banner.isBeautyPosition()) {
            bannerPopup = new PopupTooltipBanner(banner, beautyButton, BannerSync.INSTANCE.getLocalBannerPath(banner), PopupTooltipBanner.Direction.CENTER, bannerClickListener);
        } else if (banner.isFilterPosition()) {
            bannerPopup = new PopupTooltipBanner(banner, takeFilters, BannerSync.INSTANCE.getLocalBannerPath(banner), PopupTooltipBanner.Direction.RIGHT, bannerClickListener);
        } else if (banner.isGalleryPosition()) {
            bannerPopup = new PopupTooltipBanner(banner, galleryView, BannerSync.INSTANCE.getLocalBannerPath(banner), PopupTooltipBanner.Direction.LEFT, bannerClickListener);
        }
        // The popup is built but not shown while the filter list, style list or beauty list group
        // is visible. Only a shown banner logs a view event, with its id as a string.
        if (bannerPopup != null) {
            if (cameraFilterViewModel.isFilterListVisibility()) {
                return;
            }
            if (styleViewModel.isStyleListVisibility()) {
                return;
            }
            if (beautyListGroup.getVisibility() == VISIBLE) {
                return;
            }
            AnalyticsTracker.logEvent("camera", "banner", "view", CommonUtils.newBuilderFromString("").append(banner.getId()).toString());
            bannerPopup.showTooltip(activity);
        }
    }


    /**
     * bannerPopup 를 클릭하는 경우
     */
    protected PopupTooltipBanner.OnTooltipClickListener bannerClickListener = banner -> {

        // Each click logs, notifies the shutter event, marks the banner tapped and saves it to
        // BannerPreference before the link is acted on.
        AnalyticsTracker.logEvent("camera", "banner", "click", CommonUtils.newBuilderFromString("").append(banner.getId()).toString());

        notifyShutterEvent();
        banner.setTabed(true);
        BannerPreference.getInstance().saveBanner(banner);
        String bannerLink = banner.getLink();
        // An empty link opens the panel for the banner's position. A gallery-position banner with
        // an empty link does nothing further.
        if (StringUtils.isEmpty(bannerLink)) {
            if (banner.isStylePosition()) {
                showStyleTab();
            } else if (banner.isBeautyPosition()) {
                showBeautyTab();
            } else if (banner.isFilterPosition()) {
                hideLayout(true, false);
            }

            return;
        } else if (banner.isExternal()) {
            // External links go to whatever app handles ACTION_VIEW for the URI. If none does,
            // ActivityNotFoundException is caught and the tap ends with nothing opened.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLink));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
            } catch (ActivityNotFoundException ignore) {
            }
        } else {
            // Other links are matched against the app's scheme types. A match is built into an
            // intent and handled in place; anything unmatched opens in WebViewActivity with the
            // same transition.
            SchemeType schemeType = SchemeDispatcher.resolveScheme(Uri.parse(bannerLink));
            if (schemeType != null) {
                handleSchemeIntent(schemeType.buildIntent(activity, Uri.parse(bannerLink), true));
            } else {
                activity.startActivity(WebViewActivity.createIntent(activity, bannerLink));
                activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
            }
        }
    };

}
