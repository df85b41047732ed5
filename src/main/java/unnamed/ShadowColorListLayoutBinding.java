/*
 * Declares the single typed field of the shadow colour list layout, the RecyclerView that lists
 * the colours. The generated subclass binds it to the inflated view.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of gallery_shadow_color_list_layout.xml; GalleryShadowColorListLayoutBinding is its implementation.
 */
public abstract class ShadowColorListLayoutBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView colorList;

    /**
     * The subclass passes in the RecyclerView it found in the layout.
     */
    protected ShadowColorListLayoutBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView colorList) {
        super(bindingComponent, root, localFieldCount);
        this.colorList = colorList;
    }
}
