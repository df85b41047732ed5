/*
 * Keeps one mutable current recipe that callers read and replace. It starts as an empty EDITING
 * recipe with the blur off.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.recipe;

/**
 * Holds the recipe applied to the photo being edited.
 */
public class GalleryRecipeModelManager {
    private GalleryRecipeModel currentGalleryRecipeModel = new GalleryRecipeModel();

    public GalleryRecipeModel getCurrentGalleryRecipeModel() {
        return currentGalleryRecipeModel;
    }

    public void setCurrentGalleryRecipeModel(GalleryRecipeModel model) {
        this.currentGalleryRecipeModel = model;
    }

    /**
     * Returns false, instead of failing, when the recipe has been set to null.
     */
    public boolean isCurrentEffectEdited() {
        return currentGalleryRecipeModel != null && currentGalleryRecipeModel.exist();
    }
}
