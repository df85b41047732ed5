/*
 * Passes a center-power model to the owning layout's modelManager, first registering its
 * galleryEffectType when isEdited reports false, then updating the power effect.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryPowerEffectModel;

class CenterPowerAdapter implements GalleryCenterPowerEffectLayout.CenterPowerListener {

    GalleryEffectLayout layout;

    public void applyCenterPowerModel(GalleryPowerEffectModel model) {
        if (!model.isEdited()) {
            layout.modelManager.registerEffectType(model.galleryEffectType);
        }
        layout.modelManager.updatePowerEffect(model);
    }
}
