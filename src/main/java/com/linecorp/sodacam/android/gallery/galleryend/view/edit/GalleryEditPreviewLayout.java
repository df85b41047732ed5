/*
 * Hosts the center edit area: it inflates a layout, and after setUp it forwards lifecycle calls,
 * height changes and edit-mode switches to the preview held by a GalleryEditLayoutManager. setUp
 * must run before every other method, because it creates the manager and looks up the child views
 * they use. In filter mode, onEditModeChanged updates the filter name label, copies the chosen
 * filter's saved strength into the shared static FilterOasisParam.filterIntensity and hands the
 * filter to the preview; other modes only re-render. applyEditChange moves the host view from
 * scrolling to preview gestures.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.filter.model.FoodFilterModelManager;
import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.gallery.galleryend.widget.BlurOutFocusView;
import com.snowcorp.sodacn.android.R;

import unnamed.DisplayUtils;
import unnamed.EditEvent;
import unnamed.GalleryViewerController;

public class GalleryEditPreviewLayout extends FrameLayout {

    private GalleryViewModel viewModel;

    private ViewGroup mainLayout;
    private View previewView;

    private View filterNameItemView;
    private TextView filterNameText;
    private TextView filterNameExplainText;

    private GalleryEditLayoutManager layoutManager;
    private BlurOutFocusView blurOutFocusView;

    private Activity owner;
    private GalleryViewerController galleryViewerController;

    public GalleryEditPreviewLayout(Context context) {
        super(context);

        // Inflating with no parent drops the layout root's own layout attributes; addView then
        // gives it FrameLayout's default params, which fill this view.
        View v = View.inflate(getContext(), R.layout.photoend_center_edit_layout, null);
        addView(v);
    }

    public GalleryEditPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View v = View.inflate(getContext(), R.layout.photoend_center_edit_layout, null);
        addView(v);
    }

    /**
     * Relies on setUp having created layoutManager; calling it earlier dereferences null.
     */
    public final void onResume() {
        layoutManager.getEditPreview().onResume();
    }

    public final void onPause() {
        layoutManager.getEditPreview().onPause();
    }

    /**
     * Needs setUp first, because blurOutFocusView and viewModel are only assigned there.
     */
    public void setGalleryViewerController(GalleryViewerController galleryViewerController) {
        this.galleryViewerController = galleryViewerController;
        blurOutFocusView.setupMC(viewModel, this.galleryViewerController);
    }

    public final void setUp(GalleryViewModel viewModel, Activity owner, View previewView) {
        this.viewModel = viewModel;
        this.owner = owner;
        this.previewView = previewView;

        // The findViewById calls below find these children because the constructor already added
        // the inflated layout.
        layoutManager = new GalleryEditLayoutManager(this, this.viewModel);

        filterNameItemView = findViewById(R.id.photoend_filter_name_item_view);
        filterNameText = (TextView)findViewById(R.id.photoend_filter_name_text_view);
        filterNameExplainText = (TextView)findViewById(R.id.photoend_filter_name_explain_text_view);

        mainLayout = (ViewGroup)findViewById(R.id.main_layout);

        blurOutFocusView = (BlurOutFocusView) findViewById(R.id.photoend_center_edit_blur_focus_view);
        // Blur starts off and without an effect model; applyEditChange turns it off again.
        blurOutFocusView.setBlurEnabled(false, false);
        blurOutFocusView.setGalleryBlurEffectModel(null);

    }

    /**
     * Call after previewView has been laid out; before that its height is 0 and the computed
     * height is negative.
     */
    public final void refreshPreviewHeight() {
        layoutManager.setCtrlsHeight(getPreviewHeight());
        blurOutFocusView.getLayoutParams().height = getPreviewHeight();
    }

    public int getPreviewHeight() {
        // Subtracts two fixed dp offsets from the preview height; for example a 1920 px view with
        // offsets of 579 and 180 px gives 1161.
        return previewView.getHeight() - DisplayUtils.dpToPx(193.0F) - DisplayUtils.dpToPx(60.0F);
    }

    public final void onEditModeChanged(GalleryViewModel.EditType editType, boolean isReset) {

        if (editType == GalleryViewModel.EditType.FILTER_MODE) {

            SodaFilterListModel sodaFilterListModel = viewModel.getSelectedSodaFilterModel();

            if (isReset) {

                SodaFilterListModel currentSodaFilterListModel = viewModel.getSelectedSodaFilterModel();

                // The no-filter entry shows only its display name with an empty explanation; any
                // other filter shows its icon name as the title and its display name beneath.
                if (currentSodaFilterListModel.foodFilterModel.id == FoodFilterModelManager.INSTANCE.getNoFilter().id) {
                    filterNameText.setText(currentSodaFilterListModel.foodFilterModel.getDisplayName());
                    filterNameExplainText.setText("");
                } else {
                    filterNameText.setText(currentSodaFilterListModel.foodFilterModel.getIconName());
                    filterNameExplainText.setText(currentSodaFilterListModel.foodFilterModel.getDisplayName());
                }

                // Slide direction follows viewModel.swipeToLeft, so the label moves the same way
                // as the swipe.
                int anim = viewModel.swipeToLeft ? R.anim.swipe_left_filter : R.anim.swipe_right_filter;
                Animation slideAnimation = AnimationUtils.loadAnimation(owner, anim);
                filterNameItemView.startAnimation(slideAnimation);
            }

            // Restores this filter's own strength into the shared intensity before the preview
            // gets the filter, so switching filters keeps each one's last setting; the food effect
            // seek bar writes these same two values.
            FilterOasisParam.filterIntensity = sodaFilterListModel.foodFilterModel.filterPowerEdit;
            layoutManager.getEditPreview().setFilter(owner, sodaFilterListModel.foodFilterModel);

            // setFilter already updates the preview, so the plain re-render below is skipped.
            return;
        }

        layoutManager.getEditPreview().requestRender();
    }

    public final void applyEditChange(GalleryViewModel.EditType editType, EditEvent editEvent, boolean isAllApply) {
        // Removing the touch listener first stops previewView from scrolling, so touches reach the
        // gestures bound below.
        previewView.setOnTouchListener(null); // 터치 스크롤링 기능 끄기

        blurOutFocusView.setBlurEnabled(false, false);

        layoutManager.getEditPreview().bindGestures(owner, viewModel, galleryViewerController);
    }

    public GalleryEditLayoutManager getGalleryEditLayoutManager() {
        return layoutManager;
    }
}
