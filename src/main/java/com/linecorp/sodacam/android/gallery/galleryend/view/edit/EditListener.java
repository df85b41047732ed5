package com.linecorp.sodacam.android.gallery.galleryend.view.edit;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectModel;

/**
 * Edits made in the gallery viewer's editor. Every method does nothing unless overridden.
 */
public interface EditListener {
    default void onBlurEffectChanged(GalleryBlurEffectModel model) {
    }
}
