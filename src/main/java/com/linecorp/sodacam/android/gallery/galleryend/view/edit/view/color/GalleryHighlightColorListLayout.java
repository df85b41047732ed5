/*
 * The highlight tab's color list. It inflates its layout, fills the inherited models from the
 * factory's highlight set, and shows them in a horizontal RecyclerView through a ColorListAdapter
 * built on that same list. Because the base class's syncModels and resetOtherModels change those
 * shared entries, a later notifyAdapterChanged shows their effect.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryEffectType;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.factory.GalleryColorEffectModelFactory;
import com.snowcorp.sodacn.android.R;

import unnamed.ColorListAdapter;
import unnamed.HighlightColorListLayoutBinding;

public class GalleryHighlightColorListLayout extends GalleryBaseColorListLayout {
    private HighlightColorListLayoutBinding binding;

    public GalleryHighlightColorListLayout(Context context) {
        super(context);

        View root = View.inflate(getContext(), R.layout.gallery_highlight_color_list_layout, null);
        bindView(root);
    }

    public GalleryHighlightColorListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View root = View.inflate(getContext(), R.layout.gallery_highlight_color_list_layout, null);
        bindView(root);
    }

    private void bindView(View root) {
        addView(root);
        binding = DataBindingUtil.bind(root);
        // models and adapter must be assigned here, because the base class's setListener,
        // notifyAdapterChanged, syncModels and resetOtherModels all depend on them.
        models = GalleryColorEffectModelFactory.makeHighligthtColorModels();
        adapter = new ColorListAdapter(models);
        binding.colorList.setAdapter(adapter);
        // A horizontal layout that is not reversed, so the colors read left to right in list
        // order.
        binding.colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * A constant type; the owning panel uses it to tell which kind of list this is.
     */
    public GalleryEffectType getGalleryEffectType() {
        return GalleryEffectType.HIGHLIGHT_COLOR;
    }
}
