/*
 * Drives the camera screen's bottom panel in its short layout. It sizes the preview placeholder
 * and button rows, and swaps the mode list and buttons for the filter, beauty or style list. Each
 * swap runs a 200 ms shutter-button property animation whose start callback slides the chosen list
 * up. showBeautyList, showStyleList and hideLayout update the view-model visibility flags and call
 * updateShutterScale and updateLayoutHeights before animating, and hideBottomPanels reverses the
 * swap and restores the mode list. applyColorTheme switches icons, text styles, backgrounds and
 * adapter themes between a white look for 9:16 and a gray look for every other aspect ratio.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.BeautyListAdapter;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.view.CameraDebugOverlay;
import com.linecorp.sodacam.android.camera.widget.WidgetSizing;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.makeup.MakeupAdapter;
import com.snowcorp.sodacn.android.R;

import unnamed.AnimationDirection;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.ScreenSize;
import unnamed.SimpleAnimationListener;
import unnamed.ToolbarHeight;
import unnamed.ViewAnimator;

/**
 * Camera bottom layout built from the short type layout.
 */
public class CameraBottomShortLayout extends CameraBottomEventLayout {

    /**
     * Plain background used only by the 9:16 theme, where applyColorTheme shows it while no list
     * is open; the gray theme always sets it to GONE.
     */
    protected View backgroundDefault;

    /**
     * Inflates the short layout into parentView and looks up this class's views before bindViews
     * and updateLayoutHeights run. updateLayoutHeights resizes placeholderView and
     * makeupListGroup, so calling it earlier would dereference null fields.
     */
    public CameraBottomShortLayout(Activity activity, LifecycleOwner lifecycleOwner,
                                   CameraModel cameraModel, CameraDebugOverlay cameraDebugOverlay,
                                   ViewGroup parentView) {
        super(activity, lifecycleOwner, cameraModel, cameraDebugOverlay);

        final View rootView = inflate(activity, R.layout.camera_bottom_short_type_layout, parentView);

        backgroundDefault = rootView.findViewById(R.id.background_color_default_916);
        placeholderView = rootView.findViewById(R.id.preview);
        makeupListGroup = rootView.findViewById(R.id.take_bottom_white_group);

        bindViews(rootView);
        updateLayoutHeights();
    }

    /**
     * Moves the shutter back to shutterScale with zero vertical offset, slides every open list
     * down as the move starts, and restores the mode list when it ends unless video is recording
     * or the confirm screen is up. endCallback is passed to each list slide and is also called
     * here with a null Animation, so it can run more than once and must accept null.
     */
    @Override
    protected void hideBottomPanels(final boolean animate, final SimpleAnimationListener endCallback) {
        // shutterScale is read by the animator just below, so it is recomputed first.
        updateShutterScale();
        updateLayoutHeights();
        shutterButton.animate().setDuration(200L).scaleY(shutterScale)
                .scaleX(shutterScale).translationY(0.0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // bottomButtonGroup is raised during the move; onAnimationEnd raises the
                        // shutter above it again.
                        bottomButtonGroup.bringToFront();

                        seekBarGroup.setVisibility(View.GONE);

                        // Only lists that are currently shown are animated, so a hidden list does
                        // not replay a slide-down; the style list goes to INVISIBLE rather than
                        // GONE and keeps its space in layout.
                        if (filterListGroup.getVisibility() == View.VISIBLE) {
                            ViewAnimator.animateView(filterListGroup, View.GONE, animate, AnimationDirection.TO_DOWN, 1.5f, endCallback);
                        }
                        if (beautyListGroup.getVisibility() == View.VISIBLE) {
                            ViewAnimator.animateView(beautyListGroup, View.GONE, animate, AnimationDirection.TO_DOWN, 1.5f, endCallback);
                        }
                        if (styleListGroup.getVisibility() == View.VISIBLE) {
                            ViewAnimator.animateView(styleListGroup, View.INVISIBLE, animate, AnimationDirection.TO_DOWN, 1.5f, endCallback);
                        }
                        // cameraModel.brightSeekbarTracking stays off while the panels move and is
                        // set back to true in onAnimationEnd.
                        cameraModel.brightSeekbarTracking = false;
                        // Matches applyColorTheme: a transparent makeup row under 9:16, white90
                        // under every other ratio.
                        if (cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
                            CommonUtils.setViewBackgroundColor(R.color.transparent_color, makeupListGroup);
                        } else {
                            CommonUtils.setViewBackgroundColor(R.color.white90, makeupListGroup);
                        }
                        closeButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // While recording or on the confirm screen, the bottom state and mode list
                        // are left as they are.
                        if (!cameraModel.isVideoRecording && !cameraModel.isConfirmScreen) {
                            restoreBottomState();
                            showCameraModeList();
                        }
                        shutterButton.bringToFront();
                        if (endCallback != null) {
                            endCallback.onAnimationEnd(null);
                        }
                        cameraModel.brightSeekbarTracking = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
        shutterButton.clearAnimation();
    }

    /**
     * Opens the filter list: it clears the beauty and style flags, then scales the shutter to
     * shutterScaleTarget and moves it by a quarter of the visible height while the filter list
     * slides up.
     */
    @Override
    protected void hideLayout(boolean animate, boolean changeCameraMode) {
        hideBeautyAndStyleButtons();
        beautyViewModel.setBeautyListVisibility(false);
        styleViewModel.setStyleListVisibility(false);

        updateShutterScale();
        updateLayoutHeights();

        // getVisibleHeight(false) skips every list branch and returns 120 dp. At a density of 3
        // that is 360 px, which calculateCenterOffset turns into a 90 px translation.
        int leftSectionHeight = getVisibleHeight(false);
        if (leftSectionHeight == 0) {
            return;
        }

        int layoutHeight = leftSectionHeight;
        int extraSize = (int) WidgetSizing.getSmallOffset(leftSectionHeight);
        final int shutterTranslationY = calculateCenterOffset(layoutHeight, extraSize);

        shutterButton.animate()
                .setDuration(200L)
                .scaleY(shutterScaleTarget)
                .scaleX(shutterScaleTarget)
                .translationY(shutterTranslationY)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The filter and beauty buttons and the mode list are hidden each time,
                        // even when the filter list is already open.
                        bottomButtonGroup.bringToFront();
                        filtersGroupButton.setVisibility(View.GONE);
                        beautyButtonGroup.setVisibility(View.GONE);
                        cameraModeRecyclerView.setVisibility(View.GONE);

                        // Setup runs only if the filter list is not already shown. The close
                        // button is aligned to the shutter's top at its final offset, and the list
                        // slides up.
                        if (filterListGroup.getVisibility() != View.VISIBLE) {
                            int shutterTop = calculateShutterOffset(shutterTranslationY);
                            updateCloseButtonMargin(shutterTop);
                            ViewAnimator.animateView(filterListGroup, View.VISIBLE, true, AnimationDirection.TO_UP, 1.5f, new SimpleAnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // After the slide, if isFilterPowerVisibility() is true, the
                                    // filter new mark is shown unless needToShowButtonNewMark() is
                                    // true, and the new-mark state is then cleared.
                                    if (cameraFilterViewModel.isFilterPowerVisibility()) {
                                        if (!cameraFilterViewModel.needToShowButtonNewMark()) {
                                            showFilterNewMarkIfNeeded();
                                        }
                                        cameraFilterViewModel.clearNewMark();
                                    }
                                }
                            });
                            CommonUtils.setViewBackgroundColor(R.color.transparent_color, makeupListGroup);
                        }
                        // Tracking is not turned back on when this animation ends;
                        // hideBottomPanels does that when the list closes.
                        cameraModel.brightSeekbarTracking = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * Returns the bottom section's height in pixels. When fromAnimation is true, the first open
     * list decides it, checked in the order filter, beauty, style. The filter list gives
     * ToolbarHeight.getHeight() minus min(screen width, that height), e.g. 1920 - 1080 = 840, or 0
     * when the height is not above the screen width. Beauty and style give their measured heights,
     * 0 before the first measure. Every other case gives a fixed 120 dp.
     */
    @Override
    public int getVisibleHeight(boolean fromAnimation) {
        int screenWidth = ScreenSize.getScreenWidth();
        int cameraHeight = ToolbarHeight.getHeight();
        int cameraTop = Math.min(screenWidth, cameraHeight);
        int visibleHeight;

        if (cameraFilterViewModel.isFilterListVisibility() && fromAnimation) {
            visibleHeight = cameraHeight - cameraTop;
        } else if (beautyViewModel.getBeautyListVisibility() && fromAnimation) {
            visibleHeight = beautyListGroup.getMeasuredHeight();
        } else if (styleViewModel.isStyleListVisibility() && fromAnimation) {
            visibleHeight = styleListGroup.getMeasuredHeight();
        } else {
            visibleHeight = DensityUtils.dpToPx(120);
        }
        return visibleHeight;
    }

    /**
     * Opens the beauty list. It refreshes the list, makes beauty the only list flagged visible,
     * notifies the event controller, and animates the shutter to the same scale and quarter-height
     * offset as hideLayout while the list slides up.
     */
    @Override
    protected void showBeautyList(final boolean animate) {
        refreshBeautyList();
        hideBeautyAndStyleButtons();
        cameraFilterViewModel.setFilterListVisibility(false);
        styleViewModel.setStyleListVisibility(false);
        beautyViewModel.setBeautyListVisibility(true);

        updateLayoutHeights();
        updateShutterScale();

        controller.getEventController().onBeautyListShown();

        int leftSectionHeight = getVisibleHeight(false);
        if (leftSectionHeight == 0) {
            return;
        }

        int layoutHeight = leftSectionHeight;
        int extraSize = (int) WidgetSizing.getSmallOffset(leftSectionHeight);
        final int shutterTranslationY = calculateCenterOffset(layoutHeight, extraSize);

        shutterButton.animate()
                .setDuration(200L)
                .scaleY(shutterScaleTarget)
                .scaleX(shutterScaleTarget)
                .translationY(shutterTranslationY)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bottomButtonGroup.bringToFront();
                        filtersGroupButton.setVisibility(View.GONE);
                        beautyButtonGroup.setVisibility(View.GONE);
                        cameraModeRecyclerView.setVisibility(View.GONE);

                        // Skipped when the beauty list is already shown, so the margin, slide and
                        // background are not applied twice.
                        if (beautyListGroup.getVisibility() != View.VISIBLE) {
                            //closeButton 정렬을 위한 dp
                            int shutterTop = calculateShutterOffset(shutterTranslationY);
                            updateCloseButtonMargin(shutterTop);
                            ViewAnimator.animateView(beautyListGroup, View.VISIBLE, true, AnimationDirection.TO_UP, 1.5f, null);

                            // Unlike the filter path, this check runs at slide start and does not
                            // clear the new-mark state.
                            if (cameraFilterViewModel.isFilterPowerVisibility()) {
                                if (!cameraFilterViewModel.needToShowButtonNewMark()) {
                                    showFilterNewMarkIfNeeded();
                                }
                            }
                            // Same rule as applyColorTheme: gray behind the beauty list under
                            // 9:16, white90 otherwise.
                            if (cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
                                CommonUtils.setViewBackgroundColor(R.color.bottom_gray_background_color, beautyListGroup);
                            } else {
                                CommonUtils.setViewBackgroundColor(R.color.white90, beautyListGroup);
                            }
                        }
                        cameraModel.brightSeekbarTracking = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shutterButton.bringToFront();
                        // When the move ends, the makeup row is made transparent whatever the
                        // aspect ratio.
                        CommonUtils.setViewBackgroundColor(R.color.transparent_color, makeupListGroup);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * Measured height of makeupListGroup, which updateLayoutHeights sets to 120 dp; it reads 0
     * until the view has been measured.
     */
    @Override
    public int getWhiteBottomHeight() {
        return makeupListGroup.getMeasuredHeight();
    }

    /**
     * An aspect-ratio change re-runs applyColorTheme, which reads the new ratio from cameraModel.
     */
    @Override
    protected void updateAspectRatioLayout() {
        applyColorTheme();
    }

    /**
     * Opens the style list like the other lists, but StyleListShowListener does the start work.
     * The close button is aligned only after the style list finishes sliding, through
     * ShowStyleAnimEndCallback.
     */
    @Override
    protected void showStyleList(boolean animate) {
        updateSeekBarMargin();
        int extraDp = DensityUtils.dpToPx(49);

        hideBeautyAndStyleButtons();
        beautyViewModel.setBeautyListVisibility(false);
        cameraFilterViewModel.setFilterListVisibility(false);
        styleViewModel.setStyleListVisibility(true);

        updateShutterScale();
        updateLayoutHeights();

        controller.getEventController().onStyleListShown();

        int leftSectionHeight = getVisibleHeight(false);
        if (leftSectionHeight == 0) {
            return;
        }

        int layoutHeight = leftSectionHeight;
        // Here extraSize comes from WidgetSizing.computeFontScale and is raised to at least 49 dp,
        // e.g. 147 px at density 3.
        int extraSize = (int) WidgetSizing.computeFontScale(leftSectionHeight);

        if (extraSize < extraDp) {
            extraSize = extraDp;
        }

        final int shutterTranslationY = calculateCenterOffset(layoutHeight, extraSize);

        // make the background transparent and show shutter button
        shutterButton.animate()
                .setDuration(200L)
                .scaleY(shutterScaleTarget)
                .scaleX(shutterScaleTarget)
                .translationY(shutterTranslationY)
                .setListener(new StyleListShowListener(this, shutterTranslationY))
                .start();
    }

    /**
     * Sets fixed sizes. The placeholder gets min(screen width, ToolbarHeight.getHeight()), so 1080
     * px for a 1080 wide screen and 1920 height. The makeup and button rows get 120 dp each, and
     * the beauty list gets 157 dp.
     */
    @Override
    protected void updateLayoutHeights() {
        ToolbarHeight.getHeight();
        int screenWidth = ScreenSize.getScreenWidth();
        int cameraHeight = ToolbarHeight.getHeight();
        int cameraTop = Math.min(screenWidth, cameraHeight);

        placeholderView.getLayoutParams().height = cameraTop;
        placeholderView.requestLayout();

        makeupListGroup.getLayoutParams().height = DensityUtils.dpToPx(120);
        makeupListGroup.requestLayout();

        bottomButtonGroup.getLayoutParams().height = DensityUtils.dpToPx(120);
        bottomButtonGroup.requestLayout();

        // No requestLayout follows, so the beauty list's new height takes effect on its next
        // layout pass.
        beautyListGroup.getLayoutParams().height = DensityUtils.dpToPx(157);
    }

    /**
     * Returns a quarter of totalHeight with integer division: 360 gives 90, and 361 also gives 90.
     * The result becomes the shutter's translationY in every show path.
     */
    @Override
    protected int calculateCenterOffset(int totalHeight, int extraSize) {
        return totalHeight / 2 / 2;
    }

    /**
     * Picks one of two looks from the aspect ratio. 9:16 gets white icons and marks, shadowed text
     * styles and gray list backgrounds. Every other ratio gets gray icons, blue new marks,
     * unshadowed text and white90 backgrounds. Both branches end by refreshing the makeup tab
     * text, shutter mode, filter favorite background and seek bar.
     */
    @Override
    public void applyColorTheme() {

        if (cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN) {
            CommonUtils.setViewBackgroundColor(R.color.transparent_color, makeupListGroup);
            takeFilters.setImageResource(R.drawable.take_filter_white);
            beautyButton.setImageResource(R.drawable.take_beauty_white);
            styleButton.setImageResource(R.drawable.take_style_white);
            beautyNewMark.setImageResource(R.drawable.take_new_mark_white);
            filterNewMark.setImageResource(R.drawable.take_new_mark_white);
            styleNewMark.setImageResource(R.drawable.take_new_mark_white);

            takeFiltersText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
            // In this theme text gets a black50 shadow with radius 6; the other theme sets shadow
            // color 0, which is fully transparent.
            takeFiltersText.setShadowLayer(6.0f, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
            beautyButtonText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
            beautyButtonText.setShadowLayer(6.0f, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
            styleButtonText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
            styleButtonText.setShadowLayer(6.0f, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
            filterTab.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab2);
            filterTab.setShadowLayer(6.0f, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
            makeupTabText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab2);
            makeupTabText.setShadowLayer(6.0f, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
            defaultImage.setImageResource(R.drawable.take_edit_blank_white);
            galleryButtonBackground.setImageResource(R.drawable.take_edit_bg_white);

            // The gallery button is 25 dp in this theme and 26 dp in the gray one.
            galleryButton.getLayoutParams().width = DensityUtils.dpToPx(25);
            galleryButton.getLayoutParams().height = DensityUtils.dpToPx(25);
            galleryText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
            galleryText.setShadowLayer(6.0f, 0, 0, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
            beautyResetButton.setTextAppearance(SodaApplication.getAppContext(), R.style.TextSub2);

            // Adapters may not be created yet, so each is themed only when set;
            // notifyDataSetChanged redraws its rows.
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

            CommonUtils.setViewBackgroundColor(R.color.bottom_gray_background_color, beautyListGroup);
            CommonUtils.setViewBackgroundColor(R.color.transparent_color, filterListGroup);
            CommonUtils.setViewBackgroundColor(R.color.bottom_gray_background_color, styleListGroup);
            filterListView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.bottom_gray_background_color));
            makeupListView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.bottom_gray_background_color));
            styleRecyclerView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.transparent_color));

            // backgroundDefault hides when a list is both visible on screen and flagged in its
            // view model, checked filter, beauty, style; the filter case also clears the beauty
            // list's background. It shows only when no list passes both checks.
            if (filterListGroup.getVisibility() == View.VISIBLE && cameraFilterViewModel.isFilterListVisibility()) {
                CommonUtils.setViewBackgroundColor(R.color.transparent_color, beautyListGroup);
                backgroundDefault.setVisibility(View.GONE);
            } else if (beautyListGroup.getVisibility() == View.VISIBLE && beautyViewModel.getBeautyListVisibility()) {
                backgroundDefault.setVisibility(View.GONE);
            } else if (styleListGroup.getVisibility() == View.VISIBLE && styleViewModel.isStyleListVisibility()) {
                backgroundDefault.setVisibility(View.GONE);
            } else {
                backgroundDefault.setVisibility(View.VISIBLE);
            }
            CommonUtils.setViewBackgroundColor(R.color.bottom_gray_background_color, filterTabGroup);
            CommonUtils.setViewBackgroundColor(R.color.bottom_gray_background_color, styleCategoryBackground);
        } else {
            // The makeup row is transparent while any list is flagged open and white90 otherwise.
            if (beautyViewModel.getBeautyListVisibility() || cameraFilterViewModel.isFilterListVisibility() || styleViewModel.isStyleListVisibility()) {
                makeupListGroup.setBackgroundColor(SodaApplication.getAppContext().getResources().getColor(R.color.transparent_color));
            } else {
                CommonUtils.setViewBackgroundColor(R.color.white90, makeupListGroup);
            }

            takeFilters.setImageResource(R.drawable.take_filter_gray);
            beautyButton.setImageResource(R.drawable.take_beauty_gray);
            styleButton.setImageResource(R.drawable.take_style_gray);
            beautyNewMark.setImageResource(R.drawable.take_new_mark_blue);
            filterNewMark.setImageResource(R.drawable.take_new_mark_blue);
            styleNewMark.setImageResource(R.drawable.take_new_mark_blue);

            takeFiltersText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
            // Shadow color 0 is fully transparent, so this theme draws no visible text shadow.
            takeFiltersText.setShadowLayer(6.0f, 0, 0, 0);

            beautyButtonText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
            beautyButtonText.setShadowLayer(6.0f, 0, 0, 0);

            styleButtonText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
            styleButtonText.setShadowLayer(6.0f, 0, 0, 0);
            filterTab.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab1);
            filterTab.setShadowLayer(6.0f, 0, 0, 0);
            makeupTabText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab1);
            makeupTabText.setShadowLayer(6.0f, 0, 0, 0);
            defaultImage.setImageResource(R.drawable.take_edit_blank_gray);
            galleryButtonBackground.setImageResource(R.drawable.take_edit_bg_gray);
            galleryButton.getLayoutParams().width = DensityUtils.dpToPx(26);
            galleryButton.getLayoutParams().height = DensityUtils.dpToPx(26);
            galleryText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
            galleryText.setShadowLayer(6.0f, 0, 0, 0);

            beautyResetButton.setTextAppearance(SodaApplication.getAppContext(), R.style.TextSub1);

            CommonUtils.setViewBackgroundColor(R.color.white90, beautyListGroup);
            CommonUtils.setViewBackgroundColor(R.color.transparent_color, filterListGroup);
            CommonUtils.setViewBackgroundColor(R.color.transparent_color, styleListGroup);
            filterListView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white90));
            makeupListView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white90));
            styleRecyclerView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white90));

            // The plain background belongs only to the 9:16 theme.
            backgroundDefault.setVisibility(View.GONE);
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

            CommonUtils.setViewBackgroundColor(R.color.white90, filterTabGroup);
            CommonUtils.setViewBackgroundColor(R.color.white90, styleCategoryBackground);
        }

        updateMakeupTabText();
        resetShutterMode();

        mainLayout.requestLayout();

        updateMakeupTabText();
        resetShutterMode();

        // The filter favorite background takes the current ratio directly.
        updateFilterFavoriteBackground(cameraModel.getAspectRatio());
        updateSeekBarMargin();
        updateSeekBarStyle();
    }

    /**
     * Constructor for inflation from XML: only the superclass constructor runs. Nothing is
     * inflated here, backgroundDefault stays null, and updateLayoutHeights is not called.
     */
    public CameraBottomShortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
