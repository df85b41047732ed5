package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryPowerEffectModel;

class PowerEffectAdapter implements GalleryPowerEffectLayout.PowerEffectListener {

    GalleryEffectLayout layout;

    public void applyPowerModel(GalleryPowerEffectModel model) {
        // An unedited model has its effect type registered with the controller before its power is
        // pushed. layout must be set.
        if (!model.isEdited()) {
            layout.modelManager.registerEffectType(model.galleryEffectType);
        }
        layout.modelManager.updatePowerEffect(model);
        // The layout listener is never set, so notifying it fails.
        throw null;
    }
}
