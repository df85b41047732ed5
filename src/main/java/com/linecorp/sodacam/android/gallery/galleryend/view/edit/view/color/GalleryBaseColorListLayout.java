/*
 * Shared state and logic for a color list. Subclasses fill models and adapter while they are being
 * constructed. This class keeps a start model, the value the list opened with, and a "before
 * completed" model, the selection last stored by the owning panel. syncModels and resetOtherModels
 * change the entries of models in place. The adapter is built on that same list, so after
 * notifyAdapterChanged it shows those changes.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.color;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryColorEffectModel;

import java.util.ArrayList;

import unnamed.ColorListAdapter;

public abstract class GalleryBaseColorListLayout extends FrameLayout {

    /**
     * The last selection stored by the owning panel; if it is null, the getter creates a new
     * default model.
     */
    protected GalleryColorEffectModel beforeComplatdModel;
    protected ArrayList<GalleryColorEffectModel> models;
    protected ColorListAdapter adapter;
    protected GalleryColorEffectModel startModel;

    public GalleryBaseColorListLayout(Context context) {
        super(context);
    }

    public GalleryBaseColorListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryColorEffectModel getStartGalleryColorEffectModel() {
        return startModel;
    }

    public void setStartGalleryColorEffectModel(GalleryColorEffectModel model) {
        startModel = model;
        // Requires a non-null model. Setting the start model also replaces the before-completed
        // model with a clone of it and aligns the list entries with it.
        setBeforeComplatdGalleryColorEffectModel(startModel.clone());
        syncModels(startModel);
    }

    public GalleryColorEffectModel getBeforeComplatdGalleryColorEffectModel() {
        if (beforeComplatdModel == null) {
            beforeComplatdModel = new GalleryColorEffectModel();
        }
        return beforeComplatdModel;
    }

    public void setBeforeComplatdGalleryColorEffectModel(GalleryColorEffectModel model) {
        beforeComplatdModel = model;
    }

    public ArrayList<GalleryColorEffectModel> getGalleryColorEffectModelArrayList() {
        return models;
    }

    public void setListener(ColorListAdapter.ColorSelectListener listener) {
        // adapter is assigned only by the subclass constructor, so this works only on a fully
        // built subclass.
        adapter.setListener(listener);
    }

    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Entries whose color type matches the target are left as they are, and every other entry is
     * re-initialised; a null target re-initialises them all. Null entries are skipped.
     */
    public void resetOtherModels(GalleryColorEffectModel targetModel) {
        for (GalleryColorEffectModel m : getGalleryColorEffectModelArrayList()) {
            if (m != null) {
                if (targetModel == null || m.colorType != targetModel.colorType) {
                    m.init();
                }
            }
        }
    }

    /**
     * Unlike resetOtherModels, matching entries get the target's power copied in. For example, a
     * target of type A with power 60 sets every type-A entry to 60 and calls init on every other
     * entry; a null target re-initialises all of them.
     */
    public void syncModels(GalleryColorEffectModel targetModel) {
        for (GalleryColorEffectModel m : getGalleryColorEffectModelArrayList()) {
            if (m != null) {
                if (targetModel != null && m.colorType == targetModel.colorType) {
                    m.power = targetModel.power;
                } else {
                    m.init();
                }
            }
        }
    }
}
