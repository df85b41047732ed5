/*
 * Runs the photo edit screen: an inflated layout holding a render view, five bottom panels (style,
 * filter, beauty, manual beauty touch, DSLR), one shared power seek bar and several tooltips.
 * setEditItem loads the image, wires each panel's listener and the beauty-touch observers, and a
 * tap on the main bottom bar runs switchMode. switchMode shrinks the preview through layoutPreview
 * and slides the chosen panel in with animateOpenMode. Taps, swipes, the seek bar and the compare
 * buttons act on whichever panel is visible and forward their values to renderLayout. A panel
 * closes through updateSaveState, editing ends through resetToMain, and handleBackPressed chooses
 * between reverting the open panel, leaving and asking to confirm.
 */
package com.linecorp.sodacam.android.edit;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;
import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.impl.TrackerHolder;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.BeautyItem;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.edit.view.DSLR.DSLRControllerView;
import com.linecorp.sodacam.android.edit.view.EditBeautyBottomView;
import com.linecorp.sodacam.android.edit.view.EditBeautyTouchBottomView;
import com.linecorp.sodacam.android.edit.view.EditBottomView;
import com.linecorp.sodacam.android.edit.view.EditFilterBottomView;
import com.linecorp.sodacam.android.edit.view.EditStyleBottomView;
import com.linecorp.sodacam.android.edit.view.EditTopView;
import com.linecorp.sodacam.android.edit.view.ImageEditRenderLayout;
import com.linecorp.sodacam.android.filter.FilterItemInfo;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.infra.widget.SodaPowerSeekBar;
import com.linecorp.sodacam.android.infra.widget.GestureTouchListener;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.style.StyleItemsManager;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.utils.ActionDialog;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.snowcorp.sodacn.android.R;

import kotlin.jvm.functions.Function1;
import unnamed.AlbumManager;
import unnamed.AnalyticsTracker;
import unnamed.AnimationBuilder;
import unnamed.AppConfig2;
import unnamed.BeautyTouchState;
import unnamed.BrushSize;
import unnamed.ContentDownloadManager;
import unnamed.ContentUIState;
import unnamed.DensityUtils;
import unnamed.GalleryItem;
import unnamed.Logger;
import unnamed.Region;
import unnamed.ScreenSize;
import unnamed.TouchListener;
import unnamed.ViewAnimator;

public class EditLayout extends FrameLayout {

    protected static Logger LOG = new Logger("EditLayout");
    /**
     * Holds the committed filter, makeup and style choices, plus whether the style is applied
     * instead of the filter (isStyleFirst); applyStyleOrFilter and applyFilterWithMakeup reapply
     * from it when a panel is left without committing.
     */
    final EditContentOrder stateHolder = new EditContentOrder();
    /**
     * Source of the shared tooltip text and visibility; initViews observes both against the
     * activity, and onDetachedFromWindow removes those observers.
     */
    final EditTooltipModel tooltipController = new EditTooltipModel();
    /**
     * State of the manual beauty-touch editor: the mode flag, touch down/move/up events, brush
     * size and whether the liquify tooltip was shown. TouchListener writes into it and setEditItem
     * observes it.
     */
    final BeautyTouchState editStates = new BeautyTouchState();
    /**
     * Height reserved under the preview for the open panel. switchMode sets it to 197dp or 160dp
     * depending on the mode, and layoutPreview, showTooltip and the render layout's panel mode
     * read it.
     */
    int bottomOffset = DensityUtils.dpToPx(197f);
    String imageUrl;
    EditTopView topView;
    EditBottomView bottomEditView;
    EditFilterBottomView filterBottomView;
    EditBeautyBottomView beautyBottomView;
    EditStyleBottomView styleBottomView;
    /**
     * Hides the short message shown by showTooltip; updateSaveState also runs it.
     */
    Runnable hideTooltipRunnable = () -> {
        if (this.viewTooltipText != null) {
            this.viewTooltipText.setVisibility(View.GONE);
        }
    };
    /**
     * True until the DSLR panel's first size change, which shows the DSLR progress instead of
     * leaving focus mode.
     */
    boolean isFirstDslr = true;
    /**
     * While set, tryExitEdit, shouldConfirmExit and the back-press panel reverts do nothing; the
     * exit dialog's cancel button clears it.
     */
    boolean isShowingDialog = false;
    /**
     * Stays true until updateSaveState first runs; restoreAfterPreview uses it to leave editing at
     * once when nothing has been committed yet.
     */
    boolean isInitialState = true;
    /**
     * Direction of the last style swipe, read by showStyleTooltip to pick the slide animation.
     */
    private boolean isSwipeLeft = false;
    /**
     * Set by setEditItem and animateOpenMode, cleared by resetToMain and updateSaveState.
     */
    boolean isTransitioning = false;
    private OnLoadListener onLoadListener;
    private boolean isVideoMode;
    private View anchorView;
    Runnable hideBeautyCircleRunnable = () -> setTouchCircleVisible(false);
    /**
     * Fades the recent-category tooltip out over 200 ms; onStyleSelected runs it on every
     * selection.
     */
    Runnable hideRecentTooltipRunnable = new Runnable() {
        @Override
        public void run() {
            if (recentCategoryTooltip != null) {
                ViewAnimator.animateVisibility(recentCategoryTooltip, View.GONE, true, 200);
            }
        }
    };
    /**
     * Touch handler for the whole edit layout. Taps and horizontal swipes act only when the filter
     * or style panel is visible and are ignored otherwise.
     */
    private GestureTouchListener swipeListener = new GestureTouchListener() {
        @Override
        public boolean onTap(MotionEvent e) {
            // A tap counts only on the style panel and only when the current style has a tap
            // trigger; the event goes to the renderer and the touch effect starts.
            if (styleBottomView.getVisibility() == View.VISIBLE && renderLayout.hasTapTrigger()) {
                renderLayout.handleTouch(e);
                renderLayout.startBeautyTouch();
                AnalyticsTracker.logEvent("edit", "style", "tapTriggerStyle", styleBottomView.getSelectedStyleItem().getName());
            }
            return true;
        }

        @Override
        public void onSwipeLeft() {
            if (filterBottomView.getVisibility() == View.VISIBLE) {
                // With no filter selected there is nothing to step from, so the swipe is ignored.
                if (filterBottomView.getSelectedFilterListModel() == SodaFilterListModel.NON_SELECTED) return;

                filterBottomView.setNextFilter();
                showFilterTooltip(true);
                AnalyticsTracker.logEvent("edit", "filter", "swipeFilter", filterBottomView.getSelectedFilterListModel().filterItemInfo.getIconName());

            } else if (styleBottomView.getVisibility() == View.VISIBLE) {
                // Remembered so the style tooltip slides in from the matching side.
                isSwipeLeft = true;
                styleBottomView.setNextStyle();
                AnalyticsTracker.logEvent("edit", "style", "swipeStyle", "" + styleBottomView.getSelectedStyleItem().getName());
            }
        }

        @Override
        public void onSwipeRight() {
            if (filterBottomView.getVisibility() == View.VISIBLE) {

                if (filterBottomView.getSelectedFilterListModel() == SodaFilterListModel.NON_SELECTED) {
                    return;
                }
                filterBottomView.setPreviewFilter();
                showFilterTooltip(false);
                AnalyticsTracker.logEvent("edit", "filter", "swipeFilter", filterBottomView.getSelectedFilterListModel().filterItemInfo.getIconName());

            } else if (styleBottomView.getVisibility() == View.VISIBLE) {
                isSwipeLeft = false;
                styleBottomView.setPreviewStyle();
                AnalyticsTracker.logEvent("edit", "style", "swipeStyle", "" + styleBottomView.getSelectedStyleItem().getName());
            }
        }
    };
    private EditBeautyTouchBottomView beautyTouchBottomView;
    private TouchListener touchEventListener;
    private TextView seekBarRight;
    private View compareIcon;
    View editLayoutView;
    private TextView viewTooltipText;
    private ViewGroup beautyTouchCenterLayout;
    private ImageView beautyTouchUndoButton;
    private ImageView beautyTouchRedoButton;
    private ImageView beautyTouchCompareButton;
    ImageView beautyTouchCircle;
    private ObjectAnimator tooltipAnimator;
    ImageEditRenderLayout renderLayout;
    ImageView fakeImageView;
    EditMode currentMode;
    DSLRControllerView dslrControllerView;
    ProgressDig editProgress;
    TextView tooltipExplainText;
    private TextView tooltipText;
    TextView recentCategoryTooltip;
    private ObjectAnimator seekBarGroupAnimator;
    View seekBarGroup;
    View tooltipNameView;
    TextView tooltipChinaText;
    AlbumManager galleryController;
    View preventClickView;
    CardView tooltipMakeupColor;
    View saveTooltipView;
    TextView seekBarLeft;
    ImageView tooltipChinaLine;
    TextView tooltipNameText;
    SodaPowerSeekBar powerSeekBar;
    Bitmap originalBitmap;
    Bitmap thumbnailBitmap;
    int imageWidth;
    int imageHeight;

    public EditLayout(Context context) {
        super(context);
        initViews();
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * This is the only constructor that sets topView and anchorView, which the panel open and
     * close animations and the save button logic rely on.
     */
    public EditLayout(Context context, EditTopView topView, View anchorView) {
        super(context);
        this.topView = topView;
        this.anchorView = anchorView;
        initViews();
    }

    /**
     * Decodes imageUrl on a background task, bounded to screen width × 4/3 on each side (a 1080 px
     * screen gives 1440), skipping Glide's memory and disk caches. The ARGB_8888 bitmap goes to
     * LayoutBitmapCallback. The render layout's surface callback calls this, so the image is
     * requested only once the surface exists. Any exception is only logged.
     */
    private void loadThumbnail() {
        BackgroundTask.execute(() -> {
            try {
                int size = ScreenSize.getScreenWidth() * 4 / 3;
                Glide.with(SodaApplication.getAppContext())
                        .asBitmap()
                        .load(imageUrl)
                        .apply(((RequestOptions) RequestOptions.skipMemoryCacheOf(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(size, size))
                                .format(DecodeFormat.PREFER_ARGB_8888))
                        .into(new LayoutBitmapCallback(this));
            } catch (Exception e) {
                LOG.error(e.getMessage());
            }
        });
    }

    /**
     * Reapplies the committed filter from stateHolder together with the makeup currently selected
     * in the filter panel.
     */
    void applySavedFilterModel() {
        SodaFilterListModel model = stateHolder.getFilterListModel();
        renderLayout.setLutFilterModelAndMakeup(model.lutFilterModel, filterBottomView.getSelectedMakeUpItem());
    }

    /**
     * Keeps the on-screen circle the same pixel size as the brush the renderer uses, so the circle
     * outlines the area a stroke affects.
     */
    final void setBeautyTouchBrushSize(BrushSize brushSize) {
        renderLayout.setBeautyTouchBrushSize(brushSize);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) beautyTouchCircle.getLayoutParams();
        params.width = brushSize.getSize();
        params.height = brushSize.getSize();
        beautyTouchCircle.setLayoutParams(params);
    }

    /**
     * The disabled state is shown by dropping the icon drawable's alpha to 102 of 255, about 40%
     * opacity.
     */
    private void setBeautyTouchCompareIconEnabled(boolean enabled) {
        beautyTouchCompareButton.setEnabled(enabled);
        if (enabled) {
            beautyTouchCompareButton.getDrawable().setAlpha(255);
        } else {
            beautyTouchCompareButton.getDrawable().setAlpha(102);
        }
    }

    /**
     * Shows the selected beauty item's title at 24dp with no caption, region text or makeup
     * swatch, and fades it in.
     */
    void showBeautyTooltip() {
        tooltipChinaLine.setVisibility(View.GONE);
        tooltipChinaText.setVisibility(View.GONE);
        tooltipMakeupColor.setVisibility(View.GONE);

        BeautyItem selectedBeautyItem = beautyBottomView.getSelectedBeautyItem();
        tooltipNameText.setText(selectedBeautyItem.getBeautyTitle());
        tooltipNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

        tooltipExplainText.setText("");

        tooltipNameView.setVisibility(View.GONE);
        tooltipNameView.setVisibility(View.INVISIBLE);
        tooltipNameView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.beauty_fade_in));
    }

    // Puts the brush circle back to the bottom end corner of its layout.
    void centerTouchCircle() {
        // Clears the margins that moveTouchCircle set, then pins end (7) and bottom (4) to the
        // parent (0), so the circle stops following the last touch point.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) beautyTouchCircle.getLayoutParams();
        params.setMarginStart(0);
        params.topMargin = 0;

        ConstraintSet set = new ConstraintSet();
        ConstraintLayout layout = editLayoutView
                .findViewById(R.id.beauty_touch_center_layout);
        set.clone(layout);
        set.connect(R.id.beauty_touch_circle, 7, 0, 7);
        set.connect(R.id.beauty_touch_circle, 4, 0, 4);
        set.applyTo(layout);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = getContext();
        editStates.getBeautyTouchMode().removeObservers((FragmentActivity) context);
        editStates.getTouchDown().removeObservers((FragmentActivity) context);
        editStates.getTouchMove().removeObservers((FragmentActivity) context);
        editStates.getTouchUp().removeObservers((FragmentActivity) context);
        tooltipController.removeObservers((FragmentActivity) context);
        renderLayout.clearFilter();
    }

    public void setGalleryController(AlbumManager galleryController) {
        this.galleryController = galleryController;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /**
     * Leaves edit mode. It finds the visible panel, switches touch-beauty and style modes off,
     * restores the main bottom bar, lays the preview out at full height, then animates the top bar
     * out, the anchor view in and the panel down. Panels are checked in a fixed order, so if more
     * than one were visible, the last one checked is the one animated.
     */
    final void resetToMain() {
        isTransitioning = false;

        View bottomViewToHide = null;

        if (dslrControllerView.getVisibility() == View.VISIBLE) {
            bottomViewToHide = dslrControllerView;
        }
        if (filterBottomView.getVisibility() == View.VISIBLE) {
            bottomViewToHide = filterBottomView;
        }
        if (beautyBottomView.getVisibility() == View.VISIBLE) {
            bottomViewToHide = beautyBottomView;
        }
        if (beautyTouchBottomView.getVisibility() == View.VISIBLE) {
            bottomViewToHide = beautyTouchBottomView;
            // Turning the mode off runs the else branch of the observer added in setEditItem,
            // which hides the undo/redo bar and clears the style.
            editStates.getBeautyTouchMode().setValue(false);
        }
        if (styleBottomView.getVisibility() == View.VISIBLE) {
            bottomViewToHide = styleBottomView;
            renderLayout.setStyleMode(false);
        }

        bottomEditView.setVisibility(View.VISIBLE);
        // Detaches the bottom bar listener; setEditItem installs a new one for the next image.
        bottomEditView.setOnBtnClickListener(null);
        seekBarGroup.setVisibility(View.GONE);
        renderLayout.showRenderView();

        View finalAnimationTarget = bottomViewToHide;

        layoutPreview(ScreenSize.getUsableHeight(), imageWidth, imageHeight,
                false, rect -> {
                    AnimationBuilder builder = new AnimationBuilder();
                    builder.setTopHideUpAnimation(topView, 0L);
                    builder.setTopShowDownAnimation(anchorView);

                    if (finalAnimationTarget != null) {
                        builder.setBottomHideDownAnimation(finalAnimationTarget);
                    }

                    builder.startAnimation(new ExitAnimationListener(this));

                    return null;
                });
        Context context = getContext();
        FragmentActivity activity = (FragmentActivity) context;
        Lifecycle lifecycle = activity.getLifecycle();
        // Balances the addObserver in initViews, so the filter panel stops following the activity
        // lifecycle once editing ends.
        lifecycle.removeObserver(filterBottomView);
    }

    /**
     * Defers closeStylePanel to the UI message queue through the render layout, so it runs after
     * the current event finishes.
     */
    void postCloseStylePanel() {
        renderLayout.post(() -> closeStylePanel());
    }

    /**
     * Drops the style from the panel's selection and from the image.
     */
    void clearStyle() {
        styleBottomView.resetSelection();
        renderLayout.clearStyle();
    }

    /**
     * Builds the view tree once per instance: inflates edit_layout, looks up each child and wires
     * the touch, click, renderer and tooltip listeners. The context must be a FragmentActivity
     * because it is cast for the lifecycle and observers. If no inflater is available the method
     * returns early and every view field stays null.
     */
    private void initViews() {
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater == null) {
            return;
        }

        // Inflated without attaching, then added explicitly.
        editLayoutView = inflater.inflate(R.layout.edit_layout, this, false);
        addView(editLayoutView);

        dslrControllerView = (DSLRControllerView) editLayoutView.findViewById(R.id.dslr_controller_view);
        fakeImageView = (ImageView) editLayoutView.findViewById(R.id.fake_image);
        bottomEditView = (EditBottomView) editLayoutView.findViewById(R.id.bottom_edit_layout);
        filterBottomView = (EditFilterBottomView) editLayoutView
                .findViewById(R.id.bottom_filter_view);

        ((FragmentActivity) context)
                .getLifecycle()
                .addObserver(filterBottomView);

        beautyBottomView = (EditBeautyBottomView) editLayoutView
                .findViewById(R.id.bottom_beauty_view);
        beautyTouchBottomView = (EditBeautyTouchBottomView) editLayoutView
                .findViewById(R.id.bottom_beauty_touch_view);
        styleBottomView = (EditStyleBottomView) editLayoutView
                .findViewById(R.id.bottom_style_view);
        seekBarGroup = editLayoutView.findViewById(R.id.seek_bar_group);
        // Fade-in used whenever the seek bar group is shown with animation.
        ObjectAnimator or = ObjectAnimator.ofFloat(seekBarGroup, "alpha", 0.0f, 1.0f);
        seekBarGroupAnimator = or.setDuration(300L);
        seekBarLeft = (TextView) editLayoutView.findViewById(R.id.seek_bar_left);
        seekBarRight = (TextView) editLayoutView.findViewById(R.id.seek_bar_right);
        // The right label starts selected, so style seek bar edits target the right controller by
        // default.
        seekBarRight.setSelected(true);

        powerSeekBar = (SodaPowerSeekBar) editLayoutView.findViewById(R.id.take_effect_power);
        powerSeekBar.setSeekbarType(SodaPowerSeekBar.SeekBarType.GRAY_EDIT);

        compareIcon = editLayoutView.findViewById(R.id.compare_icon);

        tooltipNameView = editLayoutView.findViewById(R.id.tooltip_name_view);
        tooltipNameText = (TextView) editLayoutView.findViewById(R.id.tooltip_name_text_view);
        tooltipExplainText = (TextView) editLayoutView.findViewById(R.id.tooltip_name_text_explain_view);

        tooltipMakeupColor = (CardView) editLayoutView.findViewById(R.id.tooltip_makeup_color);
        tooltipChinaText = (TextView) editLayoutView.findViewById(R.id.tooltip_name_text_view_china);
        tooltipChinaLine = (ImageView) editLayoutView.findViewById(R.id.tooltip_china_line);

        editProgress = (ProgressDig) editLayoutView.findViewById(R.id.edit_progress);
        // Starts hidden; setEditItem shows it in EDIT mode while the image loads.
        editProgress.dismiss();
        tooltipText = (TextView) editLayoutView.findViewById(R.id.tooltip);
        // Alpha runs 1→0→1→0 over 2 s with a linear pace, so the tooltip blinks twice and ends
        // transparent.
        ObjectAnimator or2 = ObjectAnimator.ofFloat(tooltipText, "alpha", 1.0f, 0.0f, 1.0f, 0.0f);
        tooltipAnimator = or2.setDuration(2000L);
        tooltipAnimator.setInterpolator(new LinearInterpolator());

        saveTooltipView = editLayoutView.findViewById(R.id.edit_save_tooltip);
        recentCategoryTooltip = (TextView) editLayoutView.findViewById(R.id.style_recent_category_tooltip);

        preventClickView = editLayoutView.findViewById(R.id.prevent_click_view);
        // Swallows clicks so that views underneath don't receive them while this view is visible.
        preventClickView.setOnClickListener(preventclick -> {
            // prevent click
        });

        renderLayout = editLayoutView.findViewById(R.id.image_edit_render);
        // Runs after each size change of the render view, posted to the UI queue. It arms the
        // liquify tooltip only on the first entry into beauty touch. For the DSLR panel it shows
        // the DSLR progress the first time; later it leaves focus mode and re-centres the
        // controller when it is not in DSLR mode. It then turns bokeh on.
        renderLayout.setOnViewSizeChangedListener(() -> renderLayout.post(() -> {
            // Beauty touch counts as open when the main bar is hidden and its panel is visible.
            boolean isFirst =
                    bottomEditView.getVisibility() != View.VISIBLE && beautyTouchBottomView.getVisibility() == View.VISIBLE;
            if (isFirst && !editStates.isLiquifyTooltipShown()) {
                editStates.setLiquifyTooltipShown(true);
                renderLayout.setPendingTooltipAction(() -> {
                    tooltipController.getTooltipText().setValue(androidx.core.app.b.d(R.string.tooltip_edit_liquify));
                });
            } else {
                renderLayout.setPendingTooltipAction(null);
            }

            if (bottomEditView.getVisibility() != View.VISIBLE && dslrControllerView.getVisibility() == View.VISIBLE) {
                if (isFirstDslr) {
                    isFirstDslr = false;
                    editProgress.show(ProgressDig.Mode.DSLR);
                    dslrControllerView.post(() -> dslrControllerView.resetPosition());
                } else {
                    renderLayout.setFocusMode(false);
                    if (!dslrControllerView.isDslrMode()) {
                        dslrControllerView.post(() -> dslrControllerView.resetPosition());
                    }
                }
                renderLayout.setBokehMode(true);
            }
        }));
        beautyTouchCenterLayout = editLayoutView.findViewById(R.id.beauty_touch_center_layout);
        beautyTouchCenterLayout.setVisibility(View.GONE);

        beautyTouchUndoButton = editLayoutView
                .findViewById(R.id.beauty_touch_undo_btn);
        // Undo always re-enables redo. Undo and compare stay enabled only while a stroke is left
        // to undo.
        beautyTouchUndoButton.setOnClickListener((view) -> {
            // The result of undoBeautyTouch only decides the logging; the button states come from
            // isPreviewReady.
            if (renderLayout.undoBeautyTouch()) {
                AnalyticsTracker.logEvent("edit", "manualslim", "undo", null);
            }

            // isPreviewReady decides whether undo and compare stay available.
            if (renderLayout.isPreviewReady()) {
                setBeautyTouchCompareIconEnabled(true);
            } else {
                setViewEnabled(beautyTouchUndoButton, false);
                setBeautyTouchCompareIconEnabled(false);
            }
            setViewEnabled(beautyTouchRedoButton, true);
            renderLayout.refreshRender();
        });
        beautyTouchRedoButton = editLayoutView
                .findViewById(R.id.beauty_touch_redo_btn);
        // Redo always re-enables undo and compare. Redo itself stays enabled only while a stroke is
        // left to redo.
        beautyTouchRedoButton.setOnClickListener((view) -> {
            // The result of redoBeautyTouch only decides the logging.
            if (renderLayout.redoBeautyTouch()) {
                AnalyticsTracker.logEvent("edit", "manualslim", "redo", null);
            }

            // isSurfaceValid decides whether redo stays available.
            if (!renderLayout.isSurfaceValid()) {
                setViewEnabled(beautyTouchRedoButton, false);

            }
            setViewEnabled(beautyTouchUndoButton, true);
            setBeautyTouchCompareIconEnabled(true);
            renderLayout.refreshRender();
        });
        beautyTouchCircle = editLayoutView
                .findViewById(R.id.beauty_touch_circle);
        beautyTouchCircle.setVisibility(View.GONE);

        beautyTouchCompareButton = editLayoutView
                .findViewById(R.id.beauty_touch_compare_btn);
        // Compare starts disabled until a stroke exists.
        setBeautyTouchCompareIconEnabled(false);
        // While the button is held, rendering runs without the touch beauty effect, and releasing
        // turns the effect back on. Returning true consumes the whole gesture.
        beautyTouchCompareButton.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    AnalyticsTracker.logEvent("edit", "manualslim", "compareBtn", null);

                    renderLayout.setTouchBeautyEnabled(false);
                    renderLayout.refreshRender();
                    break;
                case MotionEvent.ACTION_UP:
                    renderLayout.setTouchBeautyEnabled(true);
                    renderLayout.refreshRender();
                    break;
            }
            return true;
        });

        powerSeekBar
                .setOnSeekBarChangeListener(new SeekBarListener(EditLayout.this));

        // Press-and-hold compare for the open panel. On press, the visible panel's effect is
        // switched off in the renderer; on release, restoreEffectPreview puts it back. The filter
        // case sets power 0 on a clone, so the panel's own model keeps its value.
        compareIcon.setOnTouchListener(((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (beautyBottomView.getVisibility() == View.VISIBLE) {
                        renderLayout.setDistortionEnabled(false);
                        AnalyticsTracker.logEvent("edit", "distortion", "showOriginal", null);
                    } else if (filterBottomView.getVisibility() == View.VISIBLE) {
                        LutFilterModel lutFilterModel = filterBottomView.getSelectedFilterListModel().lutFilterModel.clone();
                        lutFilterModel.setFilterPower(0.0f);
                        renderLayout.setLutFilterPower(lutFilterModel);
                        renderLayout.setMakeUpOnOff(false);
                        AnalyticsTracker.logEvent("edit", "filter", "showOriginal", null);
                    } else if (styleBottomView.getVisibility() == View.VISIBLE) {
                        renderLayout.setRenderFlag(false);
                        renderLayout.setStyleFilterPower(0.0f);
                        renderLayout.setStyleMakeupPower(0.0f);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    restoreEffectPreview();
                    // Reports the release as a click, as Android expects from touch listeners that
                    // handle ACTION_UP.
                    compareIcon.performClick();
                }
            }
            return false;
        }));
        // Picking a side label makes the shared seek bar drive that controller; applyStyleSeekBars
        // reloads the bar from the chosen side.
        seekBarLeft.setOnClickListener(view -> {
            seekBarLeft.setSelected(true);
            seekBarRight.setSelected(false);
            applyStyleSeekBars(styleBottomView.getSelectedStyleItem());
        });

        seekBarRight.setOnClickListener(view -> {
            seekBarLeft.setSelected(false);
            seekBarRight.setSelected(true);
            applyStyleSeekBars(styleBottomView.getSelectedStyleItem());
        });

        renderLayout.setActivity((Activity) context);

        // Any layout change re-renders, so the frame matches the new bounds.
        renderLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight,
                                                oldBottom) -> renderLayout.refreshRender());
        renderLayout.setFaceDetectionListener(count -> LOG.debug("imageEditRenderLayout setFaceDetectionListener count : " + count));

        // The image is decoded only once the render surface exists.
        renderLayout.setSurfaceCallback(() -> loadThumbnail());

        renderLayout.setFirstRenderListener(new RenderListener(this));

        // When bokeh is ready, this dismisses the DSLR progress, shows the re-centred controller,
        // sets the focus tooltip and turns focus mode on.
        renderLayout.setBohkeListener(() -> BackgroundTask.execute(() -> {
            editProgress.dismiss();
            dslrControllerView.resetPosition();
            dslrControllerView.setVisibility(View.VISIBLE);
            if (dslrControllerView.getVisibility() == View.VISIBLE) {
                tooltipController.getTooltipText().setValue(androidx.core.app.b.d(R.string.tooltip_dslr_focus));
                renderLayout.setFocusMode(true);
            }
        }));
        // Each sticker model the renderer reports is handed to ShowTapHintTask on a background
        // task.
        renderLayout.setStickerRendererListener(model -> BackgroundTask.execute(new ShowTapHintTask(this, model)));

        tooltipController.getTooltipText().observe((FragmentActivity) context, s -> {
            tooltipText.setText(s);
        });
        // 0 is View.VISIBLE, so each show restarts the blink from the beginning. Any other value
        // stops the blink and just sets the visibility.
        tooltipController.getTooltipVisibility().observe((FragmentActivity) context, integer -> {
            if (integer != null) {
                tooltipAnimator.cancel();
                if (integer == 0) {
                    tooltipText.setVisibility(integer);
                    tooltipAnimator.start();
                } else {
                    tooltipText.setVisibility(integer);
                }
            }
        });

        viewTooltipText = (TextView) editLayoutView.findViewById(R.id.edit_view_tooltip);

        // Routes taps and swipes anywhere on the layout to swipeListener.
        editLayoutView.setOnTouchListener(swipeListener);
    }

    /**
     * Undoes a compare press for whichever panel is visible: re-enables distortion, reapplies the
     * selected filter power and makeup, or re-enables style rendering with the item's powers.
     */
    private void restoreEffectPreview() {
        if (beautyBottomView.getVisibility() == View.VISIBLE) {
            renderLayout.setDistortionEnabled(true);
        } else if (filterBottomView.getVisibility() == View.VISIBLE) {
            renderLayout.setLutFilterPower(filterBottomView.getSelectedFilterListModel().lutFilterModel);
            applyMakeUpPower(filterBottomView.getSelectedMakeUpItem().getScale());
            renderLayout.setMakeUpOnOff(true);
        } else if (styleBottomView.getVisibility() == View.VISIBLE) {
            renderLayout.setRenderFlag(true);
            applyStyleSeekBars(styleBottomView.getSelectedStyleItem());
        }
    }

    /**
     * Reapplies whichever of style or filter stateHolder records as first. It is used when a panel
     * is left without committing and when the style panel closes.
     */
    final void applyStyleOrFilter() {
        if (stateHolder.isStyleFirst()) {
            renderLayout.setStyle(stateHolder.getStyleItem(), false);
        } else {
            applyFilterWithMakeup();
        }
    }

    /**
     * Sets the committed LUT with the filter panel's current makeup, then applies the committed
     * makeup item at its own scale over the LUT of the currently selected filter.
     */
    final void applyFilterWithMakeup() {
        SodaFilterListModel sodaFilterListModel = stateHolder.getFilterListModel();
        LutFilterModel lutFilterModel = sodaFilterListModel.lutFilterModel;
        renderLayout.setLutFilterModelAndMakeup(lutFilterModel, filterBottomView.getSelectedMakeUpItem());
        MakeupItem makeupItem = stateHolder.getMakeupItem();

        SodaFilterListModel filterListModel = filterBottomView.getSelectedFilterListModel();

        renderLayout.applyMakeupFilter(makeupItem, makeupItem.getScale(), filterListModel.lutFilterModel);
    }

    /**
     * Null and empty items are skipped; the second argument tells whether the style panel is open.
     */
    final void applyStyleItem() {
        StyleItem selectedStyleItem = styleBottomView.getSelectedStyleItem();
        if (selectedStyleItem != null && !selectedStyleItem.isEmptyItem()) {
            renderLayout.setStyle(selectedStyleItem, styleBottomView.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * The labels default to filter and makeup with the right side selected. When the item defines
     * both controllers, their names are used and the active one is selected; if both are active,
     * the right side wins because it is checked last. The power bar then gets 19dp/53dp margins to
     * leave room for the labels.
     */
    final void updateStyleControllers() {
        if (styleBottomView != null) {
            StyleItem selectedStyleItem = styleBottomView.getSelectedStyleItem();
            DownloadedSticker.ControllerInfo.ActiveSliderInfo leftController = selectedStyleItem.getLeftController();
            DownloadedSticker.ControllerInfo.ActiveSliderInfo rightController = selectedStyleItem.getRightController();

            seekBarLeft.setSelected(false);
            seekBarRight.setSelected(true);
            seekBarLeft.setText(R.string.camera_slide_filter);
            seekBarRight.setText(R.string.camera_slide_makeup);

            if (leftController != null && rightController != null) {
                seekBarLeft.setText(selectedStyleItem.getLeftControllerName());
                seekBarRight.setText(selectedStyleItem.getRightControllerName());

                if (leftController.active) {
                    seekBarLeft.setSelected(true);
                    seekBarRight.setSelected(false);
                }

                if (rightController.active) {
                    seekBarLeft.setSelected(false);
                    seekBarRight.setSelected(true);
                }
            }
        }

        seekBarLeft.setVisibility(View.VISIBLE);
        seekBarRight.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rayoutEffectPowerParams = (RelativeLayout.LayoutParams) powerSeekBar
                .getLayoutParams();
        rayoutEffectPowerParams.leftMargin = DensityUtils.dpToPx(19f);
        rayoutEffectPowerParams.rightMargin = DensityUtils.dpToPx(53f);
        powerSeekBar.setLayoutParams(rayoutEffectPowerParams);
        powerSeekBar.requestLayout();

        // Empty items have no powers to edit, so the group is hidden; otherwise it fades in only
        // if it was not already visible.
        if (!styleBottomView.getSelectedStyleItem().isEmptyItem()) {
            applyStyleSeekBars(styleBottomView.getSelectedStyleItem());
            if (seekBarGroup.getVisibility() != View.VISIBLE) {
                seekBarGroup.setVisibility(View.VISIBLE);
                seekBarGroupAnimator.start();
            }
        } else {
            seekBarGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the selected style name at 24dp under the style caption, sliding from the side of the
     * last swipe.
     */
    final void showStyleTooltip() {
        tooltipChinaLine.setVisibility(View.GONE);
        tooltipChinaText.setVisibility(View.GONE);
        tooltipMakeupColor.setVisibility(View.GONE);

        StyleItem selectedStyleItem = styleBottomView.getSelectedStyleItem();
        tooltipNameText.setText(selectedStyleItem.getName());
        tooltipNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

        tooltipExplainText.setText(R.string.camera_style);

        tooltipNameView.setVisibility(View.GONE);
        tooltipNameView.setVisibility(View.INVISIBLE);

        int anim = isSwipeLeft ? R.anim.swipe_left_filter : R.anim.swipe_right_filter;
        tooltipNameView.startAnimation(AnimationUtils.loadAnimation(getContext(), anim));
    }

    /**
     * Leaves the beauty touch panel on back press. It hides the tooltip and pauses rendering. On a
     * first edit with nothing to save it exits editing. Otherwise, once the render thread has run
     * the queued job, it refreshes and posts updateSaveState to the UI thread to close the panel.
     */
    final void restoreAfterPreview() {
        tooltipController.hideTooltip();

        renderLayout.pauseRender();
        renderLayout.refreshRender();

        if (isInitialState && tryExitEdit()) {
            return;
        }

        renderLayout.runOnRender(() -> {
            renderLayout.refreshRender();
            renderLayout.post(this::updateSaveState);
        });
    }

    public void pauseEditing() {
        renderLayout.startBokeh();
    }

    /**
     * Puts the renderer back into gallery use: it stops bokeh, resets the beauty titles, sets the
     * tracker's camera config to GALLERY and undoes any held compare. If the beauty touch panel is
     * open, touch beauty is switched back on, as a compare-button release would do.
     */
    public void enterGalleryMode() {
        renderLayout.stopBokeh();
        beautyBottomView.resetNumberTitles();
        TrackerHolder.INSTANCE.tracker.setCameraConfig(KuruEngineWrapper.CameraConfig.Mode.GALLERY);
        restoreEffectPreview();

        if (beautyTouchBottomView.getVisibility() == View.VISIBLE) {
            renderLayout.setTouchBeautyEnabled(true);
            renderLayout.refreshRender();
        }
    }

    /**
     * Asks before leaving only when there is something to save and no dialog is up. Exit runs
     * resetToMain and cancel clears isShowingDialog. Returns whether the dialog path was taken.
     */
    public boolean shouldConfirmExit() {
        if (topView.isSaveButtonEnabled() && !isShowingDialog) {
            showExitDialog(R.string.edit_alert_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    resetToMain();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isShowingDialog = false;
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Each style power setter stores the value in the style panel under its key (the same keys
     * getSeekBarKeys maps) and then pushes it to the renderer.
     */
    void setStyleEffectPower(float power) {
        styleBottomView.setEditSeekBarPower("EFFECT", power);
        renderLayout.setStyleEffectPower(power);
    }

    void setStyleFreePower(float power) {
        styleBottomView.setEditSeekBarPower("FREE", power);
        renderLayout.setStyleFreePower(power);
    }

    /**
     * Shrinks the preview to the height above the panel. In the layout callback it picks the panel
     * and its height from the mode ordinal, places the seek bar group above the panel, slides the
     * top bar and anchor view up and slides the panel in. The cases follow EditMode's declaration
     * order, and DEFAULT opens nothing.
     */
    void animateOpenMode(EditMode mode) {
        isTransitioning = true;
        renderLayout.showRenderView();
        int height = ScreenSize.getUsableHeight() - bottomOffset;
        layoutPreview(height, imageWidth, imageHeight, true, rect -> {
            View viewToAnimate = null;
            int panelHeight;

            switch (mode.ordinal()) {
                case 0:
                    viewToAnimate = styleBottomView;
                    panelHeight = DensityUtils.dpToPx(160.0f);
                    break;

                case 1:
                    viewToAnimate = filterBottomView;
                    panelHeight = DensityUtils.dpToPx(138.0f);
                    break;

                case 2:
                    viewToAnimate = beautyBottomView;
                    panelHeight = DensityUtils.dpToPx(148.0f);
                    break;

                case 3:
                    viewToAnimate = beautyTouchBottomView;
                    panelHeight = 0;
                    break;

                case 4:
                    viewToAnimate = dslrControllerView;
                    panelHeight = 0;
                    break;

                default:
                    panelHeight = 0;
            }

            if (viewToAnimate == null) {
                return null;
            }

            // The seek bar is centred in the space between the image and the panel, minus its own
            // 40dp. At density 3, with usable height 2000, image bottom 1409 and the 138dp filter
            // panel (414 px), the space is 177, the offset is (177 − 120)/2 = 28 and the bottom
            // margin is 442. A space under 40dp gives offset 0.
            int bottomSpace = ScreenSize.getUsableHeight() - rect.bottom - panelHeight;
            int seekBarOffset = 0;

            if (bottomSpace >= DensityUtils.dpToPx(40.0f)) {
                seekBarOffset = (bottomSpace - DensityUtils.dpToPx(40.0f)) / 2;
            }

            // Landscape or square images instead place the bar 8dp above the panel.
            if (rect.height() <= rect.width()) {
                seekBarOffset = DensityUtils.dpToPx(8.0f);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBarGroup.getLayoutParams();
            params.bottomMargin = panelHeight + seekBarOffset;
            seekBarGroup.setLayoutParams(params);
            seekBarGroup.requestLayout();

            AnimationBuilder builder = new AnimationBuilder();
            builder.setTopHideUpAnimation(topView);
            builder.setBottomShowUpAnimation(viewToAnimate);
            // Both the top bar and the anchor view slide up out of sight.
            builder.setTopHideUpAnimation(anchorView);

            // There is no end listener, so isTransitioning stays set until updateSaveState or
            // resetToMain.
            builder.startAnimation(null);

            return null;
        });
    }

    /**
     * Shows the power bar without the style side labels, centred with 61dp margins on both sides.
     * The group ends VISIBLE either way; the flag only decides whether the fade-in runs.
     */
    void showSeekBarGroup(boolean animated) {
        seekBarLeft.setVisibility(View.GONE);
        seekBarRight.setVisibility(View.GONE);

        seekBarGroup.setVisibility(View.INVISIBLE);

        if (animated) {
            seekBarGroup.setVisibility(View.VISIBLE);
            seekBarGroupAnimator.start();
        } else {
            seekBarGroup.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams params = powerSeekBar.getLayoutParams();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
        lp.leftMargin = DensityUtils.dpToPx(61f);
        lp.rightMargin = DensityUtils.dpToPx(61f);

        powerSeekBar.setLayoutParams(lp);
        powerSeekBar.requestLayout();
    }

    void setStyleMakeupPower(float power) {
        styleBottomView.setEditSeekBarPower("MAKEUP", power);
        renderLayout.setStyleMakeupPower(power);
    }

    /**
     * Leaves editing at once when nothing can be saved and no dialog is showing, and returns true
     * when it did.
     */
    final boolean tryExitEdit() {
        if (!topView.isSaveButtonEnabled() && !isShowingDialog) {
            resetToMain();
            return true;
        }
        return false;
    }

    /**
     * Back press is handled in this order: a showing progress swallows the press; with nothing to
     * save, editing ends; otherwise the open panel reverts its uncommitted change and closes,
     * posted to the UI queue; with no panel open, the exit dialog is offered. Returning false lets
     * the caller handle back.
     */
    public boolean handleBackPressed() {
        if (editProgress.isShowing()) {
            return true;
        }

        if (tryExitEdit()) {
            return true;
        }

        if (dslrControllerView.getVisibility() == VISIBLE && !isShowingDialog) {
            renderLayout.post(() -> {
                dslrControllerView.restoreValue();
                tooltipController.hideTooltip();
                updateSaveState();
            });
            return true;
        } else if (filterBottomView.getVisibility() == VISIBLE && !isShowingDialog) {
            renderLayout.post(() -> {
                // Reverts the filter panel to the committed state, then reapplies the panel's
                // selected style over it.
                applyStyleOrFilter();
                filterBottomView.restoreState(stateHolder);
                seekBarGroup.setVisibility(View.GONE);
                updateSaveState();
                applyStyleItem();
            });
            return true;
        } else if (beautyBottomView.getVisibility() == VISIBLE && !isShowingDialog) {
            renderLayout.post(() -> {
                beautyBottomView.restoreState();
                updateSaveState();
            });
            return true;
        } else if (beautyTouchBottomView.getVisibility() == VISIBLE && !isShowingDialog) {
            // Beauty touch reverts through restoreAfterPreview, which waits for the render thread
            // instead of posting directly.
            restoreAfterPreview();
            return true;
        } else if (styleBottomView.getVisibility() == VISIBLE && !isShowingDialog) {
            renderLayout.post(this::closeStylePanel);
            return true;
        } else {
            if (shouldConfirmExit()) {
                return true;
            }
        }

        return false;
    }

    void setStyleKiraKiraPower(float power) {
        styleBottomView.setEditSeekBarPower("KIRAKIRA", power);
        renderLayout.setStyleKiraKiraPower(power);
    }

    /**
     * Opens the panel for a mode. Each case sets the content download UI state and decides where
     * renderer touches go; only beauty touch installs touchEventListener. It then chooses
     * bottomOffset and calls animateOpenMode. STYLE instead passes StyleLoadCallback to
     * readRecentCategoryAndUpdateStyleList.
     */
    void switchMode(EditMode mode) {
        switch (mode.ordinal()) {
            case 0:
                ContentDownloadManager.INSTANCE.setContentUIState(ContentUIState.STYLE.getState());

                if (styleBottomView != null) {
                    renderLayout.setTouchEventListener(null);
                    renderLayout.setEnableTapTrigger(true);

                    StyleItemsManager.INSTANCE.readRecentCategoryAndUpdateStyleList(new StyleLoadCallback(this));
                }
                break;
            case 1:
                ContentDownloadManager.INSTANCE.setContentUIState(ContentUIState.filterState());

                if (filterBottomView != null) {
                    renderLayout.setTouchEventListener(null);
                    updateFilterState(true);
                    bottomOffset = DensityUtils.dpToPx(197.0f);
                    animateOpenMode(EditMode.FILTER);
                }
                break;
            case 2:
                ContentDownloadManager.INSTANCE.setContentUIState(ContentUIState.defaultState());

                if (beautyBottomView != null) {
                    renderLayout.setTouchEventListener(null);
                    applyFacePower(beautyBottomView.getSelectedBeautyItem());
                    showSeekBarGroup(true);
                    beautyBottomView.refresh();
                    bottomEditView.setVisibility(View.GONE);
                    bottomOffset = DensityUtils.dpToPx(197.0f);
                    animateOpenMode(EditMode.BEAUTY);

                }
                break;
            case 3:
                ContentDownloadManager.INSTANCE.setContentUIState(ContentUIState.defaultState());

                if (beautyTouchBottomView != null) {
                    // Tap triggers are turned off, so taps reach the brush.
                    renderLayout.setEnableTapTrigger(false);
                    renderLayout.setTouchEventListener(touchEventListener);
                    bottomEditView.setVisibility(View.GONE);
                    bottomOffset = DensityUtils.dpToPx(160.0f);
                    beautyTouchBottomView.checkDefaultBrush();
                    animateOpenMode(EditMode.BEAUTY_TOUCH);

                    // The first entry turns beauty-touch mode on through its observer, which gives
                    // a reset and fresh buttons. Later entries resume rendering and restore the
                    // undo/redo bar from the renderer's state.
                    if (!editStates.hasBeautyTouchStarted()) {
                        editStates.getBeautyTouchMode().setValue(true);
                    } else {
                        renderLayout.resumeRender();
                        beautyTouchCenterLayout.setVisibility(View.VISIBLE);
                        renderLayout.updateRenderState(false);
                        setViewEnabled(beautyTouchUndoButton, renderLayout.isPreviewReady());
                        setViewEnabled(beautyTouchRedoButton, renderLayout.isSurfaceValid());
                    }
                }
                break;
            case 4:
                ContentDownloadManager.INSTANCE.setContentUIState(ContentUIState.defaultState());

                if (dslrControllerView != null) {
                    renderLayout.setTouchEventListener(null);
                    bottomOffset = DensityUtils.dpToPx(160.0f);
                    animateOpenMode(EditMode.DSLR_EFFECT);
                    renderLayout.post(() -> bottomEditView.setVisibility(View.GONE));
                }
        }
        // Reset after every call, whatever mode was opened.
        currentMode = EditMode.DEFAULT;
    }

    /**
     * Returns a panel to the main bar. It clears the name tooltip, lays the preview out at full
     * height with panelOpen false, and animates the panel down and the top bar in. The main bar
     * becomes visible at once, not after the animation.
     */
    private void animateCloseView(final View closeView) {
        tooltipNameView.clearAnimation();
        tooltipNameView.setVisibility(View.GONE);
        renderLayout.showRenderView();
        int height = ScreenSize.getUsableHeight();
        layoutPreview(height, imageWidth, imageHeight, false, rect -> {
            AnimationBuilder anim = new AnimationBuilder();
            anim.setBottomHideDownAnimation(closeView);
            anim.setTopShowDownAnimation(topView);
            anim.startAnimation(new EditAnimatorListener(this));
            return null;
        });
        bottomEditView.setVisibility(View.VISIBLE);
    }

    void setStyleFilterPower(float power) {
        styleBottomView.setEditSeekBarPower("FILTER", power);
        renderLayout.setStyleFilterPower(power);
    }

    /**
     * Commits the style panel: updateSaveState closes it, the panel syncs its edit powers, and
     * then the committed style or filter is reapplied.
     */
    public void closeStylePanel() {
        updateSaveState();
        styleBottomView.syncEditPowers();
        applyStyleOrFilter();
    }

    /**
     * Uses the same 102/255 dimming as the compare icon.
     */
    private void setViewEnabled(ImageView view, boolean enabled) {
        view.setEnabled(enabled);
        if (enabled) {
            view.getDrawable().setAlpha(255);
        } else {
            view.getDrawable().setAlpha(102);
        }
    }

    /**
     * Starts editing a gallery item. It records the path and media type, shows the EDIT progress
     * and a quick screen-sized Glide preview in fakeImageView, and notifies onLoadListener once
     * that bitmap is set. It then installs every panel's listener and the beauty-touch observers,
     * and creates touchEventListener last.
     */
    public void setEditItem(final GalleryItem item, EditMode mode) {
        imageUrl = item.displayName;
        isVideoMode = item.isVideo();
        currentMode = mode;
        isShowingDialog = false;
        isTransitioning = true;
        editProgress.show(ProgressDig.Mode.EDIT);
        fakeImageView.setVisibility(View.VISIBLE);

        Context context = getContext();
        ((RequestBuilder) Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .override(ScreenSize.getScreenWidth(), ScreenSize.getUsableHeight()))
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        Bitmap bitmap = (Bitmap) resource;
                        fakeImageView.setImageBitmap(bitmap);
                        if (onLoadListener != null) {
                            onLoadListener.onLoad();
                        }
                    }
                });
        // Bottom buttons are ignored while a progress shows. Analytics tags style, filter and
        // beauty with MT:video or MT:photo.
        bottomEditView.setOnBtnClickListener(selectedMode -> {
            if (editProgress.isShowing()) {
                return;
            }
            switchMode(selectedMode);
            switch (selectedMode) {
                case STYLE:
                    AnalyticsTracker.logEvent("edit", "bottom", "style",
                            String.format("MT:%s", isVideoMode ? "video" : "photo"));
                    break;
                case FILTER:
                    AnalyticsTracker.logEvent("edit", "bottom", "filter",
                            String.format("MT:%s", isVideoMode ? "video" : "photo"));
                    break;
                case BEAUTY:
                    AnalyticsTracker.logEvent("edit", "bottom", "distortion",
                            String.format("MT:%s", isVideoMode ? "video" : "photo"));
                    break;
                case BEAUTY_TOUCH:
                    AnalyticsTracker.logEvent("edit", "bottom", "manualslim", null);
                    break;
                case DSLR_EFFECT:
                    AnalyticsTracker.logEvent("edit", "bottom", "dslr", null);
                    break;
            }
        });
        // Each panel gets a listener bound to this layout, replaced on every call.
        topView.setOnBtnClickListener(new EditTopListener(this));
        filterBottomView.setOnBtnClickListener(new EditFilterListener(this));
        beautyBottomView.setOnBtnClickListener(new EditBeautyListener(this));
        beautyTouchBottomView.setOnBtnClickListener(new BeautyTouchListener(this));
        styleBottomView.setOnBtnClickListener(new EditStyleListener(this));
        dslrControllerView.setOnBtnClickListener(new DslrListener(this));

        FragmentActivity activity = (FragmentActivity) context;
        // Beauty-touch mode on resets the strokes, shows the undo/redo bar and sets its buttons
        // from the renderer. Mode off restores normal rendering, hides the bar and clears the
        // style.
        editStates.getBeautyTouchMode().observe(activity, flag -> {
            if (flag != null && flag) {
                renderLayout.updateRenderState(false);
                renderLayout.resetBeautyTouch();
                renderLayout.refreshRender();
                beautyTouchCenterLayout.setVisibility(View.VISIBLE);
                setViewEnabled(beautyTouchUndoButton, renderLayout.isPreviewReady());
                setViewEnabled(beautyTouchRedoButton, renderLayout.isSurfaceValid());
            } else {
                renderLayout.updateRenderState(true);
                beautyTouchCenterLayout.setVisibility(View.GONE);
                renderLayout.clearStyle();
            }
        });
        // Touch down hides the tooltip, shows the brush circle at the finger and starts the stroke
        // in the renderer; move keeps the circle under the finger and forwards the event.
        editStates.getTouchDown().observe(activity, event -> {
            tooltipController.hideTooltip();
            moveTouchCircle(event.getX(), event.getY());
            setTouchCircleVisible(true);
            renderLayout.handleTouch(event);
        });
        editStates.getTouchMove().observe(activity, event -> {
            moveTouchCircle(event.getX(), event.getY());
            renderLayout.dispatchTouch(event);
        });
        // On lift the stroke is committed. Once the render thread has processed it, the buttons
        // are refreshed on the UI thread, so they reflect the new stroke.
        editStates.getTouchUp().observe(activity, type -> {
            setTouchCircleVisible(false);
            renderLayout.startBeautyTouch();
            renderLayout.runOnRender(() -> renderLayout.post(() -> {
                setBeautyTouchCompareIconEnabled(renderLayout.isPreviewReady());
                setViewEnabled(beautyTouchUndoButton, renderLayout.isPreviewReady());
                setViewEnabled(beautyTouchRedoButton, renderLayout.isSurfaceValid());
            }));
        });

        // Writes touch events into editStates; switchMode installs it on the renderer only for
        // beauty touch.
        touchEventListener = new TouchListener(editStates);
    }

    private void updateStyleState(StyleItem item) {
        // The seek bar group is hidden for an empty item or while the style panel isn't ready.
        if (item.isEmptyItem() || !styleBottomView.isReady()) {
            seekBarGroup.setVisibility(View.GONE);
            return;
        }
        updateStyleControllers();
    }

    /**
     * Decides the seek bar for the filter panel. With the original filter or no filter on the
     * filter tab, the bar is hidden and only the slider values are reset. Otherwise it shows for
     * an expanded filter list on the filter tab, hides for no makeup or original makeup on the
     * makeup tab, shows for an expanded makeup list, and hides in every other case. The flag only
     * controls the fade-in.
     */
    void updateFilterState(boolean anim) {
        SodaFilterListModel filterListModel = filterBottomView.getSelectedFilterListModel();
        LutFilterModel lutFilterModel = filterListModel.lutFilterModel;

        if (filterBottomView.getSelectedFilterListModel().getId() == LutFilterModelManager.INSTANCE
                .getOriginalFilter().getId() ||
                filterBottomView.getSelectedFilterListModel() == SodaFilterListModel.NON_SELECTED) {

            if (!filterBottomView.isMakeupTabSelected()) {
                seekBarGroup.setVisibility(View.GONE);
                applyLutFilter(lutFilterModel);
                return;
            }
        }

        if (filterBottomView.isFilterExpanded() && !filterBottomView.isMakeupTabSelected()) {
            showSeekBarGroup(anim);
            applyLutFilter(lutFilterModel);
        } else if ((filterBottomView.getSelectedMakeUpItem() == null ||
                filterBottomView.getSelectedMakeUpItem().isOriginalModel()) &&
                filterBottomView.isMakeupTabSelected()) {

            seekBarGroup.setVisibility(View.GONE);
            applyMakeUp(filterBottomView.getSelectedMakeUpItem());
        } else if (filterBottomView.isMakeupExpanded() && filterBottomView.isMakeupTabSelected()) {
            showSeekBarGroup(anim);
            applyMakeUp(filterBottomView.getSelectedMakeUpItem());
        } else {
            seekBarGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Centres the circle on the touch by setting the start and top margins to the point minus half
     * the brush, rounded. For example, x 300 with an 81 px brush gives 300 − 40.5 + 0.5 = 260. The
     * end (7) and bottom (4) constraints are cleared so the margins place the circle;
     * centerTouchCircle restores them.
     */
    private void moveTouchCircle(float x, float y) {
        int size = editStates.getBrushSize().getSize();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) beautyTouchCircle
                .getLayoutParams();
        params.setMarginStart((int) (x - (size / 2.0f) + 0.5f));
        params.topMargin = (int) (y - (size / 2.0f) + 0.5f);
        beautyTouchCircle.setLayoutParams(params);

        ConstraintSet set = new ConstraintSet();
        ConstraintLayout layout = editLayoutView
                .findViewById(R.id.beauty_touch_center_layout);
        set.clone(layout);
        set.clear(R.id.beauty_touch_circle, 7);
        set.clear(R.id.beauty_touch_circle, 4);
        set.applyTo(layout);
    }

    void setTouchCircleVisible(boolean visible) {
        if (visible) {
            beautyTouchCircle.setVisibility(View.VISIBLE);
        } else {
            beautyTouchCircle.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a seek bar key to its preference key and a short log name through an index. Any other
     * key leaves the index at −1 and returns the two initial strings; a null key throws, as a
     * switch on a String does.
     */
    Pair<String, String> getSeekBarKeys(String str) {
        int index = -1;
        switch (str) {
            case "FILTER": {
                index = 0;
                break;
            }
            case "MAKEUP": {
                index = 1;
                break;
            }
            case "KIRAKIRA": {
                index = 2;
                break;
            }
            case "EFFECT": {
                index = 3;
                break;
            }
            case "FREE": {
                index = 4;
                break;
            }
        }

        String prefKey = "";
        String logName = "";
        switch (index) {
            case 0: {
                prefKey = "filterIntensity";
                logName = "SFS";
                break;
            }
            case 1: {
                prefKey = "makeupIntensity";
                logName = "SMS";
                break;
            }
            case 2: {
                prefKey = "kirakiraIntensity";
                logName = "SKS";
                break;
            }
            case 3: {
                prefKey = "effectIntensity";
                logName = "SES";
                break;
            }
            case 4: {
                prefKey = "freeIntensity";
                logName = "SFRS";
                break;
            }
        }
        return new Pair<>(prefKey, logName);
    }

    /**
     * The panel writes the power into the selected filter model first and the renderer then reads
     * that model, so the order of the two calls matters.
     */
    void setFilterPower(float power) {
        filterBottomView.setFilterPower(power);
        renderLayout.setLutFilterPower(filterBottomView.getSelectedFilterListModel().lutFilterModel);
    }

    /**
     * Shows the makeup name at 26dp with a 14dp caption and a swatch in the item's colour with 5dp
     * rounded corners, sliding in as a left swipe.
     */
    void showMakeupTooltip(MakeupItem item) {
        tooltipNameView.setVisibility(View.GONE);
        tooltipNameView.setVisibility(View.VISIBLE);
        tooltipChinaLine.setVisibility(View.GONE);
        tooltipChinaText.setVisibility(View.GONE);

        tooltipNameText.setText(item.getName());
        tooltipNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);

        tooltipExplainText.setText(R.string.camera_slide_makeup);
        tooltipExplainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        tooltipMakeupColor.setCardBackgroundColor(item.getColor());
        tooltipMakeupColor.setVisibility(View.VISIBLE);
        tooltipMakeupColor.setRadius(DensityUtils.dpToPx(5.0f));

        tooltipNameView.requestLayout();
        tooltipNameView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.swipe_left_filter));
    }

    /**
     * Called when a style is picked, after the recent-category tooltip starts fading out. An empty
     * item falls back to the committed filter and makeup. Otherwise the style is applied only when
     * asked, and then the controls and powers are loaded. The tooltip shows for the empty item or
     * when the style was applied.
     */
    void onStyleSelected(StyleItem item, boolean applyStyle) {
        BackgroundTask.execute(hideRecentTooltipRunnable);
        if (item.isEmptyItem()) {
            updateStyleState(item);
            applyFilterWithMakeup();
            showStyleTooltip();
        } else {
            if (applyStyle) {
                renderLayout.setStyle(item, true);
            }
            updateStyleState(item);
            applyStyleSeekBars(item);
            if (applyStyle) {
                showStyleTooltip();
            }
        }
    }

    // Fits the image into the given height, positions the render area and the name tooltip.
    final void layoutPreview(int height, int srcWidth, int srcHeight, boolean panelOpen, Function1<Rect, Void> callback) {
        // Fits the image to the screen width, then narrows it if it is too tall. On a 1080 px
        // screen a 3000×4000 image scales to 1440 high; with height 1409 the width becomes
        // 1409/1440 × 1080 ≈ 1056 and the height stays 1409. A 4000×3000 image gives 810 high and
        // keeps width 1080.
        int width = ScreenSize.getScreenWidth();
        float displayWidth = width;
        int scaledHeight = (int) (displayWidth / srcWidth * srcHeight);
        if (scaledHeight > height) {
            width = (int) ((float) height / scaledHeight * displayWidth);
        } else {
            height = scaledHeight;
        }
        renderLayout.setBottomPanelMode(panelOpen, bottomOffset);
        renderLayout.requestLayout();
        renderLayout.post(() -> renderLayout.refreshRender());

        Rect rect = new Rect();
        // With the panel open, the rect is centred in the space above the panel, or pinned to the
        // top when it fills that space; with the panel closed, it is centred in the full height.
        // With usable height 2000 and offset 591, a height of 810 gives top 299 and 1409 gives top
        // 0.
        boolean fitsAbovePanel = height < ScreenSize.getUsableHeight() - bottomOffset;
        if (panelOpen && fitsAbovePanel) {
            rect.top = (ScreenSize.getUsableHeight() - (bottomOffset + height)) / 2;
            rect.bottom = rect.top + height;
        } else if (panelOpen && !fitsAbovePanel) {
            rect.top = 0;
            rect.bottom = height;
        } else {
            rect.top = (ScreenSize.getUsableHeight() - height) / 2;
            rect.bottom = rect.top + height;
        }
        // Horizontal centring: width 1056 on a 1080 screen gives left 12 and right 1068.
        rect.left = (ScreenSize.getScreenWidth() - width) / 2;
        rect.right = ScreenSize.getScreenWidth() - rect.left;
        // The rect reaches the caller before the tooltip is placed; callers use it to start
        // animations and place the seek bar.
        if (callback != null) {
            callback.invoke(rect);
        }

        // The name tooltip sits 20% down the image, measured as if the image were centred above
        // bottomOffset: (2000 − 591 − 810)/2 + 162 = 461.
        int tooltipTop = (int) ((ScreenSize.getUsableHeight() - bottomOffset - height) * 0.5f) + (int) (height * 0.2f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tooltipNameView.getLayoutParams();
        params.topMargin = tooltipTop;
        tooltipNameView.setLayoutParams(params);
        tooltipNameView.requestLayout();
    }

    /**
     * Sets the seek bar for a filter. The progress is the panel's initial power as a percent (0.75
     * → 75), and the default marker comes from the model for its frontInGallery flag. Script
     * filters also copy their makeup power into the selected model.
     */
    void applyLutFilter(LutFilterModel model) {
        int progress = Math.round(filterBottomView.getInitFilterPower() * 100.0f);
        powerSeekBar.setDefaultValue(model.getDefaultFilterPower(model.frontInGallery));
        powerSeekBar.requestLayout();
        powerSeekBar.setEffectiveProgress(progress);

        if (model.isScript()) {
            float makeUpPower = model.getMakeUpPower();
            filterBottomView.getSelectedFilterListModel().lutFilterModel.setMakeUpPower(makeUpPower);
        }
    }

    /**
     * A null item is ignored. Scale 0.8 gives progress 80 and slider default 60 gives marker 0.6.
     * The bar changes only on the makeup tab, but the power always goes to the renderer.
     */
    void applyMakeUp(MakeupItem item) {
        if (item == null) {
            return;
        }
        int progress = Math.round(item.getScale() * 100.0f);
        if (filterBottomView.isMakeupTabSelected()) {
            float defaultValue = item.getSliderDefault() / 100.0f;
            powerSeekBar.setDefaultValue(defaultValue);
            powerSeekBar.requestLayout();
            powerSeekBar.setEffectiveProgress(progress);
        }
        applyMakeUpPower(item.getScale());
    }

    /**
     * Loads all five style powers into the panel and renderer, then points the bar at the selected
     * side. Each power is truncated to a whole number and scaled to a fraction: 55.7 → 55 → 550 ×
     * 0.001 = 0.55. The bar's default marker uses the same rule on that side's controller power,
     * so 70.4 gives progress 70 and marker 0.7.
     */
    private void applyStyleSeekBars(StyleItem item) {
        float f = item.getEditMakeupPower();
        f = Math.round((int) f * 10) * 0.001f;
        styleBottomView.setEditSeekBarPower("MAKEUP", f);
        renderLayout.setStyleMakeupPower(f);

        f = item.getEditFilterPower();
        f = Math.round((int) f * 10) * 0.001f;
        styleBottomView.setEditSeekBarPower("FILTER", f);
        renderLayout.setStyleFilterPower(f);

        f = item.getEditKiraKiraPower();
        f = Math.round((int) f * 10) * 0.001f;
        styleBottomView.setEditSeekBarPower("KIRAKIRA", f);
        renderLayout.setStyleKiraKiraPower(f);

        f = item.getEditEffectPower();
        f = Math.round((int) f * 10) * 0.001f;
        styleBottomView.setEditSeekBarPower("EFFECT", f);
        renderLayout.setStyleEffectPower(f);

        f = item.getEditFreePower();
        f = Math.round((int) f * 10) * 0.001f;
        styleBottomView.setEditSeekBarPower("FREE", f);
        renderLayout.setStyleFreePower(f);

        int progress;
        float offset;
        if (seekBarLeft.isSelected()) {
            progress = (int) item.getLeftControllerEditPower();
            offset = Math.round((progress * 10)) * 0.001f;
        } else {
            progress = (int) item.getRightControllerEditPower();
            offset = Math.round((progress * 10)) * 0.001f;
        }
        powerSeekBar.setDefaultValue(offset);
        powerSeekBar.requestLayout();
        powerSeekBar.setEffectiveProgress(progress);
    }

    /**
     * The beauty power is a fraction shown as a percent (0.35 → 35), with the marker at 0.
     */
    void applyFacePower(FaceItem item) {
        float power = item.getPower();
        int progress = Math.round(power * 100.0f);
        powerSeekBar.setDefaultValue(0.0f);
        powerSeekBar.setEffectiveProgress(progress);
    }

    /**
     * Stores the strength on the selected makeup item itself, so the panel and later reapplication
     * see it, then sends it to the renderer.
     */
    void applyMakeUpPower(float alpha) {
        MakeupItem item = filterBottomView.getSelectedMakeUpItem();
        item.setScale(alpha);

        renderLayout.setMakeupStrength(item, alpha);
    }

    /**
     * In the China region the tooltip shows the icon name at 24dp, the display name at 26dp with a
     * divider and a 15dp caption. Elsewhere it shows the icon name at 26dp with a 14dp caption. It
     * slides in the direction of the swipe.
     */
    void showFilterTooltip(boolean swipeLeft) {
        tooltipNameView.setVisibility(View.GONE);
        tooltipNameView.setVisibility(View.VISIBLE);
        tooltipMakeupColor.setVisibility(View.GONE);
        tooltipExplainText.setVisibility(View.VISIBLE);

        FilterItemInfo filterItemInfo = filterBottomView.getSelectedFilterListModel().filterItemInfo;
        if (Region.CHINA == AppConfig2.region) {
            tooltipChinaLine.setVisibility(View.VISIBLE);
            tooltipChinaText.setVisibility(View.VISIBLE);

            tooltipNameText.setText(filterItemInfo.getIconName());
            tooltipNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

            tooltipChinaText.setText(filterItemInfo.getDisplayName());
            tooltipChinaText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);

            tooltipExplainText.setText(R.string.camera_slide_filter);
            tooltipExplainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        } else {
            tooltipNameText.setText(filterItemInfo.getIconName());
            tooltipNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);

            tooltipExplainText.setText(R.string.camera_slide_filter);
            tooltipExplainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        tooltipNameView.requestLayout();
        int anim = swipeLeft ? R.anim.swipe_left_filter : R.anim.swipe_right_filter;
        tooltipNameView.startAnimation(AnimationUtils.loadAnimation(getContext(), anim));
    }

    /**
     * A bottom padding of bottomOffset keeps the text above the panel. Removing the pending hide
     * first gives each new message its full duration in milliseconds.
     */
    public void showTooltip(String message, long duration) {
        viewTooltipText.setPadding(0, 0, 0, bottomOffset);
        viewTooltipText.removeCallbacks(hideTooltipRunnable);
        viewTooltipText.setText(message);
        viewTooltipText.setVisibility(View.VISIBLE);
        viewTooltipText.postDelayed(hideTooltipRunnable, duration);
    }

    /**
     * Commits the current panel. It clears the transition and initial flags and hides the seek bar
     * group. It enables save when any panel reports a change or the renderer has a preview, then
     * closes whichever panels are visible, turning off beauty-touch rendering, style mode or DSLR
     * focus as needed.
     */
    public void updateSaveState() {
        isTransitioning = false;
        isInitialState = false;
        seekBarGroupAnimator.cancel();
        seekBarGroup.setVisibility(View.GONE);

        if (beautyBottomView.hasAdjustedItems() ||
                filterBottomView.hasUnsavedChanges() ||
                beautyTouchBottomView.hasUnsavedChanges() ||
                dslrControllerView.hasValidSelection() ||
                styleBottomView.hasSelectedStyle() ||
                renderLayout.isPreviewReady()) {
            topView.setSaveButtonEnabled(true);
        } else {
            topView.setSaveButtonEnabled(false);
        }

        if (dslrControllerView.getVisibility() == View.VISIBLE) {
            tooltipController.hideTooltip();
            animateCloseView(dslrControllerView);
            renderLayout.setFocusMode(false);
        }
        if (filterBottomView.getVisibility() == View.VISIBLE) {
            animateCloseView(filterBottomView);
        }
        if (beautyBottomView.getVisibility() == View.VISIBLE) {
            animateCloseView(beautyBottomView);
        }
        if (beautyTouchBottomView.getVisibility() == View.VISIBLE) {
            animateCloseView(beautyTouchBottomView);
            renderLayout.updateRenderState(true);
            beautyTouchCenterLayout.setVisibility(View.GONE);
        }
        if (styleBottomView.getVisibility() == View.VISIBLE) {
            animateCloseView(styleBottomView);
            renderLayout.setStyleMode(false);
        }

        BackgroundTask.execute(hideTooltipRunnable);
    }

    /**
     * Builds a cancelable dialog with Exit and Cancel buttons wired to the given listeners.
     */
    public void showExitDialog(int messageResId, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder((Activity) getContext());
        builder.setMessageRes(messageResId);
        builder.setPositiveButton(R.string.common_exit, okListener);
        builder.setNegativeButton(R.string.common_cancel, cancelListener);
        builder.setCancelable(true);
        builder.create();
    }

    /**
     * switchMode and animateOpenMode match these constants by ordinal number, so their order
     * matters.
     */
    public enum EditMode {
        STYLE,
        FILTER,
        BEAUTY,
        BEAUTY_TOUCH,
        DSLR_EFFECT,
        DEFAULT
    }

    /**
     * Called after the preview bitmap from setEditItem is placed in fakeImageView.
     */
    public interface OnLoadListener {
        void onLoad();
    }

}
