package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryPowerEffectModel;

class PowerEffectAdapter implements GalleryPowerEffectLayout.PowerEffectListener {

    GalleryEffectLayout layout;

    public void powerChanged(GalleryPowerEffectModel model) {
        // An unedited model has its effect type registered with the controller before its power is
        // pushed. layout must be set.
        if (!model.isEdited()) {
            layout.modelManager.registerEffectType(model.galleryEffectType);
        }
        layout.modelManager.updatePowerEffect(model);
    }

    /**
     * The power is already applied while the slider moves.
     */
    public void powerDone(GalleryPowerEffectModel model) {
    }

    /**
     * The panel has put the starting power back; it is applied again.
     */
    public void powerCancel(GalleryPowerEffectModel model) {
        layout.modelManager.updatePowerEffect(model);
    }
}
