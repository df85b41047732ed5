package com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.recipe;

/**
 * A recipe being edited on the current photo, or one saved for reuse.
 */
public enum GalleryRecipeModelType {
    EDITING, SAVED
}
