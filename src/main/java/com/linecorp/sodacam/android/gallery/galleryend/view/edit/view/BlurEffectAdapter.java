/*
 * Forwards each blur model it receives to the owning layout's modelManager through
 * updateBlurEffect, with no check or change.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectModel;

class BlurEffectAdapter implements GalleryBlurEffectLayout.BlurEffectListener {

    GalleryEffectLayout layout;

    public void applyBlurModel(GalleryBlurEffectModel blurModel) {
        layout.modelManager.updateBlurEffect(blurModel);
    }
}
