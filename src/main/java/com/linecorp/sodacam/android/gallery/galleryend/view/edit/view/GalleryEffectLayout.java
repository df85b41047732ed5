/*
 * Hosts the inflated effect layout and holds the EffectController that BlurEffectAdapter and
 * CenterPowerAdapter reach through their package-private layout field.
 * setGalleryEffectModelManager must run before any adapter forwards a model, because they
 * dereference modelManager.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.snowcorp.sodacn.android.R;

import unnamed.EffectController;
import unnamed.GalleryEffectBinding;

public class GalleryEffectLayout extends FrameLayout {

    public interface EffectLayoutListener {
    }

    EffectController modelManager;
    EffectLayoutListener listener;

    public GalleryEffectLayout(Context context) {
        super(context);
        addView(inflate(getContext(), R.layout.gallery_effect_layout, null));
    }

    public GalleryEffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(inflate(getContext(), R.layout.gallery_effect_layout, null));
    }

    /**
     * Every single-argument addView call, including the constructors' calls, also binds the child
     * with DataBindingUtil.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        GalleryEffectBinding b = DataBindingUtil.bind(child);
    }

    public void setGalleryEffectModelManager(EffectController modelManager) {
        this.modelManager = modelManager;
    }

    final void refresh() {
    }
}
