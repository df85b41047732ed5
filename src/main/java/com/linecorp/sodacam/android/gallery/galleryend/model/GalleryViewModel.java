/*
 * Holds the shared state of the gallery end screen: the item list, the current item and its
 * position, edit, share and full-screen flags, and the selected filter, which views read and write
 * directly or through accessors. Full-screen state lives in a BehaviorSubject, so subscribers get
 * the current value on subscribing and then each toggle, and toggleFullMode does nothing while
 * share mode is on. setCurrentGalleryItemPosition looks the item up in the current list, so
 * setGalleryItemModel has to come first. isModified and resetEditParam together track and clear
 * the edit state built from the selected filter, the recipe manager and global filter parameters.
 */
package com.linecorp.sodacam.android.gallery.galleryend.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.bumptech.glide.RequestManager;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.EditFilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterListModeInterface;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.recipe.GalleryRecipeModelManager;

import rx.subjects.BehaviorSubject;
import unnamed.GalleryItem;
import unnamed.ItemList;

public class GalleryViewModel implements FilterListModeInterface {

    public RequestManager glide;
    /**
     * Written by GalleryViewPager.updateOuterMatrix, which passes the existing matrix to the image
     * view as a reuse target and stores whatever comes back.
     */
    public Matrix outerMatrix;

    public boolean runFromSendAction = false;
    public boolean runFromEditAction = false;
    public boolean needToZoomAnimation = false;

    private int rotation;
    public boolean viewPagerLockSwipeDown;
    public boolean swipeToLeft = true;
    public boolean toCamera = false;
    public boolean toEidtMode = false;

    private ItemList galleryItemModel = new ItemList();
    private GalleryItem currentPhotoItem;
    private int currentPhotoItemPosition;
    private boolean editMode;
    /**
     * Created with false, so getValue in toggleFullMode always has a value to negate.
     */
    public BehaviorSubject<Boolean> fullMode = BehaviorSubject.create(false);
    private boolean shareMode;
    private EditType editType = EditType.FILTER_MODE;
    /**
     * Starts as the NULL sentinel rather than null, so isModified can call getId without a null
     * check.
     */
    private SodaFilterListModel sodaFilterListModel = SodaFilterListModel.NULL;
    private boolean filterPowerVisiblity;
    private GalleryRecipeModelManager galleryRecipeModelManager;
    private boolean shareEtcFragmentShow;
    private boolean needToRefreshPhotoItemlist = false;
    private boolean galleryZoomAnimation = true;
    private Bitmap originalBitmap;
    public EditFilterViewModel filterViewModel = new EditFilterViewModel();
    private Rect galleryThumbRect;

    /**
     * Only the refresh flag is cleared here; the item list, position, modes and filter keep their
     * values.
     */
    public void initModel() {
        needToRefreshPhotoItemlist = false;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public GalleryViewModel() {
        filterViewModel.initPowerRepository(true);
    }

    public int getRotation() {
        return rotation;
    }

    public void seRotation(int rotation) {
        this.rotation = rotation;
    }


    /**
     * Reads the subject's current value and emits its negation, so every subscriber, such as the
     * bottom bar hiding or showing itself, sees the new state; in share mode no value is emitted
     * at all.
     */
    public void toggleFullMode() {
        if (isShareMode()) {
            return;
        }
        boolean fullMode = !this.fullMode.getValue();
        this.fullMode.onNext(fullMode);
    }

    public boolean isEmpty() {
        return galleryItemModel.getItems().size() == 0;
    }

    public int getPhotoItemSize() {
        return galleryItemModel.getItems().size();
    }

    public GalleryItem getCurrentGalleryItem() {
        return currentPhotoItem;
    }

    /**
     * A negative position is ignored entirely. A position past the end is stored but the current
     * item keeps its old value: with 3 items, passing 5 sets the position to 5 and leaves the item
     * as before, so the two can disagree.
     */
    public void setCurrentGalleryItemPosition(int currentPhotoItemPosition) {
        if (currentPhotoItemPosition < 0) {
            return;
        }
        this.currentPhotoItemPosition = currentPhotoItemPosition;

        if (this.currentPhotoItemPosition < galleryItemModel.getItems().size()) {
            currentPhotoItem = galleryItemModel.getItems().get(
                    this.currentPhotoItemPosition);
        }
    }

    public int getCurrentGalleryItemPosition() {
        return currentPhotoItemPosition;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setGalleryItemModel(ItemList galleryItemModel) {
        this.galleryItemModel = galleryItemModel;
    }

    public ItemList getGalleryItemModel() {
        return galleryItemModel;
    }

    public boolean isShareMode() {
        return shareMode;
    }

    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
    }

    public EditType getEditType() {
        return editType;
    }

    public void setEditType(EditType editType) {
        this.editType = editType;
    }


    public boolean isFilterPowerVisiblity() {
        return filterPowerVisiblity;
    }

    public void setFilterPowerVisiblity(boolean filterPowerVisiblity) {
        this.filterPowerVisiblity = filterPowerVisiblity;
    }

    public void setGalleryRecipeModelManager(GalleryRecipeModelManager recipeModelManager) {
        this.galleryRecipeModelManager = recipeModelManager;
    }

    /**
     * True when the selected filter's id differs from the original filter's id, or when a recipe
     * manager has been set and reports an edited effect; with no manager set, only the filter
     * decides.
     */
    public boolean isModified() {
        return getSelectedSodaFilterModel().getId() != LutFilterModelManager.INSTANCE.getOriginalFilter().getId()
                || (galleryRecipeModelManager != null && galleryRecipeModelManager.isCurrentEffectEdited());
    }

    public void setShareEtcFragmentShow(boolean shareEtcFragmentShow) {
        this.shareEtcFragmentShow = shareEtcFragmentShow;
    }

    public boolean isShareEtcFragmentShow() {
        return shareEtcFragmentShow;
    }

    public void setNeedToRefreshPhotoItemlist(boolean needToRefreshPhotoItemlist) {
        this.needToRefreshPhotoItemlist = needToRefreshPhotoItemlist;
    }

    public boolean isNeedToRefreshPhotoItemlist() {
        return needToRefreshPhotoItemlist;
    }

    public void setGallerZoomAnimation(boolean galleryZoomAnimation) {
        this.galleryZoomAnimation = galleryZoomAnimation;
    }

    public boolean isGallerZoomAnimation() {
        return galleryZoomAnimation;
    }

    public EditFilterViewModel getFilterViewModel() {
        return filterViewModel;
    }

    @Override
    public SodaFilterListModel getSelectedSodaFilterModel() {
        return sodaFilterListModel;
    }

    /**
     * Replaces the model that getSelectedSodaFilterModel returns and isModified compares;
     * resetEditParam puts it back to the NULL sentinel.
     */
    public void setSelectedFoodFilterModel(SodaFilterListModel model) {
        this.sodaFilterListModel = model;
    }

    /**
     * Returns to filter mode with the NULL filter and writes the static FilterOasisParam fields,
     * setting intensity and contrast to 1 and exposure to 0; because those fields are static,
     * every other reader of them sees the change too.
     */
    public void resetEditParam() {
        editType = EditType.FILTER_MODE;
        sodaFilterListModel = SodaFilterListModel.NULL;
        FilterOasisParam.filterIntensity = 1f;
        FilterOasisParam.exposure = 0f;
        FilterOasisParam.contrast = 1f;
    }

    public void setGalleryThumbRect(Rect galleryThumbRect) {
        this.galleryThumbRect = galleryThumbRect;
    }

    public Rect getGalleryThumbRect() {
        return galleryThumbRect;
    }

    /**
     * FILTER_MODE is both the initial value of editType and the value resetEditParam restores.
     */
    public enum EditType {
        FILTER_MODE, TOOL_MODE, RECIPE_MODE
    }
}
